/*
 * An activity that, when its launch extras carry the choose flag, opens the system image picker,
 * resolves the picked item to a file path, shows that path in a toast and closes. onCreate sets up
 * the layout, handles the launch intent, then registers a destroy receiver that onDestroy
 * unregisters. A picker result goes through processGalleryReturn, which hands content URIs to
 * getMediaPath for a media-store lookup. A static helper separately creates and caches a file URI
 * under the app's upload directory, shared by every instance in the process.
 */
package com.tencent.avsdk.ability.photo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvatra.zhongtong.R;

import com.tencent.av.utils.QLog;
import com.tencent.avsdk.Util;
import com.tencent.avsdk.activity.C2BDestoryReceiver;

import java.io.File;
import java.io.IOException;

public class C2BUploadFileActivity extends Activity {
	private static final int COMMAND_ID_C2B_FILE = 13;
	private static final String TAG = "C2BUploadFileActivity";
	/**
	 * Filled lazily by getOutputPhotoUri; once set, later calls return it without touching the
	 * file system.
	 */
	static Uri mOutputPhotoUri = null;
	Button mCancelBtn;
	View mLayoutView;
	BroadcastReceiver mReceiver;
	TextView mProgressView;
	Bundle data = null;
	boolean isUploading = false;
	long mUniseq = 0L;
	long mLastUpdateTime = 0L;
	int mMode = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qav_huangye_upload_file);

		this.mLayoutView = findViewById(R.id.progress_layout);
		this.mProgressView = ((TextView) findViewById(R.id.progress_view));
		this.mCancelBtn = ((Button) findViewById(R.id.cancel_btn));
		this.mCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				return;
			}
		});
		porocessIntent(getIntent());
		// The returned receiver is kept so onDestroy can unregister that same instance.
		this.mReceiver = C2BDestoryReceiver.regDestroyReceiver(this,
				super.getIntent());
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onDestroy() {
		super.onDestroy();
		C2BDestoryReceiver.unregDestroyReceiver(this, this.mReceiver);
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallow the back key while the cancel button is visible
		if ((keyCode == 4) && (event.getRepeatCount() == 0)
				&& (this.mCancelBtn.getVisibility() == 0))
			return true;
		// Repeated back presses, back with the button hidden, and all other keys get default
		// handling.
		return super.onKeyDown(keyCode, event);
	}

	void porocessIntent(Intent intent) {
		this.data = intent.getExtras();
		// The flag is cleared in the stored bundle before picking, so a later pass over this same
		// bundle does not open the picker again.
		if (this.data.getBoolean("qq.process.param.uploadfile.choose", false)) {
			this.data.putBoolean("qq.process.param.uploadfile.choose", false);
			chooseImageFromAlbum();
		}
	}

	void chooseImageFromAlbum() {
		// Request code 100 is the value onActivityResult matches to route the picker's answer.
		startActivityForResult(getSystemGalleryIntent(), 100);
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		String path;
		// -1 is Activity.RESULT_OK; a cancelled pick skips straight to finish.
		if (resultCode == -1)
			switch (requestCode) {
			case 100:
				path = processGalleryReturn(intent);
				// Duration 1 is Toast.LENGTH_LONG.
				Toast.makeText(this, "选取的文件路径:" + path, 1).show();
				finish();
			}
		finish();
	}

	private String processGalleryReturn(Intent intent) {
		String path;
		// Missing result data gives an empty path, whereas a URI without a scheme gives null.
		if ((intent == null) || (intent.getData() == null)) {
			path = "";
		} else {
			Uri uri = intent.getData();
			if (uri.getScheme() == null)
				return null;
			String scheme = uri.getScheme().toString();
			if ("file".equals(scheme)) {
				path = uri.getPath();
			} else if ("content".equals(scheme)) {
				path = getMediaPath(uri);
			} else {
				path = "";
			}
			// Existence is checked only for logging: an existing file returns its path whether or
			// not logging is on, and a missing one returns the same path unchanged.
			if (path != null && new File(path).exists()) {
				if (QLog.isColorLevel()) {
					QLog.i(TAG, 0, "exist:" + path);
					return path;
				}
			} else {
				return path;
			}
		}
		return path;
	}

	private String getMediaPath(Uri uri) {
		String path = "";
		Cursor cursor = getContentResolver().query(uri, null, null,
				null, null);
		if (cursor != null) {
			try {
				// Only the first row's "_data" column is read; any exception, such as an empty
				// cursor, is logged and leaves the path empty.
				int columnIndex = cursor.getColumnIndex("_data");
				cursor.moveToFirst();
				path = cursor.getString(columnIndex);
				if (QLog.isColorLevel()) {
					QLog.d(TAG, 0, "absolute path:" + path);
				}
			} catch (Exception e) {
				if (QLog.isColorLevel()) {
					QLog.e(TAG, 0, "", e);
				}
			} finally {
				// Closing in finally releases the cursor even when reading throws.
				cursor.close();
			}
		}
		return path;
	}

	public static Uri getOutputPhotoUri(Context context) {
		if (context == null)
			return null;
		if (mOutputPhotoUri != null)
			return mOutputPhotoUri;

		String rootDir = Util.getRootDir(context, "upload_file");

		File file = new File(rootDir + File.separator
				+ "output_image_gallery");
		// A creation failure is only logged; the URI is still built and cached for that file.
		if (!file.exists())
			try {
				file.createNewFile();
			} catch (IOException e) {
				if (QLog.isColorLevel()) {
					QLog.w(TAG, 0, "create output file error", e);
				}

			}
		mOutputPhotoUri = Uri.fromFile(file);
		return mOutputPhotoUri;
	}

	public Intent getSystemGalleryIntent() {
		Intent intent = new Intent("android.intent.action.GET_CONTENT",
				null);
		intent.setType("image/*");
		intent.putExtra("scale", false);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		return intent;
	}
}
