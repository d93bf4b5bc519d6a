/*
 * Fetches the playable resource for one course point from the course server and routes the reply
 * by its type. getNetUrl stores the calling Activity in a field and posts the request. The
 * response callback hands the raw JSON to parseDataListener. That method uses the stored Activity
 * to start screens, show toasts or join a live room, and posts EventBus events for local video,
 * audio and some vendor playback so other screens can play them. getNetUrl must therefore run
 * before any parsing, and a later call replaces the Activity used by a reply still in flight.
 */
package lannobex.lannobex.Utils.PlayLiveAndVideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.fastsdk.GenseeLive;
import com.gensee.fastsdk.core.GSFastConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import lannobex.lannobex.Activity.CourseDetailsActivity;
import lannobex.lannobex.Activity.CoursePlayActivity.LoadPDFActivity;
import lannobex.lannobex.Activity.GenseePlaybackActivity;
import lannobex.lannobex.Aliyun.AliVcMediaPlayerActivity;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.EventBus.BaiJiaEvent;
import lannobex.lannobex.Utils.EventBus.MessageEvent;
import lannobex.lannobex.Utils.SPCacheUtils;
import lannobex.lannobex.Utils.Utils;

public class PlayLiveAndVideoUtils {

    private Activity activity;
    private SurfaceView surfaceView;
    private SurfaceHolder holder;

