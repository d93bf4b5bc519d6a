/*
 * Mirrors the coupons reply: a success flag, a message, and an entity with paging data and one
 * page of coupons. Each coupon has a code, a face amount, a spending threshold, an end time kept
 * as text and an integer status.
 */
package lannobex.lannobex.Entity;

import java.util.List;

/**
 * 我的优惠券（myCouPon）。
 */
public class MeCouPonsEntity {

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

    public static class EntityBean {

        private PageBean page;
        /**
         * Only the coupons of the current page; null until set.
         */
        private List<CouponListBean> couponList;

        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public List<CouponListBean> getCouponList() {
            return couponList;
        }

        public void setCouponList(List<CouponListBean> couponList) {
            this.couponList = couponList;
        }

        /**
         * 分页信息。JSON 键 last 由 isLast() 读出，为 true 时不再加载更多。
         */
        public static class PageBean {

            /**
             * Total number of pages; unlike the favorites page type, this one has no total result
             * count.
             */
            private int totalPageSize;
            private boolean last;

            public int getTotalPageSize() {
                return totalPageSize;
            }

            public void setTotalPageSize(int totalPageSize) {
                this.totalPageSize = totalPageSize;
            }

            public boolean isLast() {
                return last;
            }

            public void setLast(boolean last) {
                this.last = last;
            }
        }

        /**
         * 一张优惠券。limitAmount 是使用门槛；status 与请求参数 status 同义。
         */
        public static class CouponListBean {

            /**
             * A String, so leading zeros or letters in a code survive intact.
             */
            private String couponCode;
            /**
             * Face value of the coupon, read together with limitAmount; e.g. amount 20.0 with
             * limitAmount 100.0 is a coupon worth 20 that applies once the total reaches 100.
             */
            private double amount;
            private double limitAmount;
            /**
             * Kept as the server's text and not parsed here, so comparing it with the clock needs
             * parsing first.
             */
            private String endTime;
            /**
             * An int code, not an enum, so any value the server sends is stored unchanged.
             */
            private int status;

            public String getCouponCode() {
                return couponCode;
            }

            public void setCouponCode(String couponCode) {
                this.couponCode = couponCode;
            }

            public double getAmount() {
                return amount;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public double getLimitAmount() {
                return limitAmount;
            }

            public void setLimitAmount(double limitAmount) {
                this.limitAmount = limitAmount;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
