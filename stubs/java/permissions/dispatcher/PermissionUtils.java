// Stand-in for PermissionsDispatcher's runtime (permissions.dispatcher.PermissionUtils): the served runtime
// (4.x) is built on AndroidX, which this app (support library 28) lacks, so its checks run through the
// support library here. The annotations are the served ones (permissionsdispatcher-annotation).
package permissions.dispatcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public final class PermissionUtils {

    private PermissionUtils() {
    }

    /** 所有结果都是 PERMISSION_GRANTED 时返回 true */
    public static boolean verifyPermissions(int... grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** 是否已拥有全部权限 */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
