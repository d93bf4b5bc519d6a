/*
 * Collects a title, a description and a link through chained setters and opens the system share
 * chooser with them as plain text. build joins the non-empty parts with newlines and first turns
 * the description's HTML into trimmed text. The logo URL is stored but never put into the Intent.
 * Each getShareInstance call returns a new object, so values do not carry over from one share to
 * the next.
 */
package lannobex.lannobex.Utils;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

/**
 * 分享：用系统的分享面板（Intent.ACTION_SEND + createChooser）分享标题、简介和链接。
 * 用法：ShareUtil.getShareInstance(activity).setTitle(..).setContent(..).setLogoUrl(..).setUrl(..).build();
 */
public class ShareUtil {

    private Activity activity;
    private String title;
    private String content;
    private String logoUrl;
    private String url;

    private ShareUtil(Activity activity) {
        this.activity = activity;
    }

    public static ShareUtil getShareInstance(Activity activity) {
        return new ShareUtil(activity);
    }

    public ShareUtil setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * @param content 简介，可以是 HTML，分享时转成纯文本
     */
    public ShareUtil setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * @param logoUrl 封面图地址（系统的文字分享不带图片，只记录）
     */
    public ShareUtil setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
        return this;
    }

    public ShareUtil setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * 打开系统分享面板
     */
    public void build() {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title);
        }
        if (!TextUtils.isEmpty(content)) {
            // Example: "<p>Intro</p>" becomes "Intro"; if the HTML holds only markup the text is
            // empty and is skipped, so no blank line is added.
            String plain = Html.fromHtml(content).toString().trim();
            if (plain.length() > 0) {
                if (text.length() > 0) text.append('\n');
                text.append(plain);
            }
        }
        if (!TextUtils.isEmpty(url)) {
            if (text.length() > 0) text.append('\n');
            text.append(url);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The title also fills the subject and title extras; when it was never set, these extras
        // are null.
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
