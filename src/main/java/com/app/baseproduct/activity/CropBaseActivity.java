/*
 * Lets the user crop an image to a fixed aspect ratio and writes the result as a JPEG. The intent
 * supplies the ratio as "bili", the source file as "path" and the output file as "new_path". After
 * a one-second pause, a background thread signals a handler that checks the storage permission and
 * then decodes the source, downsampled for large images. The confirm button saves the clipped
 * region and returns the output path with RESULT_OK, while cancel finishes without a result.
 */
package com.app.baseproduct.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import lib.core.util.Logger;

import com.app.baseproduct.R;
import com.app.baseproduct.views.BaseClipImageView;
import com.app.widget.ClipView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪比例默认16:9,可通过intent参数bili或setBili()设置
 */
public class CropBaseActivity extends BaseActivity {
    public BaseClipImageView imgClipView;
    public final int PERMS_REQUEST_CODE = 200;
    public String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Pixel limit on the larger side of the source. Above it, decodeFile downsamples by a power of
     * two.
     */
    public final int MAX_SIZE = 2800;

    public String img_path;
    public String img_path_new;
    public Handler handler = null;
    public Bitmap mBitmap = null;
    /**
     * The default is 16/9, about 1.78. onAfterCreate replaces it with the intent extra, whose
     * default is also 16/9, so values set earlier through the constructor or setBili are lost.
     */
    public float bili = 16F / 9F;

    public CropBaseActivity() {
    }

    /**
     * The system creates activities through the no-arg constructor, and in any case onAfterCreate
     * overwrites this value.
     */
    public CropBaseActivity(float bili) {
        this.bili = bili;
    }

