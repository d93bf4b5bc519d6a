/*
 * Mirrors the JSON reply of the account calls: a success flag, a server message and an entity
 * whose filled fields depend on which call answered. Read isSuccess first. Then look in
 * entity.user, or in entity's own userId and displayName, according to the reply shape, since
 * nothing here chooses between them.
 */
package lannobex.lannobex.Entity;

/**
 * 登录 / 注册 / 第三方绑定的回复（createuser、user/bundingNew、user/bundingOld）。
 */
public class LoginEntity {

    /**
     * A boolean field defaults to false, so a reply that never sets it reads as failure.
     */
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
     * 注册和绑定新账号的回复把用户放在 user 里；绑定已有账号的回复直接给出 userId 和 displayName。
     */
    public static class EntityBean {

        /**
         * An int, so it reads 0 rather than null when the reply carries no such key, and 0 cannot
         * be told apart from a missing id.
         */
        private int userId;
        private String displayName;
        /**
         * Null until set; dereference it only after a null check, since one reply shape has no
         * user object.
         */
        private UserBean user;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * picImg 是头像路径；lastSystemTime 是登录时间，原样存入 SharedPreferences。
         */
        public static class UserBean {

            private int userId;
            private String displayName;
            /**
             * This is only a path, unlike LiveMessageEntity.ava, which its note calls a full
             * address.
             */
            private String picImg;
            private String lastSystemTime;

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getDisplayName() {
                return displayName;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public String getPicImg() {
                return picImg;
            }

            public void setPicImg(String picImg) {
                this.picImg = picImg;
            }

            public String getLastSystemTime() {
                return lastSystemTime;
            }

            public void setLastSystemTime(String lastSystemTime) {
                this.lastSystemTime = lastSystemTime;
            }
        }
    }
}
