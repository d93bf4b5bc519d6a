/*
 * Holds one course-list response: a success flag, a message text and an EntityBean payload. The
 * payload carries the filter choices (a two-level subject tree, member types and teachers), the
 * current page of courses and a PageBean with the paging state. Every type is a plain mutable
 * holder with no logic. Each getter hands back the stored reference unchanged, and each reference
 * field is null until its setter runs. Reading one course therefore goes getEntity, then
 * getCourseList, then an element, and any step along that path may be null.
 */
package lannobex.lannobex.Entity;

import java.util.List;

/**
 * 课程列表和筛选条件（cou/list）。
 */
public class CourseEntity {

    /**
     * Defaults to false when never set, so an object whose flag was not filled reads the same as a
     * failed response.
     */
    private boolean success;
    /**
     * Free text next to the flag; it may be null, and nothing here ties its content to success
     * being true or false.
     */
    private String message;
    /**
     * Null until set, and all filter lists and the page are reached only through it, so a null
     * here means none of the nested data is available.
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

    /**
     * Groups the filter lists with the result page as independent fields; nothing here keeps
     * courseList consistent with a chosen subject or teacher.
     */
    public static class EntityBean {

        /**
         * Two-level tree where each parent holds its own subjectList; for example, 2 parents with
         * 3 and 4 children give 7 selectable child subjects plus the 2 parents themselves.
         */
        private List<ParentSubjectListBean> parentSubjectList;
        private List<MemberTypeListBean> memberTypeList;
        private List<TeacherListBean> teacherList;
        /**
         * Holds only the items of the current page; this holder does not accumulate pages, so a
         * caller that shows several pages must append each new list to what it already has.
         */
        private List<CourseListBean> courseList;
        /**
         * May be null when no paging data was set, and then isLast cannot be read without a null
         * check.
         */
        private PageBean page;

        /**
         * Returns the stored list itself with no copy, so changes a caller makes to it are seen by
         * everyone holding the same EntityBean.
         */
        public List<ParentSubjectListBean> getParentSubjectList() {
            return parentSubjectList;
        }

        public void setParentSubjectList(List<ParentSubjectListBean> parentSubjectList) {
            this.parentSubjectList = parentSubjectList;
        }

        public List<MemberTypeListBean> getMemberTypeList() {
            return memberTypeList;
        }

        public void setMemberTypeList(List<MemberTypeListBean> memberTypeList) {
            this.memberTypeList = memberTypeList;
        }

        public List<TeacherListBean> getTeacherList() {
            return teacherList;
        }

        public void setTeacherList(List<TeacherListBean> teacherList) {
            this.teacherList = teacherList;
        }

        public List<CourseListBean> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<CourseListBean> courseList) {
            this.courseList = courseList;
        }

        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        /**
         * 一级专业及其子专业。
         */
        public static class ParentSubjectListBean {

            /**
             * An int, so a missing id reads as 0 and cannot be told apart from an id that really
             * is 0.
             */
            private int subjectId;
            private String subjectName;
            /**
             * Children of this parent; the list may be null or empty, and the parent still has its
             * own subjectId and subjectName either way.
             */
            private List<SubjectListBean> subjectList;

            public int getSubjectId() {
                return subjectId;
            }

            public void setSubjectId(int subjectId) {
                this.subjectId = subjectId;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            public List<SubjectListBean> getSubjectList() {
                return subjectList;
            }

            public void setSubjectList(List<SubjectListBean> subjectList) {
                this.subjectList = subjectList;
            }

            /**
             * Leaf subject with only an id and a name and no list of its own, so the tree stops at
             * two levels.
             */
            public static class SubjectListBean {

                private int subjectId;
                private String subjectName;

                public int getSubjectId() {
                    return subjectId;
                }

                public void setSubjectId(int subjectId) {
                    this.subjectId = subjectId;
                }

                public String getSubjectName() {
                    return subjectName;
                }

                public void setSubjectName(String subjectName) {
                    this.subjectName = subjectName;
                }
            }
        }

        /**
         * 会员类型。调用方只保存列表，不读取成员。
         */
        public static class MemberTypeListBean {
        }

        /**
         * Teacher filter entry; id has a getter but no setter here, so code that builds one by
         * hand can set only name, and id then stays 0.
         */
        public static class TeacherListBean {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * 列表里的一门课。sellType 为 COURSE、LIVE 或 PACKAGE；logo 是路径，调用方在前面拼主机。
         */
        public static class CourseListBean {

            private int courseId;
            private String courseName;
            /**
             * Kept as a raw String rather than an enum, so any text is accepted and comparisons
             * are plain string matches.
             */
            private String sellType;
            private String logo;
            /**
             * Stored as a double, so prices such as 0.1 are not held exactly; format to a fixed
             * number of decimals for display rather than printing the raw value.
             */
            private double currentPrice;
            /**
             * The buy count and the view count below are independent ints with no relation checked
             * here; each reads as 0 when unset.
             */
            private int pageBuycount;
            private int pageViewcount;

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

            public int getPageBuycount() {
                return pageBuycount;
            }

            public void setPageBuycount(int pageBuycount) {
                this.pageBuycount = pageBuycount;
            }

            public int getPageViewcount() {
                return pageViewcount;
            }

            public void setPageViewcount(int pageViewcount) {
                this.pageViewcount = pageViewcount;
            }
        }

        /**
         * 分页信息。JSON 键 last 由 isLast() 读出，为 true 时不再加载更多。
         */
        public static class PageBean {

            /**
             * Page count as an int; nothing in this class relates it to last, so the two values
             * are stored as given even if they disagree.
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
    }
}
