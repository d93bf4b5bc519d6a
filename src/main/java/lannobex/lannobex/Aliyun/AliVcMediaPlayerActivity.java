/*
 * Plays back a recorded live session in a WebView. The WebView loads a fixed playback page with
 * the videoUrl extra appended as a query parameter. onCreate binds the views, configures
 * JavaScript, zoom and layout settings, and exposes a JSHook object to the page under the name
 * "page". Through it the page can close the screen or toggle full screen; full-screen requests go
 * through handler so that the title bar and the system UI change on the main thread. onDestroy
 * blanks the WebView and then destroys it.
 */
package lannobex.lannobex.Aliyun;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lannobex.lannobex.R;
import lannobex.lannobex.View.TitleBar;

public class AliVcMediaPlayerActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.webview)
    WebView webView;
    Intent intent;
    @BindView(R.id.play_title_bar)
    TitleBar titleBar;
    WebSettings settings;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        ButterKnife.bind(this);
        intent = getIntent();

        // If the extra is absent this is null, and string concatenation then appends the text
        // "null" to the URL.
        final String videoUrl = intent.getStringExtra("videoUrl");
        Log.i("TAG", "阿里云：https://courses.example/front/ajax/videoPlay?videoUrl=" + videoUrl);

        ivBack.setVisibility(View.VISIBLE);
        tvCenter.setVisibility(View.VISIBLE);
        tvCenter.setText("直播回放");

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // 与js交互
        settings = webView.getSettings();
        // Mixed-content mode exists only from API 21, so older devices skip this setting.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.supportMultipleWindows();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        // 设置可以支持缩放
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(true);
        settings.setDefaultTextEncodingName("utf-8");
        //添加js监听
        webView.addJavascriptInterface(new JSHook(), "page");
        webView.loadUrl("https://courses.example/front/ajax/videoPlay?videoUrl=" + videoUrl);
        settings.setSupportMultipleWindows(false);
        webView.setWebChromeClient(new WebChromeClient());
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * 销毁Webview
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replaces the playing page with a blank one before destroy releases the WebView.
        webView.loadUrl("about:blank");
        webView.destroy();
    }

    /**
     * 设置状态栏和导航栏Color
     */
    public void setNavigationStatusColor(int color) {
        // Does nothing below API 21, where these bar-colour setters are not available.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setNavigationBarColor(color);
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Constructed with the activity, on the main thread, so its messages are handled on that
     * thread, which the view changes below need.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i("TAG", "handleMessage 实际操作设置全屏");
            // 0 enters full screen by hiding the title bar and the system UI. Any other value
            // shows both again.
            if (msg.what == 0) {
                //全屏
                titleBar.setVisibility(View.GONE);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                titleBar.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Activity与js交互的接口
     */
    public class JSHook {
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void back() {
            Log.i("TAG", "JSHook 关闭当前页面/返回上一层页面");
            finish();
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void fullScreen(int full) {
            Log.i("TAG", "JSHook fullScreen 触发设置全屏");
            // Bridge methods run on a WebView background thread, so the page's argument is passed
            // to handler as msg.what instead of changing views here.
            Message msg = new Message();
            msg.what = full;
            handler.sendMessage(msg);
        }
    }
}
