// Stand-in for versionchecklib v2 (com.allenliu.versionchecklib.v2.callback), not served by any
// registry: supplies and updates the dialog shown while the APK downloads (progress 0..100).
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomDownloadingDialogListener {
    Dialog getCustomDownloadingDialog(Context context, int progress, UIData versionBundle);

    void updateUI(Dialog dialog, int progress, UIData versionBundle);
}
