/*
 * Plain holder pairing two strings with a list of DownloadcourseSon items; every setter stores its
 * argument as given and every getter returns the stored value, so the list a caller receives is
 * the same object this holder keeps.
 */
package lannobex.lannobex.Data.GreenDaoEntity;

import java.util.List;

public class DownloadCourseParent {

    private String parentCourseName;
    private String parentCourseNum;
    private List<DownloadcourseSon> downloadcourseSons;



    public List<DownloadcourseSon> getDownloadcourseSons() {
        return downloadcourseSons;
    }

    public void setDownloadcourseSons(List<DownloadcourseSon> downloadcourseSons) {
        this.downloadcourseSons = downloadcourseSons;
    }

    public String getParentCourseName() {
        return parentCourseName;
    }

    public void setParentCourseName(String parentCourseName) {
        this.parentCourseName = parentCourseName;
    }

    public String getParentCourseNum() {
        return parentCourseNum;
    }

    public void setParentCourseNum(String parentCourseNum) {
        this.parentCourseNum = parentCourseNum;
    }

}
