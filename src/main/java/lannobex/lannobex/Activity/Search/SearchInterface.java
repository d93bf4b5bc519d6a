/*
 * Splits the search screen into a view side, which receives name lists to show, and a Searcher
 * that fetches, stores and opens them.
 */
package lannobex.lannobex.Activity.Search;

import java.util.List;

public interface SearchInterface{
    /*本地对应的查询数据*/
    void showHistory(List<String> list);
    /*联网对应的查询数据*/
    void showResults(List<String> list);

    /**
     * attach must come first; the other calls report back through the attached activity.
     */
    public interface Searcher {
        void attach(SearchActivity searchActivity);
        /*搜索结果点击跳转*/
        void openResult(int position);
        /*推荐课程的跳转*/
        void openRecommended(int position);
        /*搜索推荐课程*/
        void getSearchRecommend();

        /**
         * Runs the query and records the term in the history.
         */
        void search(String search);

        /*清楚所有的搜索记录*/
        void clearAllSearchData();
        /*清除单个搜索记录*/
        void clearSingleSearchData(String courseName);

        /*查询本地数据库*/
        void queryHistoryData();
    }
}
