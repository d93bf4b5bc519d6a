// Stand-in for the Gensee SDK (com.gensee), not served by any registry: a plain stand-in. getVodObject
// answers on the main looper as the real site would: onVodObject(<the number it was given>) when domain and
// number are set, else onVodErr; no Gensee server is asked.
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;

import java.util.List;

public class VodSite {

    /** 参数不全 */
    public static final int ERR_PARAM = -1;

    public interface OnVodListener {
        void onVodObject(String vodId);

        void onVodDetail(VodObject vodObject);

        void onVodErr(int errCode);

        void onQaHistory(String vodId, List<QAMsg> list, int pageIndex, boolean more);

        void onChatHistory(String vodId, List<ChatMsg> list, int pageIndex, boolean more);
    }

    private final Context context;
    private OnVodListener listener;

    public static void init(Context context, Object onTaskRet) {
    }

    public VodSite(Context context) {
        this.context = context;
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(InitParam param) {
        final String domain = param.getDomain();
        final String number = param.getNumber();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(number)) {
                    listener.onVodErr(ERR_PARAM);
                } else {
                    listener.onVodObject(number);
                }
            }
        });
    }
}
