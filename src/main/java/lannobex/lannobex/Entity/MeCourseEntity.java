/*
 * Mirrors the my-courses reply: a success flag, a message, and an entity with paging data and one
 * page of courses. Each course implements MultiItemEntity from the imported adapter library, so a
 * multi-type adapter can ask getItemType for the row layout, and that value is worked out from
 * sellType on each call. A bundle carries its member courses in a nested courseList of a simpler
 * type that has no item type of its own.
 */
package lannobex.lannobex.Entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 我的课程（myCourse）。
 */
public class MeCourseEntity {

    private boolean success;
    private String message;
    /**
     * Null until set; holds page and courseList.
     */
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
         * One page of courses, null until set; items of every sell type share this list and are
         * told apart only by getItemType.
         */
        private List<CourseListBeanX> courseList;

        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public List<CourseListBeanX> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<CourseListBeanX> courseList) {
            this.courseList = courseList;
        }

        /**
         * 分页信息。JSON 键 last 由 isLast() 读出，为 true 时不再加载更多。
         */
        public static class PageBean {

            /**
             * Total page count only; this page type has no total item count.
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
         * 我的一门课。套餐（sellType 为 PACKAGE）的 courseList 是其中的课程。
         */
        public static class CourseListBeanX implements MultiItemEntity {

            /**
             * Course id of this row; for a bundle, the member courses in courseList carry their
             * own ids.
             */
            private int courseId;
            private String courseName;
            /**
             * Drives getItemType, so changing it through setSellType changes the row type reported
             * afterwards.
             */
            private String sellType;
            /**
             * Lesson count as sent; nothing here checks it against the size of courseList.
             */
            private int lessionNum;
            private String logo;
            private double currentPrice;
            private int pageViewcount;
            /**
             * Null until set. Its element type is TeacherListBeanX, a separate class from the
             * TeacherListBean nested in CourseListBean, so the two lists cannot be passed to the
             * same typed method.
             */
            private List<TeacherListBeanX> teacherList;
            /**
             * Null until set; only bundles are described as filling it, so read it after checking
             * sellType and guard against null for other rows.
             */
            private List<CourseListBean> courseList;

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

            public String getSellType() {
                return sellType;
            }

            public void setSellType(String sellType) {
                this.sellType = sellType;
            }

            public int getLessionNum() {
                return lessionNum;
            }

            public void setLessionNum(int lessionNum) {
                this.lessionNum = lessionNum;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public double getCurrentPrice() {
                return currentPrice;
            }

            public void setCurrentPrice(double currentPrice) {
                this.currentPrice = currentPrice;
            }

            public int getPageViewcount() {
                return pageViewcount;
            }

            public void setPageViewcount(int pageViewcount) {
                this.pageViewcount = pageViewcount;
            }

            public List<TeacherListBeanX> getTeacherList() {
                return teacherList;
            }

            public void setTeacherList(List<TeacherListBeanX> teacherList) {
                this.teacherList = teacherList;
            }

            public List<CourseListBean> getCourseList() {
                return courseList;
            }

            public void setCourseList(List<CourseListBean> courseList) {
                this.courseList = courseList;
            }

            /**
             * 列表的条目类型：直播课为 1（item_me_live），其余为 0（item_me_course）。
             */
            @Override
            public int getItemType() {
                // The literal comes first in equals, so a null sellType gives 0 instead of
                // throwing. Matching is exact and case-sensitive: "LIVE" gives 1, while "live",
                // "COURSE", "PACKAGE" or null all give 0, so bundles get the course layout.
                return "LIVE".equals(sellType) ? 1 : 0;
            }

            /**
             * Only the teacher's name is carried.
             */
            public static class TeacherListBeanX {

                private String name;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }

            /**
             * 套餐里的一门课。
             */
            public static class CourseListBean {

                /**
                 * Unlike the outer row type, this one has no sellType and does not implement
                 * MultiItemEntity, so it cannot be handed to the multi-type adapter as a row
                 * without wrapping or copying.
                 */
                private int courseId;
                private String courseName;
                private String logo;
                /**
                 * Price of this member course as sent; nothing here sums these into the bundle's
                 * currentPrice.
                 */
                private double currentPrice;
                private int pageViewcount;
                /**
                 * Element type is TeacherListBean, distinct from the outer TeacherListBeanX
                 * despite having the same single field.
                 */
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

                public String getLogo() {
                    return logo;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }

                public double getCurrentPrice() {
                    return currentPrice;
                }

                public void setCurrentPrice(double currentPrice) {
                    this.currentPrice = currentPrice;
                }

                public int getPageViewcount() {
                    return pageViewcount;
                }

                public void setPageViewcount(int pageViewcount) {
                    this.pageViewcount = pageViewcount;
                }

                public List<TeacherListBean> getTeacherList() {
                    return teacherList;
                }

                public void setTeacherList(List<TeacherListBean> teacherList) {
                    this.teacherList = teacherList;
                }

                public static class TeacherListBean {

                    private String name;

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }
                }
            }
        }
    }
}
