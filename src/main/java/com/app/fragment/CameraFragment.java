/*
 * Gives subclassed fragments a way to take a photo or pick one from the album, delegating the work
 * to a CameraPresenter created on first use with an image ratio of 1.0. Each entry point stores
 * the result callback on the presenter before opening the camera, the album or a chooser.
 * takePicture lets the caller pick the chooser: a list dialog or a full-screen popup menu. Both
 * choosers call the presenter directly, so they rely on takePicture having created it first. The
 * menu's extra button hands control to the subclass through setNormalImage.
 */
package com.app.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import app.core.callback.DataCallback;
import lib.core.view.CameraView;
import lib.core.presenter.CameraPresenter;

import com.app.core.R;

/**
 * 拍照功能Fragment拓展抽象类
 */
public abstract class CameraFragment extends SimpleCoreFragment implements
        CameraView {
    /**
     * These are the values for takePicture's last argument: 0 shows the popup menu and 1 shows the
     * dialog.
     */
    public final int CAMERA_STYLE_MENU = 0;
    public final int CAMERA_STYLE_DIALOG = 1;

    public CameraPresenter cameraPresenter = null;

    /**
     * Creates the presenter once and reuses it for later calls, so the 1.0 ratio is applied only
     * at creation.
     */
    private void initPresenter() {
        if (cameraPresenter == null) {
            cameraPresenter = new CameraPresenter(this, getActivity());
            cameraPresenter.setImageRatio(1.0F);
        }
    }

    /**
     * Called when the user taps the popup menu's "normal" button, after which the menu closes.
     */
    public abstract void setNormalImage();

    /**
     * The callback must be set before openCamera so that the captured image reaches it. Each call
     * replaces the callback of the one before.
     */
    public void camera(DataCallback<String> callback, Class<?> cls) {
        initPresenter();
        cameraPresenter.setCallback(callback, cls);
        cameraPresenter.openCamera();
    }

    public void selectAlbum(DataCallback<String> callback, Class<?> cls) {
        initPresenter();
        cameraPresenter.setCallback(callback, cls);
        cameraPresenter.openAlbum();
    }

    /**
     * 以对话框方式显示拍照
     */
    public void showTakePictureDialog() {
        // The switch below maps item positions: 0 opens the camera, 1 opens the album and 2
        // cancels. The string array's order must match.
        String[] PHOTO = getResources().getStringArray(R.array.array_takepic);

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        cameraPresenter.openCamera();
                        break;

                    case 1:
                        cameraPresenter.openAlbum();
                        break;
                    case 2:
                        dialog.cancel();
                        break;
                }
            }
        };

        // Because the dialog cannot be cancelled, back presses and outside taps do not close it,
        // and the third item is the way out without choosing.
        new AlertDialog.Builder(getActivity())
                .setItems(PHOTO, listener)
                .setCancelable(false).show();
    }

    @Override
    public void showTakePictureMenu() {
        View contentView = View.inflate(getActivity(), R.layout.camera_pop_menu_normal, null);

        final Button btnCamera = (Button) contentView.findViewById(R.id.btn_camera_pop_camera);
        final Button btnAlbum = (Button) contentView.findViewById(R.id.btn_camera_pop_album);
        final Button btnCancel = (Button) contentView.findViewById(R.id.btn_camera_pop_cancel);
        final Button btnNormal = (Button) contentView.findViewById(R.id.btn_camera_pop_normal);

        // The popup is sized to the full screen in pixels, so its content view covers the whole
        // display.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        final PopupWindow popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setAnimationStyle(R.style.animation_camera_pop_menu);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v == btnCamera) {
                    cameraPresenter.openCamera();
                } else if (v == btnAlbum) {
                    cameraPresenter.openAlbum();
                } else if (v == btnCancel) {
                    // cancel only closes the menu
                } else if (v == btnNormal) {
                    setNormalImage();
                }

                // Every button, including cancel, closes the popup after its action.
                popupWindow.dismiss();
            }
        };

        btnCamera.setOnClickListener(listener);
        btnAlbum.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);
        btnNormal.setOnClickListener(listener);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0x90000000));
        // Anchors the popup to the fragment's root view at the bottom centre, so getView must be
        // non-null, which means after the view has been created.
        popupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 0);
    }

    /**
     * 拍照方法
     * 
     * @param callback
     *            回调
     * @param cls
     *            回调类
     * @param takepictureType 0 --> pop 1 --> dialog
     */
    public void takePicture(DataCallback<String> callback, Class<?> cls,
                            int takepictureType) {

        initPresenter();
        cameraPresenter.setCallback(callback, cls);
        // Any other value still sets the callback but shows nothing.
        if (takepictureType == CAMERA_STYLE_DIALOG) {
            // 不显示图标的dialog
            showTakePictureDialog();
        } else if (takepictureType == CAMERA_STYLE_MENU) {
            // 下拉菜单方式显示拍照按钮
            showTakePictureMenu();
        }
    }
}
