/*
 * Scanner screen. The camera is opened in onResume and released in onPause, while the surface
 * callbacks track the preview holder. The preview starts when both the camera and the surface
 * exist, from whichever of onResume or surfaceCreated comes second. Every preview frame goes to
 * onPreviewFrame, which decodes its luminance plane with the shared MultiFormatReader. The first
 * hit opens ShowCode with the text as the "code" extra and finishes this screen.
 */
package com.prineza.jlr.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.prineza.jlr.app.R;
import com.prineza.jlr.common.ToastUtils;

import java.io.IOException;

/**
 * 扫一扫：相机预览，逐帧识别二维码/条码，识别结果交给ShowCode
 */
public class ZxingCaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private Camera camera;
	private SurfaceHolder holder;
	private MultiFormatReader reader = new MultiFormatReader();
	/**
	 * Latch that keeps frames arriving between a hit and the camera release from being decoded
	 * again and opening ShowCode twice.
	 */
	private boolean decoded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxing_capture);
		SurfaceView preview = (SurfaceView) findViewById(R.id.capture_preview);
		preview.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open throws a RuntimeException when the camera is in use or unavailable; the
			// screen then shows a toast and closes.
			camera = Camera.open();
		} catch (RuntimeException e) {
			ToastUtils.showToast(this, "无法打开相机");
			finish();
			return;
		}
		camera.setPreviewCallback(this);
		// When resuming, the surface may still exist from before the pause, so the preview starts
		// here; otherwise surfaceCreated starts it.
		if (holder != null) {
			startPreview();
		}
	}

	private void startPreview() {
		try {
			// The display must be attached before startPreview, or no frames are shown.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		holder = surfaceHolder;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// Only the holder is cleared here; stopping and releasing the camera is left to onPause.
		holder = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (decoded) {
			return;
		}
		// The default preview format is NV21, whose first width*height bytes form the Y plane read
		// here. For example, 640x480 uses the first 307200 bytes over the whole frame, unmirrored.
		Camera.Size size = cam.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			// decode throws NotFoundException when the frame holds no readable code.
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			decoded = true;
			Intent in = new Intent(this, ShowCode.class);
			in.putExtra("code", result.getText());
			startActivity(in);
			finish();
		} catch (NotFoundException e) {
			// no code in this frame: wait for the next one
		} finally {
			// Resets the reader after every attempt, successful or not, so the next frame starts
			// fresh.
			reader.reset();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared before stop and release so no frame arrives on a released
			// camera; nulling the field makes onResume open it again.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}
}
