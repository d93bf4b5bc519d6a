/*
 * Holds a parsed search-recommendation reply: a success flag, a message and a list of course
 * entries, each with an id, a name and a title. It has no behaviour of its own, and its private
 * field names are the keys a JSON mapper matches against the reply.
 */
package lannobex.lannobex.Entity;

import java.util.List;

/**
 * 搜索推荐课程（front/searchRecommend），entity 是数组。
 */
public class SearchEntity {

    private boolean success;
    private String message;
    /**
     * Stays null when the reply has no entity key, so callers should check it before iterating.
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

    public static class EntityBean {

        /**
         * Primitive int, so a missing id leaves it at 0 rather than null.
         */
        private int courseId;
        private String courseName;
        private String title;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
