/*
 * Shows the web page passed in the "url" extra in a WebView, with JavaScript, DOM storage, zoom
 * and wide viewport enabled, and keeps the screen on. MyWebChromeClient handles fullscreen video.
 * onShowCustomView hides the page and title bar and moves the player view into videoFullView.
 * onHideCustomView undoes this and tells the WebView through the saved callback. customView,
 * shared by both methods, is non-null exactly while fullscreen is showing. onDestroy detaches both
 * clients before the activity goes away.
 */
package lannobex.lannobex.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import lannobex.lannobex.R;
import lannobex.lannobex.View.TitleBar;

public class GenseePlaybackActivity extends AppCompatActivity {
    private Window window;
    private WebView wvContent;
    private ImageView ivBack;
    private FrameLayout videoFullView;// 全屏时视频加载view
    /**
     * Non-null only between onShowCustomView and onHideCustomView; both methods use it to tell
     * whether fullscreen is active.
     */
    private View customView;
    private TitleBar titleBar;
    /**
     * Saved so onHideCustomView can tell the WebView that fullscreen has ended.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private MyWebChromeClient webChromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gensee_playback);
        wvContent = (WebView) findViewById(R.id.wv_content);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        videoFullView = (FrameLayout) findViewById(R.id.video_fullView);
        titleBar = (TitleBar) findViewById(R.id.title);
        ivBack.setVisibility(View.VISIBLE);
        //设置屏幕常亮
        window = getWindow();
        // Keeping the screen on stops the display from sleeping during playback.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings settings = wvContent.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets pages ask for new windows through the chrome client instead of opening them in
        // place.
        settings.setSupportMultipleWindows(true);
        // 设置WebChromeClient类
        webChromeClient = new MyWebChromeClient();
        wvContent.setWebChromeClient(webChromeClient);
        // 设置WebViewClient类
        wvContent.setWebViewClient(webViewClient);
        wvContent.loadUrl(url);

    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);

            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };

    public class MyWebChromeClient extends WebChromeClient {
        private ProgressDialog progressDialog;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {// 播放全屏
            //设置全屏
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Orientation is left unspecified, so the system chooses it in fullscreen.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            //隐藏标题
            wvContent.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
            // If fullscreen is already showing, the new view is refused at once through its
            // callback and the one already shown stays.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            videoFullView.addView(view);
            customView = view;
            customViewCallback = callback;
            videoFullView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            // Without an active custom view there is nothing to restore, so a stray hide call does
            // nothing.
            if (customView == null) {
                return;
            }
            // Hide the custom view.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            titleBar.setVisibility(View.VISIBLE);
            customView.setVisibility(View.GONE);
            videoFullView.removeView(customView);
            customView = null;
            videoFullView.setVisibility(View.GONE);
            // Tells the WebView that fullscreen has ended before the page is shown again.
            customViewCallback.onCustomViewHidden();
            wvContent.setVisibility(View.VISIBLE);
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Returning null leaves the WebView to use its default loading view.
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        // Both clients are detached before super.onDestroy, so no callback reaches this activity's
        // views afterwards.
        wvContent.setWebChromeClient(null);
        wvContent.setWebViewClient(null);
        wvContent = null;
        super.onDestroy();
    }
}
