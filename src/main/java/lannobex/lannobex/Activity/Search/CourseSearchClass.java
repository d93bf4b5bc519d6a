/*
 * Supplies the data side of the course search screen: it posts the query and the recommendation
 * request with OkHttpUtils, parses the JSON replies, and hands plain lists of course names back to
 * the attached SearchActivity through showRecommended and showResults. It also keeps the
 * recent-search history in a greenDAO table, holding one row per distinct course name, which the
 * screen reads, clears and deletes from. The parsed result and recommendation lists are kept in
 * fields, so a later click position on the screen can be mapped back to a course id. attach must
 * be called before any other method, since each path that reports back calls into the activity.
 */
package lannobex.lannobex.Activity.Search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lannobex.lannobex.Activity.CourseDetailsActivity;
import lannobex.lannobex.Data.GreenDao.GreenDaoManager;
import lannobex.lannobex.Data.GreenDao.SearchCourseEntityDao;
import lannobex.lannobex.Data.GreenDaoEntity.SearchCourseEntity;
import lannobex.lannobex.Entity.CourseEntity;
import lannobex.lannobex.Entity.SearchEntity;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.Utils;

public class CourseSearchClass implements SearchInterface.Searcher  {
    /**
     * Set by attach and used as the Context for toasts and intents, and as the receiver of every
     * name list.
     */
    private SearchActivity searchActivity;
    private Intent intent = new Intent();
    /**
     * Course list from the last successful search, in the same order as the names shown, so the
     * position passed to openResult indexes it directly. It stays null until the first search
     * reply is parsed.
     */
    private List<CourseEntity.EntityBean.CourseListBean> entity;
    //数据库
    private SearchCourseEntityDao searchCourseEntityDao;
    /**
     * Recommendations from the last non-empty reply, kept in the order of the chips built by
     * showRecommended, so openRecommended can map a chip index to a course.
     */
    private List<SearchEntity.EntityBean> entityRecommend;

    @Override
    public void attach(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void getSearchRecommend() {
        //搜索推荐课程
        OkHttpUtils.post().url("https://course.example/webapp/front/searchRecommend?").build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "搜索推荐课程联网失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getJSONArray and getBoolean throw JSONException when a key is
                            // missing or has another type; that lands in the catch below, which
                            // only logs.
                            JSONArray entity = jsonObject.getJSONArray("entity");
                            boolean success = jsonObject.getBoolean("success");
                            String message = jsonObject.getString("message");
                            if (success) {
                                // An empty array shows no chips and nothing else. Only a reply
                                // with at least one entry is mapped with Gson.
                                if (entity.length() > 0) {
                                    SearchEntity searchEntity = new Gson().fromJson(response, SearchEntity.class);
                                    entityRecommend = searchEntity.getEntity();
                                    List<String> list = new ArrayList<>();
                                    if (entityRecommend != null && entityRecommend.size() > 0) {
                                        for (int i = 0; i < entityRecommend.size(); i++) {
                                            list.add(entityRecommend.get(i).getCourseName());
                                        }
                                    }
                                    searchActivity.showRecommended(list);
                                }
                            } else {
                                // On a failed reply the server's message is shown as a toast.
                                Utils.setToast(searchActivity, message);
                            }
                        } catch (JSONException e) {
                            Log.e("TAG", "搜索推荐课程解析（Searc）：" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void search(String search) {
        // Opens a fresh session's DAO on each call. addLocalData, called at the end of this
        // method, needs this field set. The history insert runs right after the request is queued,
        // before any reply, so a term is recorded even when the request fails.
        searchCourseEntityDao = GreenDaoManager.getInstance().getNewSession().getSearchCourseEntityDao();
        // 联网获取后台的数据
        OkHttpUtils.post().url("https://course.example/webapp/cou/list?").
                addParams("token", Constants.getToken()).
                addParams("tokenTime", Constants.getTime()).
                addParams("courseName", search).
                build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("TAG", "搜索页面联网失败==" + e);
                // The reply can arrive after the screen has closed; in that case its dialog and
                // views are left alone.
                if (searchActivity.isDestroyed()) return;//页面已关闭
                Utils.exitProgressDialog(searchActivity.progressDialog);
                Utils.setToast(searchActivity, "搜索失败，请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                if (searchActivity.isDestroyed()) return;//页面已关闭
                parseResults(response);//查询到了联网数据
            }
        });
        //把搜索词添加到数据库，在最近搜索内显示
        addLocalData(search);
    }

    /*添加数据到数据库*/
    private void addLocalData(final String search) {
        //添加到数据库，在最近搜索内显示
        String courseName = search;
        // Looks for rows with the same name and inserts a new one only when none match, so each
        // name is stored at most once; the unique() lookup in clearSingleSearchData depends on
        // that. searchCourseEntityDao must already be set by search, queryHistoryData or a clear
        // method.
        List<SearchCourseEntity> list = searchCourseEntityDao.queryBuilder()
                .where(SearchCourseEntityDao.Properties.CourseName.eq(courseName)).build().list();
        if (list.size() <= 0) {
            //插入一条新的数据
            SearchCourseEntity searchCourseEntity = new SearchCourseEntity();
            searchCourseEntity.setCourseName(courseName);
            searchCourseEntityDao.insert(searchCourseEntity);
        }
    }

    /*获取数据库内的数据*/
    @Override
    public void queryHistoryData() {
        searchCourseEntityDao = GreenDaoManager.getInstance().getNewSession().getSearchCourseEntityDao();
        // Rows become plain names for the screen. An empty table gives an empty list, which the
        // screen shows as no history.
        List<SearchCourseEntity> searchCourseEntities = searchCourseEntityDao.loadAll();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < searchCourseEntities.size(); i++) {
            list.add(searchCourseEntities.get(i).getCourseName());
        }
        searchActivity.showHistory(list);
    }

