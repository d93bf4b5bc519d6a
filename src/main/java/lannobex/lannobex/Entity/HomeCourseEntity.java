/*
 * Holds one home-page course response whose payload is a list of EntityBean courses rather than a
 * single object, so callers check getEntity for null before iterating. Each EntityBean is a flat
 * holder of id, name, buy count, price, sell type and logo path, with no logic.
 */
package lannobex.lannobex.Entity;

import java.util.List;

/**
 * 首页免费 / 精品 / 热门课程（front/freeCourse、newCourse、topCourse），entity 是数组。
 */
public class HomeCourseEntity {

    private boolean success;
    private String message;
    /**
     * Null until set; an empty list and a missing list are different states, and the caller must
     * handle both.
     */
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
     * 一门课。currentPrice 不大于 0 时显示免费；logo 是路径。
     */
    public static class EntityBean {

        /**
         * An int, so a missing id reads as 0.
         */
        private int courseId;
        private String courseName;
        private int pageBuycount;
        /**
         * An unset price reads as 0.0; for example, 0.0 and -1.0 both fall into the
         * not-greater-than-zero case, so a missing price is treated the same as a free course.
         */
        private double currentPrice;
        /**
         * Raw text with no allowed values checked here.
         */
        private String sellType;
        private String logo;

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

        public int getPageBuycount() {
            return pageBuycount;
        }

        public void setPageBuycount(int pageBuycount) {
            this.pageBuycount = pageBuycount;
        }

        public double getCurrentPrice() {
            return currentPrice;
        }

        public void setCurrentPrice(double currentPrice) {
            this.currentPrice = currentPrice;
        }

        public String getSellType() {
            return sellType;
        }

        public void setSellType(String sellType) {
            this.sellType = sellType;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
}
