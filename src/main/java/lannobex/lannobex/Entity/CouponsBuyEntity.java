package lannobex.lannobex.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * 购买课程时可用的优惠券（coupon/queryByCourse），entity 是数组。
 * 整个对象经 Intent 以 "couponEntity" 传给选券页，所以可序列化。
 */
public class CouponsBuyEntity implements Serializable {

    private boolean success;
    private String message;
    private List<EntityBean> entity;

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

    public List<EntityBean> getEntity() {
        return entity;
    }

    public void setEntity(List<EntityBean> entity) {
        this.entity = entity;
    }

    /**
     * 一张可用的优惠券。limitAmount 是使用门槛。
     */
    public static class EntityBean implements Serializable {

        private String couponCode;
        private double amount;
        private double limitAmount;
        private String endTime;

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
    }
}
