/*
 * Holds the response shared by the course-detail, outline and download-outline requests: a success
 * flag, a message and one EntityBean whose fields are only partly filled by any single request.
 * Course details sit in CourseBean, teachers in TeacherListBeanX (a type also reused inside each
 * CourseRelevantBean), the playable outline in ParentKpointListBean with its sections, and the
 * downloadable outline in ParentKpointDownListBean with a different section type of the same
 * simple name. Only EntityBean and the types nested below it implement Serializable; the outer
 * wrapper does not, so writing the wrapper itself with Java serialization fails.
 */
package lannobex.lannobex.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * 课程 / 套餐详情（front/couinfo）、课程目录（front/kpoint）和下载目录（course/kpointDown）共用的实体。
 */
public class CoursePlayEntity {

    /**
     * Lives only on the non-serializable wrapper, so this flag and the message are lost when just
     * the EntityBean is passed on.
     */
    private boolean success;
    /**
     * Message text; may be null, and its content is not checked against success.
     */
    private String message;
    /**
     * Null until set; because one request fills only some fields, a non-null entity can still
     * return null or default values from most of its getters.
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
     * 经 Bundle / Intent 传递（putSerializable），所以它和它持有的每个嵌套类都必须可序列化。
     * couinfo 填 course、teacherList、courseRelevant；kpoint 填 parentKpointList；kpointDown 填 parentKpointDownList。
     */
    public static class EntityBean implements Serializable {

        /**
         * 当前用户是否已购买（或可观看）本课程。
         */
        private boolean isok;
        /**
         * Defaults to false when unset, so a bean that was never given this value reads as false.
         */
        private boolean isFavorites;
        /**
         * An int, so an unset id reads as 0 and cannot be told apart from a real id of 0.
         */
        private int freeVideoId;
        /**
         * Text stored as received; may be null, and this class does not check that it forms a
         * complete address.
         */
        private String shareUrl;
        /**
         * A single course object rather than a list; null unless a request filled it.
         */
        private CourseBean course;
        /**
         * Its element type TeacherListBeanX is also used by CourseRelevantBean, so a change to
         * that type's fields affects both this list and every recommended course's teacher list.
         */
        private List<TeacherListBeanX> teacherList;
        /**
         * Recommendations are full objects with their own teachers, not ids pointing into
         * teacherList above.
         */
        private List<CourseRelevantBean> courseRelevant;
        /**
         * Playable outline; its elements are ParentKpointListBean, and the download outline below
         * uses a separate type, so one response's data should not be read from the other list.
         */
        private List<ParentKpointListBean> parentKpointList;
        /**
         * Download outline with its own element and section types; it is independent of
         * parentKpointList even though both describe chapters and sections.
         */
        private List<ParentKpointDownListBean> parentKpointDownList;

        /**
         * Reads isok under the name getisIsok while the setter is setIsok; under the JavaBeans
         * naming rules these two do not form one property, so callers must call getisIsok by that
         * exact name.
         */
        public boolean getisIsok() {
            return isok;
        }

        public void setIsok(boolean isok) {
            this.isok = isok;
        }

        public boolean isIsFavorites() {
            return isFavorites;
        }

        public void setIsFavorites(boolean isFavorites) {
            this.isFavorites = isFavorites;
        }

        public int getFreeVideoId() {
            return freeVideoId;
        }

