package lib.core.controller;

import android.content.Context;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;

/**
 * 全局组件（单例）
 */
public class AppComponent extends AppController {
    public static AppComponent instance;

    public static AppComponent getInstance() {
        if (instance == null) {
            instance = new AppComponent();
        }
        return instance;
    }

    public void init(Context context, AppConfig config, RuntimeData runtimeData) {
        runtimeData.init(context, config);
    }
}
