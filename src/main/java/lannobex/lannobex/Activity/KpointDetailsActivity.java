/*
 * Shows one course's detail screen. It reads the course id and type from the launching Intent and
 * posts a course-info request. On a successful reply it parses the body with Gson into the shared
 * entity and course fields, which then drive the cover image, the bottom price and buy bar, and
 * the three tab fragments. Both fields stay null until that first successful reply, so the share
 * and collect branches check course before using them. An EventBus subscriber reruns the same
 * request after a payment or login event, rebuilding the bar and the tabs, while page changes swap
 * the buy bar for the comment input on the third tab.
 */
package lannobex.lannobex.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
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

import lannobex.lannobex.Activity.Extract.ExtractCourseDetails;
import lannobex.lannobex.Activity.MePage.LoginPageActivity;
import lannobex.lannobex.Adapter.FragmentViewPageAdapter;
import lannobex.lannobex.Entity.CoursePlayEntity;
import lannobex.lannobex.Fragment.Course.CourseCommentsFragment;
import lannobex.lannobex.Fragment.Course.CourseIntroduceFragment;
import lannobex.lannobex.Fragment.Course.CourseKpointFragment;
import lannobex.lannobex.MyAppliction;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.EventBus.MessageEvent;
import lannobex.lannobex.Utils.NetUtil;
import lannobex.lannobex.Utils.ShareUtil;
import lannobex.lannobex.Utils.Utils;
import lannobex.lannobex.Utils.TabLayoutUtils;

/**
 * 课程详情：介绍、目录、评论
 */
