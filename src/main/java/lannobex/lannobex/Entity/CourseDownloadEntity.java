package lannobex.lannobex.Entity;

import java.util.List;

/**
 * 课程下载目录（course/kpointDown），供 CourseDownloadActivity 使用。
 */
public class CourseDownloadEntity {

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

        private List<ParentKpointDownListBean> parentKpointDownList;

        public List<ParentKpointDownListBean> getParentKpointDownList() {
            return parentKpointDownList;
        }

        public void setParentKpointDownList(List<ParentKpointDownListBean> parentKpointDownList) {
            this.parentKpointDownList = parentKpointDownList;
        }

        /**
         * 一章。
         */
        public static class ParentKpointDownListBean {

            private int kpointId;
            private String name;
            private String fileType;
            private int kpointType;
            private String canDown;
            /**
             * 本地勾选状态（本章全部可下载的节都选中），服务器不返回。
             */
            private boolean check;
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

            public String getFileType() {
                return fileType;
            }

            public void setFileType(String fileType) {
                this.fileType = fileType;
            }

            public int getKpointType() {
                return kpointType;
            }

            public void setKpointType(int kpointType) {
                this.kpointType = kpointType;
            }

            public String getCanDown() {
                return canDown;
            }

            public void setCanDown(String canDown) {
                this.canDown = canDown;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public List<KpointListBean> getKpointList() {
                return kpointList;
            }

            public void setKpointList(List<KpointListBean> kpointList) {
                this.kpointList = kpointList;
            }

            /**
             * 一节课。canDown 为 "true" 才能下载；videoType 为 baijiayun 或 96koo。
             */
            public static class KpointListBean {

                private int kpointId;
                private String name;
                private String fileType;
                private String videoType;
                private String canDown;
                private String partnerId;
                private String vid;
                private String token;
                private String length;
                private String definition;
                /**
                 * 本地勾选状态，服务器不返回。
                 */
                private boolean check;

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

                public boolean isCheck() {
                    return check;
                }

                public void setCheck(boolean check) {
                    this.check = check;
                }
            }
        }
    }
}
