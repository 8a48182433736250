/*
 * Shows a camera preview in a SurfaceView, with an optional ViewFinderView on top, and decodes
 * barcodes from single preview frames with ZXing. The camera is opened when the surface first
 * reports its size (or through cameraOn), then rotation, preview size, zoom and focus mode are set
 * under mLock; an AutoFocusThread and accelerometer movement keep re-focusing. Each
 * requestDecodeOneFrame call registers a one-shot preview callback, and the frame is posted to a
 * DecodeHandler on its own HandlerThread. That handler maps the viewfinder rectangle into frame
 * coordinates, crops and rotates the frame, and runs a MultiFormatReader. Results, camera state,
 * flashlight changes and a no-permission toast come back through mResultHandler to whichever
 * listeners are set, so continuous scanning needs a new request after each result.
 */
package com.tencent.avsdk.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import cn.obvatra.zhongtong.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.tencent.av.utils.QLog;
import com.tencent.avsdk.ability.barcode.DecodeFormatManager;
import com.tencent.avsdk.thread.ThreadManager;
import com.tencent.avsdk.utils.kapalai.MobileIssueSettings;
import com.tencent.imageboost.ImgProcessScan;
import com.tencent.kapalaiadapter.KapalaiAdapterUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Also acts as the Comparator that findBestPreviewSize uses to sort the camera's preview sizes by
 * pixel area, smallest first.
 */
public class ScannerView extends ViewGroup implements Camera.PreviewCallback, SurfaceHolder.Callback, Comparator<Camera.Size> {
	public static final String TAG = ScannerView.class.getSimpleName();

	static final int MAX_SOURCE_WIDTH = 1024;
	static final int MAX_QRCODE_WIDTH = 250;
	/**
	 * Bounds on a candidate preview size's pixel count: 480*160 = 76800 up to 1280*720 = 921600.
	 * Sizes outside this range are never chosen, unless the camera's current size is used as the
	 * fallback.
	 */
	static final int MIN_PREVIEW_PIXELS = 480 * 160;
	static final int MAX_PREVIEW_PIXELS = 1280 * 720;

	/**
	 * Codes 0x05 and 0x06 go to mDecodeHandler on the decode thread; all the other codes go to
	 * mResultHandler.
	 */
	static final int MSG_CAMERA_SUCCEED = 0x01;
	static final int MSG_CAMERA_FAILED = 0x02;
	static final int MSG_FILE_SUCCEED = 0x03;
	static final int MSG_FILE_FAILED = 0x04;

	static final int MSG_DECODE_CAMERA = 0x05;
	static final int MSG_DECODE_FILE = 0x06;

	static final int MSG_CAMERA_READY = 0x07;
	static final int MSG_CAMERA_ERROR = 0x08;

	static final int MSG_CAMERA_NO_PERMISSION = 0x09;

	static final int MSG_FLASHLIGHT_CHANGE = 0x0A;

	ScannerListener mScannerListener;
	FileDecodeListener mFileDecodeListener;
	FlashLightListener mFlashLightListener;

	Camera mCamera;
	int mCameraFacing;
	int mCameraOrientation;
	String mFocusMode;
	/**
	 * Guards opening, configuring and closing mCamera, which can happen on a background thread
	 * (cameraOn) as well as the UI thread.
	 */
	ReentrantLock mLock = new ReentrantLock();

	int mPreviewHeight;
	int mPreviewWidth;
	/**
	 * Degrees (0, 90, 180 or 270) that the preview is turned for display; the decoder uses it to
	 * map the viewfinder into frame coordinates and to rotate the crop.
	 */
	int mPreviewRotation;

	int mSurfaceWidth;
	int mSurfaceHeight;

	/**
	 * mScreenClipRect is the viewfinder in view coordinates. mPreviewClipRect caches its mapping
	 * into preview-frame coordinates and is set back to null whenever the screen rect changes, so
	 * the next decoded frame recomputes it.
	 */
	Rect mScreenClipRect = null;
	Rect mPreviewClipRect = null;
	/**
	 * Spare Rect that onLayout fills and swaps with mScreenClipRect, so repeated layouts reuse the
	 * same two objects.
	 */
	Rect mNewScreenClipRect = new Rect();
	DecodeThread mDecodeThread;
	Handler mDecodeHandler;
	/**
	 * Counts all-zero preview frames, up to 3, while waiting for the first frame with a non-zero
	 * byte; reaching 3 in either way ends the check.
	 */
	int mPermissionConfirm = 0;
	public StringBuilder mScanneType;
	
	protected long mStartTime;
	/**
	 * mStartTime is stamped when the camera becomes ready, and mDecodeFrequency is reset there and
	 * incremented once per camera frame the decoder handles.
	 */
	protected long mDecodeFrequency;
	
	/**
	 * view finder's rect
	 */
	private int mVFTop = 0;
	private int mVFLeft = 0;
	private int mVFRight = 0;
	private int mVFBottom = 0;
	/**
	 * A width or height of -1 makes the viewfinder stretch between the opposite margins instead of
	 * using gravity.
	 */
	private int mVFWidth = -1;
	private int mVFHeight = -1;
	private int mVFGravity = Gravity.CENTER;

	private SurfaceView mSurfaceView;
	private ViewFinderView mViewFinderView;
	private boolean mCameraOn = false;
	private boolean mHasSurface = false;
	private boolean mIsPreviewing = false;
	private boolean mIsLightOn = false;
	private SensorManager mSensorManager;
	private WeakSensorEventListener mSensorEventListener;
	private float mLastX = 0;
	private float mLastY = 0;
	private float mLastZ = 0;
	/**
	 * True until the first AutoFocusThread has started its first focus; while true, sensor events
	 * do not trigger focusing.
	 */
	private boolean mStartAutoFocus = true;
	private boolean mInitialized = false;
	private AutoFocusThread mAutoFocusThread;
	/**
	 * True when no autofocus request is pending. autoFocus sets it to false, and the focus
	 * callback or the 2500 ms timeout sets it back.
	 */
	boolean mAutoFocus = true;
	public boolean mFromQRDecode = false;

