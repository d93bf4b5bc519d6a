/*
 * Entity that SearchTestEntityDao maps to SEARCH_TEST_ENTITY: Id is the Long key, null until an
 * insert writes the row id back, and TestName maps to TEST_NAME.
 */
package lannobex.lannobex.Data.GreenDaoEntity;

public class SearchTestEntity {
    private Long Id;
    private String TestName;
    public SearchTestEntity(Long Id, String TestName) {
        this.Id = Id;
        this.TestName = TestName;
    }
    public SearchTestEntity() {
    }
    public Long getId() {
        return this.Id;
    }
    public void setId(Long Id) {
        this.Id = Id;
    }
    public String getTestName() {
        return this.TestName;
    }
    public void setTestName(String TestName) {
        this.TestName = TestName;
    }
}
