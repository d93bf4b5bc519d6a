// Stand-in for versionchecklib v2 (com.allenliu.versionchecklib.v2.callback), not served by any
// registry: told on the main thread when the APK download fails. The signature is the one the
// project's caller (Server/VersionCheckerUpdate) implements.
package com.allenliu.versionchecklib.v2.callback;

import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomDownloadFailedListener {
    void onFailed(Context context, UIData versionBundle);
}
