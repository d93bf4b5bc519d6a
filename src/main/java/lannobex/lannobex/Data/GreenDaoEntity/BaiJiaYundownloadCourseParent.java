package lannobex.lannobex.Data.GreenDaoEntity;

/**
 * A BaiJiaYun chapter that owns finished downloads. Num is the chapter id as text.
 */
public class BaiJiaYundownloadCourseParent {
    private Long Id;
    private String Num;
    private String ParentName;

    public BaiJiaYundownloadCourseParent(Long Id, String Num, String ParentName) {
        this.Id = Id;
        this.Num = Num;
        this.ParentName = ParentName;
    }

    public BaiJiaYundownloadCourseParent() {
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
