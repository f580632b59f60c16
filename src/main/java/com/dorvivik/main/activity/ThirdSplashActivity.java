/*
 * Entry point for links that use a custom scheme. It Base64-decodes the link body into a URL. If
 * the app already has another screen running, the URL goes straight to AppInstallChecker.openUrl;
 * otherwise it goes to a fresh SplashActivity, which reads it back from the clientUrl extra in
 * processAndroidScheme. Links of the handled scheme always finish this activity, while any other
 * intent leaves it open on its layout.
 */
package com.dorvivik.main.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import lib.core.base.util.AppInstallChecker;

import com.dorvivik.main.R;
import com.app.baseproduct.activity.BaseActivity;

import java.util.List;

public class ThirdSplashActivity extends BaseActivity {
    /**
     * 系统其他界面已存在
     */
    private boolean isOtherUIExisting(Context context) {
        // Scans up to ten running tasks and is true when any task's base activity is from this
        // package but is not this class; any exception yields false.
        boolean result = false;
        try {
            //获取当前界面类名
            String currentClassName = ThirdSplashActivity.this.getClass().getName();
            String packageName = getPackageName();
            //获取当前所有的任务
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo info : taskList) {
                if (info.baseActivity.getClassName().equals(currentClassName)) {
                    continue;
                }
                if (!(info.baseActivity.getPackageName().equals(packageName))) {
                    continue;
                }
                result = true;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onCreateContent(Bundle save) {
        setContentView(R.layout.activity_third);
        processAndroidScheme();

    }

    public void processAndroidScheme() {
        Intent intent = getIntent();
        if (null != intent) {
            String scheme = intent.getScheme();
            String data = intent.getDataString();
            if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(data)) {
                // Only the scheme literal compared here is handled; the prefix plus :// is then
                // removed to leave the encoded body, and replace removes every occurrence, not
                // just the leading one.
                if (TextUtils.equals(scheme, "aikanqqiu")) {
                    String encodedUrl = data.replace("aikanqqiu://", "");
                    if (!TextUtils.isEmpty(encodedUrl)) {
                        String url;
                        try {
                            // Both the string's bytes and the decoded result use the platform
                            // default charset.
                            url = new String(Base64.decode(encodedUrl.getBytes(), Base64.DEFAULT));
                        } catch (IllegalArgumentException e) {
                            // 不是 Base64 的链接不处理
                            finish();
                            return;
                        }
                        // With no other screen of this app running, SplashActivity is started with
                        // the URL so it reaches MainActivity after the normal startup; otherwise
                        // the URL is opened directly.
                        if (isOtherUIExisting(getApplicationContext()) == false) {

                            Intent splashIntent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("clientUrl", url);
                            splashIntent.putExtras(bundle);
                            splashIntent.setClass(ThirdSplashActivity.this, SplashActivity.class);
                            startActivity(splashIntent);
                        } else {
                            AppInstallChecker.openUrl(url);
                        }

                    } else {
                        // An empty body starts the splash only when nothing else of the app is
                        // running; otherwise the screen just closes.
                        if (isOtherUIExisting(getApplicationContext()) == false) {
                            goTo(SplashActivity.class);
                        }

                    }
                    // Runs after both branches, so a handled link never leaves this screen in the
                    // back stack.
                    finish();
                }
            }
        }
    }

}
