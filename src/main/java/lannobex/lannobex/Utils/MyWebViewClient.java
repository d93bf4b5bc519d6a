/*
 * Keeps link navigation inside the WebView and, after each page load, runs a script that limits
 * every img element to the page width with proportional height.
 */
package lannobex.lannobex.Utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 课程介绍 / 文本课件的 WebViewClient：链接在本 WebView 里打开，
 * 页面加载完后把图片缩放到不超过屏幕宽度（需要调用方开启 JavaScript）。
 */
public class MyWebViewClient extends WebViewClient {

    private static final String IMAGE_FIT_JS = "javascript:(function(){"
            + "var imgs=document.getElementsByTagName('img');"
            + "for(var i=0;i<imgs.length;i++){"
            + "imgs[i].style.maxWidth='100%';imgs[i].style.height='auto';"
            + "}})()";

    private WebView webView;

    public MyWebViewClient(WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps the click in this WebView instead of
        // handing it to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The script is sent to the WebView given to the constructor, not to the view argument.
        webView.loadUrl(IMAGE_FIT_JS);
    }
}
