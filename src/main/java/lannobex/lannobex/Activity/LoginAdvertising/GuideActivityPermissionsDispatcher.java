/*
 * Holds the request code and the permission list for the guide's storage and camera request, and
 * carries calls between GuideActivity and the system. showReadAndWritePermissionWithCheck calls
 * the activity's handler at once when every listed permission is held, and otherwise starts a
 * request under code 0. onRequestPermissionsResult, forwarded from the activity, then picks the
 * granted or refused handler.
 */
package lannobex.lannobex.Activity.LoginAdvertising;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class GuideActivityPermissionsDispatcher {
    private static final int REQUEST_SHOWREADANDWRITEPERMISSION = 0;

    /**
     * The same three permissions named in the activity's annotations; all of them must be held for
     * the direct call.
     */
    private static final String[] PERMISSION_SHOWREADANDWRITEPERMISSION = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};


    private GuideActivityPermissionsDispatcher() {
    }

    static void showReadAndWritePermissionWithCheck(GuideActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWREADANDWRITEPERMISSION)) {
            //已有权限时直接调用带@NeedsPermission注解的方法
            target.showReadAndWritePermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWREADANDWRITEPERMISSION, REQUEST_SHOWREADANDWRITEPERMISSION);
        }
    }

    //验证权限
    static void onRequestPermissionsResult(GuideActivity target, int requestCode, int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode == REQUEST_SHOWREADANDWRITEPERMISSION) {
            //验证权限是否通过
            if (PermissionUtils.verifyPermissions(grantResults)) {
                //申请的权限通过，并将结果传递给目标方法
                target.showReadAndWritePermission();
            } else {
                //用户拒绝后的处理
                target.RefuseReadAndWritePermission();
            }
        }
    }

}
