/*
 * Lists the signed-in user's own courses, fetched from the server one page at a time and filtered
 * by a sell type chosen from the "mecourse" intent extra (1 gives COURSE, 2 gives LIVE). onCreate
 * binds the views and picks the type, initData wires the list and pull-to-refresh, and getNetData
 * requests a page of ten whose JSON parseData appends to the adapter. The shared fields
 * currentPage, totalPager and state tie these together: refresh and load-more set them before
 * calling getNetData, and the callback reads state to close the matching indicator. Tapping a row
 * opens course details unless the row is a package.
 */
package lannobex.lannobex.Activity.MePage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import lannobex.lannobex.Activity.CourseDetailsActivity;
import lannobex.lannobex.Adapter.MyCourseAdapter;
import lannobex.lannobex.Entity.MeCourseEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.Utils;

/**
 *    我的课程（录播 / 直播），按 intent 中的 "mecourse" 区分
 */
public class MeCourseActivity extends AppCompatActivity  implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_course_me)
    ImageView ivCourseMe;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.easylayout)
    EasyRefreshLayout easylayout;

    /**
     * Held so onDestroy can release the view fields bound in onCreate.
     */
    Unbinder unbinder;
    /**
     * Total page count from the last parsed response, 0 until the first successful one; onLoadMore
     * only requests another page while currentPage is below it.
     */
    private int totalPager;
    /**
     * Backing list handed to the adapter in initData; onItemClick reads rows from it by adapter
     * position, and a refresh clears it before refetching.
     */
    private List<MeCourseEntity.EntityBean.CourseListBeanX> courseList;
    private MyCourseAdapter myCourseAdapter;
    private ProgressDialog progressDialog;
    /**
     * Selects the list kind: 1 and 2 set the title and sellType, and 0 closes the screen.
     */
    private int mecourse;
    /**
     * Sent as the sellType query parameter; only set when mecourse is 1 or 2.
     */
    private String sellType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_course);
        unbinder = ButterKnife.bind(this);
        progressDialog = new ProgressDialog(this);
        // Defaults to 0, so a missing extra falls into the branch below that finishes the
        // activity.
        mecourse = getIntent().getIntExtra("mecourse",0);
        tvTitle.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);
        if (mecourse == 1){
            tvTitle.setText("我的录播");
            sellType = "COURSE";
        }else if (mecourse ==2){
            tvTitle.setText("我的直播");
            sellType = "LIVE";
        }else if (mecourse == 0){
            // Returning here skips initData, so no request is made; finish only schedules the
            // close, so the toast still shows.
            finish();
            Utils.setToast(this,"请重新进入");
            return;
        }
        initData();
    }

    private void initData() {
        courseList = new ArrayList<>();
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        myCourseAdapter = new MyCourseAdapter(courseList);
        rv_content.setAdapter(myCourseAdapter);
        // The first page is requested while state is still STATE_NORMAL, so its callback closes
        // neither the refresh nor the load-more indicator.
        getNetData();

        easylayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Example: with totalPager 3, the calls on pages 1 and 2 each advance the counter
                // and fetch, and at page 3 the call does nothing.
                if (currentPage<totalPager){
                    currentPage++;
                    state = STATE_LOADMORE;
                    getNetData();
                }
            }

            @Override
            public void onRefreshing() {
                currentPage = 1;
                state = STATE_REFRESH;
                // parseData only appends, so the list is emptied first; the adapter is notified so
                // it holds no stale positions while the first page is refetched.
                courseList.clear();
                myCourseAdapter.notifyDataSetChanged();
                getNetData();
            }
        });

        myCourseAdapter.setOnItemClickListener(this);
    }

    /**
     * Records which gesture started the pending request so the callback closes only that
     * indicator; refresh and load-more set it, and it keeps its last value between requests.
     */
    private int state = 1;
    private final int STATE_NORMAL = 1;
    private final int STATE_REFRESH = 2;
    private final int STATE_LOADMORE = 3;
    private int currentPage = 1;

    /**
     * Requests one page of ten rows for currentPage and sellType, passing the token, token time
     * and user id from Constants as query parameters.
     */
    private void getNetData() {
        Utils.showProgressDialog(progressDialog);
        OkHttpUtils.get().url("https://learning-host.example/webapp/myCourse?").addParams("token", Constants.getToken()).
                addParams("tokenTime", Constants.getTime()).addParams("userId",
                String.valueOf(Constants.ID)).addParams("currentPage", String.valueOf(currentPage)).
                addParams("pageSize",String.valueOf(10)).addParams("sellType",sellType).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Utils.exitProgressDialog(progressDialog);
                // unbind in onDestroy sets the bound views to null, so a reply arriving after the
                // screen has closed stops here.
                if (easylayout == null){
                    return;
                }
                if (state == STATE_LOADMORE) {
                    easylayout.loadMoreComplete();
                } else if (state == STATE_REFRESH) {
                    easylayout.refreshComplete();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Utils.exitProgressDialog(progressDialog);
                if (easylayout == null){
                    return;
                }
                if (state == STATE_LOADMORE) {
                    easylayout.loadMoreComplete();
                } else if (state == STATE_REFRESH) {
                    easylayout.refreshComplete();
                }
                // A false "success" shows the server's "message" as a toast; malformed JSON or a
                // missing key throws JSONException, which is only logged.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("message");
                    if (jsonObject.getBoolean("success")){
                        parseData(response);
                    }else {
                        Toast.makeText(MeCourseActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps the whole response with Gson, stores the page count, and turns load-more off when the
     * server marks this page as the last one.
     */
    private void parseData(String response) {
        Gson gson = new Gson();
        final MeCourseEntity meCourseEntity = gson.fromJson(response, MeCourseEntity.class);
        final MeCourseEntity.EntityBean.PageBean page = meCourseEntity.getEntity().getPage();
        totalPager = page.getTotalPageSize();
        if (page.isLast()) {
            easylayout.setLoadMoreModel(LoadModel.NONE);
        } else {
            easylayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
        }
        // This local name hides the field and holds only the rows of this page, which addData
        // appends to the adapter's data.
        List<MeCourseEntity.EntityBean.CourseListBeanX> courseList = meCourseEntity.getEntity().getCourseList();
        if (courseList !=null){
            myCourseAdapter.addData(courseList);
        }
        // The empty-state image is judged from this page alone: it shows whenever this page
        // brought no rows.
        if (courseList != null && courseList.size()>0){
            ivCourseMe.setVisibility(View.GONE);
        }else {
            ivCourseMe.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // This local sellType is the row's own type, not the screen's field; "PACKAGE" rows open
        // nothing.
        String sellType = courseList.get(position).getSellType();
        if (TextUtils.equals(sellType,"PACKAGE")){
            return;
        }
        Intent intent = new Intent(this, CourseDetailsActivity.class);
        Bundle bundle = new Bundle();
        // The course id travels as a string under "key_free", and live courses also get
        // "key_zhibo" set to 1.
        bundle.putString("key_free",String.valueOf(courseList.get(position).getCourseId()));
        if (TextUtils.equals(sellType,"LIVE")){
            bundle.putInt("key_zhibo",1);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the bound fields are null, which the network callbacks check before touching
        // views.
        unbinder.unbind();
    }
}
