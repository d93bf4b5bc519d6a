/*
 * Shows the user's favorites as a paged list filtered by kind (live, course or package), with
 * pull-to-refresh, load-more, opening an entry and removing it. getNetData fetches one page for
 * the current type and currentPage. Its callback first closes whichever indicator the state field
 * marks as pending; parseData then appends the page and updates paging and the empty-state image.
 * Refresh, a type change from the popup menu and a refresh_collection event all reset currentPage
 * to 1 and clear the list before fetching. Removing a favorite posts that event on success, and
 * the subscriber here, registered in onCreate and unregistered in onDestroy, reloads the list.
 */
package lannobex.lannobex.Activity.MePage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import lannobex.lannobex.Activity.CourseDetailsActivity;
import lannobex.lannobex.Activity.KpointDetailsActivity;
import lannobex.lannobex.Adapter.CollectionAdapter;
import lannobex.lannobex.Entity.MeCollectionEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.EventBus.MessageEvent;
import lannobex.lannobex.Utils.LogUtil;
import lannobex.lannobex.Utils.PopupWindowUtils;
import lannobex.lannobex.Utils.Utils;

public class MyCollectionActivity extends AppCompatActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvTitleRight;
    @BindView(R.id.easylayout)
    EasyRefreshLayout easylayout;

    @BindView(R.id.iv_collection_me)
    ImageView ivCollectionMe;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    private Unbinder unbinder;
    private CollectionAdapter collectionAdapter;
    @BindView(R.id.muen_toolbar)
    Toolbar muenToolbar;
    @BindView(R.id.layerImage_menu)
    ImageView layerImageMenu;
    private PopupWindow popupWindow;
    private ProgressDialog progressDialog;
    /**
     * Backing list given to the adapter; onItemChildClick indexes it by position and the reset
     * paths clear it, so it is expected to be the same list the adapter displays.
     */
    private List<MeCollectionEntity.EntityBean.FavoriteListBean> favoriteList;
    private final int STATE_NORMAL = 1;//普通模式，默认模式
    private final int STATE_REFRESH = 2; //下拉刷新模式
    private final int STATE_LOADMORE = 3;  //加载更多模式
    /**
     * Tells the response callbacks which indicator to close: STATE_LOADMORE the load-more footer,
     * STATE_REFRESH the pull-to-refresh header, STATE_NORMAL neither.
     */
    private int state = STATE_NORMAL; //当前模式
    /**
     * Set from each response; it stays 0 until the first page arrives, so load-more requests
     * nothing before then.
     */
    private int totalPager;   //总页数
    /**
     * Filter sent as the type parameter; it starts as live to match the right-hand title text set
     * in onCreate.
     */
    private String type="live";
    /**
     * 1-based page number sent with each request, 10 entries per page.
     */
    private int currentPage = 1;
    private TextView idCourseMenu;
    private TextView idLiveMenu;
    private TextView idLinePackageMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        unbinder = ButterKnife.bind(this);
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("我的收藏");
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText("直播");
        progressDialog = new ProgressDialog(this);
        setSupportActionBar(muenToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Registered before initData builds the adapter; onEvent checks for that adapter, and
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        initData();
    }

    private void initData() {
        favoriteList = new ArrayList<>();
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        // The adapter is built on the field list, which the clear calls in the reset paths rely
        // on.
        collectionAdapter = new CollectionAdapter(favoriteList);
        rv_content.setAdapter(collectionAdapter);
        /**
         * 联网请求网络
         */
        getNetData();
        /*
        刷新事件
         */
        easylayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Example: with totalPager 3, pages 2 and 3 are requested; at currentPage 3 the
                // check fails and no request is made.
                if (currentPage < totalPager) {
                    currentPage++;
                    state =STATE_LOADMORE;
                    getNetData();  //联网请求数据
                }
            }

            @Override
            public void onRefreshing() {
                currentPage = 1;
                state =STATE_REFRESH;
                // Old rows are cleared before the request so that page 1 is not appended after
                // them.
                favoriteList.clear();
                collectionAdapter.notifyDataSetChanged();
                getNetData();  //联网请求数据
            }
        });
        //给Recyclerview设置监听器
        collectionAdapter.setOnItemChildClickListener(this);

    }

    /**
     * 联网请求网络
     */
    private void getNetData() {
        // The dialog shows for every fetch, including pull-to-refresh and load-more.
        Utils.showProgressDialog(progressDialog);
        OkHttpUtils.get()
                .url("https://service.example/webapp/user/myFavorites?")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("userId", String.valueOf(Constants.ID))
                .addParams("type",type)
                .addParams("currentPage",String.valueOf(currentPage))
                .addParams("pageSize",String.valueOf(10))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.exitProgressDialog(progressDialog);
                        // After onDestroy the unbinder nulls the bound views, so a late reply
                        // stops here; the dialog is closed first so it is not left on screen.
                        if (easylayout == null) return;
                        if (state == STATE_LOADMORE) {
                            easylayout.loadMoreComplete();
                        } else if (state == STATE_REFRESH) {
                            easylayout.refreshComplete();
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Utils.exitProgressDialog(progressDialog);
                        if (easylayout == null) return;
                        if (state == STATE_LOADMORE) {
                            easylayout.loadMoreComplete();
                        } else if (state == STATE_REFRESH) {
                            easylayout.refreshComplete();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("message");
                            boolean success = jsonObject.getBoolean("success");
                            // A failed reply shows the server message as a toast; a missing key
                            // throws into the catch and only prints the trace.
                            if (success==true){
                                parseData(response);
                            }else {
                                Toast.makeText(MyCollectionActivity.this,message,Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 解析data
     * @param response
     */
    private void parseData(String response) {

        // The whole reply is mapped again with Gson to reach the page metadata and the entries.
        MeCollectionEntity meCollectionEntity = new Gson().fromJson(response, MeCollectionEntity.class);
        MeCollectionEntity.EntityBean.PageBean pageBean = meCollectionEntity.getEntity().getPage();
        totalPager = pageBean.getTotalPageSize();   //总页数
        // On the last page load-more is turned off, so the footer no longer triggers onLoadMore.
        if( pageBean.isLast()){
            easylayout.setLoadMoreModel(LoadModel.NONE); //设置没有更多数据
        }else {
           easylayout.setLoadMoreModel(LoadModel.COMMON_MODEL); //设置加载更多
        }
        // The empty-state image shows only when the server reports zero results in total, not when
        // just this page is empty.
        if (pageBean.getTotalResultSize()>0){
            ivCollectionMe.setVisibility(View.GONE);
        }else {
            ivCollectionMe.setVisibility(View.VISIBLE);
        }

        //把本页数据添加到适配器
        List<MeCollectionEntity.EntityBean.FavoriteListBean> favoriteList = meCollectionEntity.getEntity().getFavoriteList();
        collectionAdapter.addData(favoriteList);

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Lowercasing both sides makes the match case-insensitive; a sellType other than the three
        // below opens nothing.
        String sellType = favoriteList.get(position).getSellType().toLowerCase();
        Intent intent=new Intent();
        switch (view.getId()){
            // Example: a "PACKAGE" entry becomes "package" and opens KpointDetailsActivity, while
            // "LIVE" opens CourseDetailsActivity with key_zhibo 1 instead of 0.
            case R.id.ll_course:   //直播或课程
                if (TextUtils.equals(sellType,"COURSE".toLowerCase())){
                    intent.setClass(this, CourseDetailsActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putInt("key_zhibo",0);
                    // key_free carries the entry's course id as a string for the details screen.
                    bundle.putString("key_free",String.valueOf(favoriteList.get(position).getCourseId()));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else if (TextUtils.equals(sellType,"PACKAGE".toLowerCase())){
                    intent.setClass(this, KpointDetailsActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putInt("key_zhibo",0);
                    bundle.putString("key_free",String.valueOf(favoriteList.get(position).getCourseId()));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else if (TextUtils.equals(sellType,"LIVE".toLowerCase())){
                    intent.setClass(this, CourseDetailsActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("key_free",String.valueOf(favoriteList.get(position).getCourseId()));
                    bundle.putInt("key_zhibo",1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.tv_collection_cancel:
                cancelCollection(position);
                break;
        }
    }

    /**
     * Removes the favorite at position by sending its id, not its courseId; the list itself is not
     * edited here but reloaded through the event on success.
     */
    private void cancelCollection(int position) {
        OkHttpUtils.post()
                .url("https://service.example/webapp/exam/notFavorite?")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime",Constants.getTime())
                .addParams("qstId",String.valueOf(favoriteList.get(position).getId()))
                .addParams("userId", String.valueOf(Constants.ID))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure is only logged, so the entry stays listed with no
                        // message to the user.
                        LogUtil.e("onError  取消收藏失败");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Boolean success = jsonObject.getBoolean("success");
                            String message = jsonObject.getString("message");
                            if (success==true){  //请求成功之后的业务逻辑
                                //发送eventBus
                                EventBus.getDefault().post(new MessageEvent("refresh_collection",""));
                            }
                            // The server message is shown whether or not the removal succeeded.
                            Utils.setToast(MyCollectionActivity.this,message);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                popupWindowMenu(view);
                break;
        }
    }

    /**
     * Runs on the main thread, so the adapter and views can be touched here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100, sticky = false)
    public void onEvent(MessageEvent event) {
        if (TextUtils.equals(event.message,"refresh_collection")){
            // 收到刷新收藏列表的消息，直接刷新该界面
            if (collectionAdapter != null) {
                currentPage = 1;
                // STATE_NORMAL means the response closes neither refresh indicator, since none was
                // started.
                state =STATE_NORMAL;
                favoriteList.clear();
                collectionAdapter.notifyDataSetChanged();
                getNetData();  //联网请求数据
            }
        }
    }

    /**
     * Builds a new popup on each tap and keeps it in popupWindow, which onClick dismisses.
     */
    private void popupWindowMenu(View view) {
        PopupWindowUtils popupWindowUtils = new PopupWindowUtils();
        // The dim layer stays visible until the popup's dismiss listener hides it.
        layerImageMenu.setVisibility(View.VISIBLE);
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Example: a visible frame top of 72px and a toolbar 168px tall place the menu 240px from
        // the top, just under the toolbar.
        int menuTop = frame.top+muenToolbar.getHeight();
        // 3dp converted to pixels, used as the gap from the right edge because of the TOP|RIGHT
        // gravity.
        int dp2Dx = popupWindowUtils.dp2px(this, 3.0F);
        View popuwindowView = View.inflate(this, R.layout.my_collection_menu, null);
        popupWindow = new PopupWindow(popuwindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindowUtils.menuPopupWindow(popupWindow, true);
        popupWindowMenuViewId(popuwindowView);
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, dp2Dx, menuTop);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                layerImageMenu.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Handles taps on the three popup menu items wired in popupWindowMenuViewId; each sets the
     * right-hand title text and the type filter, then the list restarts from page 1.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_live_menu:
                tvTitleRight.setText("直播");
                type="live";
                break;
            case R.id.id_course_menu:
                tvTitleRight.setText("录播");
                type="course";
                break;
            case R.id.id_line_package_menu:
                tvTitleRight.setText("套餐");
                type="package";

                break;
        }
        /*
        刷新页面
         */
        state =STATE_NORMAL;
        currentPage=1;
        favoriteList.clear();
        collectionAdapter.notifyDataSetChanged();
        // Dismissing runs the listener that hides the dim layer.
        popupWindow.dismiss();
        getNetData();  //联网请求数据
    }

    // 查找views
    private void popupWindowMenuViewId(View popuwindowView) {
        idCourseMenu = (TextView) popuwindowView.findViewById(R.id.id_course_menu);
        idLiveMenu = (TextView) popuwindowView.findViewById(R.id.id_live_menu);
        idLinePackageMenu = (TextView) popuwindowView.findViewById(R.id.id_line_package_menu);
        idCourseMenu.setOnClickListener(this);
        idLiveMenu.setOnClickListener(this);
        idLinePackageMenu.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in onCreate; unbind then nulls the bound
        // views, which the network callbacks check for.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
