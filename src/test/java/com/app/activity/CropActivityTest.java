/*
 * Runs CropActivity under Robolectric on a generated picture and checks the saved crop, the refit
 * after a clear, and the two endings without a result. open() writes a 200×150 red PNG to a
 * temporary folder, grants storage permission, and starts the screen with ratio 0.5 plus source
 * and target paths. It then waits for the bitmap to load and lets 100 ms of main-looper time pass
 * so posted layout work runs. The tests press the right button, call clip() directly, or feed a
 * permission result.
 */
package com.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the crop screen (frame half as high as wide) on a red picture narrower than the frame. */
    private CropActivity open(String newPath) throws Exception {
        File picture = folder.newFile("picture.png");
        Bitmap red = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, CropActivity.class).putExtra("bili", 0.5f)
                .putExtra("path", picture.getPath()).putExtra("new_path", newPath);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // The bitmap loads asynchronously, so the test polls for it before advancing the looper.
        TestBackend.await(() -> crop.mBitmap != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return crop;
    }

    @Test
    public void confirmSavesTheFrameCoveredByThePicture() throws Exception {
        File saved = new File(folder.getRoot(), "crop.jpg");
        CropActivity crop = open(saved.getPath());
        crop.getBtnRight().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        Bitmap out = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The saved image must match the frame's border dimensions exactly.
        assertEquals(crop.imgClipView.borderlength, out.getWidth());
        assertEquals(crop.imgClipView.borderheight, out.getHeight());
        // Red at both the left and right edges, at mid height, shows the picture spans the whole
        // frame width. JPEG is lossy, so a threshold of 200 is checked instead of 255.
        assertTrue(Color.red(out.getPixel(0, out.getHeight() / 2)) > 200);
        assertTrue(Color.red(out.getPixel(out.getWidth() - 1, out.getHeight() / 2)) > 200);
    }

    @Test
    public void aClearedViewFitsTheNextPictureToTheFrame() throws Exception {
        CropActivity crop = open(new File(folder.getRoot(), "crop.jpg").getPath());
        // After clear(), a smaller 120×90 blue picture is set. Blue in the top-left and
        // bottom-right corners of the clip shows it was scaled to fill the frame.
        crop.imgClipView.clear();
        Bitmap blue = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        crop.imgClipView.setImageBitmap(blue);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Bitmap out = crop.imgClipView.clip();
        assertTrue(Color.blue(out.getPixel(0, 0)) > 200);
        assertTrue(Color.blue(out.getPixel(out.getWidth() - 1, out.getHeight() - 1)) > 200);
    }

    @Test
    public void aFailedSaveOrAnInterruptedPermissionRequestEndsWithoutAResult() throws Exception {
        // The target sits in a folder that does not exist, so saving fails. The screen must then
        // finish with RESULT_CANCELED.
        CropActivity crop = open(new File(folder.getRoot(), "missing/crop.jpg").getPath());
        crop.getBtnRight().performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());

        // Empty permission and result arrays stand for an interrupted request, and the screen must
        // finish.
        CropActivity again = Robolectric.buildActivity(CropActivity.class).setup().get();
        again.onRequestPermissionsResult(again.PERMS_REQUEST_CODE, new String[0], new int[0]);
        assertTrue(again.isFinishing());
    }
}
