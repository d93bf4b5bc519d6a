/*
 * Shows a swipeable guide of welcome images fetched from the server, and asks once for storage and
 * camera permission when the first page is created on Android 6.0 or later. getNetImage posts the
 * token to the image endpoint. On success with a non-empty list it stores the list in entity and
 * attaches MyPagerAdapter; on a network error, an empty list, success false or malformed JSON it
 * goes straight to MainActivity. MyOnPageChangeListener shows the start button only on the last
 * page, and pressing that button records START_MAIN as true and opens MainActivity. The permission
 * dialog routes through GuideActivityPermissionsDispatcher, and declining the dialog or refusing a
 * permission resets the cached markers and ends the process.
 */
package lannobex.lannobex.Activity.LoginAdvertising;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import lannobex.lannobex.Activity.MainActivity;
import lannobex.lannobex.Entity.WelcomeImagesEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.SPCacheUtils;
import lannobex.lannobex.Utils.Utils;

/**
 * Marks the class for PermissionsDispatcher; GuideActivityPermissionsDispatcher holds the request
 * code and permission list that the annotated methods below answer to.
 */
@RuntimePermissions//开启RuntimePermissions
public class GuideActivity extends Activity {
    /**
     * Preference key shared with SplashActivity. It is written true when the start button opens
     * MainActivity and false on every permission exit, while SplashActivity only logs it.
     */
    public static final String START_MAIN = "start_main";

