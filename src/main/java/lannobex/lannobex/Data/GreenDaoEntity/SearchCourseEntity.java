package lannobex.lannobex.Data.GreenDaoEntity;

/**
 * One search-history entry. Id stays null until insert, when the DAO writes the new rowid
 * back into it.
 */
public class SearchCourseEntity {
    private Long Id;
    private String CourseName;

    public SearchCourseEntity(Long Id, String CourseName) {
        this.Id = Id;
        this.CourseName = CourseName;
    }

    public SearchCourseEntity() {
    }

    public Long getId() {
        return this.Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getCourseName() {
        return this.CourseName;
    }

    public void setCourseName(String CourseName) {
        this.CourseName = CourseName;
    }
}
