package lannobex.lannobex.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * 订单重新支付信息（order/repayInfo）。
 */
public class AnewPayEntity {

    private boolean success;
    private String message;
    private EntityBean entity;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    /**
     * 经 Bundle 以 "aneworder" 传给购买页，所以它和它持有的每个嵌套类都必须可序列化。
     */
    public static class EntityBean implements Serializable {

        private TrxorderBean trxorder;
        private List<OrderListBean> orderList;
        private MemberSaleBean memberSale;
        private UserAccountBean userAccount;
        private CouponCodeBean couponCodeBean;

        public TrxorderBean getTrxorder() {
            return trxorder;
        }

        public void setTrxorder(TrxorderBean trxorder) {
            this.trxorder = trxorder;
        }

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        public void setOrderList(List<OrderListBean> orderList) {
            this.orderList = orderList;
        }

        public MemberSaleBean getMemberSale() {
            return memberSale;
        }

        public void setMemberSale(MemberSaleBean memberSale) {
            this.memberSale = memberSale;
        }

        public UserAccountBean getUserAccount() {
            return userAccount;
        }

        public void setUserAccount(UserAccountBean userAccount) {
            this.userAccount = userAccount;
        }

        public CouponCodeBean getCouponCodeBean() {
            return couponCodeBean;
        }

        public void setCouponCodeBean(CouponCodeBean couponCodeBean) {
            this.couponCodeBean = couponCodeBean;
        }

        /**
         * 订单本身。couponCodeId 大于 0 表示下单时用了优惠券。
         */
        public static class TrxorderBean implements Serializable {

            private int orderId;
            private String orderNo;
            private double orderAmount;
            private double sumMoney;
            private int couponCodeId;

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public double getOrderAmount() {
                return orderAmount;
            }

            public void setOrderAmount(double orderAmount) {
                this.orderAmount = orderAmount;
            }

            public double getSumMoney() {
                return sumMoney;
            }

            public void setSumMoney(double sumMoney) {
                this.sumMoney = sumMoney;
            }

            public int getCouponCodeId() {
                return couponCodeId;
            }

            public void setCouponCodeId(int couponCodeId) {
                this.couponCodeId = couponCodeId;
            }
        }

        /**
         * 订单里的课程。
         */
        public static class OrderListBean implements Serializable {

            private int courseId;
            private String courseName;
            private String courseLogo;
            private double currentPrice;
            private List<TeacherListBean> teacherList;

            public int getCourseId() {
                return courseId;
            }

            public void setCourseId(int courseId) {
                this.courseId = courseId;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public String getCourseLogo() {
                return courseLogo;
            }

            public void setCourseLogo(String courseLogo) {
                this.courseLogo = courseLogo;
            }

            public double getCurrentPrice() {
                return currentPrice;
            }

            public void setCurrentPrice(double currentPrice) {
                this.currentPrice = currentPrice;
            }

            public List<TeacherListBean> getTeacherList() {
                return teacherList;
            }

            public void setTeacherList(List<TeacherListBean> teacherList) {
                this.teacherList = teacherList;
            }

            public static class TeacherListBean implements Serializable {

                private String name;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }

        /**
         * 会员订单对应的会员套餐。
         */
        public static class MemberSaleBean implements Serializable {

            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }

        /**
         * 用户账户余额。
         */
        public static class UserAccountBean implements Serializable {

            private double balance;

            public double getBalance() {
                return balance;
            }

            public void setBalance(double balance) {
                this.balance = balance;
            }
        }

        /**
         * 订单的优惠券（重新支付时沿用）。
         */
        public static class CouponCodeBean implements Serializable {

            private String couponCode;

            public String getCouponCode() {
                return couponCode;
            }

            public void setCouponCode(String couponCode) {
                this.couponCode = couponCode;
            }
        }
    }
}
