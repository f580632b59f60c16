/*
 * Contract for a screen that can open a menu for taking or choosing a picture.
 */
package lib.core.view;

/**
 * 可以拍照、选图的界面
 */
public interface CameraView {
    void showTakePictureMenu();
}
