/*
 * Mirrors the membership reply: a success flag, a message, and an entity with the membership sale
 * to pay for, an authorization time, the account balance, and membership types split into opened
 * and not opened. Each type offers a memberSaleList of options with id, days and price. Both the
 * type and each option carry a position int that is not part of the reply. The opened and
 * not-opened types, and their option classes, have the same shape but are separate Java types.
 */
package lannobex.lannobex.Entity;

import java.util.List;

/**
 * 会员信息（user/payassociator 等）。
 */
public class MyAssociatorEntity {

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

        /**
         * A single sale with id, days and price, typed as MemberSaleBean, which lacks the position
         * field of the list option classes.
         */
        private MemberSaleBean memberSale;
        /**
         * Kept as raw text; nothing here parses it.
         */
        private String authTime;
        /**
         * Null until set; holds only the balance.
         */
        private UserAccountBean userAccount;
        /**
         * Types the user already holds; these carry endTime, which the not-opened type lacks.
         */
        private List<OpenedMemberListBean> openedMemberList;
        /**
         * Types not yet held. They have the same fields as the opened type minus endTime but are a
         * separate class, so one list cannot be merged into the other without copying.
         */
        private List<NoOpenedMemberListBean> noOpenedMemberList;

        public MemberSaleBean getMemberSale() {
            return memberSale;
        }

        public void setMemberSale(MemberSaleBean memberSale) {
            this.memberSale = memberSale;
        }

        public String getAuthTime() {
            return authTime;
        }

        public void setAuthTime(String authTime) {
            this.authTime = authTime;
        }

        public UserAccountBean getUserAccount() {
            return userAccount;
        }

        public void setUserAccount(UserAccountBean userAccount) {
            this.userAccount = userAccount;
        }

        public List<OpenedMemberListBean> getOpenedMemberList() {
            return openedMemberList;
        }

        public void setOpenedMemberList(List<OpenedMemberListBean> openedMemberList) {
            this.openedMemberList = openedMemberList;
        }

        public List<NoOpenedMemberListBean> getNoOpenedMemberList() {
            return noOpenedMemberList;
        }

        public void setNoOpenedMemberList(List<NoOpenedMemberListBean> noOpenedMemberList) {
            this.noOpenedMemberList = noOpenedMemberList;
        }

        /**
         * 要购买的会员套餐。
         */
        public static class MemberSaleBean {

            private int id;
            /**
             * Length of the option in days; with price it gives a per-day figure, e.g. 90 days at
             * 180.0 is 2.0 a day.
             */
            private int days;
            private double price;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getDays() {
                return days;
            }

            public void setDays(int days) {
                this.days = days;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }
        }

        public static class UserAccountBean {

            /**
             * Account balance as a double, the only field of its type.
             */
            private double balance;

            public double getBalance() {
                return balance;
            }

            public void setBalance(double balance) {
                this.balance = balance;
            }
        }

        /**
         * 已开通的会员类型。
         */
        public static class OpenedMemberListBean {

            private String imageUrlExpand;
            private String title;
            private String remarks;
            /**
             * End of the current membership, kept as text and not parsed here.
             */
            private String endTime;
            /**
             * Options offered for this type, null until set; position indexes into this list.
             */
            private List<MemberSaleListBean> memberSaleList;
            /**
             * 选中的套餐下标，界面状态，服务器不返回。
             */
            private int position;

            public String getImageUrlExpand() {
                return imageUrlExpand;
            }

            public void setImageUrlExpand(String imageUrlExpand) {
                this.imageUrlExpand = imageUrlExpand;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public List<MemberSaleListBean> getMemberSaleList() {
                return memberSaleList;
            }

            public void setMemberSaleList(List<MemberSaleListBean> memberSaleList) {
                this.memberSaleList = memberSaleList;
            }

            /**
             * Defaults to 0, so before any selection the first option counts as chosen. Valid
             * values run from 0 to memberSaleList.size() - 1; e.g. with three options, 2 picks the
             * third. Nothing here checks the range.
             */
            public int getPosition() {
                return position;
            }

            /**
             * Stores the index without checking it; a value past the end of the list fails only
             * when the list is read at that index.
             */
            public void setPosition(int position) {
                this.position = position;
            }

            /**
             * 一个可购买的会员套餐。
             */
            public static class MemberSaleListBean {

                private int id;
                private int days;
                private double price;
                /**
                 * 界面状态，服务器不返回。
                 */
                private int position;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getDays() {
                    return days;
                }

                public void setDays(int days) {
                    this.days = days;
                }

                public double getPrice() {
                    return price;
                }

                public void setPrice(double price) {
                    this.price = price;
                }

                /**
                 * Separate from the enclosing type's position; setting one leaves the other
                 * unchanged.
                 */
                public int getPosition() {
                    return position;
                }

                public void setPosition(int position) {
                    this.position = position;
                }
            }
        }

        /**
         * 未开通的会员类型。
         */
        public static class NoOpenedMemberListBean {

            /**
             * Same role as in the opened type; this class has no endTime because the type is not
             * held yet.
             */
            private String imageUrlExpand;
            private String title;
            private String remarks;
            /**
             * Options for this type. Its element type, NoOpenedMemberListBean.MemberSaleListBean,
             * cannot be assigned to or from the opened type's option class.
             */
            private List<MemberSaleListBean> memberSaleList;
            /**
             * 选中的套餐下标，界面状态，服务器不返回。
             */
            private int position;

            public String getImageUrlExpand() {
                return imageUrlExpand;
            }

            public void setImageUrlExpand(String imageUrlExpand) {
                this.imageUrlExpand = imageUrlExpand;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public List<MemberSaleListBean> getMemberSaleList() {
                return memberSaleList;
            }

            public void setMemberSaleList(List<MemberSaleListBean> memberSaleList) {
                this.memberSaleList = memberSaleList;
            }

            /**
             * Same contract as the opened type's position: 0 by default, meant to stay within 0 to
             * memberSaleList.size() - 1, and not checked.
             */
            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            /**
             * 一个可购买的会员套餐。
             */
            public static class MemberSaleListBean {

                /**
                 * These fields mirror the opened type's option class one for one; a change to one
                 * class needs the same change in the other to keep both lists handled alike.
                 */
                private int id;
                private int days;
                private double price;
                /**
                 * 界面状态，服务器不返回。
                 */
                private int position;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getDays() {
                    return days;
                }

                public void setDays(int days) {
                    this.days = days;
                }

                public double getPrice() {
                    return price;
                }

                public void setPrice(double price) {
                    this.price = price;
                }

                /**
                 * UI-only, like its twin in the opened option class, and independent of the
                 * enclosing type's position.
                 */
                public int getPosition() {
                    return position;
                }

                public void setPosition(int position) {
                    this.position = position;
                }
            }
        }
    }
}
