// Stand-in for versionchecklib v2 (com.allenliu.versionchecklib.v2.callback), not served by any
// registry: gets the version request's reply on the main thread; a non-null UIData means "update".
package com.allenliu.versionchecklib.v2.callback;

import android.support.annotation.Nullable;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {
    @Nullable
    UIData onRequestVersionSuccess(String result);

    void onRequestVersionFailure(String message);
}
