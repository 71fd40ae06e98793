package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.util.Arrays;

/**
 * Stand-in for XXPermissions, which no registry serves: checks permissions, and opens the
 * settings page that grants them with request code 1025. Permissions are checked as asked, so the
 * scoped storage choice changes nothing here.
 */
public final class XXPermissions {

    public static final int REQUEST_CODE = 1025;

    public static void setScopedStorage(boolean scopedStorage) {
    }

    /**
     * All-files access is the storage manager state from Android 11 on, and before it both
     * external storage permissions.
     */
    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? !Environment.isExternalStorageManager(Environment.getExternalStorageDirectory())
                        : !isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    return false;
                }
            } else if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void startPermissionActivity(Activity activity, String[] permissions) {
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        boolean allFiles = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && Arrays.asList(permissions).contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        Intent intent = new Intent(allFiles ? Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                : Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
