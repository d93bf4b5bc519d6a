/*
 * Mirrors the system-messages reply: a success flag, a message, and an entity holding paging data
 * and one page of letters. Each letter has an id, content and an add time kept as text. The shape
 * matches the other paged replies, but each reply defines its own nested page class, so the types
 * are not shared.
 */
package lannobex.lannobex.Entity;

import java.util.List;

/**
 * 系统消息（letter）。
 */
public class MeMessageEntity {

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

        private PageBean page;
        /**
         * One page of letters; null until set.
         */
        private List<QueryLetterListBean> queryLetterList;

        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public List<QueryLetterListBean> getQueryLetterList() {
            return queryLetterList;
        }

        public void setQueryLetterList(List<QueryLetterListBean> queryLetterList) {
            this.queryLetterList = queryLetterList;
        }

        /**
         * 分页信息。JSON 键 last 由 isLast() 读出，为 true 时不再加载更多。
         */
        public static class PageBean {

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
         * 一条系统消息。content 是 HTML。
         */
        public static class QueryLetterListBean {

            /**
             * Letter id, an int that reads 0 when unset.
             */
            private int id;
            /**
             * Text with markup, so putting it into a plain text view shows the tags literally.
             */
            private String content;
            /**
             * A timestamp left as text and not parsed here, so ordering or formatting needs
             * parsing first; string order matches time order only if the server uses a fixed-width
             * format.
             */
            private String addTime;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getAddTime() {
                return addTime;
            }

            public void setAddTime(String addTime) {
                this.addTime = addTime;
            }
        }
    }
}
