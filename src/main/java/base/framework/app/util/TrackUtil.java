/*
 * Queries a content provider for a package's install-source record and turns the first matching
 * row into a JSON object keyed by column name.
 */
package base.framework.app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONObject;

import lib.core.util.Logger;

/**
 * 读取应用市场记录的安装来源（referrer），没有该市场或没有记录时返回 null
 */
public class TrackUtil {
    private static final Uri REFERRER_URI = Uri.parse("content://com.huawei.appmarket.commondata/item/5");

    /**
     * Returns null when the provider is absent, when the query yields no rows, or when any
     * exception occurs; every column is read as a string, so the result is a flat name-to-string
     * map.
     */
    public static JSONObject getTrackInfo(Context context, String packageName) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(REFERRER_URI, null, null, new String[]{packageName}, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            JSONObject info = new JSONObject();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                info.put(cursor.getColumnName(i), cursor.getString(i));
            }
            return info;
        } catch (Exception e) {
            Logger.error("TrackUtil", e.toString());
            return null;
        } finally {
            // Closing in finally releases the cursor on every path, including the early null
            // return.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
