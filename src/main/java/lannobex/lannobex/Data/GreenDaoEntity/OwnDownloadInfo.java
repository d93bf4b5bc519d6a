package lannobex.lannobex.Data.GreenDaoEntity;

/**
 * One 96k download task recorded by MyDownLoadService. DownloadId is the id the koo96 SDK
 * returned from add (vid + ".1.10" for videos); AuthorId holds the parent course number
 * (OwnDownloadInfoParent.Num) as a long, or null when the task has no parent.
 */
public class OwnDownloadInfo {
    private Long Id;
    private String DownloadId;
    private String Name;
    private String Url;
    private String ImageUrl;
    private String Type;
    private int Status;
    private Long AuthorId;

    public OwnDownloadInfo(Long Id, String DownloadId, String Name, String Url, String ImageUrl, String Type, int Status, Long AuthorId) {
        this.Id = Id;
        this.DownloadId = DownloadId;
        this.Name = Name;
        this.Url = Url;
        this.ImageUrl = ImageUrl;
        this.Type = Type;
        this.Status = Status;
        this.AuthorId = AuthorId;
    }

    public OwnDownloadInfo() {
    }

    public Long getId() {
        return this.Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getDownloadId() {
        return this.DownloadId;
    }

    public void setDownloadId(String DownloadId) {
        this.DownloadId = DownloadId;
    }

    public String getName() {
        return this.Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getUrl() {
        return this.Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getImageUrl() {
        return this.ImageUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public String getType() {
        return this.Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public int getStatus() {
        return this.Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public Long getAuthorId() {
        return this.AuthorId;
    }

    public void setAuthorId(Long AuthorId) {
        this.AuthorId = AuthorId;
    }
}
