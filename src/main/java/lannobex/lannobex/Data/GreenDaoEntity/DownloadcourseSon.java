package lannobex.lannobex.Data.GreenDaoEntity;

/**
 * One downloaded lesson inside a DownloadCourseParent group: the lesson name and the download id
 * that finds its OwnDownloadInfo row. A plain holder, not stored by greenDAO.
 */
public class DownloadcourseSon {

    private String sonName;
    private String sonDownloadId;

    public String getSonName() {
        return sonName;
    }

    public void setSonName(String sonName) {
        this.sonName = sonName;
    }

    public String getSonDownloadId() {
        return sonDownloadId;
    }

    public void setSonDownloadId(String sonDownloadId) {
        this.sonDownloadId = sonDownloadId;
    }

}
