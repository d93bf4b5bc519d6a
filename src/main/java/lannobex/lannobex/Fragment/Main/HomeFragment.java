/*
 * Shows the home screen: a title bar with search and message icons, an image carousel, a grid of
 * recommended subjects and three grids of free, featured and popular courses. initView inflates
 * and binds the layout and registers with EventBus, and initData shows a progress dialog and calls
 * homeInItData. homeInItData sends four independent POST requests, and their callbacks fill the
 * fields and grids; pull-to-refresh sends the same four again. The click handlers index the entity
 * lists kept from the latest responses, and onDestroyView undoes the binding and the EventBus
 * registration made in initView.
 */
package lannobex.lannobex.Fragment.Main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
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
import lannobex.lannobex.Activity.MainActivity;
import lannobex.lannobex.Activity.MePage.LoginPageActivity;
import lannobex.lannobex.Activity.MePage.MeMessageActivity;
import lannobex.lannobex.Activity.Search.SearchActivity;
import lannobex.lannobex.Adapter.GridViewAdapter;
import lannobex.lannobex.Adapter.HomeGoodAdapter;
import lannobex.lannobex.Base.BaseFragment;
import lannobex.lannobex.Entity.BannerEntity;
import lannobex.lannobex.Entity.HomeCourseEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Server.VersionCheckerUpdate;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.EventBus.MessageEvent;
import lannobex.lannobex.Utils.GlideUtils.GlideManageUtils;
import lannobex.lannobex.Utils.NetUtil;
import lannobex.lannobex.Utils.Utils;
import lannobex.lannobex.View.NoScrollGridView;

public class HomeFragment extends BaseFragment implements OnBannerListener {

