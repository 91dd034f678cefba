/*
 * Scans QR codes from the camera preview: onResume gets the camera permission and opens the
 * camera, the preview starts once both camera and surface exist, each frame is decoded in
 * onPreviewFrame, and onPause releases the camera. A decoded link opens NewsWebView and closes
 * this screen; other text is shown and scanning goes on.
 */
package com.belretro.mynews.activity.saoyisao;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.belretro.mynews.R;
import com.belretro.mynews.activity.news.NewsWebView;
import com.belretro.mynews.base.MyBaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫一扫: 右侧菜单"扫一扫"。打开相机预览 (所以旧清单声明了闪光灯权限)，逐帧用 ZXing 解二维码；
 * 解出链接就在应用内打开 (NewsWebView)，其它文字显示在下方。
 */
public class GoodsCaptureActivity extends MyBaseActivity implements Camera.PreviewCallback {

	private Camera mCamera;
	private TextView tv_result;
	/**
	 * One reader is reused for every frame and reset after each attempt.
	 */
	private final QRCodeReader mReader = new QRCodeReader();
	/** 已请求过相机权限 */
	private boolean mAsked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_goods_capture);
		super.onCreate(savedInstanceState);
		setTitle("扫一扫");
		tv_result = (TextView) findViewById(R.id.tv_result);
		((SurfaceView) findViewById(R.id.sv_preview)).getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// The surface may be ready before or after onResume opens the camera; this branch
				// covers the camera-first case and onResume covers the other.
				if (mCamera != null) {
					try {
						startPreview(holder);
					} catch (Exception e) {
						tv_result.setText("无法打开相机");
					}
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}
		});
	}

	private void startPreview(SurfaceHolder holder) throws Exception {
		mCamera.setPreviewDisplay(holder);
		mCamera.setPreviewCallback(this);
		mCamera.startPreview();
	}

	@Override
	public void onResume() {
		super.onResume();
		// targetSdk 28: 相机权限要在运行时取得，只问一次；拒绝后显示无法打开
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			if (mAsked) {
				tv_result.setText("无法打开相机");
			} else {
				mAsked = true;
				// The permission dialog pauses the activity, so onResume runs again when it closes
				// and either opens the camera or, after a refusal, shows the error because mAsked
				// is now set.
				requestPermissions(new String[] { Manifest.permission.CAMERA }, 1);
			}
			return;
		}
		try {
			mCamera = Camera.open();
			SurfaceHolder holder = ((SurfaceView) findViewById(R.id.sv_preview)).getHolder();
			if (holder.getSurface().isValid()) {
				startPreview(holder);
			}
		} catch (Exception e) {
			tv_result.setText("无法打开相机");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mCamera != null) {
			// The callback is removed before stopping and releasing, and mCamera is set to null so
			// surfaceCreated will not start a preview on a released camera.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/** 一帧 (NV21): 亮度平面交给 ZXing，解不出就等下一帧 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		String text;
		try {
			// The whole frame is the crop area; in NV21 the first width times height bytes are the
			// luminance plane, which is all this source reads.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
					0, 0, size.width, size.height, false);
			Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			text = result.getText();
		} catch (Exception e) {
			// A frame with no readable code ends here; finally still resets the reader.
			return;
		} finally {
			mReader.reset();
		}
		tv_result.setText(text);
		if (text.startsWith("http://") || text.startsWith("https://")) {
			// Frames are stopped before leaving so the same link is not opened twice.
			camera.setPreviewCallback(null);
			Intent intent = new Intent(this, NewsWebView.class);
			intent.putExtra("PageUrl", text);
			intent.putExtra("Title", "扫一扫");
			intent.putExtra("Type", " ");
			startActivity(intent);
			finish();
		}
	}
}
