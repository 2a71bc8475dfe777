/*
 * Full-screen scanner that opens the camera once its surface exists, feeds every preview frame to
 * a QR reader and returns the first decoded text to the caller. The surface callbacks own the
 * camera: it is opened in surfaceCreated and released in surfaceDestroyed or as soon as a frame
 * decodes, and releaseCamera makes a second release harmless.
 */
package com.gallalia.wsp.shopsn.zxing;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫一扫：从相机预览帧中识别二维码，识别到后以RESULT_OK返回，内容在"result"中
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private SurfaceView surfaceView;
    private Camera camera;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.capture_layout);
    }

    @Override
    public void beforeInitView() {
    }

    @Override
    public void initView() {
        surfaceView = (SurfaceView) findViewById(R.id.sv_capture);
    }

    @Override
    public void afterInitView() {
        // Camera setup waits for this callback, because the preview needs a ready surface holder.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only where the device lists it; otherwise the camera keeps
            // its default focus mode.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            releaseCamera();
            finish();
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
        // The whole preview frame, at the preview size, is read as luminance with no crop and no
        // mirroring.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Releasing first stops further frames from arriving while the screen finishes.
            releaseCamera();
            setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
            finish();
        } catch (ReaderException e) {
            // A frame with no readable code is normal; the reader is reset and the next frame is
            // tried.
            reader.reset();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stopping so no frame reaches onPreviewFrame for a
            // released camera, and the null field makes later calls, such as surfaceDestroyed
            // after a decode, do nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onClickEvent(View v) {
    }
}