    private ViewPager viewPager;
    private ImageButton imageButton;
    private final String TAG = "URL";
    private ArrayList<ImageView> imageViews;
    //权限说明对话框只弹出一次
    private boolean permissionAsked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Starts the asynchronous request before the views are looked up; its result is handled in
        // a callback, not here.
        getNetImage();
        imageButton = (ImageButton) findViewById(R.id.btn_start_main);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == imageButton) {
                    //点击按钮后进入MainActivity
                    //保存是否启动过了本App。
                    SPCacheUtils.putBoolean(GuideActivity.this, START_MAIN, true);
                    Log.e("TAG", "SPCacheUtils.getBoolean(SplashActivity.this, START_MAIN);=" + SPCacheUtils.getBoolean(GuideActivity.this, START_MAIN));
                    // finish() takes the guide off the back stack, so returning from MainActivity
                    // does not show it again.
                    Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        // onPageSelected toggles the start button. A second listener is added when the images
        // load, and both listeners set the same visibility.
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
    }

    //ViewPager的PagerAdapter适配器。
    class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Reads the activity's entity list rather than a copy. The count is zero until a list
            // arrives, and getNetImage creates a new adapter right after it replaces the list.
            return entity == null ? 0 : entity.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView is created per page. destroyItem removes it when the pager drops the
            // page, so a position can be rebuilt and its image reloaded later.
            ImageView imageView = new ImageView(GuideActivity.this);
            String imagesUrl = entity.get(position).getImagesUrl();
            RequestOptions mRequestOptions = new RequestOptions().centerCrop();
            // imagesUrl is a server path appended to the host. Glide loads it asynchronously and
            // centre-cropped, so the view is returned below before the picture arrives.
            Glide.with(GuideActivity.this).load("https://api.example" + imagesUrl).apply(mRequestOptions).into(imageView);
            container.addView(imageView);
            // Runtime permission prompts exist only from API 23 (Android 6.0); below that,
            // permissions are granted at install and nothing is asked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // ViewPager instantiates the current page and its neighbours together. The flag
                // lives on the activity, so only one dialog appears for the activity's life, even
                // across new adapters.
                if (permissionAsked == false) {
                    permissionAsked = true;
                    showPermissionDialog();
                }
            }
            return imageView;
        }

        /**
         * Buttons of the dialog most recently built by showPermissionDialog.
         */
        private Button btLoginDetermine;
        private Button btLoginCancel;

        /**
         * Builds a centred, full-width dialog from permission_dialog. Confirm hands off to the
         * dispatcher, while cancel resets the stored markers and exits the process.
         */
        private void showPermissionDialog() {
            Dialog dialog = new Dialog(GuideActivity.this, R.style.my_dialog);
            LayoutInflater inflater = LayoutInflater.from(GuideActivity.this);

            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.permission_dialog, null);
            dialog.setContentView(layout);
            // Outside touches do not dismiss the dialog.
            dialog.setCanceledOnTouchOutside(false);
            btLoginDetermine = (Button) dialog.findViewById(R.id.bt_login_determine);
            btLoginCancel = (Button) dialog.findViewById(R.id.bt_login_cancel);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setWindowAnimations(R.style.select_anim);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics d = getResources().getDisplayMetrics();
            // The width is set to the full screen width in pixels.
            lp.width = d.widthPixels;
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so the measured height is the
            // layout's natural height, which becomes the window height.
            layout.measure(0, 0);
            int height = layout.getMeasuredHeight();
            lp.height = height;
            lp.alpha = 9f;
            dialogWindow.setAttributes(lp);
            dialog.show();
            btLoginCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Writing false and "-0" undoes the first-run markers. On the next launch
                    // SplashActivity compares the server's showWelcome with "-0", and unless they
                    // are equal it opens this guide again.
                    SPCacheUtils.putBoolean(GuideActivity.this, START_MAIN, false);
                    SPCacheUtils.putString(GuideActivity.this, "showWelcome", "-0");
                    // System.exit(0) ends the whole process, not only this activity.
                    System.exit(0);
                }
            });
            btLoginDetermine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // The dialog is dismissed first. The dispatcher then either calls
                    // showReadAndWritePermission at once or asks the system, whose answer arrives
                    // in onRequestPermissionsResult.
                    GuideActivityPermissionsDispatcher.showReadAndWritePermissionWithCheck(GuideActivity.this);
                }
            });
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, since that view is the page key.
            container.removeView((View) object);
        }
    }

    //ViewPager 的滑动事件监听器
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        // 当ViewPager中页面发生改变时会调用此方法
        // position为当前处于显示状态的页面，最后一页显示进入按钮
        @Override
        public void onPageSelected(int position) {

            // position is zero-based, so with three images the button shows only at position 2.
            // entity is set here, because pages exist only after a non-empty list has been stored.
            if (position == entity.size() - 1) {
                imageButton.setVisibility(View.VISIBLE);
            } else {
                imageButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //使用权限管理。
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA})
    public void showReadAndWritePermission() {
    }

    // 用户拒绝后处理的逻辑
    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA}
    )
    public void RefuseReadAndWritePermission() {
        Log.e("TAG", "...........................");
        // The dispatcher calls this when the grant results do not all pass. Like the dialog's
        // cancel, it resets both markers so the guide returns on the next launch, then ends the
        // process.
        SPCacheUtils.putBoolean(GuideActivity.this, START_MAIN, false);
        SPCacheUtils.putString(GuideActivity.this, "showWelcome", "-0");
        System.exit(0);
    }

    // 用户选择不再提醒后处理的逻辑
    @OnNeverAskAgain(value = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE}
    )
    public void NeverAskAgainRead() {
        Log.e("TAG", "READ_EXTERNAL_STORAGE:::");
        // The toast asks the user to turn on storage access in the permission settings, since the
        // system will no longer prompt; the same reset and exit follow.
        Utils.setToast(GuideActivity.this, "请去权限管理==》打开读写权限");
        SPCacheUtils.putBoolean(GuideActivity.this, START_MAIN, false);
        SPCacheUtils.putString(GuideActivity.this, "showWelcome", "-0");
        System.exit(0);

    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    public void NeverAskAgainCamera() {
        Log.e("TAG", "NeverAskAgainCamera:::");
        // Posting the toast through runOnUiThread lets this run from any thread; the exit below
        // follows without waiting for it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.setToast(GuideActivity.this, "请去权限管理==》打开相机权限");

            }
        });
        SPCacheUtils.putBoolean(GuideActivity.this, START_MAIN, false);
        SPCacheUtils.putString(GuideActivity.this, "showWelcome", "-0");
        System.exit(0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the dispatcher, which acts only on its own request code and picks
        // the granted or refused handler.
        GuideActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);

    }

    //屏蔽Back事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the user cannot leave the guide with it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A static field shared by all callers; each decode overwrites it.
     */
    public static Bitmap btp;

    /**
     * Decodes a raw resource at full size in RGB_565, two bytes per pixel instead of four for
     * ARGB_8888, and shows it with bounds adjusted to the bitmap's aspect ratio. If decoding
     * fails, the view receives a null bitmap.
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

    private void initData() {
        //一开始分别绑定三张图片
        int[] imageResIDs = {R.drawable.welcome1, R.drawable.welcome2, R.drawable.welcome3};
        imageViews = new ArrayList<ImageView>();
        for (int i = 0; i < imageResIDs.length; i++) {
            ImageView imageView = new ImageView(this);
            try {
                // A failed decode is only logged, and the view is still added without an image.
                getBitmapForImgResourse(GuideActivity.this, imageResIDs[i], imageView);
            } catch (IOException e) {
                e.printStackTrace();
            }
            imageViews.add(imageView);
        }
        viewPager.setAdapter(new MyPagerAdapter());
    }

    /**
     * The server's image list. It stays null until a successful response and is read by the
     * adapter and the page listener.
     */
    private List<WelcomeImagesEntity.EntityBean> entity;

    /**
     * Posts token and tokenTime to the guide image list for typeId 28. Every path that does not
     * yield a non-empty list skips the guide and opens MainActivity.
     */
    public void getNetImage() {
        Log.i("URL", "GuideActivity=获取图片=getNetImage: https://api.example/webapp/websiteImages?typeId=28");
        OkHttpUtils
                .post()
                .url("https://api.example/webapp/websiteImages?typeId=28")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "获取浏览图联网失败");
                        // A network error skips the guide and leaves START_MAIN unchanged.
                        startActivity(new Intent(GuideActivity.this, MainActivity.class));
                        finish();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // getBoolean and getString throw JSONException when a key is missing,
                            // which sends the flow to the catch below.
                            boolean success = object.getBoolean("success");
                            String message = object.getString("message");
                            if (success) {
                                Gson gson = new Gson();
                                // The same body is parsed again by Gson into WelcomeImagesEntity
                                // to get the typed list.
                                WelcomeImagesEntity welcomeImagesEntity = gson.fromJson(response, WelcomeImagesEntity.class);
                                entity = welcomeImagesEntity.getEntity();
                                if (entity != null && !entity.isEmpty()) {
                                    //给ViewPager设置适配器
                                    viewPager.setAdapter(new MyPagerAdapter());
                                } else {
                                    // A missing or empty list skips the guide entirely.
                                    Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                                viewPager.addOnPageChangeListener(new MyOnPageChangeListener());//页面改变的监听器

                            } else {
                                // success false shows the server's message and skips the guide.
                                Utils.setToast(GuideActivity.this, message);
                                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unparseable JSON also skips the guide rather than leaving an empty
                            // pager.
                            startActivity(new Intent(GuideActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                });
    }
}
