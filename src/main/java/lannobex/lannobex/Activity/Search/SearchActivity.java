/*
 * Drives the course search screen: it reads the typed term, asks the searcher to run it, and shows
 * either the recent-search history or the network results in one ListView. listState chooses which
 * of the two the shared adapter renders and what a row click does: a history row re-runs that
 * term, and a result row opens the course. On creation it attaches a CourseSearchClass, requests
 * recommendations, which arrive as clickable chips in a FlowLayout, and loads the stored history.
 * A text watcher swaps between the search prompt and the history and recommendation panels as the
 * box empties or fills.
 */
package lannobex.lannobex.Activity.Search;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import lannobex.lannobex.Base.BaseActivity;
import lannobex.lannobex.Entity.CourseEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Utils;
import lannobex.lannobex.View.FlowLayout;

public class SearchActivity extends BaseActivity implements SearchInterface {
    //联网搜索结果的列表
    public static final int STATE_NET = 77;
    //本地最近搜索的列表
    public static final int STATE_LOCAL = 66;
    /* 搜索展示内容类型 */
    public int listState;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rl_srarch_edittext)
    RelativeLayout rlSrarchEdittext;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.lv_search)
    ListView lvSearch;
    @BindView(R.id.tv_text_search)
    TextView tvTextSearch;
    @BindView(R.id.tv_no_text_search)
    TextView tvNoTextSearch;
    @BindView(R.id.tv_Search_click)
    TextView tvSearchClick;
    @BindView(R.id.rl_search_click)
    RelativeLayout rlSearchClick;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.ll_recommend_course)
    LinearLayout llRecommendCourse;
    @BindView(R.id.iv_all_delet)
    ImageButton ivAllDelet;
    @BindView(R.id.ll_flowlayout)
    FlowLayout llFlowlayout;
    Unbinder unbinder;
    /**
     * Current history names. showHistory replaces it, and the adapter reads it directly for the
     * history rows, the trailing row and deletions.
     */
    private List<String> list = new ArrayList<>();
    private Intent getintent;
    private String TestAndCourseType = "";
    private SearchAdapter searchAdapter;
    private SearchInterface.Searcher searchClass;
    /**
     * Package-visible so that CourseSearchClass can close it when a search request fails.
     */
    ProgressDialog progressDialog;
    private String search;
    /**
     * Result names from the last search, in the same order as the courses CourseSearchClass
     * stores.
     */
    private List<String> listNetName = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding has to come before any view field is touched; titleBar and the synchronous
        // queryHistoryData below both use the bound views.
        unbinder= ButterKnife.bind(this);
        getintent = getIntent();
        TestAndCourseType = getintent.getStringExtra("search");
        searchClass = new CourseSearchClass();
        // attach has to come before the searcher calls below, because each of them reports back
        // into this activity.
        searchClass.attach(this);
        searchClass.getSearchRecommend();//搜索栏的推荐课程
        progressDialog = new ProgressDialog(this);
        titleBar();
        lvSearch.setOnItemClickListener(this);
        // Runs synchronously: it reads the database and calls showHistory before onCreate returns,
        // which sets listState to STATE_LOCAL.
        searchClass.queryHistoryData();//最近搜索内的数据库数据
    }


    @Override
    public void initData() {
    }

    @OnClick(R.id.iv_all_delet)
    public void onViewClicked(View view) {
        // Clears the database first, then the in-memory list through the adapter so the view
        // empties too. The adapter is null only if history was never shown.
        searchClass.clearAllSearchData();//清楚全部数据
        if (searchAdapter != null) {
            searchAdapter.remove();
        }
    }


    /*最近搜索展示数据*/
    private void recentlySearch() {
        // A new adapter over the history list. In STATE_LOCAL it reports one more row than there
        // are names, for the hidden trailing row.
        searchAdapter = new SearchAdapter(this, list);
        lvSearch.setAdapter(searchAdapter);
        // With no history, the heading and the clear-all button are hidden.
        if (list.size() <= 0) {
            tvTextSearch.setVisibility(View.GONE);
            ivAllDelet.setVisibility(View.GONE);
        }
        listState = STATE_LOCAL;
        tvNoTextSearch.setVisibility(View.VISIBLE);
    }

    /*搜索点击*/
    private void searchTyped() {
        InputMethodManager manager = (InputMethodManager) etSearch.getContext().getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard using the focused view's window before the request goes out.
        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏软件盘
        // The text is passed on as typed; search also records it in the history.
        search = etSearch.getText().toString();
        searchClass.search(search);
    }

    /*展示搜索的数据*/
    public void showResultList() {
        //先隐藏掉点击搜索的内容
        llContent.setVisibility(View.VISIBLE);
        rlSearchClick.setVisibility(View.GONE);
        Utils.exitProgressDialog(progressDialog);
        // An empty result hides the list and shows a centred no-results message in its place.
        if (listNetName.size() <= 0) {
            tvTextSearch.setVisibility(View.GONE);
            ivAllDelet.setVisibility(View.GONE);

            tvNoTextSearch.setGravity(Gravity.CENTER);
            tvNoTextSearch.setVisibility(View.VISIBLE);
            tvNoTextSearch.setText("没有相关搜索");
            lvSearch.setVisibility(View.GONE);
        } else {
            // listState is switched to STATE_NET before the new adapter is set, so getCount
            // already counts result names when the list asks for them.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvNoTextSearch.setVisibility(View.GONE);
                    tvTextSearch.setVisibility(View.GONE);
                    ivAllDelet.setVisibility(View.GONE);
                    lvSearch.setVisibility(View.VISIBLE);
                    listState = STATE_NET;
                    searchAdapter = new SearchAdapter(SearchActivity.this, listNetName);
                    lvSearch.setAdapter(searchAdapter);
                }
            });

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // In history mode the bound check skips the trailing extra row. With 3 names, position 3
        // is that row and does nothing, while positions 0 to 2 re-run their term.
        if (listState == STATE_LOCAL && position < list.size()) {
            search = list.get(position);
            searchClass.search(search);//调用本地数据库展示的list取相对应的数据
        }
        if (listState == STATE_NET) {   //点击了搜索的listview
            // The row position goes to openResult, which indexes the stored course list in the
            // same order as listNetName.
            searchClass.openResult(position);
        }
    }

    /*控件监听*/
    private void titleBar() {
        ivBack.setOnClickListener(this);
        rlSearchClick.setOnClickListener(this);
        rlSrarchEdittext.setVisibility(View.VISIBLE);
        etSearch.setOnClickListener(this);
        etSearch.addTextChangedListener(new MyaddTextChangedListener());
        /*搜索对应的回车键*/
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search and consumes the event; other
                // actions get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.showProgressDialog(progressDialog);
                    //搜索功能
                    searchTyped();
                    return true;
                }
                return false;

            }
        });
        // A View holds one click listener, so this one replaces the setOnClickListener(this) set
        // above for rlSearchClick.
        rlSearchClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showProgressDialog(progressDialog);
                searchTyped();
            }
        });
    }

    /**
     * 监听文字变化
     */
    private class MyaddTextChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The search prompt row is shown before every change and hidden again in
            // afterTextChanged once the box is empty.
            rlSearchClick.setVisibility(View.VISIBLE);//搜索框输入内容展示搜索布局
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            llContent.setVisibility(View.GONE);//展示搜索点击布局
            ivAllDelet.setVisibility(View.GONE);
            // Echoes the text in quotes; for example, typing java shows " java ".
            tvSearchClick.setText("\" " + s + " \"");
        }

        @Override
        public void afterTextChanged(Editable s) {
            String search = s.toString();//拿到用户输入的关键字
            // An empty box brings back the history and recommendations, and any text hides the
            // recommendations.
            if (s.toString().length() == 0) {
                rlSearchClick.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                llRecommendCourse.setVisibility(View.VISIBLE);
            } else {
                llRecommendCourse.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 适配器
     */
    class SearchAdapter extends BaseAdapter {
        private SearchActivity searchActivity;
        /**
         * Holds result names only; history rows read the activity's list field instead.
         */
        private List<String> listNetName = new ArrayList<>();//创建实例对象

        public SearchAdapter(SearchActivity searchActivity, List<String> listNetName) {
            this.searchActivity = searchActivity;
            this.listNetName = listNetName;
        }

        // 获取条目的数量
        @Override
        public int getCount() {
            // The row count depends on the mode. Results give their size, or 0 for null. History
            // gives the name count plus one trailing row, so 0 names give 1 row and 3 names give
            // 4. Any other state gives 0.
            if (listState == STATE_NET) {
                return listNetName != null ? listNetName.size() : 0;//判断显示课程的条数
            } else if (listState == STATE_LOCAL) {
                if (list.size() == 0) {//显示底部
                    return 1;
                } else {
                    return list.size() + 1;
                }
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position as a boxed long, not the name.
            return getItemId(position);
        }

        //清空适配器
        public void remove() {
            // Empties the activity's history list in place, then redraws. It is called after the
            // database rows have been deleted.
            list.clear();
            notifyDataSetChanged();
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            viewSearch viewSearch;
            // Rows are recycled: the holder is filled once, stored as the view's tag and reused on
            // later calls.
            if (convertView == null) {
                viewSearch = new viewSearch();
                convertView = View.inflate(SearchActivity.this, R.layout.item_search_text, null);
                viewSearch.tvSearch = (TextView) convertView.findViewById(R.id.tv_Search);
                viewSearch.iv_searche_course = (ImageView) convertView.findViewById(R.id.iv_searche_course);
                viewSearch.iv_delet_singular = (ImageView) convertView.findViewById(R.id.iv_delet_singular);
                viewSearch.ll_item_search = (LinearLayout) convertView.findViewById(R.id.ll_item_search);
                convertView.setTag(viewSearch);
            } else {
                viewSearch = (viewSearch) convertView.getTag();
            }
            if (listState == STATE_NET) {  //搜索内容的listView
                if (listState == STATE_NET) {
                    if (listNetName != null && listNetName.get(position) != null) {
                        viewSearch.tvSearch.setText(listNetName.get(position));
                    }
                    // Result rows hide the per-row delete button and keep the history heading and
                    // clear-all hidden.
                    viewSearch.iv_delet_singular.setVisibility(View.GONE);//隐藏单个删除
                    tvTextSearch.setVisibility(View.GONE);  //搜索记录的文本
                    ivAllDelet.setVisibility(View.GONE);
                    tvNoTextSearch.setVisibility(View.GONE);
                }
            } else if (listState == STATE_LOCAL) {  //本地内容的listView
                //判断底部的布局
                if (isShowAddItem(position)) {
                    viewSearch.ll_item_search.setVisibility(View.GONE);
                    viewSearch.iv_delet_singular.setVisibility(View.GONE);
                } else {
                    /*历史记录数据赋值*/
                    viewSearch.ll_item_search.setVisibility(View.VISIBLE); //展是item条目课程搜索内容
                    viewSearch.iv_delet_singular.setVisibility(View.VISIBLE); //显示单个的删除数据
                    viewSearch.tvSearch.setText(list.get(position)); //本地展示文本搜索数据
                    // Any bound history row makes the heading and the clear-all button visible
                    // again.
                    tvTextSearch.setVisibility(View.VISIBLE);  //搜索记录的文本
                    ivAllDelet.setVisibility(View.VISIBLE);
                    tvNoTextSearch.setVisibility(View.GONE);
                    /*单个删除点击*/
                    viewSearch.iv_delet_singular.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchClass.clearSingleSearchData(list.get(position));//清楚数据库里面对应的数据
                            list.remove(position);
                            notifyDataSetChanged();
                            tvNoTextSearch.setVisibility(View.GONE);

                        }
                    });
                }
            }
            return convertView;
        }

        class viewSearch {
            TextView tvSearch;
            ImageView iv_searche_course;
            LinearLayout ll_item_search;
            ImageView iv_delet_singular;
        }


    }

    /**
     * Builds one clickable TextView per name and appends it to the FlowLayout in list order. A
     * click passes the index back to openRecommended, which relies on that order matching its
     * stored recommendations. Calling this again appends more chips instead of replacing the
     * existing ones.
     */
    @SuppressLint("ResourceType")
    public void showRecommended(List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            final TextView textView = new TextView(this);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.search_select_); //设置背景颜色
            ColorStateList csl = ContextCompat.getColorStateList(this, R.drawable.search_select_color);
            textView.setTextColor(csl);//设置字体的颜色
            final int finalI = i;
            textView.setText(list.get(i));
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            marginLayoutParams.rightMargin = Utils.dp2px(5);
            marginLayoutParams.topMargin = Utils.dp2px(5);
            textView.setLayoutParams(marginLayoutParams);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchClass.openRecommended(finalI);
                }
            });
            int padding = Utils.dp2px(4);
            // Horizontal padding is 40 raw pixels; vertical padding is 4dp converted through
            // dp2px.
            textView.setPadding(40, padding, 40, padding);
            // Chips are added only while the layout field is still bound.
            if (llFlowlayout != null) {
                llFlowlayout.addView(textView);//展示控件
            }
        }

    }

    @Override
    public void showHistory(List<String> list) {
        // Replaces the list reference, so the adapter built next reads the new list.
        this.list = list;
        recentlySearch();
    }

    @Override
    public void showResults(List<String> listNetName) {
        // Closes the progress dialog that was opened when the search started.
        Utils.exitProgressDialog(progressDialog);
        this.listNetName = listNetName;
        showResultList();
    }

    //判断listView是否展示底部加另一个布局
    private boolean isShowAddItem(int positioin) {
        // A null list counts as empty, so position 0 is then the trailing row.
        int size = list == null ? 0 : list.size();
        return positioin == size;
    }

    private CourseEntity parsingJson(String response) {
        Gson gson = new Gson();
        CourseEntity courseEntity = gson.fromJson(response, CourseEntity.class);
        return courseEntity;
    }

    @Override
    protected void onDestroy() {
        // After unbinding, the view fields are null. The search callbacks check isDestroyed, and
        // showRecommended checks its layout for null, before touching them.
        super.onDestroy();
        unbinder.unbind();
    }
}
