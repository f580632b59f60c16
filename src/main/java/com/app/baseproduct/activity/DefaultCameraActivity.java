/*
 * Drives photo capture and album picking for subclasses through one lazily created CameraPresenter
 * held in cameraPresenter. Callers first hand the presenter a result callback and crop class,
 * through camera, selectAlbum or takePicture, and only then start the action, so the chosen image
 * reaches that callback. The dialog and menu paths ask for the camera permission on API 23 and
 * later, and the answer comes back through onRequestPermissionsResult, which then starts the
 * camera.
 */
package com.app.baseproduct.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import app.core.callback.DataCallback;
import lib.core.view.CameraView;
import lib.core.presenter.BaseCallbackHandler;
import lib.core.presenter.CameraPresenter;
import lib.core.ui.listener.ChangePhotoListener;

import com.app.baseproduct.dialog.ChangePhotoDialog;
import com.app.core.R;

/****************************************
 * 功能说明: 适配相机功能
 *****************************************/
public abstract class DefaultCameraActivity extends BaseActivity implements CameraView {

    /**
     * Request code 200 links requestPermissions to onRequestPermissionsResult; takePicture reads 0
     * as the menu style and 1 as the dialog style.
     */
    public final int PERMS_REQUEST_CODE = 200, CAMERA_STYLE_MENU = 0, CAMERA_STYLE_DIALOG = 1;
    public CameraPresenter cameraPresenter = null;
    /**
     * Holds a single permission, so onRequestPermissionsResult only needs to check granted[0].
     */
    public String[] perms = {Manifest.permission.CAMERA};

    /**
     * Only the first creation is passed to setActivityResult. If getPresenter creates the
     * presenter first, the null check here skips that call.
     */
    private void initPresenter() {
        if (null == cameraPresenter) {
            cameraPresenter = new CameraPresenter(this, this);
            setActivityResult(cameraPresenter);
        }
    }

    /**
     * 拍照
     *
     * @param callback
     * @param cropClass
     */
    public void camera(DataCallback<String> callback, Class<?> cropClass) {
        // The callback is set before takePhoto so the presenter has somewhere to deliver the
        // image. This path starts the camera directly, without a permission request.
        initPresenter();
        cameraPresenter.setCallback(callback, cropClass);
        cameraPresenter.takePhoto();

    }

    @Override
    public BaseCallbackHandler getPresenter() {
        if (null == cameraPresenter) {
            cameraPresenter = new CameraPresenter(this, this);
        }
        return cameraPresenter;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] granted) {
        if (requestCode == PERMS_REQUEST_CODE) {
            // An empty result array, as when the request is interrupted, ends in the toast just
            // like a denial.
            if (granted.length > 0 && granted[0] == PackageManager.PERMISSION_GRANTED) {
                cameraPresenter.takePhoto();
            } else {
                showToast(R.string.no_permissions);
            }
        }
    }

    /**
     * 从系统相册选择
     *
     * @param callback
     * @param cropClass
     */
    public void selectAlbum(DataCallback<String> callback, Class<?> cropClass) {

        initPresenter();
        cameraPresenter.setCallback(callback, cropClass);
        cameraPresenter.openAlbum();
    }

    /**
     * 展示操作
     */
    public void showTakePictureDialog() {

        // Rows come from the string array in order. Position 1 opens the album, position 2 goes to
        // the camera, and any other position, such as 0, does nothing.
        String[] photos = getResources().getStringArray(R.array.array_takepic);
        new AlertDialog.Builder(this).setItems(
                photos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 1:
                                cameraPresenter.openAlbum();
                                break;
                            case 2:
                                // Greater than LOLLIPOP_MR1 means API 23 or later, where runtime
                                // permissions exist; older devices start the camera at once.
                                if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1){
                                    requestPermissions(perms, PERMS_REQUEST_CODE);
                                } else {
                                    cameraPresenter.takePhoto();
                                }
                                break;
                        }
                    }
                }).setCancelable(false).show();
    }

    /**
     * 展示选择图片方式的菜单
     */
    @Override
    public void showTakePictureMenu() {

        ChangePhotoDialog dialog = new ChangePhotoDialog(this);
        dialog.setListener(new ChangePhotoListener() {
            @Override
            public void onItemSelected(int type, Object data) {
                // Type 1 opens the album and type 2 goes to the camera, the same mapping as the
                // dialog's positions; other types are ignored.
                if (type == 1) {
                    cameraPresenter.openAlbum();
                } else if (type == 2) {
                    if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1){
                        requestPermissions(perms, PERMS_REQUEST_CODE);
                    } else {
                        cameraPresenter.takePhoto();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * 拍照或选中图片
     *
     * @param callback
     * @param cropClass
     * @param cameraStyle
     */
    public void takePicture(DataCallback<String> callback, Class<?> cropClass, int cameraStyle) {
        initPresenter();
        cameraPresenter.setCallback(callback, cropClass);

        // Any cameraStyle other than 0 or 1 still stores the callback but shows nothing.
        if(cameraStyle == CAMERA_STYLE_DIALOG){
            showTakePictureDialog();
        }else if(cameraStyle == CAMERA_STYLE_MENU){
            showTakePictureMenu();
        }
    }

}
