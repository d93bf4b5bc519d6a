/*
 * Shows one course's detail page and plays its videos. It fetches the course record for the id
 * passed as key_free, then fills the price bar, the title icons and a three-tab pager
 * (introduction, directory, comments). Playback can start from the play button, from the buy
 * button once the course is owned, or from EventBus events posted by the directory list. The
 * server's videotype picks one of three players (SampleControlVideo, BJPlayerView or VODPlayer),
 * and the start paths call closeAllVideo first so the previous player is stopped. The videotype
 * field is shared state: each start path sets it, and the network events, the orientation handler
 * and VideoType read it. Resume positions live in tab_play_record; they are read before playback
 * and rewritten in onPause.
 */
package lannobex.lannobex.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baijiahulian.player.BJPlayerView;
import com.bumptech.glide.Glide;
import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.VODPlayer;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;
import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import lannobex.lannobex.Activity.Extract.ExtractCourseDetails;
import lannobex.lannobex.Activity.Extract.getNetInterface;
import lannobex.lannobex.Activity.MePage.LoginPageActivity;
import lannobex.lannobex.Adapter.FragmentViewPageAdapter;
import lannobex.lannobex.Base.BaseVideoActivity;
import lannobex.lannobex.Course96k.SampleControlVideo;
import lannobex.lannobex.Data.Model;
import lannobex.lannobex.Entity.CoursePlayEntity;
import lannobex.lannobex.Fragment.Course.CourseCommentsFragment;
import lannobex.lannobex.Fragment.Course.CourseDirectoryFragment;
import lannobex.lannobex.Fragment.Course.CourseIntroduceFragment;
import lannobex.lannobex.MyAppliction;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.EventBus.BaiJiaEvent;
import lannobex.lannobex.Utils.EventBus.MessageEvent;
import lannobex.lannobex.Utils.NSKUtils;
import lannobex.lannobex.Utils.NetUtil;
import lannobex.lannobex.Utils.PlayLiveAndVideo.PlayLiveAndVideoUtils;
import lannobex.lannobex.Utils.SPCacheUtils;
import lannobex.lannobex.Utils.ShareUtil;
import lannobex.lannobex.Utils.Utils;
import lannobex.lannobex.View.MyViewPage;
import lannobex.lannobex.View.TitleBar;

public class CourseDetailsActivity extends BaseVideoActivity implements NSKUtils.NskStandardResultUrlListener, NSKUtils.NskHDResultUrlListener, getNetInterface.getNet {

