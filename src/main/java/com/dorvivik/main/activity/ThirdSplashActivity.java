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
    private boolean isOtherUIExisting(Context mContext) {
        boolean result = false;
        try {
            //获取当前界面类名
            String current_packageName = ThirdSplashActivity.this.getClass().getName();
            String packageName = getPackageName();
            //获取当前所有的任务
            ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(10);
            int num = taskList.size();
            for (ActivityManager.RunningTaskInfo info : taskList) {
                if (info.baseActivity.getClassName().equals(current_packageName)) {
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
            String action = intent.getScheme();
            String scheme = intent.getDataString();
            if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(scheme)) {
                if (TextUtils.equals(action, "aikanqqiu")) {
                    String str = scheme.replace("aikanqqiu://", "");
                    if (!TextUtils.isEmpty(str)) {
                        String url;
                        try {
                            url = new String(Base64.decode(str.getBytes(), Base64.DEFAULT));
                        } catch (IllegalArgumentException e) {
                            // 不是 Base64 的链接不处理
                            finish();
                            return;
                        }
                        if (isOtherUIExisting(getApplicationContext()) == false) {

                            Intent intent_ = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("clientUrl", url);
                            intent_.putExtras(bundle);
                            intent_.setClass(ThirdSplashActivity.this, SplashActivity.class);
                            startActivity(intent_);
                        } else {
                            AppInstallChecker.openUrl(url);
                        }

                    } else {
                        if (isOtherUIExisting(getApplicationContext()) == false) {
                            goTo(SplashActivity.class);
                        }

                    }
                    finish();
                }
            }
        }
    }

}
