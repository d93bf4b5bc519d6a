/*
 * Callback contract with one method that receives an OfficialSet string.
 */
package lannobex.lannobex.Activity.Extract;

public interface ExtractCourseInterface {
    void SharkNotice(String OfficialSet);
}