    /**
     * Posts the token, token time, point id and user id as form parameters. Errors are only
     * logged, so the user sees nothing when the request fails.
     */
    public void getNetUrl(Activity activity, final String kpointId) {
        this.activity = activity;
        OkHttpUtils.post()
                .url("https://course.example/webapp/video/url?")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("kpointId", String.valueOf(kpointId))
                .addParams("userId", String.valueOf(Constants.ID))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "点播视频播放请求数据==" + e);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseDataListener(response, kpointId);

                    }
                });

    }

    /**
     * Dispatches first on entity.type, then on entity.videotype. An unrecognised videotype in the
     * VIDEO or LIVE branch does nothing, while an unknown type shows a toast. Any missing key
     * throws JSONException, which is caught at the end and only logged.
     */
    private void parseDataListener(String response, String kpointId) {
        Log.e("TAG", "response===" + response);
        // One Intent is shared by the aliyun, PDF and TXT branches. Only one branch runs per
        // reply, so their classes and extras never mix.
        Intent intent = new Intent();
        try {
            JSONObject jsonObjects = new JSONObject(response);
            boolean success = jsonObjects.getBoolean("success");
            // message is read before success is checked, so a reply without it fails as a JSON
            // error even when success is true.
            String message = jsonObjects.getString("message");
            if (success) {
                JSONObject jsonVideo = jsonObjects.getJSONObject("entity");
                String type = jsonVideo.getString("type");
                Log.e("TAG", type);
                if (TextUtils.equals(type, "VIDEO")) {
                    String videoType = jsonVideo.getString("videotype");
                    if (videoType.equals("LOCALVIDEO")) {
                        String urlPath = jsonVideo.getString("url");
                        String videoUrl = "https://course.example" + urlPath;
                        String videoUrl1 = videoUrl + "," + kpointId;
                        MessageEvent messageEvents = new MessageEvent(videoUrl1, "Directory");
                        EventBus.getDefault().post(messageEvents);
                    } else if (videoType.equals("baijiayun")) {//百家云
                        String vToken = jsonVideo.getString("token");
                        String baijiayunVID = jsonVideo.getString("vid");
                        String PartnerId = jsonVideo.getString("PartnerId");
                        BaiJiaEvent baiJiaEvent = new BaiJiaEvent(vToken, baijiayunVID, PartnerId, "baijiayun");
                        EventBus.getDefault().post(baiJiaEvent);
                    } else if (videoType.equals("96koo")) {
                        String vid = jsonVideo.getString("vid");
                        MessageEvent kookEvent = new MessageEvent(vid, "96koo");
                        EventBus.getDefault().post(kookEvent);
                    } else if (TextUtils.equals(videoType, "other")) {
                        String domain = jsonVideo.getString("domain");
                        String number = jsonVideo.getString("number");
                        String vToken = "";
                        // The token is optional here. A missing key is caught locally, so the
                        // other fields still reach the player with an empty token instead of
                        // aborting the whole parse.
                        try {
                            vToken = jsonVideo.getString("token");
                        } catch (Exception e) {
                            Log.e("TAG", "获取token: " + e.toString());
                        }

                        // The next call casts the stored Activity to CourseDetailsActivity. This
                        // branch therefore needs getNetUrl to have been called from that screen,
                        // or it throws a ClassCastException that the JSONException handler does
                        // not catch.
                        String courseName = jsonVideo.getString("kpointName");
                        ((CourseDetailsActivity) activity).startGenseeVideo(domain, number, vToken, courseName);
                    }
                } else if (TextUtils.equals(type, "LIVE")) {
                    String videoType = jsonVideo.getString("videotype");
                    String url = jsonVideo.getString("url");
                    if (videoType.equals("gensee")) {
                        String domain = jsonVideo.getString("domain");
                        String number = jsonVideo.getString("number");
                        String k = jsonVideo.getString("k");
                        String joinPwd = jsonVideo.getString("joinPwd");
                        enterGenseeLive(activity, domain, number, k, joinPwd);
                    } else if (TextUtils.equals(videoType, "gensee2") || videoType.equals("other")) {
                        String playbackUrl = jsonVideo.getString("url");
                        // An empty playback URL shows a toast instead of opening a player with
                        // nothing to load.
                        if (TextUtils.isEmpty(playbackUrl)) {
                            Toast.makeText(activity, "暂无法观看回放", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent1 = new Intent(activity, GenseePlaybackActivity.class);
                            intent1.putExtra("url", playbackUrl);
                            activity.startActivity(intent1);
                        }

                    } else if (videoType.equals("baijiayun")) {//百家云
                        String userName = jsonVideo.getString("userName");
                        String student_code = jsonVideo.getString("student_code");
                        String loginUrl = SPCacheUtils.getString(activity, "http://wlkt.tinyvie.com/webapp/login?&account=&password=NAMEIMG");
                        // The room URL is the course host followed by the cached string read on
                        // the line above.
                        String roomUrl = "https://course.example" + loginUrl;

                        // Only room-entry errors are reported back, and they are just logged.
                        LiveSDKWithUI.enterRoom(activity, student_code, userName, roomUrl, new LiveSDKWithUI.LiveSDKEnterRoomListener() {
                            @Override
                            public void onError(String msg) {
                                Log.e("TAG", "直播错误回调==" + msg);
                            }
                        });

                    } else if (videoType.equals("96koo")) {
                        String userName = jsonVideo.getString("userName");
                        String student_code = jsonVideo.getString("student_code");
                        String loginUrl = SPCacheUtils.getString(activity, "http://wlkt.tinyvie.com/webapp/login?&account=&password=NAMEIMG");
                        String roomUrl = "https://course.example" + loginUrl;
                        LiveSDKWithUI.enterRoom(activity, student_code, userName, roomUrl,
                                new LiveSDKWithUI.LiveSDKEnterRoomListener() {
                                    @Override
                                    public void onError(String msg) {
                                        Log.e("TAG", "直播错误回调==" + msg);
                                    }
                                });
                    } else if (videoType.equals("aliyun")) {//阿里云
                        Log.e("TAG", "aliyun阿里云===========");
                        String url1 = jsonVideo.getString("url");
                        intent.setClass(activity, AliVcMediaPlayerActivity.class);
                        intent.putExtra("videoUrl", url1);
                        activity.startActivity(intent);
                    }

                } else if (TextUtils.equals(type, "PDF")) {
                    String pdfUrl = jsonVideo.getString("url");
                    intent.setClass(activity, LoadPDFActivity.class);
                    intent.putExtra("PDFURL", pdfUrl);
                    intent.putExtra("type", "PDF");
                    activity.startActivity(intent);
                } else if (TextUtils.equals(type, "TXT")) {
                    String url = jsonVideo.getString("text");
                    intent.setClass(activity, LoadPDFActivity.class);
                    intent.putExtra("PDFURL", url);
                    intent.putExtra("type", "TXT");
                    activity.startActivity(intent);
                } else if (TextUtils.equals(type, "AUDIO")) {
                    String videoUrl = jsonVideo.getString("url");
                    // Tags the URL with mp3 after a comma so it travels on the same Directory
                    // event as local video. For example, x.mp3 becomes x.mp3,mp3. Unlike local
                    // video, the URL is posted without the course host prefix.
                    videoUrl += "," + "mp3";
                    MessageEvent messageEvents = new MessageEvent(videoUrl, "Directory");
                    EventBus.getDefault().post(messageEvents);
                } else {
                    Utils.setToast(activity, "请前往pc端使用");
                }

            } else {
                // A failed reply shows the server's own message text.
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Log.i("TAG", "课程目录链接获取Bug==" + e.getMessage());
            e.printStackTrace();
        }

    }


    /**
     * 进入直播界面
     */
    private void enterGenseeLive(Context context, String domain, String number,
                                 String k, String joinPwd) {
        // Builds the join parameters from the reply plus the stored nickname and uses the training
        // service type. Publishing is turned off in the fast config before the live screen starts.
        InitParam initParam = new InitParam();
        initParam.setDomain(domain);
        initParam.setNumber(number);
        initParam.setNickName(Constants.NAME);
        initParam.setJoinPwd(joinPwd);
        initParam.setK(k);
        initParam.setServiceType(ServiceType.TRAINING);
        GSFastConfig config = new GSFastConfig();
        config.setPublish(false);
        GenseeLive.startLive(context, config, initParam);
    }

}
