package app.core.pay;

import android.widget.Toast;

import com.app.model.form.PayForm;

/**
 * Stand-in for the Alipay/WeChat payment SDKs behind the app's PayManager: no payment can be made here,
 * so every payment ends unpaid through the existing cancel path.
 */
public class PayManager extends com.app.model.PayManager {
    private static PayManager instance;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    @Override
    public boolean pay(PayForm form) {
        super.pay(form);
        cancel();
        return false;
    }

    @Override
    public void showCancelTip() {
        if (currentActivity != null) {
            Toast.makeText(currentActivity, "支付未完成", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showFailTip() {
        if (currentActivity != null) {
            Toast.makeText(currentActivity, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showSuccessTip() {
        if (currentActivity != null) {
            Toast.makeText(currentActivity, "支付成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void startProcess() {
    }
}
