/*
 * Launch screen that requires privacy consent before the app starts. With consent already stored,
 * appStart runs at once. Otherwise a policy dialog is shown: declining finishes the activity, and
 * accepting stores the consent and then either requests the runtime permissions or starts the app
 * directly on versions before M.
 */
package com.app.baseproduct.activity;

import android.Manifest;
import android.os.Build;

import java.util.Arrays;

import lib.base.app.listener.ResultCallback;

import com.app.activity.CoreLaunchActivity;
import com.app.baseproduct.dialog.PrivacyPolicyDialog;
import com.app.model.RuntimeData;

public class BaseSplashActivity extends CoreLaunchActivity {

    /**
     * Given as a string rather than a Manifest constant. It must stay the last entry of
     * needPermissions because that entry is cut on Android 11 and later.
     */
    public static String BACK_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION";

    // 初始化权限列表
    public String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            BACK_LOCATION_PERMISSION
    };

    @Override
    public void checkPermissions() {
        // Consent is persisted in RuntimeData, so the dialog appears only until the user first
        // accepts.
        if (RuntimeData.getInstance().isAgreePrivacy()) {
            appStart();
        } else {
            final PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this);
            dialog.show();
            dialog.setListener(new ResultCallback() {
                @Override
                public void onResult(int result, Object obj) {
                    // A result of 0 means declined, and any other value counts as accepted.
                    if (result == 0) {
                        finish();
                    } else {
                        // Consent is stored before the permission request, so later launches skip
                        // the dialog even if the permissions are refused.
                        RuntimeData.getInstance().setAgreePrivacy(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The app starts from the permission result with request code 20, so
                            // that handler has to call appStart. From Android 11 a request that
                            // also asks for background location (the last entry) is ignored, so
                            // it is left out there.
                            requestPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Arrays.copyOf(needPermissions, needPermissions.length - 1) : needPermissions, 20);
                        } else {
                            // Before Android M, permissions are granted at install time, so there
                            // is nothing to request.
                            appStart();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
