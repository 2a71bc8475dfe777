/*
 * Handles the fine and coarse location permissions for one activity. applyPermission either asks
 * through the system dialog or, after an earlier denial, opens the app's settings page with the
 * same request code. The activity must forward its onActivityResult here so the grant is checked
 * again and a toast shows if it is still missing.
 */
package com.gallalia.wsp.shopsn.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * 定位权限：第一次用系统对话框申请，被拒绝过则打开应用设置页，返回时由onActivityResult再检查
 */
public class PermissionHelper {
    /**
     * The permission request and the settings launch share this code, so onActivityResult can
     * recognise the return from the settings page.
     */
    private static final int REQUEST_CODE = 2001;
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean isAllApplyPermission() {
        for (String permission : PERMISSIONS) {
            // Both permissions must be granted, and a single missing one makes the whole check
            // false.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void applyPermission() {
        for (String permission : PERMISSIONS) {
            // This is true after the user has denied the permission before, so the settings page
            // is opened instead of showing the dialog again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivityForResult(intent, REQUEST_CODE);
                return;
            }
        }
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code and data are ignored, and the grant state is read again directly.
        if (requestCode == REQUEST_CODE && !isAllApplyPermission()) {
            Toast.makeText(activity, "未获得定位权限", Toast.LENGTH_SHORT).show();
        }
    }
}
