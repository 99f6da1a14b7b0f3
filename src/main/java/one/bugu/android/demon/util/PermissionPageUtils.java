/*
 * Picks an intent by matching the lower-cased manufacturer string against four vendor names. Each
 * vendor intent targets that vendor's own permission screen and carries this package's name as an
 * extra; any other device gets the system app details screen for this package. The constructor
 * captures the context and package name once, jumpPermissionPage builds the intent, and start
 * launches it in a new task. If the vendor screen cannot be started, the details screen is
 * launched instead.
 */
package one.bugu.android.demon.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens the page where the user grants this app its permissions: the vendor's permission
 * manager on Xiaomi, Huawei, Meizu and OPPO, otherwise (or when that page is missing) the
 * system's app details page.
 */
public class PermissionPageUtils {

    private final Context context;
    private final String packageName;

    public PermissionPageUtils(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
    }

    public void jumpPermissionPage() {
        // A null manufacturer becomes the empty string, so every contains check below fails and
        // the details page is used instead of throwing.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        Intent intent;
        if (manufacturer.contains("xiaomi")) {
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", packageName);
        } else if (manufacturer.contains("huawei")) {
            intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
            intent.putExtra("packageName", packageName);
        } else if (manufacturer.contains("meizu")) {
            intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", packageName);
        } else if (manufacturer.contains("oppo")) {
            intent = new Intent();
            intent.setComponent(new ComponentName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity"));
            intent.putExtra("packageName", packageName);
        } else {
            intent = appDetailsIntent();
        }
        try {
            start(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            start(appDetailsIntent());
        }
    }

    private Intent appDetailsIntent() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        return intent;
    }

    private void start(Intent intent) {
        // NEW_TASK lets start work when the stored context is not an activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
