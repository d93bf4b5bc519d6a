// Stand-in for the BaiJiaYun live room SDK with UI (com.baijiahulian.live.ui), not served by any registry:
// a plain stand-in. enterRoom keeps what it is given (no room is opened, nothing is streamed); an empty
// room code is refused through the listener, on the main looper, as the real SDK would.
package com.baijiahulian.live.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class LiveSDKWithUI {

    public interface LiveSDKEnterRoomListener {
        void onError(String msg);
    }

    private static String sCode;
    private static String sName;
    private static String sAvatarUrl;

    public static void enterRoom(Context context, String code, String name, String avatarUrl,
                                 final LiveSDKEnterRoomListener listener) {
        if (TextUtils.isEmpty(code)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onError("参加码不能为空");
                }
            });
            return;
        }
        sCode = code;
        sName = name;
        sAvatarUrl = avatarUrl;
    }
}
