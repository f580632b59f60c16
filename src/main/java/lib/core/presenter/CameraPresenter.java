/*
 * Gets an image from the camera or the gallery, copies it into a new file in the app cache, and
 * hands the file's path to the callback. When a crop activity is set, the path goes through it
 * first. The host activity starts the pick with takePhoto or pickAlbum and must forward its
 * onActivityResult here, where the request code selects the step. cancel clears the callback, so
 * later results are dropped.
 */
package lib.core.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.core.callback.DataCallback;
import lib.core.listener.ActivityResultHandler;
import lib.core.util.Logger;
import lib.core.view.CameraView;

/**
 * 拍照或从相册选图，需要时交给裁剪界面，最后把图片路径回调给调用者
 */
public class CameraPresenter extends BaseCallbackHandler implements ActivityResultHandler {
    /**
     * Request codes that onActivityResult dispatches on; results with any other code are ignored.
     */
    public static final int REQUEST_CAMERA = 1001, REQUEST_ALBUM = 1002, REQUEST_CROP = 1003;

    private final CameraView view;
    private final Activity activity;
    /**
     * Ratio passed to the crop activity under the bili extra; defaults to 1.0.
     */
    private float imageRatio = 1.0F;
    private DataCallback<String> callback;
    private Class<?> cropClass;

    public CameraPresenter(CameraView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    public void setImageRatio(float imageRatio) {
        this.imageRatio = imageRatio;
    }

    /** cls 是裁剪界面，为 null 时不裁剪 */
    public void setCallback(DataCallback<String> callback, Class<?> cls) {
        this.callback = callback;
        this.cropClass = cls;
    }

    public void takePhoto() {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void pickAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void openCamera() {
        takePhoto();
    }

    public void openAlbum() {
        pickAlbum();
    }

    /** 放弃本次选图 */
    public void cancel() {
        callback = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled picks, missing data and a cleared callback all stop here without calling back.
        if (resultCode != Activity.RESULT_OK || data == null || callback == null) {
            return;
        }
        try {
            if (requestCode == REQUEST_CAMERA) {
                File file = newImageFile();
                OutputStream out = new FileOutputStream(file);
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                picked(file.getPath());
            } else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
                File file = newImageFile();
                InputStream in = activity.getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the copy.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
                picked(file.getPath());
            } else if (requestCode == REQUEST_CROP && data.getData() != null) {
                // The crop activity returns its result path as the data URI.
                callback.dataCallback(data.getData().getPath());
            }
        } catch (Exception e) {
            // Any failure is only logged, so the callback is not called for that result.
            Logger.error("CameraPresenter", e.toString());
        }
    }

    private void picked(String path) {
        if (cropClass == null) {
            callback.dataCallback(path);
            return;
        }
        Intent intent = new Intent(activity, cropClass);
        intent.putExtra("bili", imageRatio);
        intent.putExtra("path", path);
        // The crop activity gets a fresh cache file name for its output.
        intent.putExtra("new_path", newImageFile().getPath());
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    private File newImageFile() {
        // nanoTime makes each name distinct. These files sit in the cache directory that
        // CacheUtils.clearCache empties.
        return new File(activity.getCacheDir(), "img_" + System.nanoTime() + ".jpg");
    }
}