    /*清楚单条数据*/
    @Override
    public void clearSingleSearchData(String courseName) {
        searchCourseEntityDao = GreenDaoManager.getInstance().getNewSession().getSearchCourseEntityDao();
        // unique() returns null when no row matches, and then nothing is deleted.
        SearchCourseEntity record = searchCourseEntityDao.queryBuilder()
                .where(SearchCourseEntityDao.Properties.CourseName.eq(courseName)).build().unique();
        if (record != null) {
            Long id = record.getId();
            searchCourseEntityDao.deleteByKey(id);
        }
    }

    /*清楚所有搜索记录*/
    @Override
    public void clearAllSearchData() {
        searchCourseEntityDao = GreenDaoManager.getInstance().getNewSession().getSearchCourseEntityDao();
        // Removes every history row; the screen empties its own copy of the list separately.
        searchCourseEntityDao.deleteAll();
    }
    /*搜索结果点击跳转*/
    @Override
    public void openResult(int position) {
        // Does nothing before a search reply has been parsed. position comes from the list view
        // and indexes entity directly.
        if(entity!=null){
            intent = new Intent(searchActivity, CourseDetailsActivity.class);
            Bundle bundle = new Bundle();
            // The course id goes as a string under key_free. key_zhibo=1 is added only when
            // sellType equals LIVE: a LIVE course sends both extras, and any other type, null
            // included, sends only key_free.
            bundle.putString("key_free", String.valueOf(entity.get(position).getCourseId()));
            if (TextUtils.equals(entity.get(position).getSellType(), "LIVE")) {
                bundle.putInt("key_zhibo", 1);
            }
            intent.putExtras(bundle);
            searchActivity.startActivity(intent);
        }
    }

    /*推荐课程点击跳转*/
    @Override
    public void openRecommended(int position) {
        if (entityRecommend != null) {
            // Clicking a recommendation also records its name in the history, just as a typed
            // search does.
            addLocalData(entityRecommend.get(position).getCourseName());
            intent = new Intent(searchActivity, CourseDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("key_free", String.valueOf(entityRecommend.get(position).getCourseId()));
            intent.putExtras(bundle);
            searchActivity.startActivity(intent);
        }
    }


    /*搜索联网解析数据*/
    public void parseResults(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            // When success is false nothing is shown; a JSON error is only logged.
            if (success) {
                CourseEntity courseEntity = parsingJson(response);
                // Stored in the field before the names are built, so both follow one order.
                entity = courseEntity.getEntity().getCourseList();
                List<String> list = new ArrayList<>();
                for (int i = 0; i < entity.size(); i++) {
                    list.add(entity.get(i).getCourseName());
                }
                searchActivity.showResults(list);
            }
        } catch (JSONException e) {
            Log.e("TAG", "搜索解析课程数据失败：" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }


    //解析数据
    private CourseEntity parsingJson(String response) {
        Gson gson = new Gson();
        // A fresh Gson maps the whole reply onto CourseEntity.
        CourseEntity courseEntity = gson.fromJson(response, CourseEntity.class);
        return courseEntity;
    }
}