    /**
     * Player for directly resolved URLs (LOCALVIDEO, directory events and the NSK-resolved 96koo
     * vids); also handed to the base class through getSampleControlVideo and getGSYVideoPlayer.
     */
    @BindView(R.id.detail_player)
    SampleControlVideo detailPlayer;
    /**
     * The cover image and the play button over it; every start path hides both once playback
     * begins.
     */
    @BindView(R.id.courseImage)
    ImageView courseImage;
    @BindView(R.id.playVideostart)
    ImageView playVideostart;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_download)
    ImageView ivDownload;
    @BindView(R.id.iv_collection)
    ImageView ivCollection;
    @BindView(R.id.tv_course_title)
    TextView tvCourseTitle;
    @BindView(R.id.tv_course_data)
    TextView tvCourseData;
    @BindView(R.id.tv_floor_price)
    TextView tvFloorPrice; //保底价格
    @BindView(R.id.tv_purchase)
    TextView tvPurchase; //多少次购买
    @BindView(R.id.tv_course_price)
    TextView tvCoursePrice; //课程价格
    @BindView(R.id.tv_original_price)
    TextView tvOriginalPrice; //原始价格
    @BindView(R.id.viewpage_fragment)
    MyViewPage viewpageFragment;
    @BindView(R.id.course_tablayout)
    TabLayout courseTablayout;

    private List<String> titleGathe;
    private List<Fragment> arrayViewPageFragment;
    private CourseIntroduceFragment courseIntroduceFragment;
    private CourseDirectoryFragment courseDirectoryFragment;
    private CourseCommentsFragment courseCommentsFragment;
    /**
     * One Intent reused for the login, download and live-URL navigation. setClass only changes the
     * target, so extras put on it earlier, such as course_download, stay on it.
     */
    private Intent intent;
    private ExtractCourseDetails extractCourseDetails;
    /**
     * Course id from the launching Intent, kept as a string. It is sent as otherId with comments
     * and given to the directory, comments and download screens, and playVideo parses it as an
     * integer where 0 means no course.
     */
    private String key_free;
    /**
     * 1 selects the live title and live playback branch; 0, the default in initData, selects
     * recorded playback.
     */
    private int key_zhibo;
    /**
     * Null until parseData succeeds; the click, play and share paths check it before use.
     */
    private CoursePlayEntity.EntityBean entity;
    /**
     * Created in onVodObject once VodSite resolves a vod id; closeAllVideo stops, releases and
     * nulls it, so every use checks for null first.
     */
    private VODPlayer player;
    /**
     * Resolved vod id kept so the play button can restart playback after onPlayStop.
     */
    private String vodId;
    /**
     * Length reported by onInit; used as the seek bar maximum and as the right half of the time
     * label.
     */
    private int duration;
    private String type;
    private String playUrl;
    /**
     * Key of this video's row in tab_play_record. It is set by directory events, by BaiJia events
     * and by playNet, and onPause writes the position under it.
     */
    private String freeVideoId;
    /**
     * True while the course is not a favourite; the collection click flips it before the request
     * is sent, so the next click sends the opposite request.
     */
    private boolean canCollect = true;
    /**
     * Position captured from detailPlayer in onPause and written to the play record.
     */
    private int pausePosition = 0;
    /**
     * Saved position loaded from tab_play_record. startPlayVideo consumes it once and resets it to
     * 0.
     */
    private int recordedPosition = 0;
    /**
     * User setting read from SPCacheUtils. When true, playVideostart refuses to play unless the
     * network state is neither -1 nor 0.
     */
    private boolean wifi;
    /**
     * Current player kind as a server or event string ("INXEDUCLOUD", "baijiayun", "96koo",
     * "other", "LOCALVIDEO", or what liveUrl passes); empty until something plays.
     */
    private String videotype="";
    private CoursePlayEntity.EntityBean.CourseBean course;
    /**
     * Standard-quality URL from the NSK callback; hDUrl below holds the HD one. Both go to
     * playUrl96k together.
     */
    private String localUrl;
    private String hDUrl;
    /**
     * Sent as the type parameter when posting a comment.
     */
    private int courseType = 2;
    /**
     * 拓展课程购买
     */
    @BindView(R.id.rl_bottom_course)
    RelativeLayout rlBottomCourse;
    @BindView(R.id.bt_course_buy)
    Button btCourseBuy;
    @BindView(R.id.scrollview_course)
    ScrollView scrollviewCourse;
    @BindView(R.id.ll_bargaining)
    LinearLayout llBargaining;
    @BindView(R.id.tv_course_sour_price)
    TextView tvCourseSourPrice;
    @BindView(R.id.tv_course_111)
    TextView tvPriceSymbol;
    @BindView(R.id.playAllLayout)
    RelativeLayout playAllLayout;
    @BindView(R.id.layerImage)
    ImageView layerImage;
    @BindView(R.id.rl_course_comment)
    RelativeLayout rlCourseComment;
    @BindView(R.id.et_comments)
    EditText etComments;
    @BindView(R.id.bt_comments)
    Button btComments;
    @BindView(R.id.gsVideoView)
    GSVideoView gsVideoView;
    @BindView(R.id.BaiJiavideoView)
    BJPlayerView BaiJiavideoView;
    /**
     * 底部菜单
     */
    @BindView(R.id.iv_fullscreen)
    ImageView iv_fullscreen;
    @BindView(R.id.iv_start_pause)
    ImageView iv_start_pause;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.tv_duration)
    TextView tv_duration;
    /**
     * Mirror of the VODPlayer state set by playListener. The custom play button reads them to
     * choose pause, resume, or a fresh play after a stop.
     */
    private boolean isPlaying;
    private boolean isPlayStop;
    @BindView(R.id.rl_geense_video)
    RelativeLayout rl_geense_video;
    @BindView(R.id.tv_geense_video_name)
    TextView tv_geense_video_name;
    @BindView(R.id.seekbarLayout)
    RelativeLayout seekbarLayout;
    @BindView(R.id.ll_controller)
    LinearLayout ll_controller;

    private TitleBar title_hide;
    /**
     * Set only by onConfigurationChanged for the "other" player; changeOrientation uses it to
     * request the opposite orientation.
     */
    private boolean isFullScreen;
    private PlayLiveAndVideoUtils playLiveAndVideoUtils;
    private Window window;
    private int screenOrientation;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_details2;
    }

    /**
     * EventBus registration here is what lets the event handlers below receive directory, payment
     * and network events. VodSite.init runs before any VodSite is built in startGenseeVideo, and
     * setPlayViewSize(0) starts the player at its portrait size.
     */
    @Override
    public void initView() {
        super.initView();
        extractCourseDetails = new ExtractCourseDetails();
        title_hide = findViewById(R.id.title_hide);
        EventBus.getDefault().register(this);
        intent = new Intent();
        window = getWindow();
        wifi = SPCacheUtils.getBoolean(this, "wifi");
        VodSite.init(this, null);
        setPlayViewSize(0);
        verifyStoragePermissions();
    }

    /**
     * The buy button sends logged-out users (Constants.ID == 0) to login. A course not yet owned
     * opens the purchase screen with no bargain; an owned course plays exactly as the play button
     * does. The information button opens a web chat page through ACTION_VIEW.
     */
    @OnClick({R.id.bt_course_buy, R.id.ib_information})
    public void onViewClicked(View view) {
        Intent intentQQ = new Intent();
        switch (view.getId()) {
            case R.id.bt_course_buy:
                if (Constants.ID == 0) {
                    intentQQ.setClass(this, LoginPageActivity.class);
                    startActivity(intentQQ);
                    return;
                }

                if (!entity.getisIsok()) { //false
                    buyFunction(0, 0.00, "CourseBuy");
                } else {  //true
                    closeAllVideo();
                    playVideostart();
                }
                break;
            case R.id.ib_information:
                intentQQ.setAction(Intent.ACTION_VIEW);
                intentQQ.setData(Uri.parse("http://p.qiao.baidu.com/cps/chat?siteId=YOUR_SITE_ID&userId=YOUR_USER_ID"));
                startActivity(intentQQ);
                break;
        }
    }

    /**
     * Passes the whole course entity as a Serializable, plus the bargain count, bargain sum and
     * purchase kind; type_pay is always "COURSE" here.
     */
    public void buyFunction(int bargain, double bargainSumMoney, String CourseType) {
        Intent intent = new Intent();
        intent.setClass(this, BuyNowActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("buy_entity", entity);
        bundle.putInt("bargain", bargain);
        bundle.putDouble("bargainSumMoney", bargainSumMoney);
        bundle.putString("CourseType", CourseType);
        bundle.putString("type_pay","COURSE");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Reacts to network changes only for the baijiayun player. "chongxin_wifi" restarts it;
     * "no_gongzuo_wifi" pauses it and shows a mobile-data warning, and that toast appears whatever
     * the player is; "no_net" shows a no-network toast. Other player types keep playing.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN, sticky = false)
    public void onEventWif(MessageEvent event) {
        if (TextUtils.equals(event.type, "chongxin_wifi")) {
            if (!TextUtils.equals(videotype,"INXEDUCLOUD")) {
               if (TextUtils.equals(videotype,"baijiayun")) {
                    BaiJiavideoView.start();

                }

            }

        }
        if (TextUtils.equals(event.type, "no_gongzuo_wifi")) {
          if (!TextUtils.equals(videotype,"INXEDUCLOUD")) {
                if (TextUtils.equals(videotype,"baijiayun")) {
                    BaiJiavideoView.pause();

                }
            }
            Utils.setToast(this, "您确定要在移动网络下播放");
        }
        if (TextUtils.equals(event.type, "no_net")) {
            Utils.setToast(this, "没有网络");
        }
    }

    /**
     * "payzf" and "Login" re-fetch the course so ownership, price and tabs redraw after paying or
     * logging in. Directory events carry "url,videoId", so "a.mp4,42" gives playUrl "a.mp4" and
     * freeVideoId "42"; the message must contain a comma or split leaves no second element. A
     * "96koo" event carries only the vid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100, sticky = false)
    public void onEventMainThread(MessageEvent event) {
        if (TextUtils.equals(event.type, "payzf") || TextUtils.equals(event.type, "Login")) {
            getNetInitData();
        }
        if (TextUtils.equals(event.type, "Directory") || TextUtils.equals(event.type, "LIVEDirectory")) {
            String[] ss = event.message.split(",");
            playUrl = ss[0];
            freeVideoId = ss[1];
            videotype="INXEDUCLOUD";
            // Loads the saved position for freeVideoId before playback starts, so startPlayVideo
            // seeks to it.
            CursorPosition("INXEDUCLOUD");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    courseImage.setVisibility(View.GONE);
                    playVideostart.setVisibility(View.GONE);
                    closeAllVideo();
                    // HD must be stored before the standard call, because nskStandardResultUrl
                    // starts playback and reads hDUrl at once. Here both qualities get the same
                    // URL.
                    nskHDResultUrl(playUrl);
                    nskStandardResultUrl(playUrl);
                }
            });
        }
        if (TextUtils.equals(event.type, "96koo")) {
            videotype="96koo";
            // SDK96KVideo resolves this vid through NSKUtils, which calls nskStandardResultUrl
            // back with the playable URL.
            SDK96KVideo(event.message);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playVideostart.setVisibility(View.GONE);
                    courseImage.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 判断视频播放的位置
     */
    public void CursorPosition(String mVideotype) {
        Cursor rawCursor = Model.getInstace().getDbManager().selectValueRaw("select * from tab_play_record", null);
        if (rawCursor.getCount() > 0) {
                while (rawCursor.moveToNext()) {
                    String id = rawCursor.getString(rawCursor.getColumnIndex("id"));
                    Integer record = Integer.parseInt(rawCursor.getString(rawCursor.getColumnIndex("record")));
                    if (id.equals(String.valueOf(freeVideoId))) {
                        recordedPosition = record;
                        break;
                    }
                }
            }
        rawCursor.close();
    }


    /**
     * Runs on an EventBus background thread, so all view changes go through runOnUiThread.
     * freeVideoId and videotype are set before the id check, even when the id is then rejected.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC, priority = 100, sticky = false)
    public void BaiJia(final BaiJiaEvent message) {
        if (TextUtils.equals(message.type, "baijiayun")) {
            videotype=message.type;
            freeVideoId=message.videoId.toString();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    courseImage.setVisibility(View.GONE);
                    playVideostart.setVisibility(View.GONE);
                   // Only ids made solely of digits are played; "123" passes and "12a" shows the
                   // contact-support toast. An empty id also passes, since the pattern allows zero
                   // digits.
                   if (isNumeric(message.videoId)) {
                       closeAllVideo();
                       BaiJiaYunVideo(message.token, message.videoId, message.partnerId);
                    }else {
                       Utils.setToast(CourseDetailsActivity.this,"视频id填写错误,请联系客服");
                   }
                }
            });
        }
    }

    /**
     * The activity itself handles the play button clicks and the pager page changes; Comments
     * wires the send button.
     */
    @Override
    public void initLisetener() {
        playVideostart.setOnClickListener(this);
        viewpageFragment.addOnPageChangeListener(this);
        Comments();
    }

    /**
     * The checks run in this order: empty text shows a toast, a logged-out user goes to login,
     * otherwise the comment is posted with token, tokenTime, the course id, the user id and
     * courseType. On success the box is cleared, the keyboard hidden and a "shuaxin"/"comments"
     * event posted so the comments list reloads. The server message is shown either way, and
     * network errors are only logged.
     */
    private void Comments() {
        btComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String toTheEvaluate = etComments.getText().toString();
                if (toTheEvaluate.length() > 0) {
                    if (Constants.ID > 0) {
                        OkHttpUtils
                                .post()
                                .url("https://course.example/webapp/ajax/addcomment?")
                                .addParams("token", Constants.getToken())
                                .addParams("tokenTime", Constants.getTime())
                                .addParams("otherId", key_free)
                                .addParams("userId",String.valueOf(Constants.ID))
                                .addParams("content", toTheEvaluate)
                                .addParams("type", String.valueOf(courseType))
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Log.e("TAG", "评论发布联网错误==" + e);
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            boolean success = jsonObject.getBoolean("success");
                                            String message = jsonObject.getString("message");
                                            Log.e("TAG", "message=="+"评论==" + message);
                                            if (success) {
                                                etComments.setText("");
                                                InputMethodManager manager = (InputMethodManager) etComments.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);//强制隐藏键盘 输入法
                                                manager.hideSoftInputFromWindow(etComments.getWindowToken(), 0);
                                                EventBus.getDefault().post(new MessageEvent("shuaxin", "comments"));
                                                Toast.makeText(MyAppliction.mContext, message, Toast.LENGTH_SHORT).show();
                                            }else {
                                                Toast.makeText(MyAppliction.mContext, message, Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    } else {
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
     * Index 2 is the comments tab, the third page added in addFragment. It swaps the buy bar for
     * the comment input and passes -1 to reMeasureCurrentPage; other pages pass their own index.
     */
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (position == 2) {
            viewpageFragment.reMeasureCurrentPage(-1);
            rlCourseComment.setVisibility(View.VISIBLE);
            rlBottomCourse.setVisibility(View.GONE);
        } else {
            rlBottomCourse.setVisibility(View.VISIBLE);
            rlCourseComment.setVisibility(View.GONE);
            viewpageFragment.reMeasureCurrentPage(position);
        }
    }

    /**
     * Title text follows key_zhibo. All four icons route through onClick.
     */
    private void titleShow() {
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        if (key_zhibo == 1) {
            tvTitle.setText("直播详情");
        } else {
            tvTitle.setText("课程详情");
        }
        tvTitle.setVisibility(View.VISIBLE);
        ivShare.setVisibility(View.VISIBLE);
        ivShare.setOnClickListener(this);
        ivDownload.setVisibility(View.VISIBLE);
        ivDownload.setOnClickListener(this);
        ivCollection.setVisibility(View.VISIBLE);
        ivCollection.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        key_free = intent.getStringExtra("key_free");
        key_zhibo = intent.getIntExtra("key_zhibo", 0);       //直播状态
        titleShow();
        getNetInitData();
    }

    /**
     * A network state of -1 stops the fetch with a toast. Otherwise ExtractCourseDetails loads the
     * course and answers through CourseClass, which parses the reply.
     */
    private void getNetInitData() {
        Log.i("TAG","联网获取");
        if (NetUtil.getNetWorkState(this) == -1) {
            Utils.setToast(this, "请您连接网络");
        } else {
            if (extractCourseDetails != null) {
                extractCourseDetails.setCourseClass(this, key_free);
            }
        }
    }

    @Override
    public void CourseClass(String response, int id) {
        parseData(response, id);
    }

    /**
     * Nothing is parsed while ivCollection is null. On success the reply is mapped with Gson, the
     * favourite icon and canCollect are synced, the logo path is appended to the site host, and
     * bottomState and addFragment run in that order. A failed reply shows its message and hides
     * share, download and collect. JSON errors are only printed.
     */
    private void parseData(String response, int id) {
        if (ivCollection == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            String message = jsonObject.getString("message");
           if (success) {
                Gson gson = new Gson();
                CoursePlayEntity coursePlayEntity = gson.fromJson(response, CoursePlayEntity.class);
                entity = coursePlayEntity.getEntity();
                if (entity.isIsFavorites()) {
                    canCollect = false;
                    ivCollection.setImageResource(R.drawable.collect_click);
                } else {
                    canCollect = true;
                    if (ivCollection != null) {
                        ivCollection.setImageResource(R.drawable.collect);
                    }
                }
                entity.getFreeVideoId();
                course = coursePlayEntity.getEntity().getCourse();
                final String logo = course.getLogo();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(MyAppliction.getApplication()).load("https://course.example" + logo).into(courseImage);
                    }
                });
                bottomState();
                // Runs on every successful fetch, so payment and login events rebuild the tabs
                // from scratch.
                addFragment();
            }else {
                Utils.setToast(this,message);
               ivShare.setVisibility(View.GONE);
               ivDownload.setVisibility(View.GONE);
               ivCollection.setVisibility(View.GONE);
           }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Runs on the posting thread and touches views, so "immediately" must be posted from the main
     * thread, and only after entity has loaded. It marks the course owned at price 0 with the
     * bargaining marker, then redraws the bottom bar.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 100, sticky = false)
    public void onEventMainThreadbottom(MessageEvent event) {
        if (TextUtils.equals(event.type, "immediately")) {
            entity.setIsok(true);
            entity.getCourse().setCurrentPrice(0.00);
            entity.getCourse().setBargaining("EventBusBargaining");
            bottomState();
        }
    }

    /**
     * Picks the bottom bar state. A non-zero price on an unowned course shows "buy now" with the
     * price and original price; for example 99.0 shows 99.0 and its original. Everything else
     * shows "watch now": the EventBus marker hides the price, a price of exactly 0.00 shows a
     * green "free" label, and an owned paid course still shows its prices.
     */
    private void bottomState() {
        btCourseBuy.setVisibility(View.VISIBLE);
        boolean getisIsok = entity.getisIsok();
        double currentPrice = entity.getCourse().getCurrentPrice();
        double sourcePrice = entity.getCourse().getSourcePrice();
        if ((currentPrice != 0.00) && !getisIsok) {
            llBargaining.setVisibility(View.GONE);
            tvPriceSymbol.setVisibility(View.VISIBLE);
            tvCoursePrice.setVisibility(View.VISIBLE);
            tvCourseSourPrice.setVisibility(View.VISIBLE);
            tvCourseSourPrice.setText("原价:" + sourcePrice);
            btCourseBuy.setText("立即购买");
            tvCoursePrice.setText(String.valueOf(currentPrice));

        } else {
            btCourseBuy.setText("立即观看");
            if (TextUtils.equals(entity.getCourse().getBargaining(), "EventBusBargaining")) {
                tvCoursePrice.setVisibility(View.GONE);
            } else {
                if ((currentPrice == 0.00)) {
                    tvPriceSymbol.setVisibility(View.GONE);
                    tvCoursePrice.setVisibility(View.VISIBLE);
                    tvCourseSourPrice.setVisibility(View.GONE);
                    tvCoursePrice.setTextColor(ContextCompat.getColor(MyAppliction.mContext, R.color.color_09));
                    tvCoursePrice.setText("免费");
                } else {
                    llBargaining.setVisibility(View.GONE);
                    tvPriceSymbol.setVisibility(View.VISIBLE);
                    tvCoursePrice.setVisibility(View.VISIBLE);
                    tvCourseSourPrice.setVisibility(View.VISIBLE);
                    tvCourseSourPrice.setText("原价:" + sourcePrice);
                    tvCoursePrice.setText(String.valueOf(currentPrice));
                }
            }
            // Padding and size are set only in the "watch now" branch.
            tvCoursePrice.setPadding(0, 10, 0, 0);
            tvCoursePrice.setTextSize(Utils.px2dp(35));
        }
    }

    /**
     * Collection flips canCollect before the request and lets ExtractCourseDetails update the
     * icon. Download needs login and a loaded entity, and the course must be owned or free. Share
     * needs login and builds a share from the course title, text, logo and share URL. The play
     * button stops any player, then goes through the playVideostart checks.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
             finish();
                break;
            case R.id.iv_collection:
                if (course != null) {
                    if (canCollect) {
                        canCollect = false;
                        extractCourseDetails.sendCollection(this, course.getCourseId(), ivCollection);
                    } else {
                        canCollect = true;
                        extractCourseDetails.sendNoCollection(this, course.getCourseId(), ivCollection);
                    }
                }
                break;
            case R.id.iv_download: //下载
                if (Constants.ID == 0) {
                    intent.setClass(this, LoginPageActivity.class);
                    startActivity(intent);
                    return;
                }
                if (entity == null) {
                    break;
                }
                boolean getisIsok = entity.getisIsok();
                double currentPrice = entity.getCourse().getCurrentPrice();
                if (getisIsok || (currentPrice == 0.00)) {
                    intent.setClass(this, CourseDownloadActivity.class);
                    intent.putExtra("course_download", key_free);
                    startActivity(intent);
                }
                break;
            case R.id.iv_share:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Constants.ID == 0) {
                            intent.setClass(CourseDetailsActivity.this, LoginPageActivity.class);
                            startActivity(intent);
                        } else {
                            if (entity != null) {
                                ShareUtil.getShareInstance(CourseDetailsActivity.this)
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
            case R.id.playVideostart:
                closeAllVideo();
                playVideostart();
                break;
        }
    }

    /**
     * Checks run in order: a loaded entity, login, ownership, then network. With the Wi-Fi-only
     * setting, states -1 and 0 both show the Wi-Fi toast; without it only -1 is refused.
     */
    private void playVideostart() {
        if (entity==null){
            return;
        }
        boolean getisIsok = entity.getisIsok();
        if (Constants.ID > 0) {  //登录  true
            if (getisIsok) {
                int netWorkState = NetUtil.getNetWorkState(this);
                if (wifi) {
                    if (netWorkState == -1 || netWorkState == 0) {
                        Utils.setToast(this, "请在wifi下观看");
                    } else {
                        playVideo();
                    }
               } else { //false
                    if (netWorkState == -1) {
                        Utils.setToast(this, "请您连接网络");
                    } else {
                        playVideo();
                    }

                }
            } else {
                Utils.setToast(this, "您需要购买课程");
            }
        } else {
            intent.setClass(this, LoginPageActivity.class);
            startActivity(intent);
        }


    }
    /**
     * Stops and releases the VODPlayer and sets it to null, pauses and hides the BJ view, and
     * releases and hides detailPlayer. Each start path calls it first and then makes its own
     * player visible again.
     */
    public void closeAllVideo(){
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            rl_geense_video.setVisibility(View.GONE);
        }
        if (BaiJiavideoView != null) {
            BaiJiavideoView.pause();
            BaiJiavideoView.setVisibility(View.GONE);
        }
        if (detailPlayer != null) {
            detailPlayer.release();
            detailPlayer.setVisibility(View.GONE);
        }
    }
    /**
     * Live (key_zhibo 1): a free video id of 0 means nothing is live; otherwise
     * ExtractCourseDetails resolves the live URL and calls back liveUrl. Recorded (0): a non-zero
     * course id plays through playNet when the entity is loaded, or re-fetches it first.
     */
    private void playVideo() {
        if (key_zhibo == 1) { //key_zhibo 0：录播,1：直播
            if (entity.getFreeVideoId() == 0) {
                Utils.setToast(this, "当前无正在直播的课程");
            } else {
                extractCourseDetails.setLiveUrl(intent, this, String.valueOf(entity.getFreeVideoId()), key_free);
            }
        } else if (key_zhibo == 0) {
            courseImage.setVisibility(View.GONE);
            playVideostart.setVisibility(View.GONE);
            if (Integer.valueOf(key_free) != 0) {
                if (entity != null) {
                    playNet();
                } else {
                    getNetInitData();
                }
            } else {
                Toast.makeText(this, "对不起，没有获取到信息，请联系客服。", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Plays through the VODPlayer with this screen's own controls. VodSite turns the InitParam
     * into a vod id asynchronously, and onVodObject creates the player and starts it. Every
     * control touch restarts a 3000 ms timer whose message 1 hides the title and controller.
     */
    public void startGenseeVideo(String domain, String number, String token, String title) {
        closeAllVideo();
        videotype="other";
        rl_geense_video.setVisibility(View.VISIBLE);
        ll_controller.setVisibility(View.GONE);
        tv_geense_video_name.setText(title);
        tv_geense_video_name.setVisibility(View.GONE);
        playVideostart.setVisibility(View.GONE);
        courseImage.setVisibility(View.GONE);
        detailPlayer.setVisibility(View.GONE);
        BaiJiavideoView.setVisibility(View.GONE);
        layerImage.setVisibility(View.GONE);
        iv_start_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After onPlayStop the button replays the stored vodId from the start; otherwise
                // it toggles pause and resume.
                if (!isPlayStop) { //是否停止
                    if (isPlaying) {
                        player.pause();
                    }else {
                        player.resume();
                    }
                }else {
                    if (!TextUtils.isEmpty(vodId)){
                        isPlayStop=false;
                        player.play(vodId, playListener, "", false);
                    }
                }
                // Removing every message before re-posting restarts the timer. For example, taps
                // at 0 s and 2 s hide the controls at 5 s, not 3 s.
                if (handler.hasMessages(1)) {
                    handler.removeCallbacksAndMessages(null);
                }
                handler.sendEmptyMessageDelayed(1, 3000);
            }
        });

        iv_fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeOrientation();
            }
        });
        tv_geense_video_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullScreen) {
                    changeOrientation();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. Progress uses the same units as the duration set as max in
                // onInit.
                if (fromUser) {
                    if (player != null) {
                        player.seekTo(progress);
                        if (handler.hasMessages(1)) {
                            handler.removeCallbacksAndMessages(null);
                        }
                        handler.sendEmptyMessageDelayed(1, 3000);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Tapping the video toggles the controls; hiding them also cancels the pending hide
        // message.
        gsVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_controller.getVisibility() == View.VISIBLE) {
                    tv_geense_video_name.setVisibility(View.GONE);
                    ll_controller.setVisibility(View.GONE);
                    handler.removeCallbacksAndMessages(null);
                } else {
                    tv_geense_video_name.setVisibility(View.VISIBLE);
                    ll_controller.setVisibility(View.VISIBLE);
                    if (handler.hasMessages(1)) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    handler.sendEmptyMessageDelayed(1, 3000);
                }
            }
        });
        VodSite site = new VodSite(this);
        site.setVodListener(new VodSite.OnVodListener() {
            @Override
            public void onVodObject(String id) {
                player = new VODPlayer();
                player.setGSVideoView(gsVideoView);
                vodId = id;
                player.play(id, playListener, "", false);
                // Unspecified orientation lets the sensor rotate the screen, which drives the
                // layout switch in onConfigurationChanged.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

            }

            @Override
            public void onVodDetail(VodObject vodObject) {

            }

            @Override
            public void onVodErr(int i) {
                Log.e("TAG", "onVodErr: ");
            }

            @Override
            public void onQaHistory(String s, List<QAMsg> list, int i, boolean b) {

            }

            @Override
            public void onChatHistory(String s, List<ChatMsg> list, int i, boolean b) {

            }
        });
        InitParam param = new InitParam();
        param.setDomain(domain);  //视频点播的域名
        param.setNumber(number); //课程ID
        // A password is set only when the server sent a non-empty token; the nickname is always
        // the fixed string "name".
        if (!TextUtils.isEmpty(token)) {
            param.setVodPwd(token);//设置播放点播所需的密码
        }
        param.setNickName("name"); //用户昵称
        param.setServiceType(ServiceType.TRAINING);//设置服务类型的接口
        site.getVodObject(param);
    }

    /**
     * Only requests the opposite orientation; the layout changes happen in onConfigurationChanged
     * when the rotation lands.
     */
    @Override
    public void changeOrientation() {
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


    /**
     * Acts only when VideoType() is "other". Portrait restores the title bar, scroll content and
     * bottom bar, clears the fullscreen flags and sets the player height to R.dimen.y100.
     * Landscape hides them, sets fullscreen flags and fills the screen. Both update the fullscreen
     * icon and the title's back arrow and call setPlayViewSize with 0 or 1.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (TextUtils.equals(VideoType(),"other")){
            Log.i("TAG","BaseVideoActivity 横竖屏进展视");
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                isFullScreen = false;
                title_hide.setVisibility(View.VISIBLE);
                scrollviewCourse.setVisibility(View.VISIBLE);
                getrlBottomCourse().setVisibility(View.VISIBLE);
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.y100));
                playAllLayout.setLayoutParams(layoutParams);
                iv_fullscreen.setImageResource(R.drawable.ic_controller_fullscreen);
                tv_geense_video_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                setPlayViewSize(0);
            } else {
                isFullScreen = true;
                title_hide.setVisibility(View.GONE);
                scrollviewCourse.setVisibility(View.GONE);
                getrlBottomCourse().setVisibility(View.GONE);
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                playAllLayout.setLayoutParams(layoutParams);
                iv_fullscreen.setImageResource(R.drawable.ic_controller_fullscreen_exit);
                tv_geense_video_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.video_back, 0, 0, 0);
                setPlayViewSize(1);
            }

        }
    }

    /**
     * Callback from setLiveUrl. It stores the kinds and hides the cover only for the lowercase
     * "inxedu_cloud" type.
     */
    @Override
    public void liveUrl(String videotype, String type) {
        this.videotype = videotype;
        this.type = type;
        if (TextUtils.equals(videotype, "inxedu_cloud")) {
            courseImage.setVisibility(View.GONE);
            playVideostart.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the free video id as freeVideoId and loads its saved position, using the same
     * first-match scan as CursorPosition. It then posts for the play URL with kpointId and userId
     * in the query and the token pair as parameters. The reply goes to parseDataListener; errors
     * are only logged.
     */
    private void playNet() {
        Log.e("TAG","图片的地址===视频的地址=="+"https://course.example/webapp/video/url?" +entity.getFreeVideoId()+"/"+Constants.ID);
        freeVideoId = String.valueOf(entity.getFreeVideoId());
        Cursor rawCursor = Model.getInstace().getDbManager().selectValueRaw("select * from tab_play_record", null);
        if (rawCursor.getCount() > 0) {
            while (rawCursor.moveToNext()) {
                String id = rawCursor.getString(rawCursor.getColumnIndex("id"));
                Integer record = Integer.parseInt(rawCursor.getString(rawCursor.getColumnIndex("record")));
                if (id.equals(String.valueOf(entity.getFreeVideoId()))) {
                    recordedPosition = record;
                    break;
                }
            }
        }


        OkHttpUtils
                .post()
                .url("https://course.example/webapp/video/url?&kpointId="+entity.getFreeVideoId()+"&userId="+Constants.ID)
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "点播视频播放请求数据==" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseDataListener(response);
                    }
                });
        rawCursor.close();
    }

    /**
     * The local entity here is the reply's JSON object, not the entity field. videotype selects
     * the player: LOCALVIDEO prefixes the site host to url and plays it in detailPlayer (HD before
     * standard); baijiayun reads token, vid and PartnerId; 96koo passes vid to NSKUtils; other
     * reads domain, number, an optional token (left "" when missing) and kpointName. Any other
     * type plays nothing but still updates videotype.
     */
    private void parseDataListener(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            String message = jsonObject.getString("message");
            if (success) {
                JSONObject entity = jsonObject.getJSONObject("entity");
                videotype = entity.getString("videotype");
                type = entity.getString("type");
                if (TextUtils.equals(videotype, "LOCALVIDEO")) { //非加密
                    playUrl = "https://course.example" + entity.getString("url");
                    BaiJiavideoView.setVisibility(View.GONE);
                    courseImage.setVisibility(View.GONE);
                    playVideostart.setVisibility(View.GONE);
                    closeAllVideo();
                    nskHDResultUrl(playUrl);
                    nskStandardResultUrl(playUrl);
                } else if (TextUtils.equals(videotype, "baijiayun")) {
                    detailPlayer.setVisibility(View.GONE);
                    BaiJiavideoView.setVisibility(View.VISIBLE);
                    layerImage.setVisibility(View.GONE);
                    String token = entity.getString("token");
                    String videoId = entity.getString("vid");
                    String partnerId = entity.getString("PartnerId");
                    closeAllVideo();
                    BaiJiaYunVideo(token, videoId, partnerId);
                } else if (TextUtils.equals(videotype, "96koo")) {
                    SDK96KVideo(entity.getString("vid"));
                } else if (TextUtils.equals(videotype, "other")) {
                    String domain = entity.getString("domain");
                    String number = entity.getString("number");
                    String token = "";
                    try {
                        token = entity.getString("token");
                    } catch (Exception e) {
                        Log.e("TAG", "获取token: " + e.toString());
                    }
                    String title = entity.getString("kpointName");
                    startGenseeVideo(domain, number, token, title);
                }
            } else {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
 /**
  * Matches the whole string against [0-9]*, so only strings made entirely of digits, including "",
  * return true.
  */
 public boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }

    @Override
    public BJPlayerView getBJPlayerView() {
        return BaiJiavideoView;
    }

    @Override
    public void onCaton(BJPlayerView bjPlayerView) {

    }

    /**
     * The BJ view may consume the back press first; only when it declines does the activity close.
     */
    @Override
    public void onBackPressed() {
        if (BaiJiavideoView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Maps videotype to the tag the base class reads: "INXEDUCLOUD", "baijiayun" and "other" pass
     * through, "96koo" becomes "96k", and LOCALVIDEO or anything else gives "".
     */
    @Override
    public String VideoType() {
        if (TextUtils.equals(videotype, "INXEDUCLOUD")) {
            return "INXEDUCLOUD";

        } else if (TextUtils.equals(videotype, "baijiayun")) {
            return "baijiayun";

        } else if (TextUtils.equals(videotype, "96koo")) {
            return "96k";

        } else if (TextUtils.equals(videotype, "other")) {
            return "other";
        }
        return "";
    }

    @Override
    public String getVideoTokenWhenInvalid() {
        return null;
    }

    /**
     * Pauses and hides the BJ view, stores the standard URL and starts detailPlayer, which pairs
     * it with whatever hDUrl holds at that moment.
     */
    @Override
    public void nskStandardResultUrl(String url) {
        Log.e("TAG","nskStandardResultUrl: "+url);
        if (BaiJiavideoView != null) {
            BaiJiavideoView.pause();
            BaiJiavideoView.setVisibility(View.GONE);
        }
        localUrl = url;
        startPlayVideo();
    }

    /**
     * Needs the entity for the course name. The saved position is applied as the start seek, then
     * reset to 0 so it is used only for this start; a later video begins at 0 unless its own
     * record is loaded first.
     */
    private void startPlayVideo() {
        if (extractCourseDetails != null) {
            if (entity != null) {
                detailPlayer.setVisibility(View.VISIBLE);
                playUrl96k(localUrl, hDUrl, entity.getCourse().getCourseName());
                detailPlayer.setSeekOnStart(recordedPosition);
                recordedPosition = 0;
                startVideo(CourseDetailsActivity.this);
            }
        }
    }

    @Override
    public SampleControlVideo getSampleControlVideo() {
        return detailPlayer;
    }

    @Override
    public GSYBaseVideoPlayer getGSYVideoPlayer() {
        return detailPlayer;
    }


    /**
     * Only stores the HD URL; playback waits for the standard callback.
     */
    @Override
    public void nskHDResultUrl(String url) {
        Log.i("TAG","我是url："+url);
        hDUrl = url;
    }

    /**
     * Stops any current player, then asks NSKUtils to resolve the vid; the result arrives in
     * nskStandardResultUrl.
     */
    public void SDK96KVideo(String Vid) { //加密的 96K
        Log.i("TAG", "=SDK96KVideo=" + Vid);
        closeAllVideo();
        NSKUtils.getInstance().setNskStandardResultUrlListener(this,Vid);
    }

    /**
     * Fills the header first. loseType 1 shows a count of days after purchase, 0 shows the end
     * date, and any other value leaves the text as it was. Tab order matters: onPageSelected
     * treats index 2 as comments. The offscreen limit equals the page count (3), so all tabs stay
     * alive. The divider is styled on the tab strip's first child, which is cast to LinearLayout.
     */
    private void addFragment() {

        tvCourseTitle.setText(entity.getCourse().getCourseName());
        int loseType = entity.getCourse().getLoseType(); //失效时间
        if (loseType == 1) {
            tvCourseData.setText("购买后" + entity.getCourse().getLoseTime() + "天");
        } else if (loseType == 0) {
            tvCourseData.setText(entity.getCourse().getEndTime());
        }
        tvPurchase.setText(String.valueOf(entity.getCourse().getPageBuycount()) + "人"); //课程购买人数

        titleGathe = new ArrayList<>();
        titleGathe.add("介绍");
        titleGathe.add("目录");
        titleGathe.add("评论");

        arrayViewPageFragment = new ArrayList<Fragment>();

        // 1.介绍页
        courseIntroduceFragment = new CourseIntroduceFragment(); //介绍
        Bundle bundle = new Bundle();
        // The introduction gets the entity only when key_free is set; comments always get
        // key_free, even if null.
        if (key_free != null) bundle.putSerializable("courseIntroduceID", entity);
        courseIntroduceFragment.setArguments(bundle);

        // 2.目录页
        courseDirectoryFragment = new CourseDirectoryFragment();
        Bundle bundle1 = new Bundle();
        if (key_free != null) {
            bundle1.putString("coursedirectoryID", key_free);
            bundle1.putSerializable("directorySerializable", entity);
        }
        courseDirectoryFragment.setArguments(bundle1);

        //3.评论页
        courseCommentsFragment = new CourseCommentsFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("courseComments", key_free);
        courseCommentsFragment.setArguments(bundle2);

        arrayViewPageFragment.add(courseIntroduceFragment);
        arrayViewPageFragment.add(courseDirectoryFragment);
        arrayViewPageFragment.add(courseCommentsFragment);

        viewpageFragment.setOffscreenPageLimit(arrayViewPageFragment.size());
        viewpageFragment.setAdapter(new FragmentViewPageAdapter(getSupportFragmentManager(), arrayViewPageFragment, titleGathe));
        courseTablayout.setupWithViewPager(viewpageFragment);
        courseTablayout.setTabMode(TabLayout.MODE_FIXED);  // 设置tab模式
        LinearLayout linearLayout = (LinearLayout) courseTablayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);  //设置分割线显示位置
        linearLayout.setDividerPadding(40);   //设置分割线的间隔
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));//设置分割线的样式
    }

    @Override
    protected void onResume() {
        // Resumes the VODPlayer paused in onPause; the other players are not resumed here.
        super.onResume();
        if (player != null){
            player.resume();
        }
    }

    /**
     * Only detailPlayer's position is captured. Any existing row for freeVideoId is deleted before
     * the new one is added, so the table keeps one row per video id. For example, pausing at 3000
     * on video "42" replaces that video's old record with 3000.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (detailPlayer != null) {
            detailPlayer.getCurrentPlayer().onVideoPause();
            pausePosition = (int) detailPlayer.getCurrentPlayer().getCurrentPositionWhenPlaying();
        }
        Cursor rawCursor = Model.getInstace().getDbManager().selectValueRaw("select * from tab_play_record", null);
        if (rawCursor.getCount() > 0) {
            while (rawCursor.moveToNext()) {
                String id = rawCursor.getString(rawCursor.getColumnIndex("id"));
                if (TextUtils.equals(id, String.valueOf(freeVideoId))) {
                    Model.getInstace().getDbManager().deleteValue("tab_play_record", "id=?", new String[]{id});
                    break;
                }
            }
        }
        Model.getInstace().getDbManager().addPlayRecord(String.valueOf(pausePosition), String.valueOf(freeVideoId));
        rawCursor.close();
        if (player != null) {
            player.pause();
        }
    }
    /**
     * Requests CAMERA and RECORD_AUDIO together under request code 1 when either is not granted.
     * Any exception from the check is only printed.
     */
    public void verifyStoragePermissions() {
        try {
            int cameraPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            int PhonePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED || PhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                        1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Main-thread handler whose message 1 hides the VOD title and controller; onDestroy clears its
     * queue.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    tv_geense_video_name.setVisibility(View.GONE);
                    ll_controller.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * onInit sets the seek bar maximum and the "00:00/total" label and marks playback as playing.
     * onPosition advances both. onPlayStop sets isPlayStop so the next button tap replays from the
     * start, while pause and resume only flip isPlaying.
     */
    VODPlayer.OnVodPlayListener playListener = new VODPlayer.OnVodPlayListener() {
        @Override
        public void onInit(int averageDelay, boolean videoSupport, int duration, List<DocInfo> docInfos) {
            Log.e("TAG","onInit: duration="+duration);
            seekBar.setMax(duration);
            CourseDetailsActivity.this.duration=duration;
            tv_duration.setText( "00:00/" + Utils.stringForTime(CourseDetailsActivity.this.duration));
            isPlaying=true;
            iv_start_pause.setImageResource(R.drawable.ic_controller_pause);
        }

        @Override
        public void onVideoSize(int i, int i1, int i2) {

        }

        @Override
        public void onPageSize(int i, int i1, int i2) {

        }

        @Override
        public void onAudioLevel(int i) {

        }

        @Override
        public void onPosition(int i) {
            seekBar.setProgress(i);
            tv_duration.setText( Utils.stringForTime(i)+ "/"+ Utils.stringForTime(CourseDetailsActivity.this.duration));

        }

        @Override
        public void onVideoStart() {

        }

        @Override
        public void onPlayStop() {
           Log.e("TAG","onPlayStop: ");
            isPlayStop=true;
            iv_start_pause.setImageResource(R.drawable.ic_controller_start);
        }

        @Override
        public void onPlayPause() {
            Log.e("TAG","onPlayPause: ");
            isPlaying=false;
            isPlayStop=false;
            iv_start_pause.setImageResource(R.drawable.ic_controller_start);
        }

        @Override
        public void onPlayResume() {
            Log.e("TAG","onPlayResume: ");
            isPlaying=true;
            isPlayStop=false;
            iv_start_pause.setImageResource(R.drawable.ic_controller_pause);
        }

        @Override
        public void onError(int i) {
            Log.e("TAG","onError: ");
        }

        @Override
        public void onSeek(int i) {

        }

        @Override
        public void onCaching(boolean b) {

        }

        @Override
        public void onChat(List<ChatMsg> list) {

        }

        @Override
        public void onDocInfo(List<DocInfo> list) {

        }

        @Override
        public void onChatCensor(String s, String s1) {

        }
    };
    /**
     * Releases all three players and clears pending handler messages before the base class tears
     * down.
     */
    @Override
    protected void onDestroy() {
        if(player != null){
            player.stop();
            player.release();
        }
        if (detailPlayer != null) {
            detailPlayer.release();
        }
        if (BaiJiavideoView != null) {
            BaiJiavideoView.onDestroy();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Hooks the base class uses to resize the player area and hide the title and bottom bar.
     */
    @Override
    public RelativeLayout getRelativeLayout() {
        return playAllLayout;
    }

    @Override
    public TitleBar getTitleBar() {
        return title_hide;
    }

    @Override
    public RelativeLayout getrlBottomCourse() {
        return rlBottomCourse;
    }
}
