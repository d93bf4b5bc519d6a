/*
 * Gathers the network calls of the course details screen: loading course data, finding out how a
 * lesson's video is played, and adding or removing a favourite. Each request posts the token,
 * token time and user id from Constants, and each reply arrives later in a StringCallback. Course
 * data goes back raw to CourseDetailsActivity.CourseClass. setLiveUrl parses its reply itself,
 * reports the video and live types to the activity, and for live lessons enters the matching SDK
 * room or opens playback. The favourite calls swap the star icon and post a refresh_collection
 * event on the default EventBus.
 */
package lannobex.lannobex.Activity.Extract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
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
import lannobex.lannobex.Activity.GenseePlaybackActivity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.EventBus.MessageEvent;
import lannobex.lannobex.Utils.SPCacheUtils;
import lannobex.lannobex.Utils.Utils;

public class ExtractCourseDetails {

    /**
     * Request code passed to requestPermissions; the activity's permission-result callback
     * receives this value.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * All four are requested together whenever write storage permission is missing, so camera and
     * overlay access appear in the same prompt.
     */
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA","android.permission.SYSTEM_ALERT_WINDOW"};
    private static String[] PERMISSIONS_WRITE_SETTINGS = {"android.permission.WRITE_SETTINGS"};
    /**
     * Set from each successful setLiveUrl reply; a later reply on the same instance overwrites
     * what an earlier one stored.
     */
    private String videotype="";
    private String videoUrl;
    private String roomId;
    private String Livetype;


