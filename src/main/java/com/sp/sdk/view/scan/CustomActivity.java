/*
 * Opens the default camera once the preview surface exists and feeds every preview frame to the
 * ZXing QR reader. On the first successful read it sends the text to the model and closes the page
 * when the answer arrives. The camera is released when the surface goes away or the activity is
 * destroyed, whichever comes first. Frames without a readable code are dropped silently.
 */
package com.sp.sdk.view.scan;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sp.sdk.core.callback.ExtendCallback;
import com.sp.sdk.logic.MainModel;
import com.sp.sdk.utils.ToastUtils;
import com.sp.sdk.utils.XResourceUtil;

/**
 * 扫码登录: the camera preview is decoded frame by frame as a QR code; the first text found is
 * confirmed with the SP server, the result is toasted and the page closes.
 */
public class CustomActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera mCamera;
    private Camera.Size mPreviewSize;
    /** Set once a code was read, so later frames are skipped. */
    private boolean isDecoded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(XResourceUtil.getLayoutId(this, "sp_activity_scan"));
        SurfaceView svPreview = findViewById(XResourceUtil.getId(this, "sv_preview"));
        ImageView ivBack = findViewById(XResourceUtil.getId(this, "iv_back"));
        svPreview.getHolder().addCallback(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open returns the first back-facing camera, or null when there is none. A null
            // then fails on getParameters and ends in the catch with a toast.
            mCamera = Camera.open();
            // Parameters are left unchanged, so frames arrive in this default size and in the
            // default NV21 format.
            mPreviewSize = mCamera.getParameters().getPreviewSize();
            // This rotates only the on-screen preview; the frame bytes stay in sensor orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.toastShort(this, "无法打开相机");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames are delivered on the thread that opened the camera, here the main thread, so
        // decoding runs there too.
        decode(data, mPreviewSize.width, mPreviewSize.height);
    }

    /**
     * Reads a QR code from the Y plane of an NV21 frame. A code found is sent for confirmation
     * and true is returned; otherwise false.
     */
    public boolean decode(byte[] yuv, int width, int height) {
        if (isDecoded) {
            return false;
        }
        Result result;
        try {
            // The full frame is used as the crop. For example, a 1280 by 720 frame gives 921600
            // luminance bytes, and the interleaved colour bytes after them are ignored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height,
                    0, 0, width, height, false);
            result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return false;
        }
        // isDecoded is never reset, so only one code is confirmed per page, and the page closes
        // once the server answers.
        isDecoded = true;
        confirm(result.getText());
        return true;
    }

    private void confirm(String qr) {
        new MainModel().confirmQrLogin(qr, new ExtendCallback() {
            @Override
            public void onResult(int code, String msg) {
                ToastUtils.toastShort(CustomActivity.this, code == 1 ? "扫码登录成功" : msg);
                finish();
            }
        });
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The callback is removed first so no frames arrive during shutdown. Setting the field
            // to null makes a second call, from onDestroy after surfaceDestroyed, do nothing.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }
}
