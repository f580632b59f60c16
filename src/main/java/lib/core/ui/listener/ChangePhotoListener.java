package lib.core.ui.listener;

/**
 * 选择图片来源：1 相册，2 拍照
 */
public interface ChangePhotoListener {
    /**
     * type is 1 for the album and 2 for the camera.
     */
    void onItemSelected(int type, Object data);
}