    Unbinder unbinder;
    @BindView(R.id.iv_main_srarch)
    ImageView ivMainSrarch;
    @BindView(R.id.iv_news)
    ImageView ivNews;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.gv_home_free)
    NoScrollGridView gvHomeFree;//免费
    @BindView(R.id.gv_home_good)
    NoScrollGridView gvHomeGood;//精品
    @BindView(R.id.gv_home_hot)
    NoScrollGridView gvHomeHot;//热门
    @BindView(R.id.easylayout)
    EasyRefreshLayout easylayout;
    @BindView(R.id.gv_gridview)
    GridView gvGridview;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    @BindView(R.id.banner)
    Banner banner;
    private ProgressDialog progressDialog;
    /**
     * Carousel image URLs, rebuilt from each banner response in BannerData and handed to the
     * Banner in setBanner; initData creates the list, so BannerData relies on initData having run
     * first.
     */
    private List<String> images;

    /**
     * Course lists from the last successful response for each section; onItemClick reads them by
     * the tapped position, so each must be the list given to that grid's adapter.
     */
    private List<HomeCourseEntity.EntityBean> freeEntity;
    private List<HomeCourseEntity.EntityBean> goodEntity;
    private List<HomeCourseEntity.EntityBean> hotEntity;
    /**
     * Carousel items in the same order as images, so a carousel position also indexes this list in
     * OnBannerClick.
     */
    private List<BannerEntity.EntityBean.WebsiteImagesListBean> bannerEntity;
    /**
     * Recommended subjects shown in gvGridview; onItemClick reads each item's link address as a
     * subject number.
     */
    private List<BannerEntity.EntityBean.SubjectRecommendListBean> SubjectEntity;
    /**
     * Built with the hosting activity in initView; a request callback calls judgeUpgrade when the
     * server reports a token error.
     */
    private VersionCheckerUpdate updateAPK;

    /**
     * Section codes passed to processData to choose which list and grid a course response fills.
     */
    public static final int FREE_COURSES = 1;
    public static final int GOOD_COURSES = 2;
    public static final int HOT_COURSES = 3;

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.homefagment, null);
        // Binding has to come before DisplayView, which touches the bound views.
        unbinder = ButterKnife.bind(this, view);
        updateAPK = new VersionCheckerUpdate((Activity) mContext,0);

        // Paired with the unregister in onDestroyView, so onEventMessageCount receives events only
        // while the view exists.
        EventBus.getDefault().register(this);

        DisplayView();

        // initData shows this dialog, so it must exist before initData runs.
        progressDialog = new ProgressDialog(getActivity());

        return view;
    }

    private void DisplayView() {
        ivMainSrarch.setVisibility(View.VISIBLE);
        ivNews.setVisibility(View.VISIBLE);
        tvCenter.setVisibility(View.VISIBLE);
        tvCenter.setText("星河在线学堂");

    }

    @Override
    public void initData() {
        super.initData();

        // Shown once per initData, and a pull-to-refresh does not show it again; each of the three
        // course callbacks passes it to exitProgressDialog, but the banner callbacks do not.
        Utils.showProgressDialog(progressDialog);
        // Only pull-to-refresh is used; load-more is switched off and its callback below is empty.
        easylayout.setLoadMoreModel(LoadModel.NONE);
        int netWorkstatus = NetUtil.getNetWorkState(mContext);
        images = new ArrayList<>();
        // The -1 branch warns that there is no network and the 0 branch that the connection is
        // mobile; other values show nothing, and loading goes ahead in every case.
        if (netWorkstatus == -1) {
            Utils.setToast(mContext, "当前没有网络");
        } else if (netWorkstatus == 0) {
            Utils.setToast(mContext, "您在移动网络下加载数据");
        }

        homeInItData();

        // Each pull sends all four requests again; every callback, on success or error, ends the
        // refresh if it is still running, so the first callback to return stops it.
        easylayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefreshing() {
                homeInItData();
            }
        });

    }

    /**
     * Parses one course-section response and sets a new adapter on that section's grid. For
     * example, section 2 stores the list in goodEntity and fills gvHomeGood, while a section other
     * than 1, 2 or 3 parses the data but changes nothing. If success is false, or the JSON is
     * malformed and gets logged, the earlier lists and adapters stay in place.
     */
    private void processData(String json, int section) {

        JSONObject object = null;
        try {
            object = new JSONObject(json);
            boolean success = object.getBoolean("success");
            if (success) {
                HomeCourseEntity homeCourseEntity = processJson(json);
                if (section == FREE_COURSES) {
                    //免费加载
                    freeEntity = homeCourseEntity.getEntity();
                    gvHomeFree.setAdapter(new HomeGoodAdapter(mContext, freeEntity, "home"));
                }

                if (section == GOOD_COURSES) {
                    //精品加载
                    goodEntity = homeCourseEntity.getEntity();
                    gvHomeGood.setAdapter(new HomeGoodAdapter(mContext, goodEntity, "home"));
                }

                if (section == HOT_COURSES) {
                    //热门加载
                    hotEntity = homeCourseEntity.getEntity();
                    gvHomeHot.setAdapter(new HomeGoodAdapter(mContext, hotEntity, "home"));
                }

            }
        } catch (JSONException e) {
            Log.e("TAG", "HomeFragment=数据解析失败=processData: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Maps the whole response body onto HomeCourseEntity with a new Gson instance; processData
     * takes the course list from its entity.
     */
    private HomeCourseEntity processJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, HomeCourseEntity.class);
    }

    /**
     * Handles taps on the two title-bar icons, which HomeFragment_ViewBinding wires up. Search
     * opens SearchActivity; messages opens the login page when Constants.ID is 0 and the message
     * list otherwise.
     */
    @OnClick({R.id.iv_main_srarch, R.id.iv_news})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_main_srarch:
                //搜索
                intent.setClass(mContext, SearchActivity.class);
                mContext.startActivity(intent);

                break;
            case R.id.iv_news:
                //消息
                if (Constants.ID == 0) {
                    //未登陆
                    intent.setClass(mContext, LoginPageActivity.class);
                    mContext.startActivity(intent);
                } else {
                    intent.setClass(mContext, MeMessageActivity.class);
                    mContext.startActivity(intent);
                    // The posted HomeTitleNum event is for other subscribers; this fragment only
                    // reacts to MyTitleNum, so it hides its own badge directly.
                    EventBus.getDefault().post(new MessageEvent("去除显示消息的个数", "HomeTitleNum"));
                    tvPrompt.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Starts four asynchronous POST requests: carousel and subject data, then free, featured and
     * popular courses, each asking for four items and sending the token and time from Constants.
     * Responses can arrive in any order, and each callback updates only its own part of the
     * screen. Every callback first returns when getView() is null, because after onDestroyView the
     * bound views are null and touching them would fail.
     */
    private void homeInItData() {

        //首页轮播图
        OkHttpUtils
                .post()
                .url("https://courses.example/webapp/websiteImages?typeId=27")
                .addParams("userId", String.valueOf(Constants.ID))
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (getView() == null) return;//页面已销毁
                        // Unlike the course callbacks, this one leaves the progress dialog alone
                        // and only ends a running refresh.
                        if (easylayout.isRefreshing())
                            easylayout.refreshComplete();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        if (getView() == null) return;//页面已销毁
                        if (easylayout.isRefreshing())
                            easylayout.refreshComplete();

                        Log.e("TAg", "首页轮播图u==" + response);
                        try {
                            // On failure the server message is shown as a toast, and judgeUpgrade
                            // runs when tokenValidateInfo is tokenError; a missing message,
                            // success or tokenValidateInfo key throws JSONException, which is only
                            // printed.
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("message");
                            boolean success = jsonObject.getBoolean("success");

                            if (success){
                                BannerData(response);
                            }else {
                                Utils.setToast(mContext, message);
                                if ("tokenError".equals(jsonObject.getString("tokenValidateInfo"))) {
                                    updateAPK.judgeUpgrade();
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
        //免费推课
        OkHttpUtils
                .post()
                .url("https://courses.example/webapp/front/freeCourse?")
                .addParams("count", "4")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (getView() == null) return;//页面已销毁
                        // Each of the three course callbacks makes this call, so it runs again for
                        // every response after the first.
                        Utils.exitProgressDialog(progressDialog);
                        if (easylayout.isRefreshing())
                            easylayout.refreshComplete();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        if (getView() == null) return;//页面已销毁
                        Utils.exitProgressDialog(progressDialog);
                        if (easylayout.isRefreshing())
                            easylayout.refreshComplete();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("message");
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                // processData checks success again and uses FREE_COURSES to pick
                                // the free-course list and grid.
                                processData(response, FREE_COURSES);
                            } else {
                                Utils.setToast(mContext, message);
                                if ("tokenError".equals(jsonObject.getString("tokenValidateInfo"))) {
                                    updateAPK.judgeUpgrade();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

        //精品推课
        OkHttpUtils
                .post()
                .url("https://courses.example/webapp/front/newCourse?")
                .addParams("count", "4")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .build()
                .execute(new StringCallback() {
                    // Handled the same way as the free-course request, except that a successful
                    // result fills the featured grid.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (getView() == null) return;//页面已销毁
                        Utils.exitProgressDialog(progressDialog);
                        if (easylayout.isRefreshing())
                            easylayout.refreshComplete();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        if (getView() == null) return;//页面已销毁
                        Utils.exitProgressDialog(progressDialog);
                        if (easylayout.isRefreshing())
                            easylayout.refreshComplete();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("message");
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                processData(response, GOOD_COURSES);
                            } else {
                                Utils.setToast(mContext, message);
                                if ("tokenError".equals(jsonObject.getString("tokenValidateInfo"))) {
                                    updateAPK.judgeUpgrade();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
        //热门推课
        OkHttpUtils
                .post()
                .url("https://courses.example/webapp/front/topCourse?")
                .addParams("count", "4")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .build()
                .execute(new StringCallback() {
                    // Handled the same way as the free-course request, except that a successful
                    // result fills the popular grid.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (getView() == null) return;//页面已销毁
                        Utils.exitProgressDialog(progressDialog);
                        if (easylayout.isRefreshing())
                            easylayout.refreshComplete();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        if (getView() == null) return;//页面已销毁
                        Utils.exitProgressDialog(progressDialog);
                        if (easylayout.isRefreshing())
                            easylayout.refreshComplete();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("message");
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                processData(response, HOT_COURSES);
                            } else {
                                Utils.setToast(mContext, message);
                                if ("tokenError".equals(jsonObject.getString("tokenValidateInfo"))) {
                                    updateAPK.judgeUpgrade();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    /**
     * Fills the carousel, the unread-message badge and the subject grid from one response whose
     * entity holds websiteImagesList, subjectRecommendList and unReadNum. For example, an
     * unReadNum of 3 shows the badge with the text 3, and 0 or less hides it.
     */
    private void BannerData(String response) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            JSONObject jsonObject1 = object.getJSONObject("entity");
            if (jsonObject1 != null && success) {
                Gson gson = new Gson();
                BannerEntity bannerEntity1 = gson.fromJson(response, BannerEntity.class);

                bannerEntity = bannerEntity1.getEntity().getWebsiteImagesList();
                SubjectEntity = bannerEntity1.getEntity().getSubjectRecommendList();

                //显示未读消息个数
                int unReadNum = bannerEntity1.getEntity().getUnReadNum();
                if (unReadNum > 0) {
                    tvPrompt.setVisibility(View.VISIBLE);
                    tvPrompt.setText(String.valueOf(unReadNum));
                } else {
                    tvPrompt.setVisibility(View.GONE);
                }

                //轮播图片加载
                images.clear();
                // Because images is cleared just above, a refresh replaces the carousel instead of
                // adding to it; each relative imagesUrl gets the site's base address in front, and
                // a null or empty list leaves no images.
                if (bannerEntity != null && bannerEntity.size() > 0) {
                    for (int i = 0; i < bannerEntity.size(); i++) {
                        images.add("https://courses.example" + bannerEntity.get(i).getImagesUrl());
                    }
                }

                // Runs on every banner response, refreshes included, so the carousel is set up and
                // started again each time.
                setBanner();

                // The column count follows the number of subjects up to four: 6 subjects give 4
                // columns and 3 give 3; with a null list the count stays as it was.
                if (bannerEntity1.getEntity().getSubjectRecommendList() != null && bannerEntity1.getEntity().getSubjectRecommendList().size() >= 4) {
                    gvGridview.setNumColumns(4);
                } else if (bannerEntity1.getEntity().getSubjectRecommendList() != null) {
                    gvGridview.setNumColumns(bannerEntity1.getEntity().getSubjectRecommendList().size());
                }

                //推荐科目数据加载
                GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext, bannerEntity1.getEntity().getSubjectRecommendList());
                gvGridview.setAdapter(gridViewAdapter);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the carousel each time it is called: images load through GlideManageUtils with each
     * path cast to String, since images holds URL strings; slides change every 3000 ms, and taps
     * go to OnBannerClick.
     */
    private void setBanner() {

        banner.setBannerStyle(1);//指示器样式
        banner.setImageLoader(new ImageLoader() {//自定义的图片加载器
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                GlideManageUtils.loadImage(context, (String) path, imageView, R.drawable.banner, R.drawable.banner, DiskCacheStrategy.ALL);
            }
        });

        banner.setImages(images);
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(3 * 1000);//设置轮播时间
        banner.setIndicatorGravity(6);//指示器位置
        banner.setOnBannerListener(this);

        banner.start();
    }

    /**
     * The position indexes bannerEntity, which matches the carousel because images was built from
     * that list in the same order; the item's link address goes to CourseDetailsActivity under
     * key_free, the same key onItemClick uses for course ids.
     */
    @Override
    public void OnBannerClick(int position) {


        Intent intent = new Intent(mContext, CourseDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_free", bannerEntity.get(position).getLinkAddress());
        intent.putExtras(bundle);
        mContext.startActivity(intent);

    }

    /**
     * Runs on the main thread at priority 100; only MyTitleNum events hide the badge, and other
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 100)
    public void onEventMessageCount(MessageEvent event) {
        if (TextUtils.equals(event.type, "MyTitleNum")) {
            tvPrompt.setVisibility(View.GONE);
        }
    }

    /**
     * Sends item taps from all four grids to onItemClick, which tells them apart by the parent
     * view's id.
     */
    @Override
    public void addOnClick() {
        gvHomeFree.setOnItemClickListener(this);
        gvHomeGood.setOnItemClickListener(this);
        gvHomeHot.setOnItemClickListener(this);

        gvGridview.setOnItemClickListener(this);
    }

    /**
     * The free, featured and popular grids open CourseDetailsActivity with the tapped course id as
     * a string under key_free, but only when that id is above 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent intent = new Intent();
        switch (parent.getId()) {

            case R.id.gv_home_free:
                //免费
                if (freeEntity.get(position).getCourseId() > 0) {
                    intent.setClass(mContext, CourseDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_free", String.valueOf(freeEntity.get(position).getCourseId()));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.gv_home_good:
                //精品
                if (goodEntity.get(position).getCourseId() > 0) {
                    intent.setClass(mContext, CourseDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_free", String.valueOf(goodEntity.get(position).getCourseId()));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.gv_home_hot:
                //热门
                if (hotEntity.get(position).getCourseId() > 0) {
                    intent.setClass(mContext, CourseDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_free", String.valueOf(hotEntity.get(position).getCourseId()));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
                break;
            // Position 7 passes 0 to showSubjectCourses; any other position parses its subject's
            // link address, so a link address of 12 passes 12. The link address must be a plain
            // decimal integer or parseInt throws, and the cast needs the host activity to be a
            // MainActivity.
            case R.id.gv_gridview:
                Log.e("TAG", "iii==" + position);
                SubjectEntity.size();
                ((MainActivity) getActivity()).showSubjectCourses(position == 7 ? 0 : Integer.parseInt(SubjectEntity.get(position).getLinkAddress()));
                break;


        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Auto-play runs only while the fragment is started, and onStop pauses it.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    /**
     * After unbind the bound fields are null, and the request callbacks return early through their
     * getView() check; the EventBus unregister matches the register in initView, and a second
     * unbind would throw.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

}
