/*
 * Picks an image from the camera or the album through a lazily created CameraPresenter that
 * returns the resulting path string to a DataCallback. takePicture sets the callback and then
 * shows either a dialog or a full-screen bottom popup menu. On API 23 and later the menu first
 * asks for runtime permissions, and onRequestPermissionsResult resumes the chosen action. camera
 * and selectAlbum skip the chooser and call the presenter directly.
 */
package com.app.baseproduct.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import app.core.callback.DataCallback;
import lib.core.view.CameraView;
import lib.core.presenter.BaseCallbackHandler;
import lib.core.presenter.CameraPresenter;

import com.app.baseproduct.R;

public abstract class BaseCameraActivity extends BaseActivity implements CameraView {
    /**
     * Request codes are matched in onRequestPermissionsResult to resume the camera or album
     * action.
     */
    public final int PERMS_REQUEST_CODE = 200;
    public final int PERMS_REQUEST_ALBUM_CODE = 201;
    public String[] perms = {Manifest.permission.CAMERA};
    public String[] permsAlbum = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * takePictureStyle values for takePicture. Any other value sets the callback but shows no
     * chooser.
     */
    public final int CAMERA_STYLE_MENU = 0;
    public final int CAMERA_STYLE_DIALOG = 1;
    public CameraPresenter cameraPresenter = null;

    /**
     * Starts the camera directly, without requesting runtime permissions as the menu does.
     */
    public void camera(DataCallback<String> callback, Class<?> classThird) {
        initPresenter();
        cameraPresenter.setCallback(callback, classThird);
        cameraPresenter.takePhoto();
    }

    @Override
    public BaseCallbackHandler getPresenter() {
        // Creates the presenter lazily but, unlike initPresenter, does not pass it to
        // setActivityResult.
        if (cameraPresenter == null) {
            cameraPresenter = new CameraPresenter(this, this);
        }
        return cameraPresenter;
    }

    public void initPresenter() {
        if (cameraPresenter == null) {
            cameraPresenter = new CameraPresenter(this, this);
            // Registration happens only when the presenter is first created here.
            setActivityResult(cameraPresenter);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Unknown request codes are ignored, and super is not called. An empty result array leaves
        // the action unfinished with no toast.
        switch (requestCode) {
            case PERMS_REQUEST_CODE:
                if (grantResults.length > 0) {
                    // Only the first permission decides the result, which for the album request is
                    // the write-storage permission.
                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (cameraAccepted) {
                        // The presenter exists here because these requests come from the menu,
                        // which takePicture shows after initPresenter.
                        cameraPresenter.takePhoto();
                    } else {
                        showToast(R.string.no_permissions);
                    }
                }
                break;
            case PERMS_REQUEST_ALBUM_CODE:
                if (grantResults.length > 0) {
                    boolean albumAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (albumAccepted) {
                        cameraPresenter.pickAlbum();
                    } else {
                        showToast(R.string.no_permissions);
                    }
                }
                break;
        }
    }

    public void selectAlbum(DataCallback<String> callback, Class<?> classThird) {
        initPresenter();
        cameraPresenter.setCallback(callback, classThird);
        cameraPresenter.pickAlbum();
    }

    public void showTakePictureDialog() {
        // The dialog items are matched by index, so array_takepic must list camera, album and
        // close at indexes 0, 1 and 2.
        String[] modeDist = getResources().getStringArray(R.array.array_takepic);
        new AlertDialog.Builder(this)
                .setItems(modeDist, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: // 点击拍照
                                // The dialog path calls the presenter directly without a runtime
                                // permission request.
                                cameraPresenter.takePhoto();
                                break;
                            case 1:// 点击相册
                                cameraPresenter.pickAlbum();
                                break;
                            case 2:// 点击关闭
                                // The dialog is not cancelable, so the close item is the way out,
                                // and it also tells the presenter to cancel.
                                dialog.cancel();
                                cameraPresenter.cancel();
                                break;
                        }
                    }

                }).setCancelable(false).show();

    }

    @Override
    public void showTakePictureMenu() {
        ViewGroup rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        View contentView = View.inflate(this, R.layout.camera_pop_menu, null);
        final Button btnCamera = (Button) contentView.findViewById(R.id.btn_camera_pop_camera);
        final Button btnAlbum = (Button) contentView.findViewById(R.id.btn_camera_pop_album);
        final Button btnCancel = (Button) contentView.findViewById(R.id.btn_camera_pop_cancel);

        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        // The popup covers the full screen so its background spans behind the buttons.
        final PopupWindow popupWindow = new PopupWindow(contentView, widthPixels, heightPixels);

        popupWindow.setAnimationStyle(R.style.animation_camera_pop_menu);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == btnCamera) {
                    // A value above LOLLIPOP_MR1 means API 23 or later, where camera access needs
                    // a runtime grant that resumes in onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        requestPermissions(perms, PERMS_REQUEST_CODE);
                    } else {
                        cameraPresenter.takePhoto();
                    }
                } else if (view == btnAlbum) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        requestPermissions(permsAlbum, PERMS_REQUEST_ALBUM_CODE);
                    } else {
                        cameraPresenter.pickAlbum();
                    }
                } else if (view == btnCancel) {
                    cameraPresenter.cancel();
                }
                // The menu closes after any of the three buttons.
                popupWindow.dismiss();
            }
        };

        btnCamera.setOnClickListener(onClickListener);
        btnAlbum.setOnClickListener(onClickListener);
        btnCancel.setOnClickListener(onClickListener);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x90000000));
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void takePicture(DataCallback<String> callback, Class<?> classThird, int takePictureStyle) {
        initPresenter();
        cameraPresenter.setCallback(callback, classThird);

        // CAMERA_STYLE_DIALOG is 1 and CAMERA_STYLE_MENU is 0.
        if (takePictureStyle == CAMERA_STYLE_DIALOG) {
            showTakePictureDialog();
        } else if (takePictureStyle == CAMERA_STYLE_MENU) {
            showTakePictureMenu();
        }
    }
}