public class KpointDetailsActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_download)
    ImageView ivDownload;
    @BindView(R.id.courseImage)
    ImageView courseImage;
    @BindView(R.id.iv_kpoint_details)
    ImageView ivKpointDetails;
    @BindView(R.id.playAllLayout)
    RelativeLayout playAllLayout;
    @BindView(R.id.details_tablayout)
    TabLayout detailsTablayout;
    @BindView(R.id.viewpage_fragment)
    ViewPager viewpageFragment;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.rl_bottom_course)
    RelativeLayout rlBottomCourse;
    @BindView(R.id.rl_course_comment)
    RelativeLayout rlCourseComment;
    @BindView(R.id.tv_course_price)
    TextView tvCoursePrice;
    @BindView(R.id.bt_course_buy)
    Button btCourseBuy;
    @BindView(R.id.ll_bargaining)
    LinearLayout llBargaining;
    @BindView(R.id.tv_floor_price)
    TextView tvFloorPrice;
    @BindView(R.id.tv_original_price)
    TextView tvOriginalPrice;
    @BindView(R.id.tv_course_111)
    TextView tvPriceSymbol;
    @BindView(R.id.et_comments)
    EditText etComments;
    @BindView(R.id.bt_comments)
    Button btComments;
    @BindView(R.id.iv_collection)
    ImageView ivCollection;

    /**
     * Sends the collect and uncollect requests; each call receives this activity, the course id
     * and the collection icon view.
     */
    private ExtractCourseDetails extractCourseDetails;
    /**
     * Shown just before the course-info request and dismissed either in its onError or at the
     * start of parseData, so every reply path closes it.
     */
    private ProgressDialog progressDialog;
    private List<Fragment> arrayViewPageFragment;
    private CourseIntroduceFragment courseIntroduceFragment;//课程介绍
    /**
     * Entity part of the parsed reply; null until the first successful course-info reply, then
     * read by bottomState, the share branch, buyFunction and the tab arguments.
     */
    private CoursePlayEntity.EntityBean entity;
    private CourseKpointFragment courseKpointFragment;//课程目录
    private CourseCommentsFragment courseCommentsFragment;//课程评论
    /**
     * Course id from the launching Intent; sent as courseId in the info request, as otherId with
     * comments, and handed to the catalogue and comment tabs.
     */
    private String key_free;
    private int key_zhibo;
    private List<String> titleGathe;
    /**
     * Local toggle for the collection icon: true means the next tap sends a collect request, false
     * means uncollect; it starts true on each new screen and flips on every tap before the request
     * goes out.
     */
    private boolean canCollect = true;
    /**
     * Course part of entity; a non-null value is what the share and collect branches take as proof
     * that the info reply has arrived.
     */
    private CoursePlayEntity.EntityBean.CourseBean course;

    /**
     * 发表评论时提交的课程类型
     */
    private int courseType = 2;

    /**
     * Order matters here: views are bound before setTitleHide touches them, and the Intent extras
     * are read before getNetInitData sends key_free; key_zhibo falls back to 0 when the extra is
     * absent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kpoint_details);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        key_free = intent.getStringExtra("key_free");//课程id
        key_zhibo = intent.getIntExtra("key_zhibo", 0);//类型
        extractCourseDetails = new ExtractCourseDetails();
        progressDialog = new ProgressDialog(this);
        // Makes onPageSelected run on every tab change so the bottom bars can be swapped.
        viewpageFragment.addOnPageChangeListener(this);
        setTitleHide();
        getNetInitData();
        // Attaches the comment button's click listener once per screen.
        Comments();
    }

    /**
     * 添加评论
     */
    private void Comments() {
        // Checks run in order: empty text shows a toast and sends nothing, a Constants.ID of zero
        // or below is treated as logged out and opens the login page, and only then is the post
        // built.
        btComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获得评论内容
                final String content = etComments.getText().toString();
                // Only length is checked, so text made of spaces alone is still sent.
                if (content.length() > 0) {//不能为空
                    if (Constants.ID > 0) {//是否登录
                        // Posts the session token and time, the course id as otherId, the user id,
                        // the text, and courseType as type.
                        OkHttpUtils.post()
                                .url("https://course.example/webapp/ajax/addcomment?")
                                .addParams("token", Constants.getToken())
                                .addParams("tokenTime", Constants.getTime())
                                .addParams("otherId", key_free)
                                .addParams("userId", Constants.ID + "")
                                .addParams("content", content)
                                .addParams("type", courseType + "")
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Log.e("TAG", "评论发布联网错误==" + e);
                                    }

                                    // The reply must be JSON with a boolean success and a string
                                    // message; a missing key throws JSONException, which is only
                                    // printed, so the user sees no toast.
                                    @Override
                                    public void onResponse(String response, int id) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            boolean success = jsonObject.getBoolean("success");
                                            String message = jsonObject.getString("message");
                                            Log.e("TAG", "message==评论==" + message);
                                            // On success the input is cleared, the keyboard hidden
                                            // and a MessageEvent of type "shuaxin" posted; this
                                            // class's own subscriber ignores it because it reacts
                                            // only to "payzf" and "Login".
                                            if (success) {//刷新评论列表信息
                                                etComments.setText("");//置空输入框
                                                InputMethodManager imm = (InputMethodManager) etComments.getContext().getSystemService(INPUT_METHOD_SERVICE);
                                                imm.hideSoftInputFromWindow(etComments.getWindowToken(), 0);
                                                EventBus.getDefault().post(new MessageEvent("shuaxin", "comments"));
                                                Toast.makeText(MyAppliction.mContext, message, Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(MyAppliction.mContext, message, Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    } else {
                        // Logged-out users go to the login page and their typed text stays in the
                        // box.
                        Intent intent = new Intent(MyAppliction.mContext, LoginPageActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Utils.setToast(MyAppliction.mContext, "评论内容不能为空");
                }
            }
        });
    }

    /**
     * Shows the back, share and collection icons and sets the centre title text; it must run after
     * ButterKnife.bind.
     */
    private void setTitleHide() {
        ivBack.setVisibility(View.VISIBLE);
        ivShare.setVisibility(View.VISIBLE);
        ivCollection.setVisibility(View.VISIBLE);
        tvCenter.setText("课程详情");
        tvCenter.setVisibility(View.VISIBLE);
    }

    /**
     * 网络请求数据 加载fragment
     */
    private void getNetInitData() {
        // A network state of -1 only shows a toast: no request is sent, the dialog never appears,
        // and the tabs stay empty.
        if (NetUtil.getNetWorkState(this) == -1) {
            Utils.setToast(this, "请您连接网络");
        } else {
            //请求课程详情
            Log.e("TAG", "为了分享而献身==https://course.example/webapp/front/couinfo?courseId=" + key_free + "&userId=" + Constants.ID);
            // The dialog opens before the request so the user sees loading until onError or
            // parseData closes it.
            Utils.showProgressDialog(progressDialog);//加载dialog
            OkHttpUtils
                    .post()
                    .url("https://course.example/webapp/front/couinfo?")
                    .addParams("token", Constants.getToken())
                    .addParams("tokenTime", Constants.getTime())
                    .addParams("courseId", key_free)
                    .addParams("userId", Constants.ID + "")
                    .build()
                    .execute(new StringCallback() {
                        // On failure the dialog closes and a toast asks the user to re-enter;
                        // entity and course keep their previous values, which are null on a first
                        // load.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("TAG", "介绍直播联网失败==" + e);
                            Utils.exitProgressDialog(progressDialog);
                            Utils.setToast(KpointDetailsActivity.this, "网络连接不给力，请退出重新进入");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("TAG", "套餐的类==" + response);
                            parseData(response);//解析数据
                        }
                    });
        }
    }

    /**
     * 套餐的详情 学习目录
     *
     * @param response
     */
    private void parseData(String response) {
        // Closing the dialog first means it is dismissed even when the JSON below fails to parse.
        Utils.exitProgressDialog(progressDialog);//取消网络加载dialog
        try {
            // The body is read twice: org.json checks success and message, and only when success
            // is true is the same text mapped again with Gson. For example, a reply with success
            // false and message x only shows a toast reading x, leaving entity, course and the
            // tabs untouched.
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            String message = object.getString("message");
            if (success) {//联网成功
                //根据说明解析entity的上层类
                CoursePlayEntity coursePlayEntity = parseJson(response);
                entity = coursePlayEntity.getEntity();//实体成功解析了后面随时可用
                course = coursePlayEntity.getEntity().getCourse();
                String courseLogo = course.getLogo();
                // The logo field is a path that is joined to the fixed host string before loading.
                Glide.with(this).load("https://course.example" + courseLogo).into(courseImage);

                // Both calls below need entity, which is set just above; bottomState refreshes the
                // bought state and addFragment builds a fresh set of tabs on every successful
                // reply, including reloads.
                bottomState();//判断用户是否买过
                addFragment();
            } else {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Parse errors are only logged; the dialog is already closed, and no toast is shown.
            Log.e("TAG", "套餐的类解析数据失败：" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Maps the whole reply body onto CoursePlayEntity by matching JSON keys to its fields.
     */
    private CoursePlayEntity parseJson(String response) {
        //根据说明解析entity
        Gson gson = new Gson();
        //开始解析
        CoursePlayEntity mycoursePlayEntity = gson.fromJson(response, CoursePlayEntity.class);
        return mycoursePlayEntity;
    }

    /**
     * Runs on the main thread with priority 100 and is not sticky, so only events posted while
     * this activity is registered arrive; just the "payzf" and "Login" types trigger a reload,
     * refreshing the buy state and tabs.
     */
    @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
    public void onPaidOrLoggedIn(MessageEvent event) {
        //支付或登录后刷新
        if (TextUtils.equals(event.type, "payzf") || TextUtils.equals(event.type, "Login")) {
            getNetInitData();
        }
    }

    /**
     * 判断是否购买
     */
    private void bottomState() {
        // Resets the bar to the unbought, priced layout first, so a reload after purchase starts
        // from a known state before parts are hidden.
        btCourseBuy.setVisibility(View.VISIBLE);
        llBargaining.setVisibility(View.GONE);//还价不可见
        tvPriceSymbol.setVisibility(View.VISIBLE);
        tvCoursePrice.setVisibility(View.VISIBLE);
        btCourseBuy.setText("立即购买");
        // True when the user already owns the course.
        boolean isIsok = entity.getisIsok();//是否购买
        double currentPrice = entity.getCourse().getCurrentPrice();//现价
        // The buy button hides when the price is zero or the course is owned. For example, price
        // 99.0 and owned: button hidden, price still shown; price 0: button hidden and the free
        // label shown.
        if (currentPrice == 0 || isIsok) {//免费或者已经购买
            btCourseBuy.setVisibility(View.GONE);
        }
        // An exact comparison of the double with zero; any positive price, however small, counts
        // as paid.
        if (currentPrice == 0) {//免费
            tvPriceSymbol.setVisibility(View.GONE);
            tvCoursePrice.setTextColor(ContextCompat.getColor(MyAppliction.mContext,R.color.color_09));
            tvCoursePrice.setText("免费");
            tvCoursePrice.setPadding(0, 10, 0, 0);
            // The value from Utils.px2dp(35) is passed to setTextSize, which treats it as sp.
            tvCoursePrice.setTextSize(Utils.px2dp(35));
        } else {
            tvPriceSymbol.setVisibility(View.VISIBLE);
            // String.valueOf on a double always shows a decimal part, so a price of 99 displays as
            // 99.0.
            tvCoursePrice.setText(String.valueOf(currentPrice));
        }
    }


    /**
     * Empty; only onPageSelected of the three listener methods does work.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.i("TAG", "position==" + position);
        // Index 2 is the comment tab in the order addFragment adds them; it shows the comment
        // input and hides the buy bar, and every other tab does the opposite, so a reorder of the
        // tabs must change this index.
        if (position == 2) {
            rlCourseComment.setVisibility(View.VISIBLE);
            rlBottomCourse.setVisibility(View.GONE);
        } else {
            rlBottomCourse.setVisibility(View.VISIBLE);
            rlCourseComment.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 购买按钮
     *
     * @param bargain
     * @param bargainSumMoney
     * @param CourseType
     */
    public void buyFunction(int bargain, double bargainSumMoney, String CourseType) {
        // Passes entity as the Serializable purchase object with type_pay "COURSE"; the buy button
        // in this class calls it with bargain 0, amount 0 and "KpointBuy".
        Intent intent = new Intent();
        intent.setClass(this, BuyNowActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("buy_entity", entity);/**主要购买实体*/
        bundle.putString("type_pay", "COURSE");//来自课程
        bundle.putInt("bargain", bargain);//表示未砍价或砍价成功
        bundle.putDouble("bargainSumMoney", bargainSumMoney);//标识 传递一个金额参数

        bundle.putString("CourseType", CourseType);//标识 传递一个String
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick({R.id.iv_back, R.id.iv_share, R.id.iv_download, R.id.ib_information, R.id.bt_course_buy, R.id.iv_collection})
    public void onViewClicked(View view) {
        // One Intent is created per click and filled by whichever branch needs it: the login page,
        // or a view action.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share://课程分享
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An id of 0 counts as logged out and goes to login; otherwise the share
                        // sheet is built only after course has loaded, taking the title, content,
                        // logo address and share address from entity.
                        if (Constants.ID == 0) {//判断是否登录
                            intent.setClass(KpointDetailsActivity.this, LoginPageActivity.class);
                            startActivity(intent);
                        } else {
                            if (course != null) {
                                ShareUtil.getShareInstance(KpointDetailsActivity.this)
                                        .setTitle(entity.getCourse().getTitle())
                                        .setContent(entity.getCourse().getContext())
                                        .setLogoUrl("https://course.example" + entity.getCourse().getLogo())
                                        .setUrl(entity.getShareUrl())
                                        .build();
                            }
                        }
                    }
                });
                break;
            case R.id.ib_information:
                // Hands a fixed web address to whichever app handles ACTION_VIEW, with no login
                // check.
                intent.setAction(Intent.ACTION_VIEW);
                //地址定义
                Uri content_url = Uri.parse("http://p.qiao.baidu.com/im/index?siteid=YOUR_SITE_ID&ucid=YOUR_UCID&cp=%20&cr=&cw=");
                intent.setData(content_url);
                startActivity(intent);
                break;
            case R.id.iv_collection:
                if (Constants.ID == 0) {//判断是否登录
                    intent.setClass(KpointDetailsActivity.this, LoginPageActivity.class);
                    startActivity(intent);
                } else if (course != null) {//课程数据加载后才能收藏
                    // Toggle example: the first tap after loading sends collect and sets
                    // canCollect false, and the next tap sends uncollect and sets it back to true;
                    // taps before the course loads do nothing.
                    if (canCollect) {
                        canCollect = false;
                        extractCourseDetails.sendCollection(KpointDetailsActivity.this, course.getCourseId(), ivCollection);
                    } else {
                        canCollect = true;
                        extractCourseDetails.sendNoCollection(KpointDetailsActivity.this, course.getCourseId(), ivCollection);
                    }
                }
                break;
            case R.id.bt_course_buy:
                // Buying needs a login; logged-in users go straight to BuyNowActivity through
                // buyFunction.
                if (Constants.ID == 0) {//判断是否登录
                    intent.setClass(KpointDetailsActivity.this, LoginPageActivity.class);
                    startActivity(intent);
                } else {
                    //开始购买
                    buyFunction(0, 0, "KpointBuy");
                }
                break;
        }
    }

    /**
     * 添加-详情
     */
    private void addFragment() {
        /**标签*/
        titleGathe = new ArrayList<>();
        // Titles are added in the same order as the fragments below, so title i labels fragment i
        // and index 2 is the comment tab.
        titleGathe.add("套餐介绍");
        titleGathe.add("套餐目录");
        titleGathe.add("套餐评论");
        /**fragment*/
        arrayViewPageFragment = new ArrayList<>();
        //套餐介绍
        courseIntroduceFragment = new CourseIntroduceFragment();
        Bundle bundle = new Bundle();
        // When key_free is null the intro tab gets an empty bundle and the catalogue tab gets
        // neither the id nor entity, while the comment tab always receives key_free, even null.
        if (key_free != null) {
            bundle.putSerializable("courseIntroduceID", entity);
        }
        courseIntroduceFragment.setArguments(bundle);
        //套餐目录
        courseKpointFragment = new CourseKpointFragment();
        Bundle bundle1 = new Bundle();
        if (key_free != null) {
            bundle1.putString("coursedirectoryID", key_free);
            bundle1.putSerializable("directorySerializable", entity);
        }
        courseKpointFragment.setArguments(bundle1);

        //套餐评论
        courseCommentsFragment = new CourseCommentsFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("courseComments", key_free);
        courseCommentsFragment.setArguments(bundle3);

        arrayViewPageFragment.add(courseIntroduceFragment);
        arrayViewPageFragment.add(courseKpointFragment);
        arrayViewPageFragment.add(courseCommentsFragment);

        // A limit equal to the page count, here 3, keeps every fragment alive so switching tabs
        // does not recreate them.
        viewpageFragment.setOffscreenPageLimit(arrayViewPageFragment.size());
        viewpageFragment.setAdapter(new FragmentViewPageAdapter(getSupportFragmentManager(), arrayViewPageFragment, titleGathe));
        // The tab labels come from the adapter, which receives titleGathe in fragment order.
        detailsTablayout.setupWithViewPager(viewpageFragment);
        /**
         * fragment添加标签 --- 修改大小
         * */
        new TabLayoutUtils().setIndicator(detailsTablayout, 30, 30);
        detailsTablayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate; without it EventBus would keep this finished
        // activity and could still call getNetInitData on it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
