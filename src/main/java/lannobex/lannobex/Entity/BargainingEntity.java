package lannobex.lannobex.Entity;

/**
 * 砍价结果。
 */
public class BargainingEntity {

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
     * 砍价信息。调用方只把它当作参数类型传递，不读取任何成员。
     */
    public static class EntityBean {
    }
}
