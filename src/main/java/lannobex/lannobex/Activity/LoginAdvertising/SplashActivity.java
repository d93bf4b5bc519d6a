/*
 * Shows the splash image and decides whether the next screen is the guide or the main screen.
 * onCreate starts two independent requests. loadSplashImage replaces the default picture with the
 * first image for typeId 30. checkShowWelcome compares the server's showWelcome value with the
 * cached one: a different value is cached and opens GuideActivity, and an equal one schedules
 * MainActivity after three seconds. The skip button sets mainStarted, which that timer checks, and
 * when the config request fails or reports no success nothing navigates automatically.
 */
package lannobex.lannobex.Activity.LoginAdvertising;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import lannobex.lannobex.Activity.MainActivity;
import lannobex.lannobex.Entity.WelcomeImagesEntity;
import lannobex.lannobex.MyAppliction;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.SPCacheUtils;
import lannobex.lannobex.Utils.Utils;

public class SplashActivity extends Activity {
    //启动页3s后进入MainActivity
    private Handler handler = new Handler();
    /**
     * Set by the skip button and read by the delayed task, both on the main thread, so a skip
     * stops the timer from starting MainActivity a second time.
     */
    private boolean mainStarted = false;
    private final String TAG = "URL";
    /**
     * Written by checkShowWelcome's response; the image callback uses its own local variable of
     * the same name.
     */
    private boolean success;
    private boolean isaBoolean;

    /**
     * Assigned by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.bt_jump)
    TextView btJump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Must follow setContentView, because binding looks the view up in the inflated layout.
        ButterKnife.bind(this);

        ImageView iv_welcome = (ImageView) findViewById(R.id.iv_welcome);
        Log.e("TAG", "isStartMain==" + SPCacheUtils.getBoolean(SplashActivity.this, GuideActivity.START_MAIN));
        // The two requests run independently and either may answer first. Only checkShowWelcome
        // decides the navigation.
        loadSplashImage(iv_welcome);
        checkShowWelcome();
        btJump.setVisibility(View.VISIBLE);
        btJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag stops a second tap from starting MainActivity again and turns the
                // pending timer into a no-op.
                if (!mainStarted) {
                    mainStarted = true;
                    startMainActivity();
                }
            }
        });
    }



    /**
     * Only the first entry of the list is used. On a network error, success false (a toast), an
     * empty list or bad JSON, the layout's default image stays.
     */
    private void loadSplashImage(ImageView iv_welcome) {
        Log.i("URL", "SplashActivity=获取图片=imgOkhttp: https://api.example/webapp/websiteImages?typeId=30");
        OkHttpUtils
                .post()
                .url("https://api.example/webapp/websiteImages?typeId=30")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "欢迎页=获取图片联网失败=" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("TAG", "王老师。。=" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            boolean success = object.getBoolean("success");
                            String message = object.getString("message");
                            if (success) {
                                Gson gson = new Gson();
                                WelcomeImagesEntity entity = gson.fromJson(response, WelcomeImagesEntity.class);
                                if (entity.getEntity() == null || entity.getEntity().isEmpty()) return;//没有启动图时保留默认图片
                                String imagesUrl = entity.getEntity().get(0).getImagesUrl();
                                // The load is attempted only when the callback runs on the main
                                // thread.
                                if (Util.isOnMainThread()) {
                                    Log.i("TAG", "加载首页图片。。。。。。。。。。。。。。。。。");
                                    // Glide is bound to the application context rather than this
                                    // activity, so the request is not tied to the activity's
                                    // lifecycle.
                                    Glide.with(MyAppliction.getApplication()).load("https://api.example" + imagesUrl).into(iv_welcome);

                                }
                            } else {
                                Utils.setToast(SplashActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Example: cached "1" and server "1" wait three seconds for MainActivity. Cached "1" and
     * server "2" store "2" and open GuideActivity, so the guide shows again only after the server
     * value changes.
     */
    private void checkShowWelcome() {
        Log.i("URL", "SplashActivity=获取图片=NetOkhttp: https://api.example/webapp/websiteProfile/info?type=appConfig");
        OkHttpUtils
                .post()
                .url("https://api.example/webapp/websiteProfile/info?type=appConfig")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "是否显示欢迎页连接失败=" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            success = object.getBoolean("success");
                            String message = object.getString("message");
                            String tokenValidateInfo;
                            if (success) {
                                JSONObject entity = object.getJSONObject("entity");
                                String showWelcome = entity.getString("showWelcome");
                                Log.e("TAG", "success=" + showWelcome);
                                // TextUtils.equals treats two nulls as equal and null against text
                                // as different.
                                boolean isStartMain = TextUtils.equals(SPCacheUtils.getString(SplashActivity.this, "showWelcome"), showWelcome);
                                if (!isStartMain) {
                                    //showWelcome与保存的值不同时进入GuideActivity，并保存新值
                                    SPCacheUtils.putString(SplashActivity.this, "showWelcome", showWelcome);
                                    Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    //3秒后进入MainActivity（未点击跳过时）
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Skipped if the button already opened MainActivity;
                                            // otherwise the task runs once after 3000 ms.
                                            if (!mainStarted) {
                                                startMainActivity();
                                            }
                                        }
                                    }, 3000);
                                }

                            } else {
                                Utils.setToast(SplashActivity.this, message);
                                // getString throws when tokenValidateInfo is missing, which lands
                                // in the catch; the tokenError branch has no body.
                                tokenValidateInfo = object.getString("tokenValidateInfo");
                                if ("tokenError".equals(tokenValidateInfo)) {

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * finish keeps the splash off the back stack. Both the skip button and the timer call this.
     */
    private void startMainActivity() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }


    @Override
    protected void onDestroy() {
        // Drops the pending three-second task so it cannot open MainActivity after the splash is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * This static bitmap is separate from GuideActivity.btp, and each call overwrites it.
     */
    public static Bitmap btp;

    /**
     * Decodes a raw resource at full size in RGB_565 and shows it with bounds adjusted to the
     * bitmap's aspect ratio; a failed decode leaves the view with a null bitmap.
     */
    public static void getBitmapForImgResourse(Context context, int id, ImageView image)
            throws IOException {
        InputStream is = context.getResources().openRawResource(id);
        BitmapFactory.Options bfo = new BitmapFactory.Options();//此处注意使用类名获得实例
        bfo.inJustDecodeBounds = false;
        bfo.inPreferredConfig = Bitmap.Config.RGB_565;
        bfo.inPurgeable = true;
        bfo.inInputShareable = true;
        btp = BitmapFactory.decodeStream(is, null, bfo);
        image.setAdjustViewBounds(true);
        image.setImageBitmap(btp);
        is.close();
    }

}