    public void setBili(float bili) {
        this.bili = bili;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cropbase);
        // A no-arg Handler runs messages on the looper of the thread that creates it, here the
        // thread running onAfterCreate. Message 0 is the only one acted on.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                hideProgress();
                if (msg.what == 0) {
                    // On API 23 and later the storage grant is checked at runtime, and a refusal
                    // is handled in onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        int storagePermission = getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName());
                        if (storagePermission == PackageManager.PERMISSION_GRANTED) {
                            getPermissionsSuccess();
                        } else {
                            requestPermissions(perms, PERMS_REQUEST_CODE);
                        }
                    } else {
                        getPermissionsSuccess();
                    }
                }
            }
        };
        // The loading dialog is hidden in handleMessage, which runs only when an image path was
        // given.
        showProgress(R.string.crop_loding, false);
        super.onAfterCreate(savedInstanceState);

        Intent dataIntent = getIntent();
        // 读取裁剪比例和图片路径
        bili = dataIntent.getFloatExtra("bili", 16F / 9F);
        img_path = dataIntent.getStringExtra("path");
        img_path_new = dataIntent.getStringExtra("new_path");

        imgClipView = (BaseClipImageView) findViewById(R.id.src_pic);
        // The image view and the clip frame both get the same ratio, so the frame and the clipped
        // output match.
        imgClipView.setBili(bili);

        ClipView clipView = (ClipView) findViewById(R.id.clipview);
        clipView.setBili(bili);
        imgClipView.setClipView(clipView);

        // Without a source path, nothing is decoded and no message is sent.
        if (!TextUtils.isEmpty(img_path)) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Decoding is not done on this thread. The message moves the work to the
                    // handler's thread.
                    handler.sendEmptyMessage(0);
                }
            }.start();
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cropbase);
        super.onCreateContent(savedInstanceState);
        setTitle(R.string.crop_title);
        setTitleTextSize(14f, false);
        setTitleBackgroundResource(R.mipmap.title_bg_black);
        Logger.debug("XX", "裁剪图片:onCreateContent");
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setRightText("确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is shown before the null check, so with no bitmap loaded the
                // handler returns and the screen stays open.
                showProgress();
                if (mBitmap == null) {
                    Logger.error("XX", "CropBaseActivity:(mBitmap==null");
                    return;
                }
                if (Logger.enabled) {
                    Logger.info("XX", "CropBaseActivity:bitmap宽高:" + mBitmap.getWidth() + "," + mBitmap.getHeight());
                }
                try {
                    FileOutputStream out = new FileOutputStream(new File(img_path_new));
                    // clip() creates a new bitmap of the framed region, compressed at JPEG quality
                    // 100.
                    imgClipView.clip().compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    // The view lets go of the bitmap before it is recycled, so it never draws a
                    // recycled bitmap.
                    imgClipView.setImageBitmap(null);
                    mBitmap.recycle();
                    mBitmap = null;
                    Intent intent = new Intent();
                    // The result data is the output path parsed as a URI, without a file scheme
                    // added.
                    intent.setData(Uri.parse(img_path_new));
                    CropBaseActivity.this.setResult(RESULT_OK, intent);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Finishes whether or not saving worked. On failure, no RESULT_OK is set by this
                // handler.
                finish();
            }
        });

        setLeftText("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Saves the clipped region like the confirm button but does not need mBitmap, and recycles the
     * clipped copy afterwards.
     */
    public void crop() {
        try {
            Bitmap bitmap = imgClipView.clip();
            if (Logger.enabled) {
                Logger.info("XX", "bitmap宽高:" + bitmap.getWidth() + "," + bitmap.getHeight());
            }
            FileOutputStream out = new FileOutputStream(new File(img_path_new));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            bitmap.recycle();
            Intent intent = new Intent();
            intent.setData(Uri.parse(img_path_new));
            CropBaseActivity.this.setResult(RESULT_OK, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Decodes in two passes: first only the bounds, then the pixels with a computed inSampleSize.
     * The scale is 2 raised to round(log base 0.5 of MAX_SIZE over the larger side). For example,
     * 5600 px gives ratio 0.5, exponent 1 and scale 2, while 11200 px gives exponent 2 and scale
     * 4. A 3500 px side gives ratio 0.8, exponent 0.32 rounded to 0, and scale 1, so sides up to
     * about 3960 px are decoded at full size.
     */
    private Bitmap decodeFile(File f) {
        Bitmap b = null;
        FileInputStream fis = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();
            int scale = 1;
            if (o.outHeight > MAX_SIZE || o.outWidth > MAX_SIZE) {
                scale = (int) Math.pow(2.0,
                        (int) Math.round(Math.log(MAX_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }
            options.inSampleSize = scale;
            // Decode with inSampleSize
            fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // On out-of-memory, retries up to 450 times, raising inSampleSize by one each time and
            // stopping at the first bitmap decoded.
            for (int i = 0; i < 450; i++) {
                b = getBitmapViolence(fis, options);
                Logger.info("XX", "getBitmapViolence: " + options.inSampleSize);
                if (b != null) {
                    break;
                }
            }
        }
        try {
            // Closes the stream from the second pass or from the retries. The bounds pass closed
            // its own stream.
            if (fis != null) {
                fis.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    private Bitmap getBitmapViolence(FileInputStream fileInputStream, BitmapFactory.Options options) {
        options.inSampleSize = options.inSampleSize + 1;
        try {
            return BitmapFactory.decodeStream(fileInputStream, null, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Recycles any previous bitmap before decoding the source again. Errors are logged only when
     * logging is enabled.
     */
    private void getPermissionsSuccess() {
        try {
            File file = new File(img_path);
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
            mBitmap = decodeFile(file);
            imgClipView.setImageBitmap(mBitmap);
        } catch (Exception e) {
            if (Logger.enabled) {
                Logger.error("XX", "裁剪图片:" + e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * 适配6.0权限管理系统
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers empty results, which count as a refusal.
        Logger.log("xxxx + permsRequestCode = " + requestCode + "--- grantResults = " + java.util.Arrays.toString(grantResults));
        switch (requestCode) {
            case PERMS_REQUEST_CODE:
                boolean storageAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (storageAccepted) {
                    // 授权成功之后，获取权限并操作
                    getPermissionsSuccess();
                } else {
                    // Without the storage grant the screen closes and a toast explains why.
                    finish();
                    showToast(R.string.no_permissions);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles the source bitmap on exit unless it was already recycled, for example by the
        // confirm button.
        imgClipView.clearFocus();
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    // 不固定屏幕方向
    @Override
    public void setRequestedOrientation() {
    }

    public void zoomIn() {
        // Zooming is delegated to the clip view.
        imgClipView.scaleBig();
    }

    public void zoomOut() {
        imgClipView.scaleSmall();
    }
}
