// Stand-in for the Gensee fast SDK (com.gensee.fastsdk), not served by any registry: a plain stand-in.
// startLive keeps the room it is asked to join; no live room is opened and nothing is streamed.
package com.gensee.fastsdk;

import android.content.Context;

import com.gensee.entity.InitParam;
import com.gensee.fastsdk.core.GSFastConfig;

public class GenseeLive {
    private static GSFastConfig sConfig;
    private static InitParam sParam;

    public static void startLive(Context context, GSFastConfig config, InitParam param) {
        sConfig = config;
        sParam = param;
    }
}
