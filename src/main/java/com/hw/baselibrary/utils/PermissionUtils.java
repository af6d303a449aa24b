/*
 * Requests Android runtime permissions and reports the outcome through a FullCallback. A request
 * is built with permission(...), which expands group names and drops duplicates, then
 * callback(...) and request(). request() answers at once when nothing is missing or no
 * FragmentActivity is on top. Otherwise it adds a headless PermissionFragment holding this
 * instance, which asks the system, removes itself and hands the results to onResult, where each
 * permission is sorted into granted, denied and denied-forever lists.
 */
package com.hw.baselibrary.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hw.baselibrary.common.AppManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请: 已授予的直接回调, 其余通过当前界面上的一个无界面 Fragment 申请
 */
public class PermissionUtils {
    private static final int REQUEST_CODE = 0x5A;
    private static final String FRAGMENT_TAG = "PermissionUtils";

    /**
     * Expanded, de-duplicated names in first-given order; both request and onResult walk this
     * list, so callback lists keep that order.
     */
    private final List<String> permissions = new ArrayList<>();
    /**
     * May stay null; request and onResult still run but then report nothing.
     */
    private FullCallback callback;

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        /**
         * permissionsDenied holds every denied permission; permissionsDeniedForever is the subset
         * for which the activity would show no rationale, and is empty when no activity could ask.
         */
        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    private PermissionUtils(String... permissions) {
        for (String permission : permissions) {
            // Example: permission("android.permission-group.STORAGE", READ_EXTERNAL_STORAGE)
            // yields READ then WRITE, and the second READ is skipped by the contains check.
            for (String p : expandGroup(permission)) {
                if (!this.permissions.contains(p)) {
                    this.permissions.add(p);
                }
            }
        }
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 申请摄像头(视频时)和麦克风权限
     */
    public static void requestCameraAndMicroPermission(boolean isVideo, FullCallback callback) {
        if (isVideo) {
            permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).callback(callback).request();
        } else {
            permission(Manifest.permission.RECORD_AUDIO).callback(callback).request();
        }
    }

    /**
     * 悬浮窗权限
     */
    public static boolean checkFloatWindowPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Only the camera, microphone and storage group names are mapped; any other string, including
     * a plain permission name, passes through as a one-element list.
     */
    private static List<String> expandGroup(String permission) {
        switch (permission) {
            case "android.permission-group.CAMERA":
                return Arrays.asList(Manifest.permission.CAMERA);
            case "android.permission-group.MICROPHONE":
                return Arrays.asList(Manifest.permission.RECORD_AUDIO);
            case "android.permission-group.STORAGE":
                return Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            default:
                return Arrays.asList(permission);
        }
    }

    public void request() {
        Context context = LocContext.getContext();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED) {
                granted.add(p);
            } else {
                denied.add(p);
            }
        }
        // The top activity is read here but only used when some permission is still missing.
        Activity activity = AppManager.Companion.getInstance().getCurActivity();
        if (denied.isEmpty()) {
            if (callback != null) callback.onGranted(granted);
            return;
        }
        // Without a FragmentActivity there is no host for the fragment, so every missing
        // permission is reported as denied and none as denied forever.
        if (!(activity instanceof FragmentActivity)) {
            if (callback != null) callback.onDenied(new ArrayList<>(), denied);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.utils = this;
        // Only the missing permissions go to the system dialog; the ones already granted are
        // re-checked in onResult.
        fragment.toRequest = denied.toArray(new String[0]);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private void onResult(FragmentActivity activity, String[] requested, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> deniedForever = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            // A permission absent from the returned array, or past the end of grantResults (an
            // interrupted request can return empty arrays), falls back to a fresh self-check.
            int index = Arrays.asList(requested).indexOf(p);
            boolean isGranted = index < 0 || index >= grantResults.length
                    ? ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED
                    : grantResults[index] == PackageManager.PERMISSION_GRANTED;
            if (isGranted) {
                granted.add(p);
            } else {
                denied.add(p);
                // A denied permission for which the activity would show no rationale is also
                // counted as denied forever.
                if (!activity.shouldShowRequestPermissionRationale(p)) {
                    deniedForever.add(p);
                }
            }
        }
        if (callback == null) {
            return;
        }
        // A single denial is enough to send onDenied; onGranted is called only when every
        // permission ended up granted.
        if (denied.isEmpty()) {
            callback.onGranted(granted);
        } else {
            callback.onDenied(deniedForever, denied);
        }
    }

    /**
     * 承接系统权限弹窗结果的无界面 Fragment
     */
    public static class PermissionFragment extends Fragment {
        PermissionUtils utils;
        String[] toRequest;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // When the activity is recreated, the system restores this fragment as a new instance
            // whose utils is null, so it removes itself instead of asking again.
            if (utils == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(toRequest, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // The activity is taken before removal because onResult needs it for self-checks and
            // rationale queries.
            FragmentActivity activity = requireActivity();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (utils != null) {
                utils.onResult(activity, permissions, grantResults);
                // Clearing utils stops any later result from reaching onResult a second time.
                utils = null;
            }
        }
    }
}