	public ScannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView( context, attrs);
	}

	public ScannerView(Context context) {
		super(context);
		initView(context, null);
	}

	/**
	 * Not registered on the device model matched by needDelayTrunLight. The listener holds this
	 * view only weakly and is reused across calls.
	 */
	public void enableSensor(Context context) {
		if (!needDelayTrunLight()) {	
			mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			if (mSensorManager != null) {
				if (mSensorEventListener == null) {
					mSensorEventListener = new WeakSensorEventListener(this);
				}
				Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				mSensorManager.registerListener(mSensorEventListener, sensor, SensorManager.SENSOR_DELAY_UI);
			}			
		}
	}

	/**
	 * Setting the fields to null lets a later enableSensor register afresh.
	 */
	public void disableSensor() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(mSensorEventListener);
			mSensorManager = null;
			mSensorEventListener = null;
		}
	}

	/**
	 * Reads viewfinder placement from XML attributes. The viewfinder is only created when
	 * attributes exist and the raw attribute at index 0 is true or absent.
	 */
	private void initView(Context context, AttributeSet attrs) {
		setKeepScreenOn(true);
		enableSensor(context);
		mSurfaceView = new SurfaceView(context, attrs);
		addView(mSurfaceView);
		SurfaceHolder holder = mSurfaceView.getHolder();
		holder.addCallback(this);

		// Before Honeycomb, a surface had to use push buffers to receive camera preview frames.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		if ((attrs != null) && (attrs.getAttributeBooleanValue(0, true))) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ScannerView);
			final int count = ta.getIndexCount();
			for (int i = 0; i < count; ++i) {
				int attr = ta.getIndex(i);
				// Each case index is a position within R.styleable.ScannerView; attributes with
				// any other index are ignored.
				switch (attr) {
				case 1: {
					mVFGravity = ta.getInt(attr, mVFGravity);
					break;
				}
				case 4: {
					mVFTop = ta.getDimensionPixelOffset(attr, mVFTop);
					break;
				}
				case 6: {
					mVFLeft = ta.getDimensionPixelOffset(attr, mVFLeft);
					break;
				}
				case 7: {
					mVFRight = ta.getDimensionPixelOffset(attr, mVFRight);
					break;
				}
				case 5: {
					mVFBottom = ta.getDimensionPixelOffset(attr, mVFBottom);
					break;
				}
				case 2: {
					mVFWidth = ta.getLayoutDimension(attr, mVFWidth);
					break;
				}
				case 3: {
					mVFHeight = ta.getLayoutDimension(attr, mVFHeight);
					break;
				}

				default:
					break;
				}
			}
			ta.recycle();

			mViewFinderView = new ViewFinderView(context);
			addView(mViewFinderView);
		}

		// Raw attribute index 8 decides whether surfaceChanged opens the camera on its own.
		// Without attributes, mCameraOn stays false until cameraOn is called.
		if (attrs != null) {
			mCameraOn = attrs.getAttributeBooleanValue(8, true);
		}
	}

	/**
	 * Throws when called off the main looper. The setters below use it so that UI-owned fields are
	 * only written from the UI thread.
	 */
	private void checkThread() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException("This method must be called on UI thread");
		}
	}

	/**
	 * set viewfinder's rect, using screen coordinates.
	 */
	public void setViewFinder(int l, int t, int r, int b) {
		// Gravity becomes top-left with a fixed size, so the next onLayout reproduces exactly
		// l,t,r,b. On the first call only the viewfinder is created; its rect comes from that
		// layout pass.
		checkThread();
		mVFGravity = Gravity.TOP | Gravity.LEFT;
		mVFLeft = l;
		mVFTop = t;
		mVFWidth = r - l;
		mVFHeight = b - t;
		mVFRight = 0;
		mVFBottom = 0;

		if (mViewFinderView == null) {
			mViewFinderView = new ViewFinderView(getContext());
			addView(mViewFinderView);
		} else {
			mScreenClipRect = new Rect(l, t, r, b);
			// Setting the preview clip to null makes the decoder remap the new rect on the next
			// frame.
			mPreviewClipRect = null;
			mViewFinderView.setRect(l, t, r, b);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// Both children fill the whole view. The viewfinder rect is then solved on each axis: a -1
		// size stretches between margins; otherwise gravity pins it to a margin or centres it.
		// Example: view width 1080, mVFWidth 600, CENTER gravity gives left = (1080-600)>>1 = 240
		// and right = 840.
		mSurfaceView.layout(0, 0, r - l, b - t);

		if (mViewFinderView != null) {
			mViewFinderView.layout(0, 0, r - l, b - t);

			int w, h;
			int left, top, right, bottom;
			if (mVFWidth == -1) {
				w = r - l - mVFLeft - mVFRight;
				left = mVFLeft;
				right = left + w;
			} else if ((mVFGravity & Gravity.LEFT) == Gravity.LEFT) {
				left = mVFLeft;
				w = mVFWidth;
				right = left + w;
			} else if ((mVFGravity & Gravity.RIGHT) == Gravity.RIGHT) {
				right = r - l - mVFRight;
				w = mVFWidth;
				left = right - w;
			} else {
				w = mVFWidth;
				left = (r - l - w) >> 1;
				right = left + w;
			}

			if (mVFHeight == -1) {
				h = b - t - mVFTop - mVFBottom;
				top = mVFTop;
				bottom = top + h;
			} else if ((mVFGravity & Gravity.TOP) == Gravity.TOP) {
				top = mVFTop;
				h = mVFHeight;
				bottom = top + h;
			} else if ((mVFGravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
				bottom = b - t - mVFBottom;
				h = mVFHeight;
				top = bottom - h;
			} else {
				h = mVFHeight;
				top = (b - t - h) >> 1;
				bottom = top + h;
			}

			// swap newScreenClipRect and screenClipRect
			Rect tmp = mScreenClipRect;
			// On the first layout mScreenClipRect is still null, so after the swap the spare is
			// null and has to be allocated here.
			if (mNewScreenClipRect == null) {
				mNewScreenClipRect = new Rect();
			}
			mNewScreenClipRect.set(left, top, right, bottom);
			mScreenClipRect = mNewScreenClipRect;
			mNewScreenClipRect = tmp;
			mPreviewClipRect = null;
			mViewFinderView.setRect(left, top, right, bottom);
		}

	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops sensor updates, quits the decode thread and drops pending decode and result
		// messages. It synchronizes on this, the same monitor used to create the thread lazily.
		// After quit, mIsQuited makes later decode requests return early.
		super.onDetachedFromWindow();
		disableSensor();
		synchronized (this) {
			if (mDecodeThread != null && !mDecodeThread.mIsQuited) {
				mDecodeThread.quit();
				mDecodeHandler.removeCallbacksAndMessages(null);
				mDecodeHandler = null;
			}
			mResultHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHasSurface = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The surface size feeds findBestPreviewSize and the default clip rect. The first change
		// opens the camera; later changes only re-run updatePreview so that size and rotation
		// follow the new surface.
		mSurfaceWidth = width;
		mSurfaceHeight = height;

		if (!mCameraOn)
			return;

		if (!mIsPreviewing) {
			if (openCamera() && updatePreview()) {
				if (mViewFinderView != null)
					mViewFinderView.start();
				mResultHandler.sendEmptyMessage(MSG_CAMERA_READY);
			} else {
				mResultHandler.sendEmptyMessage(MSG_CAMERA_ERROR);
			}
		} else {
			if (!updatePreview())
				mResultHandler.sendEmptyMessage(MSG_CAMERA_ERROR);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing mHasSurface also stops AutoFocusThread.autoFocus and sensor-triggered focusing.
		mHasSurface = false;
		closeCamera();
	}

	/**
	 * decode frame data in byte array
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {

		// Registered as a one-shot callback, so each requestDecodeOneFrame yields at most one
		// frame. Frames are dropped if the decode handler has been released.
		if (mDecodeHandler != null) {
			mDecodeHandler.obtainMessage(MSG_DECODE_CAMERA, mPreviewWidth, mPreviewHeight, data).sendToTarget();
		}
	}

	/**
	 * open camera and create camera instance.
	 */
	@TargetApi(9)
	final boolean openCamera() {
		// Returns true at once if a camera is already open. It picks the first back-facing camera;
		// if there is none, camera 0 is used and marked front-facing. With no cameras, or on a
		// RuntimeException such as the camera being busy, it returns false and mCamera stays null.
		mLock.lock();
		boolean ret = false;

		try {
			if (mCamera != null) {
				if (QLog.isColorLevel()) {
					QLog.d(TAG, 0, "camera already opened");
				}
				return true;
			}

			int camera = 0;
			int orientation = 90, facing = 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				final int n = Camera.getNumberOfCameras();
				if (n > 0) {
					Camera.CameraInfo info = new Camera.CameraInfo();
					// When the loop breaks, info still holds the back camera's data, which
					// supplies its orientation below.
					for (camera = 0; camera < n; camera++) {
						Camera.getCameraInfo(camera, info);
						if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
							break;
						}
					}
					// no back-facing camera found: fall back to the first one
					if (camera >= n) {
						camera = 0;
						facing = 1;
						Camera.getCameraInfo(0, info);
					}
					mCamera = Camera.open(camera);
					orientation = info.orientation;
				}
			} else {
				mCamera = Camera.open();
			}

			// A positive value in MobileIssueSettings.kapalaiCameraOrientation replaces the
			// orientation reported by the camera.
			mCameraOrientation = (MobileIssueSettings.kapalaiCameraOrientation > 0) ? MobileIssueSettings.kapalaiCameraOrientation : orientation;
			mCameraFacing = facing;
			ret = (mCamera != null);
			if (QLog.isColorLevel()) {
				QLog.d(TAG, 0, "camera open:" + (mCamera != null) + " orientation:" + orientation + " facing:" + facing);
			}
		} catch (RuntimeException e) {
			if (QLog.isColorLevel()) {
				QLog.d(TAG, 0, "camera open failed:" + e.getMessage());
			}
		} finally {
			mLock.unlock();
		}
		return ret;
	}

	/**
	 * restart camera preview using proper orientation
	 */
	@TargetApi(8)
	private boolean updatePreview() {
		// Restarts the preview with the rotation, zoom, size and focus mode for the current
		// display and surface. It returns false if no camera is open or if setting the preview
		// display or starting the preview throws.
		mLock.lock();
		try {
			if (mCamera == null) {
				return false;
			}

			// A running preview and autofocus thread are stopped before parameters change; a new
			// thread is started below.
			if (mIsPreviewing) {
				if (mAutoFocusThread != null && mAutoFocusThread.isAlive()) {
					mAutoFocusThread.interrupt();
				}
				mCamera.stopPreview();
			}
			
			// Android的屏幕方向
			WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			Display display = manager.getDefaultDisplay();
			int displayRotation = display.getOrientation();
			int screenRotation = displayRotation * 90;

			int previewRotation;

			// Example: a back camera with orientation 90 on a display at rotation 1 (90 degrees)
			// gives (90 - 90 + 360) % 360 = 0. A front camera with orientation 270 at 90 degrees
			// gives (270 + 90) % 360 = 0.
			if (mCameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				previewRotation = (mCameraOrientation - screenRotation + 360) % 360;
			} else { // front-facing
				previewRotation = (mCameraOrientation + screenRotation) % 360;
			}
			mPreviewRotation = previewRotation;
			if (QLog.isColorLevel()) {
				QLog.d(TAG, 0, "screenRotation:" + screenRotation + " previewRotation:" + previewRotation);
			}

			Camera.Parameters parameters = mCamera.getParameters();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				mCamera.setDisplayOrientation(previewRotation);
				if (parameters.isZoomSupported()) {
					// Zoom index 2, or the camera's maximum if that is lower.
					final int zoom = Math.min(2, parameters.getMaxZoom());
					parameters.setZoom(zoom);
				}
			} else {
				if (screenRotation % 180 == 0) // Portrait, Landscape
				{
					parameters.set("orientation", "portrait");
				}
				parameters.setRotation(previewRotation);
			}
			// If the rotation or zoom parameters are rejected, the error is ignored so the preview
			// can still start.
			try {
				mCamera.setParameters(parameters);
			} catch (RuntimeException e) {
			}

			Point previewSize = findBestPreviewSize(mCamera, mSurfaceWidth, mSurfaceHeight);
			mPreviewWidth = previewSize.x;
			mPreviewHeight = previewSize.y;
			if (QLog.isColorLevel()) {
				QLog.d(TAG, 0, "best preview size:" + previewSize.x + " x " + previewSize.y);
			}

			try {
				// Parameters are read again so that a set rejected above is not sent a second
				// time.
				parameters = mCamera.getParameters();
				parameters.setPreviewSize(previewSize.x, previewSize.y);
				mCamera.setParameters(parameters);
			} catch (RuntimeException e) {
				if (QLog.isColorLevel()) {
					QLog.d(TAG, 0, "set preview size failed, using default");
				}
			}
			
			// The focus mode is chosen once and cached in mFocusMode, preferring auto, then macro,
			// then EDOF. "unsupported" is cached when none is offered, so later calls skip the
			// query.
			String focusMode = mFocusMode;
			if (focusMode == null) {
				parameters = mCamera.getParameters();
				List<String> focusModes = parameters.getSupportedFocusModes();

				try {
					if (focusModes != null) {
						if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
							focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
						} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
							focusMode = Camera.Parameters.FOCUS_MODE_MACRO;
						} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_EDOF)) {
							focusMode = Camera.Parameters.FOCUS_MODE_EDOF;
						}
					}
					if (focusMode != null) {
						parameters.setFocusMode(focusMode);
						mCamera.setParameters(parameters);
						mFocusMode = focusMode;
					} else {
						mFocusMode = "unsupported";
					}
				} catch (RuntimeException e) {
					if (QLog.isColorLevel()) {
						QLog.d(TAG, 0, "set focus mode:" + focusMode + ", failed");
					}
				}
			}
			
			mCamera.setPreviewDisplay(mSurfaceView.getHolder());
			mCamera.startPreview();
			mIsPreviewing = true;

			// Only auto and macro modes need explicit autoFocus calls, so only they get a focus
			// thread.
			if (Camera.Parameters.FOCUS_MODE_AUTO.equals(focusMode) || Camera.Parameters.FOCUS_MODE_MACRO.equals(focusMode)) {
				mAutoFocusThread = new AutoFocusThread(mCamera);
				mAutoFocusThread.start();
			}

			return true;
		} catch (IOException e) {
			if (QLog.isColorLevel()) {
				QLog.d(TAG, 0, "start preview failed");
			}
		} catch (RuntimeException e) {
			if (QLog.isColorLevel()) {
				QLog.d(TAG, 0, "start preview failed");
			}
		} finally {
			mLock.unlock();
		}

		return false;
	}

	/**
	 * Interrupts autofocus, tries to switch the flash off (failures ignored), stops the preview
	 * and releases the camera. It does nothing if no camera is open.
	 */
	private void closeCamera() {
		mLock.lock();
		try {
			if (mCamera == null) {
				return;
			}

			if (mAutoFocusThread != null && mAutoFocusThread.isAlive()) {
				mAutoFocusThread.interrupt();
				mAutoFocusThread = null;
			}

			try {
				final Camera.Parameters parameters = mCamera.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				mCamera.setParameters(parameters);
				mIsLightOn = false;
			} catch (RuntimeException e) {

			}

			if (mIsPreviewing) {
				mIsPreviewing = false;
				mCamera.stopPreview();
			}
			mCamera.release();
			mCamera = null;
		} finally {
			mLock.unlock();
		}
	}

	/**
	 * On one listed model the camera's current preview size is used as is. Otherwise sizes are
	 * tried from smallest area up; each is turned to match the surface's orientation. An exact
	 * match returns at once; otherwise the closest aspect ratio wins, ties going to the smaller
	 * size. The current size is the fallback.
	 */
	private Point findBestPreviewSize(Camera camera, int w, int h) {
		Camera.Parameters parameters = camera.getParameters();
		Point point;
		Camera.Size cameraSize = parameters.getPreviewSize();
		if ("samsung".equalsIgnoreCase(Build.MANUFACTURER) && "GT-I9008L".equalsIgnoreCase(Build.MODEL)) {
			point = new Point(cameraSize.width, cameraSize.height);
		} else {
			List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
			if (sizes != null) {
				sizes = new ArrayList<Camera.Size>(sizes);
				Collections.sort(sizes, this);

				Point optimalSize = null;
				float minDiffRatio = Float.POSITIVE_INFINITY;
				float optimalRatio = (float) w / h;
				for (Camera.Size size : sizes) {
					final int width = size.width;
					final int height = size.height;

					final int pixels = width * height;
					if (pixels < MIN_PREVIEW_PIXELS || pixels > MAX_PREVIEW_PIXELS) {
						continue;
					}

					// Specific sizes are skipped on specific device models.
					if (width == 980 && height == 800 && "samsung".equalsIgnoreCase(Build.MANUFACTURER)
							&& ("GT-I9220".equalsIgnoreCase(Build.MODEL) || "GT-N7000".equalsIgnoreCase(Build.MODEL))) {
						continue;
					}
					if (((width == 1184 && height == 666) || (width == 704 && height == 576)) && "samsung".equalsIgnoreCase(Build.MANUFACTURER)
							&& "GT-I9300".equalsIgnoreCase(Build.MODEL)) {
						continue;
					}

					final int newWidth;
					final int newHeight;
					final boolean isPortrait = w > h;
					final boolean isNormal = (width < height);
					// The candidate is swapped when its orientation differs from the surface's.
					// Example: surface 1080x1920 and candidate 1280x720 give newWidth 720 and
					// newHeight 1280, ratio 0.5625, equal to 1080/1920, so the difference is 0.
					if (isPortrait == isNormal) {
						newWidth = height;
						newHeight = width;
					} else {
						newWidth = width;
						newHeight = height;
					}
					if (newWidth == w && newHeight == h) {
						return new Point(width, height);
					}
					// skip sizes too far from the surface size
					if ((newWidth < w >> 1) || (newWidth >> 1 > w) || (newHeight < h >> 1) || (newHeight >> 1 > h)) {
						continue;
					}
					float diffRatio = Math.abs((float) newWidth / newHeight - optimalRatio);
					// record the nearest ratio
					if (diffRatio < minDiffRatio) {
						optimalSize = new Point(width, height);
						minDiffRatio = diffRatio;
					}
				}

				if (optimalSize == null)
					optimalSize = new Point(cameraSize.width, cameraSize.height);
				return optimalSize;
			} else {
				point = new Point(cameraSize.width, cameraSize.height);
			}
		}
		return point;
	}

	@Override
	public int compare(Camera.Size s1, Camera.Size s2) {
		int ps1 = s1.height * s1.width;
		int ps2 = s2.height * s2.width;

		if (ps2 < ps1)
			return 1;
		if (ps2 > ps1)
			return -1;

		return 0;
	}

	/**
	 * turn on camera and start preview
	 */
	public void cameraOn() {
		// With no surface yet, only the flag is set, and surfaceChanged opens the camera later.
		// Otherwise opening runs on a background thread, and the preview is set up back on the UI
		// thread in openCameraFinish.
		mCameraOn = true;
		if (mHasSurface) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					mbCammerOpenSucceed = false;
					mbCammerOpenSucceed = openCamera();
					ThreadManager.getUIHandler().post(new Runnable() {
						@Override
						public void run() {
							openCameraFinish(mbCammerOpenSucceed);
						}
					});
				}
			};

			ThreadManager.post(action, 8, null, false);
		}
	}

	/**
	 * Decides from mbCammerOpenSucceed, which cameraOn set, then starts the preview and resets the
	 * timing counters before reporting ready or error.
	 */
	public void openCameraFinish(boolean openCameraResult) {
		if (mbCammerOpenSucceed && updatePreview()) {
			if (mViewFinderView != null)
				mViewFinderView.start();
			mStartTime = System.currentTimeMillis();
			mDecodeFrequency = 0;
			mResultHandler.sendEmptyMessage(MSG_CAMERA_READY);
		} else {
			mResultHandler.sendEmptyMessage(MSG_CAMERA_ERROR);
		}
	}

	/**
	 * turn off camera
	 */
	public void cameraOff() {
		// Clearing mCameraOn stops surfaceChanged from opening the camera again.
		mCameraOn = false;
		closeCamera();
		if (mViewFinderView != null) {
			mViewFinderView.stop();
		}
	}

	/**
	 * request a new decode of one frame<br>
	 * using a thread, do not worry about blocking UI thread
	 */
	public void requestDecodeOneFrame() {
		// Creates the decode thread lazily with double-checked locking; getLooper waits until the
		// HandlerThread's looper exists. If mLock is busy because the camera is being opened, set
		// up or closed, the request is dropped without a result message, and the caller must ask
		// again.
		if (mDecodeThread == null) {
			synchronized (ScannerView.this) {
				if (mDecodeThread == null) {
					mDecodeThread = new DecodeThread("ScannerDecodeThread");
					mDecodeThread.start();
					mDecodeHandler = new DecodeHandler(mDecodeThread.getLooper());
				}
			}
		}
		if (mDecodeThread.mIsQuited) {
			return;
		}

		if (mLock.tryLock()) {
			try {
				if (mCamera == null)
					return;
				mCamera.setOneShotPreviewCallback(this);
			} finally {
				mLock.unlock();
			}
		}
	}

	/**
	 * Needs both MobileIssueSettings flags. After that, either a non-null list of flash modes
	 * together with the system flash feature, or isVerifyHaveFlash alone, is enough. A camera
	 * error or a closed camera yields false.
	 */
	public boolean hasLight() {
		boolean hasFlash = false;
		final Camera camera = mCamera;
		try {
			if (camera != null) {
				final Camera.Parameters parameters = camera.getParameters();
				if (MobileIssueSettings.isDefaultSupportedFlashModesSuccess
						&& MobileIssueSettings.isSupportFlashAutoFocus) {
					final List<String> flashModes = parameters.getSupportedFlashModes();
					hasFlash = (flashModes != null 
							&& getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
							|| MobileIssueSettings.isVerifyHaveFlash);
				}
			}
		} catch (RuntimeException e) {
		}
		return hasFlash;
	}

	/**
	 * turn on/off flashlight
	 */
	public void turnLight(final boolean on) {

		// When there is no camera, or the light is already in the requested state, the listener
		// gets the current state at once and no parameters change.
		final Camera camera = mCamera;

		if (camera == null) {
			mResultHandler.obtainMessage(MSG_FLASHLIGHT_CHANGE, Boolean.FALSE).sendToTarget();
			return;
		} else if (mIsLightOn == on) {
			mResultHandler.obtainMessage(MSG_FLASHLIGHT_CHANGE, on ? Boolean.TRUE : Boolean.FALSE).sendToTarget();
			return;
		}

		// The focus thread is stopped while the flash mode changes; doTurnLight starts a new one.
		if (mAutoFocusThread != null && mAutoFocusThread.isAlive()) {
			mAutoFocusThread.interrupt();
		}

		// On the one model matched by needDelayTrunLight, the change runs on a background thread
		// after a 1 s pause and re-checks that the camera is still open.
		if (needDelayTrunLight()) {			
			Runnable action = new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}

					final Camera camera = mCamera;
					if (camera == null) {
						mResultHandler.obtainMessage(MSG_FLASHLIGHT_CHANGE, Boolean.FALSE).sendToTarget();
					} else {
						doTurnLight(camera, on);
					}
				}
			};

			ThreadManager.post(action, 8, null, false);				
		} else {
			doTurnLight(camera, on);
		}		
	}

	/**
	 * The torch mode string comes either from the standard constant or from the adapter, depending
	 * on a MobileIssueSettings flag. If setting the mode throws, the light is reported as off.
	 */
	final void doTurnLight(final Camera camera, final boolean on) {
		boolean temp = on;

		try {
			final Camera.Parameters parameters = camera.getParameters();
			String torchMode = MobileIssueSettings.isDefaultSupported_FLASH_MODE_TORCH_Success ? Camera.Parameters.FLASH_MODE_TORCH : KapalaiAdapterUtil
					.getKAUInstance().setFlashMode_TORCH(parameters);
			String mode = temp ? torchMode : Camera.Parameters.FLASH_MODE_OFF;
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		} catch (RuntimeException e) {
			temp = false;
		}

		if (mIsPreviewing && (Camera.Parameters.FOCUS_MODE_AUTO.equals(mFocusMode) || Camera.Parameters.FOCUS_MODE_MACRO
				.equals(mFocusMode))) {
			mAutoFocusThread = new AutoFocusThread(mCamera);
			mAutoFocusThread.start();
		}
		mIsLightOn = temp;
		mResultHandler.obtainMessage(MSG_FLASHLIGHT_CHANGE, temp ? Boolean.TRUE : Boolean.FALSE).sendToTarget();
	}

	/**
	 * request a new decode of a picture file: path
	 */
	public void decodeFile(String path) {
		// The path becomes a file: URI and is queued on the same lazily created decode thread;
		// nothing is queued once that thread has quit.
		final Uri uri = Uri.parse("file://" + path);
		if (mDecodeThread == null) {
			synchronized (ScannerView.this) {
				if (mDecodeThread == null) {
					mDecodeThread = new DecodeThread("ScannerDecodeThread");
					mDecodeThread.start();
					mDecodeHandler = new DecodeHandler(mDecodeThread.getLooper());
				}
			}
		}
		if (!mDecodeThread.mIsQuited) {
			mDecodeHandler.obtainMessage(MSG_DECODE_FILE, uri).sendToTarget();
		}
	}

	public void setScanListener(ScannerListener l) {
		checkThread();
		mScannerListener = l;
	}

	public void setFileDecodeListener(FileDecodeListener l) {
		checkThread();
		mFileDecodeListener = l;
	}

	public void setFlashLightListener(FlashLightListener l) {
		checkThread();
		mFlashLightListener = l;
	}

	/**
	 * Callbacks come through mResultHandler, on the thread that created this view.
	 */
	public interface ScannerListener {
		void onCameraReady();

		void onCameraError();

		void onScanSucceed(String text);

		void onScanFailed();
	}

	public interface FlashLightListener {
		void onFlashLightChange(boolean on);
	}

	public interface FileDecodeListener {
		void onDecodeSucceed(String text);

		void onDecodeFailed();
	}

	/**
	 * The no-permission toast is shown whether or not listeners are set. Every other code goes
	 * only to the listener group that owns it; a message whose listener is null is dropped.
	 */
	Handler mResultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_CAMERA_NO_PERMISSION) {
				Context c = getContext();
				final Toast t = Toast.makeText(c, c.getString(R.string.camera_no_permission), Toast.LENGTH_LONG);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();

				return;
			}

			/* camera listener */if (mScannerListener != null) {
				switch (msg.what) {
				case MSG_CAMERA_SUCCEED:
					mScannerListener.onScanSucceed(String.valueOf(msg.obj));
					return;
				case MSG_CAMERA_FAILED:
					mScannerListener.onScanFailed();
					return;
				case MSG_CAMERA_READY:
					mScannerListener.onCameraReady();
					return;
				case MSG_CAMERA_ERROR:
					mScannerListener.onCameraError();
					return;
				default:
					break;
				}
			}

			/* file decode listener */if (mFileDecodeListener != null) {
				switch (msg.what) {
				case MSG_FILE_SUCCEED:
					mFileDecodeListener.onDecodeSucceed(String.valueOf(msg.obj));
					return;
				case MSG_FILE_FAILED:
					mFileDecodeListener.onDecodeFailed();
					return;
				}
			}

			if (mFlashLightListener != null) {
				switch (msg.what) {
				case MSG_FLASHLIGHT_CHANGE:
					// A missing or non-Boolean payload counts as off.
					final boolean on = msg.obj instanceof Boolean && (Boolean) msg.obj;
					mFlashLightListener.onFlashLightChange(on);
					return;

				default:
					break;
				}
			}
		}
	};

	/**
	 * Focuses immediately on its first pass if mStartAutoFocus is still set, then every 3000 ms
	 * until interrupted. mStartAutoFocus is never set back to true, so later threads wait one
	 * interval before focusing. A focus request with no callback within 2500 ms is cancelled on
	 * the main looper.
	 */
	class AutoFocusThread extends Thread implements Camera.AutoFocusCallback {
		static final long AUTO_FOCUS_INTERVAL_MS = 3000;
		static final long AUTO_FOCUS_TIMEOUT = 2500; // ms
		// 如果自动对焦长时间没有结果，取消对焦行为
		Handler timeousHandler;
		protected Runnable timeoutCallback = new Runnable() {

			@Override
			public void run() {
				if (mCamera != null) {
					try {
						mCamera.cancelAutoFocus();
					} catch (Exception e) {

					}
					ScannerView.this.mAutoFocus = true;
				}

			}
			
		};
		/**
		 * Camera captured when the thread was created; it hides ScannerView.mCamera inside this
		 * class, the timeout callback included.
		 */
		Camera mCamera;

		public AutoFocusThread(Camera camera) {
			mCamera = camera;
			timeousHandler = new Handler(Looper.getMainLooper());
		}

		@Override
		public void onAutoFocus(boolean focused, Camera camera) {
			ScannerView.this.mAutoFocus = true;
			timeousHandler.removeCallbacks(timeoutCallback);
		}

		@Override
		public void run() {
			try {
				for (;;) {
					if (mStartAutoFocus) {
						mStartAutoFocus = false;
					} else {
						Thread.sleep(AUTO_FOCUS_INTERVAL_MS);
					}

					try {
						autoFocus();
					} catch (RuntimeException e) {
					}
				}
			} catch (InterruptedException e) {
			}

			if (!mAutoFocus) {
				try {
					mCamera.cancelAutoFocus();
					ScannerView.this.mAutoFocus = true;
					timeousHandler.removeCallbacks(timeoutCallback);
				} catch (RuntimeException e) {
				}
				mCamera = null;
			}
		}

		/**
		 * Synchronized because it is called both from this thread and from sensor events on the
		 * main thread. The timeout is posted before autoFocus so that a fast callback can remove
		 * it.
		 */
		public void autoFocus() {
			synchronized (this) {
				if (!ScannerView.this.mAutoFocus || mCamera == null || !mHasSurface) {
					return;
				}

				timeousHandler.postDelayed(timeoutCallback, AUTO_FOCUS_TIMEOUT);
				mCamera.autoFocus(this);
				ScannerView.this.mAutoFocus = false;
			}
		}
	}

	/**
	 * Runs on the decode thread. The reader is built once, with hints limited to product,
	 * industrial and QR formats.
	 */
	class DecodeHandler extends Handler {
		MultiFormatReader mMultiFormatReader = new MultiFormatReader();

		DecodeHandler(Looper looper) {
			super(looper);
			mMultiFormatReader.setHints(getHints());
		}

		Map<DecodeHintType, Object> getHints() {
			Map<DecodeHintType, Object> ret = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
			Collection<BarcodeFormat> decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
			decodeFormats.addAll(DecodeFormatManager.PRODUCT_FORMATS);
			decodeFormats.addAll(DecodeFormatManager.INDUSTRIAL_FORMATS);
			decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
			ret.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
			return ret;
		}

		/**
		 * 处理子线程的操作，解碼
		 */
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_DECODE_CAMERA: {

				// A payload that is not a byte array is reported as a failed scan without
				// decoding.
				mDecodeFrequency++;

				/**
				 * 判断权限,目前判断到预览图是黑屏时主动判断
				 */
				if (msg.obj != null && msg.obj instanceof byte[]) {

					byte[] data = (byte[]) msg.obj;
					// Only all-zero frames seen before the first non-zero frame are counted; the
					// third one posts the no-permission message.
					if (mPermissionConfirm < 3) {

						boolean isBlack = false;
						for (byte b : data) {
							if (b != 0) {
								isBlack = true;
								break;// 非全黑
							}
						}
						if (isBlack) {
							mPermissionConfirm = 3;// 预览图非黑屏时不用再判断
						} else {
							mPermissionConfirm++;
							if (mPermissionConfirm == 3) {
								// 没有权限
								mResultHandler.sendEmptyMessage(MSG_CAMERA_NO_PERMISSION);
							}
						}

					}

				} else {
					// 数据异常
					mResultHandler.sendEmptyMessage(MSG_CAMERA_FAILED);
					break;
				}

				// Both fields are read once into locals, since the UI thread can replace them
				// during layout.
				Rect previewClip = mPreviewClipRect;
				Rect screenClip = mScreenClipRect;

				if (previewClip == null) {
					if (screenClip == null) {
						screenClip = new Rect(0, 0, mSurfaceWidth, mSurfaceHeight);
						mScreenClipRect = screenClip;
					}

					// Example at 90 degrees: surface 1080x1920, preview 1920x1080 and screen clip
					// (240,660,840,1260). Both rates are 1.0, so the preview clip is (660,
					// 1080-840 = 240, 1260, 1080-240 = 840): frame x follows screen y, and frame y
					// mirrors screen x.
					if (mPreviewRotation == 90) {
						float hRate = (float) mPreviewWidth / mSurfaceHeight;
						float wRate = (float) mPreviewHeight / mSurfaceWidth;
						previewClip = new Rect((int) (screenClip.top * hRate), (int) ((mSurfaceWidth - screenClip.right) * wRate), (int) (screenClip.bottom * hRate),
								(int) ((mSurfaceWidth - screenClip.left) * wRate));
					} else if (mPreviewRotation == 180) {
						float wRate = (float) mPreviewWidth / mSurfaceWidth;
						float hRate = (float) mPreviewHeight / mSurfaceHeight;
						previewClip = new Rect((int) ((mSurfaceWidth - screenClip.right) * wRate), (int) ((mSurfaceHeight - screenClip.bottom) * hRate),
								(int) ((mSurfaceWidth - screenClip.left) * wRate), (int) ((mSurfaceHeight - screenClip.top) * hRate));
					} else if (mPreviewRotation == 270) {
						float hRate = (float) mPreviewWidth / mSurfaceHeight;
						float wRate = (float) mPreviewHeight / mSurfaceWidth;
						previewClip = new Rect((int) ((mSurfaceHeight - screenClip.bottom) * hRate), (int) (screenClip.left * wRate),
								(int) ((mSurfaceHeight - screenClip.top) * hRate), (int) (screenClip.right * wRate));
					} else {
						float wRate = (float) mPreviewWidth / mSurfaceWidth;
						float hRate = (float) mPreviewHeight / mSurfaceHeight;
						previewClip = new Rect((int) (screenClip.left * wRate), (int) (screenClip.top * hRate), (int) (screenClip.right * wRate),
								(int) (screenClip.bottom * hRate));
					}

					mPreviewClipRect = previewClip;
				}

				Result rawResult = null;
				try {
					
					System.currentTimeMillis();
											
					// size receives the width and height of the cropped, rotated output from
					// gray_rotate_crop_sub; the buffer holds clip width*height*3/2 bytes. Running
					// out of memory just yields no result.
					final int[] size = new int[2];
					byte[] grayData = null;
					try {
						grayData = new byte[previewClip.width() * previewClip.height() * 3 / 2];
					} catch (OutOfMemoryError e) {
						if (QLog.isColorLevel()) {
                            QLog.w(TAG, 0, e.toString());
						}
					}
					// Decoding is skipped unless the preview size is positive, the clip lies
					// inside the frame, and the frame is exactly width*height*3/2 bytes.
					if (grayData == null) {
						rawResult = null;
					} else if (mPreviewWidth <= 0 || mPreviewHeight <= 0 || previewClip.left < 0 || previewClip.top < 0 || previewClip.width() <= 0
							|| previewClip.height() <= 0 || previewClip.right > mPreviewWidth || previewClip.bottom > mPreviewHeight
							|| ((byte[]) msg.obj).length != mPreviewWidth * mPreviewHeight * 3 / 2) {
						rawResult = null;
					} else
					if (ImgProcessScan.gray_rotate_crop_sub(grayData, size, (byte[]) msg.obj, mPreviewWidth, mPreviewHeight, previewClip.left, previewClip.top,
							previewClip.width(), previewClip.height(), mPreviewRotation, 0) == 1) {
						PlanarYUVLuminanceSource luminanceSource = new PlanarYUVLuminanceSource(grayData, size[0], size[1], 0, 0, size[0], size[1], false);
						if (luminanceSource == null) {
							rawResult = null;
						} else {
							BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(luminanceSource));
							try {
								// decodeWithState keeps the hints set once in the constructor;
								// reset clears the reader's state after every attempt.
								// ReaderException means nothing was found in this frame.
								rawResult = mMultiFormatReader.decodeWithState(binaryBitmap);
							} catch (ReaderException re) {
								rawResult = null;
							} finally {
								mMultiFormatReader.reset();
							}
						}
					} else {
						rawResult = null;
					}
				} catch (UnsatisfiedLinkError e) {
					if (QLog.isColorLevel()) {
                        QLog.w(TAG, 0, e.toString());
					}
				} catch (Exception e) {
					if (QLog.isColorLevel()) {
                        QLog.e(TAG, 0, e.toString());
					}
				}

				// Each decoded camera frame ends with one success or failure message. On success
				// the format name is stored in mScanneType, a new StringBuilder each time.
				if (rawResult != null) {
					final StringBuilder sb = new StringBuilder();
					if (rawResult.getBarcodeFormat() != null) {
						mScanneType = sb.append(rawResult.getBarcodeFormat().name());
					}
					mResultHandler.obtainMessage(MSG_CAMERA_SUCCEED, rawResult.getText()).sendToTarget();					

				} else {
					mResultHandler.sendEmptyMessage(MSG_CAMERA_FAILED);
				}

			}
			}
		}
	}

	static class DecodeThread extends HandlerThread {
		/**
		 * Set in quit so that callers check it before posting to a handler whose looper is ending.
		 */
		public boolean mIsQuited = false;

		DecodeThread(String name) {
			super(name);
		}

		@Override
		public void run() {
			// highest thread priority
			android.os.Process.setThreadPriority(-20);
			super.run();
		}

		@Override
		public boolean quit() {
			mIsQuited = true;
			if (QLog.isColorLevel()) {
                QLog.d(TAG, 0, "decode thread quit");
			}
			return super.quit();
		}

	}

	/**
	 * Holds the view through a WeakReference, so the registered listener does not keep a discarded
	 * view alive; events that arrive after collection are only logged.
	 */
	static class WeakSensorEventListener implements SensorEventListener {
		private WeakReference<ScannerView> mRef;

		public WeakSensorEventListener(ScannerView scannerView) {
			mRef = new WeakReference<ScannerView>(scannerView);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			ScannerView instance = mRef.get();
			if (instance != null) {
				instance.onSensorChanged(event);
			} else {
				if (QLog.isColorLevel()) {
					QLog.d(TAG, 0, "onSensorChanged but mRef got null");
				}
			}
		}
	}

	/**
	 * Runs only when a camera, surface and focus thread exist and the first focus pass has
	 * started. The first reading seeds the baseline. A change above 0.5 on any axis since the
	 * previous event focuses if no request is pending; for example x going from 0.1 to 0.7 gives
	 * 0.6. The baseline moves on every event, so slow drift never triggers focusing.
	 */
	public void onSensorChanged(SensorEvent event) {
		if (mCamera == null) {
			return;
		}

		if (!mHasSurface) {
			return;
		}
		if (mAutoFocusThread == null) {
			return;
		}
		if (mStartAutoFocus) {
			return;
		}

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		// min sensor change that triggers an autofocus
		final float AutoFocusMinSensorThreshold = 0.5f;

		if (!mInitialized) {
			mLastX = x;
			mLastY = y;
			mLastZ = z;
			mInitialized = true;
		}
		float deltaX = Math.abs(mLastX - x);
		float deltaY = Math.abs(mLastY - y);
		float deltaZ = Math.abs(mLastZ - z);

		if ((deltaX > AutoFocusMinSensorThreshold || deltaY > AutoFocusMinSensorThreshold || deltaZ > AutoFocusMinSensorThreshold)
				&& mAutoFocus) {
			try {
				mAutoFocusThread.autoFocus();
			} catch (RuntimeException e) {
			}
		}
		mLastX = x;
		mLastY = y;
		mLastZ = z;

	}

	/**
	 * True for one device model. On it, enableSensor registers no accelerometer and turnLight
	 * delays the flash change by 1 s.
	 */
	private static boolean needDelayTrunLight() {
		return "Lenovo K50-t5".equalsIgnoreCase(Build.MODEL) && "LENOVO".equalsIgnoreCase(Build.MANUFACTURER);

	}

	public SurfaceView getSurfaceView() {
		return mSurfaceView;
	}

	/**
	 * Written on the background thread in cameraOn and read on the UI thread; it is reset to false
	 * before each open attempt.
	 */
	boolean mbCammerOpenSucceed = false;

	public boolean isCammerOpenSucceed() {
		return mbCammerOpenSucceed;
	}
}
