package lannobex.lannobex.Data.GreenDaoEntity;

/**
 * A 96k course (chapter) that owns downloaded lessons. Num is the chapter id as text and links
 * to OwnDownloadInfo.AuthorId.
 */
public class OwnDownloadInfoParent {
    private Long Id;
    private String Num;
    private String ParentName;

    public OwnDownloadInfoParent(Long Id, String Num, String ParentName) {
        this.Id = Id;
        this.Num = Num;
        this.ParentName = ParentName;
    }

    public OwnDownloadInfoParent() {
    }

    public Long getId() {
        return this.Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getNum() {
        return this.Num;
    }

    public void setNum(String Num) {
        this.Num = Num;
    }

    public String getParentName() {
        return this.ParentName;
    }

    public void setParentName(String ParentName) {
        this.ParentName = ParentName;
    }
}
