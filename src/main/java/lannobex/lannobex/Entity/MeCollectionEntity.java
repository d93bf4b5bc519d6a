/*
 * Mirrors the favorites reply: a success flag, a message, and an entity holding paging data plus
 * one page of favorites. Each favorite names a course or bundle, with its price, view count and
 * teachers, and carries two separate ids.
 */
package lannobex.lannobex.Entity;

import java.util.List;

/**
 * 我的收藏（user/myFavorites）。
 */
public class MeCollectionEntity {

    /**
     * False by default, so an unset flag reads as failure.
     */
    private boolean success;
    private String message;
    /**
     * Null until set; page and favoriteList live here, so check it before reading either.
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
         * Holds only the favorites of the current page; it is null until set, so guard it before
         * iterating.
         */
        private List<FavoriteListBean> favoriteList;

        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public List<FavoriteListBean> getFavoriteList() {
            return favoriteList;
        }

        public void setFavoriteList(List<FavoriteListBean> favoriteList) {
            this.favoriteList = favoriteList;
        }

        /**
         * 分页信息。JSON 键 last 由 isLast() 读出，为 true 时不再加载更多。
         */
        public static class PageBean {

            /**
             * Number of pages, distinct from totalResultSize, which counts items; if the server
             * used pages of 10, 23 favorites would give 3 here and 23 there.
             */
            private int totalPageSize;
            private boolean last;
            private int totalResultSize;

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

            public int getTotalResultSize() {
                return totalResultSize;
            }

            public void setTotalResultSize(int totalResultSize) {
                this.totalResultSize = totalResultSize;
            }
        }

        /**
         * 一条收藏。id 是收藏记录的 id；sellType 为 COURSE、LIVE 或 PACKAGE。
         */
        public static class FavoriteListBean {

            /**
             * Keep this apart from courseId: the two are independent numbers, and swapping them
             * points at a different record.
             */
            private int id;
            private int courseId;
            private String courseName;
            private String logo;
            /**
             * A plain string, not an enum, so any value outside the three listed arrives
             * unchanged; compare as "LIVE".equals(sellType) so that a null does not throw.
             */
            private String sellType;
            /**
             * A double, so sums can drift, e.g. 0.1 + 0.2 gives 0.30000000000000004; round when
             * displaying money.
             */
            private double currentPrice;
            private int pageViewcount;
            /**
             * Null until set and may hold any number of names, so code that joins them for display
             * has to cope with zero.
             */
            private List<TeacherListBean> teacherList;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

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

            public String getSellType() {
                return sellType;
            }

            public void setSellType(String sellType) {
                this.sellType = sellType;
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

            /**
             * Carries only the teacher's name, with no id or avatar.
             */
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