        public void setFreeVideoId(int freeVideoId) {
            this.freeVideoId = freeVideoId;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public CourseBean getCourse() {
            return course;
        }

        public void setCourse(CourseBean course) {
            this.course = course;
        }

        public List<TeacherListBeanX> getTeacherList() {
            return teacherList;
        }

        public void setTeacherList(List<TeacherListBeanX> teacherList) {
            this.teacherList = teacherList;
        }

        public List<CourseRelevantBean> getCourseRelevant() {
            return courseRelevant;
        }

        public void setCourseRelevant(List<CourseRelevantBean> courseRelevant) {
            this.courseRelevant = courseRelevant;
        }

        public List<ParentKpointListBean> getParentKpointList() {
            return parentKpointList;
        }

        public void setParentKpointList(List<ParentKpointListBean> parentKpointList) {
            this.parentKpointList = parentKpointList;
        }

        public List<ParentKpointDownListBean> getParentKpointDownList() {
            return parentKpointDownList;
        }

        public void setParentKpointDownList(List<ParentKpointDownListBean> parentKpointDownList) {
            this.parentKpointDownList = parentKpointDownList;
        }

        /**
         * 课程信息。context 是 HTML 介绍；loseType 为 1 时有效期是购买后 loseTime 天，为 0 时到 endTime 为止。
         */
        public static class CourseBean implements Serializable {

            /**
             * An int, so a missing id reads as 0.
             */
            private int courseId;
            private String courseName;
            private String title;
            private String context;
            private String logo;
            /**
             * Current price and source price are separate doubles with no relation enforced; for
             * example 99.0 against 199.0 is stored as given, a difference computed from them would
             * be 100.0, and nothing stops currentPrice from being the larger one.
             */
            private double currentPrice;
            private double sourcePrice;
            /**
             * Held as text rather than as a number or boolean; its value is not checked here.
             */
            private String bargaining;
            /**
             * An unset value reads as 0, the same as an explicit 0, so a course with no loseType
             * falls into the endTime case.
             */
            private int loseType;
            /**
             * Day count; for example, 365 with loseType 1 gives a period of 365 days from
             * purchase, and under loseType 0 the period is set by endTime instead.
             */
            private int loseTime;
            /**
             * Kept as unparsed text in whatever format it arrived, so callers must parse it before
             * comparing dates.
             */
            private String endTime;
            /**
             * Buy count as an int; reads as 0 when unset.
             */
            private int pageBuycount;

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

            public String getContext() {
                return context;
            }

            public void setContext(String context) {
                this.context = context;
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

            public double getSourcePrice() {
                return sourcePrice;
            }

            public void setSourcePrice(double sourcePrice) {
                this.sourcePrice = sourcePrice;
            }

            public String getBargaining() {
                return bargaining;
            }

            public void setBargaining(String bargaining) {
                this.bargaining = bargaining;
            }

            public int getLoseType() {
                return loseType;
            }

            public void setLoseType(int loseType) {
                this.loseType = loseType;
            }

            public int getLoseTime() {
                return loseTime;
            }

            public void setLoseTime(int loseTime) {
                this.loseTime = loseTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public int getPageBuycount() {
                return pageBuycount;
            }

            public void setPageBuycount(int pageBuycount) {
                this.pageBuycount = pageBuycount;
            }
        }

        /**
         * 讲师。picPath 是头像路径。
         */
        public static class TeacherListBeanX implements Serializable {

            /**
             * Shared by the course's teacherList and by each CourseRelevantBean, so it must stay
             * Serializable for both owners to serialize.
             */
            private String name;
            private String picPath;
            /**
             * Education and the course count below are stored as given; teachCourseSum is a plain
             * number that is not derived from any course list in this bean.
             */
            private String education;
            private int teachCourseSum;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPicPath() {
                return picPath;
            }

            public void setPicPath(String picPath) {
                this.picPath = picPath;
            }

            public String getEducation() {
                return education;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public int getTeachCourseSum() {
                return teachCourseSum;
            }

            public void setTeachCourseSum(int teachCourseSum) {
                this.teachCourseSum = teachCourseSum;
            }
        }

        /**
         * 相关推荐课程。
         */
        public static class CourseRelevantBean implements Serializable {

            /**
             * Identifies the recommended course on its own; it is not tied to course.courseId of
             * the outer bean.
             */
            private int courseId;
            private String courseName;
            private String logo;
            private int pageViewcount;
            private double currentPrice;
            /**
             * Each recommendation holds its own teacher list, so one teacher can appear as
             * separate, unconnected objects under several recommendations.
             */
            private List<TeacherListBeanX> teacherList;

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

            public int getPageViewcount() {
                return pageViewcount;
            }

            public void setPageViewcount(int pageViewcount) {
                this.pageViewcount = pageViewcount;
            }

            public double getCurrentPrice() {
                return currentPrice;
            }

            public void setCurrentPrice(double currentPrice) {
                this.currentPrice = currentPrice;
            }

            public List<TeacherListBeanX> getTeacherList() {
                return teacherList;
            }

            public void setTeacherList(List<TeacherListBeanX> teacherList) {
                this.teacherList = teacherList;
            }
        }

        /**
         * 目录的一章。kpointType 为 1 表示本章本身就是一节直播。
         */
        public static class ParentKpointListBean implements Serializable {

            /**
             * Chapter id stored as an int; reads as 0 when unset.
             */
            private int kpointId;
            private String name;
            /**
             * An unset value reads as 0, so only an explicit 1 marks the chapter as a live
             * session.
             */
            private int kpointType;
            /**
             * fileType and supplier describe the chapter itself and are separate from each
             * section's own fileType.
             */
            private String fileType;
            private String supplier;
            /**
             * Sections of this chapter; may be null or empty, so loops over it need a null check
             * first.
             */
            private List<KpointListBean> kpointList;

            public int getKpointId() {
                return kpointId;
            }

            public void setKpointId(int kpointId) {
                this.kpointId = kpointId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getKpointType() {
                return kpointType;
            }

            public void setKpointType(int kpointType) {
                this.kpointType = kpointType;
            }

            public String getFileType() {
                return fileType;
            }

            public void setFileType(String fileType) {
                this.fileType = fileType;
            }

            public String getSupplier() {
                return supplier;
            }

            public void setSupplier(String supplier) {
                this.supplier = supplier;
            }

            public List<KpointListBean> getKpointList() {
                return kpointList;
            }

            public void setKpointList(List<KpointListBean> kpointList) {
                this.kpointList = kpointList;
            }

            /**
             * 一节课。fileType 为 VIDEO、LIVE、TXT、AUDIO、PDF 或 EXERCISES；free 为 1 表示可试听。
             */
            public static class KpointListBean implements Serializable {

                private int kpointId;
                private String name;
                private String fileType;
                /**
                 * An int rather than a boolean; an unset value reads as 0, so a section counts as
                 * free only when 1 was set.
                 */
                private int free;
                /**
                 * Text status stored as received; its values are not checked here.
                 */
                private String liveStatus;
                /**
                 * Preformatted display text; no date object is kept, so it cannot be compared or
                 * reformatted without parsing it first.
                 */
                private String appLiveBeginTimeFormat;

                public int getKpointId() {
                    return kpointId;
                }

                public void setKpointId(int kpointId) {
                    this.kpointId = kpointId;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getFileType() {
                    return fileType;
                }

                public void setFileType(String fileType) {
                    this.fileType = fileType;
                }

                public int getFree() {
                    return free;
                }

                public void setFree(int free) {
                    this.free = free;
                }

                public String getLiveStatus() {
                    return liveStatus;
                }

                public void setLiveStatus(String liveStatus) {
                    this.liveStatus = liveStatus;
                }

                public String getAppLiveBeginTimeFormat() {
                    return appLiveBeginTimeFormat;
                }

                public void setAppLiveBeginTimeFormat(String appLiveBeginTimeFormat) {
                    this.appLiveBeginTimeFormat = appLiveBeginTimeFormat;
                }
            }
        }

        /**
         * 下载目录的一章。canDown 为 "true" 才能下载。
         */
        public static class ParentKpointDownListBean implements Serializable {

            /**
             * Carries the same download fields as its sections but shares no interface or base
             * type with them, so any logic that reads those fields has to be written for both
             * types.
             */
            private int kpointId;
            private String name;
            private int kpointType;
            private String fileType;
            private String videoType;
            /**
             * Held as a String, not a boolean, so null, "false" and any other text are distinct
             * stored values.
             */
            private String canDown;
            /**
             * partnerId, vid and token are strings stored as received; this class neither
             * validates nor combines them.
             */
            private String partnerId;
            private String vid;
            private String token;
            /**
             * Text rather than a number, so any arithmetic on it needs parsing first, and a null
             * or non-numeric value fails at that point rather than here.
             */
            private String length;
            /**
             * Definition is free text stored as received.
             */
            private String definition;
            /**
             * 本地勾选状态，服务器不返回。
             */
            private boolean isChecked;
            /**
             * Uses ParentKpointDownListBean.KpointListBean, not
             * ParentKpointListBean.KpointListBean; the two share a simple name, so references to
             * either must be qualified or imported with care.
             */
            private List<KpointListBean> kpointList;

            public int getKpointId() {
                return kpointId;
            }

            public void setKpointId(int kpointId) {
                this.kpointId = kpointId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getKpointType() {
                return kpointType;
            }

            public void setKpointType(int kpointType) {
                this.kpointType = kpointType;
            }

            public String getFileType() {
                return fileType;
            }

            public void setFileType(String fileType) {
                this.fileType = fileType;
            }

            public String getVideoType() {
                return videoType;
            }

            public void setVideoType(String videoType) {
                this.videoType = videoType;
            }

            public String getCanDown() {
                return canDown;
            }

            public void setCanDown(String canDown) {
                this.canDown = canDown;
            }

            public String getPartnerId() {
                return partnerId;
            }

            public void setPartnerId(String partnerId) {
                this.partnerId = partnerId;
            }

            public String getVid() {
                return vid;
            }

            public void setVid(String vid) {
                this.vid = vid;
            }

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public String getLength() {
                return length;
            }

            public void setLength(String length) {
                this.length = length;
            }

            public String getDefinition() {
                return definition;
            }

            public void setDefinition(String definition) {
                this.definition = definition;
            }

            /**
             * Accessors are getIsChecked and setIsChecked; the chapter flag and each section flag
             * are separate fields and nothing here links them, so checking a chapter leaves its
             * sections unchecked unless a caller sets them too.
             */
            public boolean getIsChecked() {
                return isChecked;
            }

            public void setIsChecked(boolean isChecked) {
                this.isChecked = isChecked;
            }

            public List<KpointListBean> getKpointList() {
                return kpointList;
            }

            public void setKpointList(List<KpointListBean> kpointList) {
                this.kpointList = kpointList;
            }

            /**
             * 下载目录的一节。
             */
            public static class KpointListBean implements Serializable {

                /**
                 * Same field set as the download chapter minus kpointType and a nested list, so a
                 * section has no children of its own.
                 */
                private int kpointId;
                private String name;
                private String fileType;
                private String videoType;
                /**
                 * Text like the chapter's canDown; a section's value is stored separately and not
                 * derived from its chapter.
                 */
                private String canDown;
                private String partnerId;
                private String vid;
                private String token;
                private String length;
                private String definition;
                /**
                 * 本地勾选状态，服务器不返回。
                 */
                private boolean isChecked;

                public int getKpointId() {
                    return kpointId;
                }

                public void setKpointId(int kpointId) {
                    this.kpointId = kpointId;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getFileType() {
                    return fileType;
                }

                public void setFileType(String fileType) {
                    this.fileType = fileType;
                }

                public String getVideoType() {
                    return videoType;
                }

                public void setVideoType(String videoType) {
                    this.videoType = videoType;
                }

                public String getCanDown() {
                    return canDown;
                }

                public void setCanDown(String canDown) {
                    this.canDown = canDown;
                }

                public String getPartnerId() {
                    return partnerId;
                }

                public void setPartnerId(String partnerId) {
                    this.partnerId = partnerId;
                }

                public String getVid() {
                    return vid;
                }

                public void setVid(String vid) {
                    this.vid = vid;
                }

                public String getToken() {
                    return token;
                }

                public void setToken(String token) {
                    this.token = token;
                }

                public String getLength() {
                    return length;
                }

                public void setLength(String length) {
                    this.length = length;
                }

                public String getDefinition() {
                    return definition;
                }

                public void setDefinition(String definition) {
                    this.definition = definition;
                }

                /**
                 * Defaults to false on each new object, and because the field is not transient,
                 * the checked state is kept when the bean is serialized.
                 */
                public boolean getIsChecked() {
                    return isChecked;
                }

                public void setIsChecked(boolean isChecked) {
                    this.isChecked = isChecked;
                }
            }
        }
    }
}
