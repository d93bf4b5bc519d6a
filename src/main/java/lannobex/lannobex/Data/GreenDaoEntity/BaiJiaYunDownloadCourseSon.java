/*
 * Plain data holder with seven fields, an all-field constructor and a getter and setter for each
 * field; it runs no logic of its own.
 */
package lannobex.lannobex.Data.GreenDaoEntity;

/**
 * A finished BaiJiaYun download. VideoKey is the SDK task key, VideoName the file name inside the
 * download folder, Type the formatted total size text, ParentId the chapter number
 * (BaiJiaYundownloadCourseParent.Num as a long).
 */
public class BaiJiaYunDownloadCourseSon {
    /**
     * Boxed Long, so null can stand for an object that has no row id yet.
     */
    private Long Id;
    private String VideoId;
    private String VideoKey;
    private String VideoName;
    private String VideoTime;
    private String Type;
    /**
     * Also boxed, so an object without a parent value holds null rather than 0.
     */
    private Long ParentId;

    /**
     * Arguments run in field order: Id, VideoId, VideoKey, VideoName, VideoTime, Type, ParentId.
     * Swapping two String arguments still compiles but stores the values in the wrong fields.
     */
    public BaiJiaYunDownloadCourseSon(Long Id, String VideoId, String VideoKey, String VideoName, String VideoTime, String Type, Long ParentId) {
        this.Id = Id;
        this.VideoId = VideoId;
        this.VideoKey = VideoKey;
        this.VideoName = VideoName;
        this.VideoTime = VideoTime;
        this.Type = Type;
        this.ParentId = ParentId;
    }

    /**
     * Leaves every field null.
     */
    public BaiJiaYunDownloadCourseSon() {
    }

    public Long getId() {
        return this.Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getVideoId() {
        return this.VideoId;
    }

    public void setVideoId(String VideoId) {
        this.VideoId = VideoId;
    }

    public String getVideoKey() {
        return this.VideoKey;
    }

    public void setVideoKey(String VideoKey) {
        this.VideoKey = VideoKey;
    }

    public String getVideoName() {
        return this.VideoName;
    }

    public void setVideoName(String VideoName) {
        this.VideoName = VideoName;
    }

    public String getVideoTime() {
        return this.VideoTime;
    }

    public void setVideoTime(String VideoTime) {
        this.VideoTime = VideoTime;
    }

    public String getType() {
        return this.Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public Long getParentId() {
        return this.ParentId;
    }

    public void setParentId(Long ParentId) {
        this.ParentId = ParentId;
    }
}
