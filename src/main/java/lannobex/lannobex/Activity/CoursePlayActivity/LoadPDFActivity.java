/*
 * Shows course material described by the launching intent. A "type" extra of "PDF" downloads a PDF
 * from the course host and renders it in a PDFView, and "TXT" treats the "PDFURL" extra as HTML
 * for a WebView with JavaScript on. For the PDF path, getPdfInputStream shows the progress dialog,
 * buffers the whole response body in parseNetworkResponse, and passes a byte-array stream to
 * loadByOnline in onResponse before hiding the dialog. getPdfFile and loadByFile form a second
 * path that caches the PDF in a fixed external-storage folder and renders from that file.
 */
package lannobex.lannobex.Activity.CoursePlayActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

import lannobex.lannobex.R;
import lannobex.lannobex.Utils.MyWebViewClient;
import lannobex.lannobex.Utils.Utils;

public class LoadPDFActivity extends AppCompatActivity {
    Intent intent;
    @BindView(R.id.webview)
    WebView webview;
    /**
     * Holds the PDF path relative to the course host for type PDF, or the HTML markup itself for
     * type TXT; the extra replaces the empty default and may be null.
     */
    String urlOrHtml = "";
    @BindView(R.id.pdfView)
    PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_pdf);
        ButterKnife.bind(this);
        // Created before the type check because getPdfInputStream shows it straight away.
        progressDialog = new ProgressDialog(this);

        intent = getIntent();
        String type = intent.getStringExtra("type");
        //判断获取的是pdf文件还是html
        urlOrHtml = intent.getStringExtra("PDFURL");
        // TextUtils.equals accepts a null type; a null or unknown type matches neither branch, so
        // neither view is loaded.
        if (TextUtils.equals(type, "PDF")) {
            webview.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
            // Example: a PDFURL of "/docs/a.pdf" is appended directly to the course host, so the
            // extra has to supply its own leading slash.
            getPdfInputStream("https://courses.example" +urlOrHtml);
        } else if (TextUtils.equals(type, "TXT")) {
            webview.setVisibility(View.VISIBLE);
            pdfView.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(urlOrHtml, Html.FROM_HTML_MODE_COMPACT);
            } else {
                Html.fromHtml(urlOrHtml);
            }
            WebSettings webSettings = webview.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webview.setWebViewClient(new MyWebViewClient(webview));
            // With a null base URL the markup is loaded as UTF-8 HTML, and relative links have no
            // page origin to resolve against.
            webview.loadDataWithBaseURL(null, urlOrHtml, "text/html", "utf-8", null);
        }

    }

    ProgressDialog progressDialog;

    /**
     * Downloads s with a GET and renders it as a PDF; the dialog shown here is hidden again in
     * both onError and onResponse.
     */
    public void getPdfInputStream(String s) {
        Utils.showProgressDialog(progressDialog);
        OkHttpUtils
                .get()
                .url(s)
                .build()
                .execute(new com.zhy.http.okhttp.callback.Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        InputStream inputStream = null;
                        try {
                            inputStream = response.body().byteStream();
                            inputStream.reset();
                        } catch (Exception e) {
                        }
                        //将inputStream读成byte数组
                        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                        // Copies in 512-byte chunks until read returns -1; a 1,300-byte body, for
                        // example, is read as 512, 512 and 276 bytes.
                        byte[] buffer = new byte[512];
                        int len;
                        while ((len = inputStream.read(buffer)) != -1) {
                            outStream.write(buffer, 0, len);
                        }
                        outStream.flush();
                        // The whole document is held in memory, so PDFView gets a stream that
                        // starts at byte zero and does not depend on the network connection.
                        return new ByteArrayInputStream(outStream.toByteArray());
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        //隐藏进度框
                        Utils.exitProgressDialog(progressDialog);
                    }

                    @Override
                    public void onResponse(Object o, int i) {
                        // The cast matches the ByteArrayInputStream returned by
                        // parseNetworkResponse; rendering starts before the dialog is hidden.
                        loadByOnline((InputStream) o);
                        //隐藏进度框
                        Utils.exitProgressDialog(progressDialog);
                    }
                });
    }

    /**
     * Renders a cached copy of fileName if it already exists in the zhongqing/pdf folder of
     * external storage, and otherwise downloads url into that folder and renders it on success. An
     * empty fileName, or an empty url when no cached file exists, stops with a toast.
     */
    public void getPdfFile(String url, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            Utils.setToast(LoadPDFActivity.this, "文件名为空");
            return;
        }
        // This path and the download directory below must name the same folder, or a downloaded
        // file is never found as cached on the next call.
        File file1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/zhongqing/pdf/" + fileName);
        if (file1.exists()) {
            Utils.setToast(LoadPDFActivity.this, "该文件已下载");
            loadByFile(file1);
        } else {
            if (TextUtils.isEmpty(url)) {
                Utils.setToast(LoadPDFActivity.this, "下载url不存在");
                return;
            }
            OkHttpUtils
                    .get()
                    .url(url)
                    .build()
                    .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + "/zhongqing/pdf", fileName) {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // A failed download only shows a toast, and nothing is rendered.
                            Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(File file, int i) {
                            Utils.setToast(LoadPDFActivity.this, "下载成功");
                            loadByFile(file);
                        }
                    });
        }
    }

    /**
     * Renders a local PDF vertically from page 0 with annotations, no password and no scroll
     * handle; only load errors reach the user, as a toast.
     */
    public void loadByFile(File file) {
        pdfView.fromFile(file)
                .enableSwipe(true) // allows to block changing pages using swipe
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .onDraw(new OnDrawListener() {
                    @Override
                    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

                    }
                })
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                    }
                })
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {

                    }
                })
                .onPageScroll(new OnPageScrollListener() {
                    @Override
                    public void onPageScrolled(int page, float positionOffset) {

                    }
                })
                .onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        Utils.setToast(LoadPDFActivity.this, "加载失败");
                    }
                })
                .enableAnnotationRendering(true)
                .password(null)
                .scrollHandle(null)
                .load();
    }

    /**
     * Uses the same settings as loadByFile, but reads from an in-memory stream, adds a draggable
     * scroll handle and shows a toast once loading completes.
     */
    public void loadByOnline(InputStream inputStream) {
        pdfView.fromStream(inputStream)
                .enableSwipe(true) // allows to block changing pages using swipe
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .onDraw(new OnDrawListener() {
                    @Override
                    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

                    }
                })
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        Utils.setToast(LoadPDFActivity.this, "加载完成");
                    }
                })
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {

                    }
                })
                .onPageScroll(new OnPageScrollListener() {
                    @Override
                    public void onPageScrolled(int page, float positionOffset) {

                    }
                })
                .onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        Utils.setToast(LoadPDFActivity.this, "加载失败");
                    }
                })
                .enableAnnotationRendering(true)
                .password(null)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Binding again returns a fresh Unbinder, and unbinding it clears the view fields as the
        // activity is destroyed.
        ButterKnife.bind(this).unbind();
    }

}
