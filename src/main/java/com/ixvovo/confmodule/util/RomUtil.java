package com.ixvovo.confmodule.util;

import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Process;

import java.lang.reflect.Method;

/**
 * ROM checks: MIUI and vivo block starting activities from the background unless their own
 * permission is granted; the Mate 10 needs the camera closed before minimising.
 */
public class RomUtil {

    /**
     * MIUI app-op for "start activities from the background".
     */
    private static final int OP_BACKGROUND_START_ACTIVITY = 10021;

    public static boolean isMiui() {
        return !getSystemProperty("ro.miui.ui.version.name").isEmpty();
    }

    public static boolean isVivo() {
        return !getSystemProperty("ro.vivo.os.version").isEmpty();
    }

    public static boolean isMate10() {
        String model = Build.MODEL == null ? "" : Build.MODEL.toUpperCase();
        return model.startsWith("ALP-") || model.startsWith("BLA-");
    }

    /**
     * Reads MIUI's background-start app-op; true when allowed or when it cannot be read.
     */
    public static boolean canBackStartForXiaoMi(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Method method = ops.getClass().getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int result = (int) method.invoke(ops, OP_BACKGROUND_START_ACTIVITY, Process.myUid(), context.getPackageName());
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Reads vivo's permission provider; 0 means allowed. True when it cannot be read.
     */
    public static boolean canBackStartForVivo(Context context) {
        Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity");
        try (Cursor cursor = context.getContentResolver().query(uri, null, "pkgname = ?",
                new String[]{context.getPackageName()}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("currentstate");
                return index < 0 || cursor.getInt(index) == 0;
            }
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    /**
     * Opens the app's page in the installed app market; falls back to any handler of market://.
     */
    public static void goToAppMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object value = properties.getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
