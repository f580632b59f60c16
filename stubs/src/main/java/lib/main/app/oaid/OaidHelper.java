// Stand-in for the OAID device-id service (MSA SDK wrapper): answers through its listener with the
// device's Settings.Secure.ANDROID_ID, or an empty id when there is none.
package lib.main.app.oaid;

import android.content.Context;
import android.provider.Settings;

import androidx.annotation.NonNull;

public class OaidHelper {
    public interface OaidListener {
        void OnIdsAvalid(@NonNull String ids, String oaid);
    }

    private final Context context;

    public OaidHelper(Context context) {
        this.context = context;
    }

    public void getDeviceIds(OaidListener listener) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            id = "";
        }
        listener.OnIdsAvalid(id, id);
    }
}