    /**
     * Checks only write external storage; if it is not granted, every entry in PERMISSIONS_STORAGE
     * is requested with REQUEST_EXTERNAL_STORAGE. Any exception is printed and otherwise ignored.
     */
    public static void verifyStoragePermissions(Activity activity) {

        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(activity,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the course id and passes the raw JSON reply to CourseClass without parsing it here; a
     * network failure only shows a toast asking the user to re-enter.
     */
    public void setCourseClass(final CourseDetailsActivity courseDetailsActivity, String id) {
        OkHttpUtils
                .post()
                .url("https://courses.example/webapp/front/couinfo?")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("courseId", id)
                .addParams("userId", String.valueOf(Constants.ID))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG","介绍的Fragment联网失败=="+e);
                        Utils.setToast(courseDetailsActivity,"网络连接不给力，请退出重新进入");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // This id is the callback's request id, which shadows the method's id
                        // parameter, so CourseClass does not receive the course id.
                        courseDetailsActivity.CourseClass(response,id);
                    }
                });
    }

    /**
     * Asks the server how lesson kpointId is delivered; the intent and Courseid parameters are not
     * read. A reply with success false shows its message, and success true carries an entity with
     * videotype and type.
     */
    public void setLiveUrl(Intent intent, final CourseDetailsActivity courseDetailsActivity, String kpointId, final String Courseid) {
        Log.i("TAG", "kpointId=" + kpointId + "=Constants.ID=" + Constants.ID);
        OkHttpUtils
                .post()
                .url("https://courses.example/webapp/video/url?")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("kpointId", kpointId)
                .addParams("userId", String.valueOf(Constants.ID))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG","获取直播链接联网失败=="+e);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // getBoolean and getString throw JSONException when a key is missing,
                            // which skips the rest of the reply and only prints the stack trace.
                            boolean suc = object.getBoolean("success");
                            // message is read before success is checked, so a reply without
                            // message fails even when success is true.
                            String message = object.getString("message");
                            if (suc) {
                                JSONObject urlObject = object.getJSONObject("entity");
                                videotype = urlObject.getString("videotype");
                                Livetype = urlObject.getString("type");
                                // The activity gets both types on every successful reply, before
                                // any room is entered and whether or not the lesson is live.
                                courseDetailsActivity.liveUrl(videotype,Livetype);
                                // Only type LIVE goes on to a room or playback; other types stop
                                // after the liveUrl callback.
                                if (TextUtils.equals(Livetype,"LIVE")){
                                    // The "baijiayun" and "96koo" branches are identical: both
                                    // enter a LiveSDKWithUI room with the student code, user name
                                    // and avatar.
                                    if (TextUtils.equals(videotype,"baijiayun")){
                                        String userName = urlObject.getString("userName");
                                        String student_code = urlObject.getString("student_code");
                                        // The avatar path is read from SPCacheUtils under a fixed
                                        // key and appended to the course host.
                                        String avatar = SPCacheUtils.getString(courseDetailsActivity, "http://wlkt.tinyvie.com/webapp/login?&account=&password=NAMEIMG");
                                        // Room entry errors from the SDK are only logged.
                                        LiveSDKWithUI.enterRoom(courseDetailsActivity, student_code, userName, "https://courses.example" + avatar, new LiveSDKWithUI.LiveSDKEnterRoomListener() {
                                            @Override
                                            public void onError(String s) {
                                                Log.e("TAG", "直播错误回调==" + s);
                                            }
                                        });
                                    }else if (TextUtils.equals(videotype,"gensee")){
                                        // The Gensee join data comes from the entity's domain,
                                        // number, k and joinPwd fields and is passed to
                                        // enterGenseeLive.
                                        String domain = urlObject.getString("domain");
                                        String rid = urlObject.getString("number");
                                        String k = urlObject.getString("k");
                                        String joinPwd = urlObject.getString("joinPwd");
                                        enterGenseeLive(courseDetailsActivity, domain, rid, k, joinPwd);
                                    }else if (TextUtils.equals(videotype,"gensee2") || TextUtils.equals(videotype,"other")){
                                            String url1 = urlObject.getString("url");//回放
                                            if (!TextUtils.isEmpty(url1)) {
                                                // This new Intent shadows the method's intent
                                                // parameter.
                                                Intent intent = new Intent(courseDetailsActivity, GenseePlaybackActivity.class);
                                                intent.putExtra("url", url1);
                                                courseDetailsActivity.startActivity(intent);
                                            } else {
                                                Toast.makeText(courseDetailsActivity, "暂无法观看回放", Toast.LENGTH_SHORT).show();
                                            }
                                    }else if (TextUtils.equals(videotype,"96koo")){
                                        String userName = urlObject.getString("userName");
                                        String student_code = urlObject.getString("student_code");
                                        String avatar = SPCacheUtils.getString(courseDetailsActivity, "http://wlkt.tinyvie.com/webapp/login?&account=&password=NAMEIMG");
                                        LiveSDKWithUI.enterRoom(courseDetailsActivity, student_code, userName, "https://courses.example" + avatar, new LiveSDKWithUI.LiveSDKEnterRoomListener() {
                                            @Override
                                            public void onError(String s) {
                                                Log.e("TAG", "直播错误回调==" + s);
                                            }
                                        });
                                    }
                                }
                            } else {
                                Utils.setToast(courseDetailsActivity, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Joins as an attendee who does not present, in training mode, with Constants.NAME as the
     * nickname; the other join values come straight from setLiveUrl's reply.
     */
    private void enterGenseeLive(CourseDetailsActivity courseDetailsActivity, String domain, String rid, String k, String joinPwd) {
        final InitParam initParam = new InitParam();
        initParam.setDomain(domain);
        initParam.setNumber(rid);
        initParam.setNickName(Constants.NAME);
        initParam.setJoinPwd(joinPwd);
        initParam.setK(k);
        initParam.setServiceType(ServiceType.TRAINING);//直播类型
        GSFastConfig config = new GSFastConfig();
        config.setPublish(false);//非主讲
        GenseeLive.startLive(courseDetailsActivity, config, initParam);
    }

    /**
     * Removes the favourite for courseId. On success the icon goes back to the plain collect
     * drawable and a refresh_collection event is posted; the server's message is shown as a toast
     * either way, and network failures are only logged.
     */
    public void sendNoCollection(final Context context, int courseId,final ImageView ivCollection){
        OkHttpUtils
                .post()
                .url("https://courses.example/webapp/user/deleteFaveorite?")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("userId", String.valueOf(Constants.ID))
                .addParams("courseId", String.valueOf(courseId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG","收藏联网失败=="+e);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // message is read before success, so a reply without message fails
                            // here and changes nothing.
                            String message = object.getString("message");
                            boolean success = object.getBoolean("success");
                            if (success) {
                                ivCollection.setImageResource(R.drawable.collect);
                                //发EventBus通知刷新收藏列表
                                EventBus.getDefault().post(new MessageEvent("refresh_collection", ""));
                                Utils.setToast(context, message);
                            } else {
                                Utils.setToast(context, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Mirrors sendNoCollection, but calls the create endpoint and shows collect_click on success;
     * the two methods differ only in endpoint and drawable.
     */
    public void sendCollection(final Context context, int courseId,final ImageView ivCollection) {
        OkHttpUtils
                .post()
                .url("https://courses.example/webapp/user/createfavorites?")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("userId", String.valueOf(Constants.ID))
                .addParams("courseId", String.valueOf(courseId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG","收藏联网失败=="+e);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String message = object.getString("message");
                            boolean success = object.getBoolean("success");
                            if (success) {
                                ivCollection.setImageResource(R.drawable.collect_click);
                                //发EventBus通知刷新收藏列表
                                EventBus.getDefault().post(new MessageEvent("refresh_collection", ""));
                                Utils.setToast(context, message);
                            } else {
                                Utils.setToast(context, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
