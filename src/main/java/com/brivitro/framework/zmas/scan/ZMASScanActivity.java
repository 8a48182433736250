/*
 * Full-screen scan page that shows a camera scan view, can decode a picture picked from the album,
 * and toggles the flashlight. startType, read from the START_TYPE extra in onCreate, picks how the
 * outcome leaves: 0 sets an activity result with extras, and anything else calls the ScanCallback
 * held by ScanManager. Successes go through returnResult and failures through finishWithCode, and
 * both end in finish, which also clears ScanManager's callback. The RemoteView's lifecycle methods
 * are forwarded from the matching activity callbacks.
 */
package com.brivitro.framework.zmas.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.brivitro.framework.photo.PhotoPicker;
import com.brivitro.framework.photo.type.ImageSwitchType;
import com.brivitro.router.annotation.Router;

import java.util.List;

import callback.PhotoPickCallback;

@Router(path = "http://com.brivitro.framework/zmas/scan")
public class ZMASScanActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Defaults to 0 when the launching intent carries no extras; then the result goes out through
     * setResult.
     */
    private int startType;
    private RemoteView remoteView;
    private FrameLayout scanFrame;
    private ImageView flashlightIcon;
    private TextView flashlightText;
    private LinearLayout flashlightButton;
    private View scanLine;
    /**
     * Built once on the first onResume and reused; started in onResume and cancelled in onPause.
     */
    private TranslateAnimation lineAnimation;

    /**
     * 关闭扫码页面 并 通过 结果码 返回 结果
     */
    private void finishWithCode(@ScanErrorCode int result) {
        // In result mode SCAN_CANCEL is true only for CANCEL, SCAN_FAIL carries the code, and
        // RESULT_OK is set even for failures, so the caller must read the extras.
        if (startType == 0) {
            Intent intent = new Intent();
            intent.putExtra("SCAN_CANCEL", result == ScanErrorCode.CANCEL);
            intent.putExtra("SCAN_FAIL", result);
            setResult(RESULT_OK, intent);
        } else {
            // The callback is read before finish, because finish clears it in ScanManager.
            ScanCallback callback = ScanManager.getInstance().getCallback();
            if (callback != null) {
                callback.onError(result);
            }
        }
        finish();
    }

    /**
     * 创建扫码视图
     */
    private void initScanView(Bundle savedInstanceState) {
        //实例化扫码视图
        remoteView = new RemoteView.Builder()
                .setContext(this)//当前上下文
                .setContinuouslyScan(false)//是否连续扫码
                .setFormat(0)//设置需要检测的码格式
                .build();
        //生命周期回调
        remoteView.onCreate(savedInstanceState);
        //扫码回调
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                // A result counts only when the first entry has a non-empty value; anything else
                // ends the page with FAIL.
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    vibrate();//震动
                    // Source 0 marks a camera scan; the album path passes 1.
                    returnResult(result[0].getOriginalValue(), result[0].getScanType(), 0);
                } else {
                    finishWithCode(ScanErrorCode.FAIL);
                }
            }
        });
        // 将 remoteView添加至布局中
        scanFrame.addView(remoteView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置 状态栏样式
     */
    private void setupWindow() {
        Window window = getWindow();

        // Clearing the translucent flag and, from Lollipop, drawing a transparent status bar
        // background lets the layout flags below extend content under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);// 布局延伸到状态栏
    }

    /**
     * 将扫码结果返回给外部调用者
     */
    private void returnResult(String result, int type, int startType) {
        // Maps the scan kit's format to the value handed out: a QR code gives 0, the listed
        // one-dimensional formats give 1, and every other format, Data Matrix included, gives 2.
        int scanType;
        if (type == HmsScanBase.QRCODE_SCAN_TYPE) {
            scanType = 0;
        } else if (type == HmsScanBase.EAN13_SCAN_TYPE ||
                type == HmsScanBase.EAN8_SCAN_TYPE ||
                type == HmsScanBase.CODE39_SCAN_TYPE ||
                type == HmsScanBase.CODE93_SCAN_TYPE ||
                type == HmsScanBase.CODE128_SCAN_TYPE ||
                type == HmsScanBase.UPCCODE_A_SCAN_TYPE ||
                type == HmsScanBase.UPCCODE_E_SCAN_TYPE ||
                type == HmsScanBase.CODABAR_SCAN_TYPE ||
                type == HmsScanBase.ITF14_SCAN_TYPE) {
            scanType = 1;
        } else {
            scanType = 2;
        }

        // The parameter startType is the scan source (0 camera, 1 album); this.startType, the
        // launch mode, decides between setResult and the callback.
        if (this.startType == 0) {
            Intent intent = new Intent();
            intent.putExtra("SCAN_RESULT", result);
            intent.putExtra("SCAN_TYPE", scanType);
            intent.putExtra("SCAN_CANCEL", false);
            intent.putExtra("SCAN_SOURCE", startType);
            setResult(RESULT_OK, intent);
        } else {
            ScanCallback callback = ScanManager.getInstance().getCallback();
            if (callback != null) {
                callback.onResult(result, scanType, startType);
            }
        }
        finish();
    }

    /**
     * 扫描成功震动手机提醒
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 300 ms only on devices that report a vibrator.
        if (vibrator.hasVibrator())
            vibrator.vibrate(300);
    }

    @Override
    public void finish() {
        // Every exit path calls this, so the ScanManager callback is cleared even on back press or
        // failure, after any callback has already been invoked.
        super.finish();
        ScanManager.getInstance().clearCallback();
    }

    @Override
    public void onBackPressed() {
        // The system back key is reported as CANCEL, the same as the back button in the layout.
        finishWithCode(ScanErrorCode.CANCEL);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivBack) {//返回
            finishWithCode(ScanErrorCode.CANCEL);
        } else if (id == R.id.ivPhoto) {//打开相册
            PhotoPicker.getInstance()
                    .setImageSwitchType(ImageSwitchType.SINGLE)
                    .setShowCamera(false)
                    .setCompress(false)
                    .setPickCallback(new PhotoPickCallback() {
                        @Override
                        public void onResult(List<String> photos, boolean isCancel) {
                            // Decoding is deferred 300 ms on the clicked view's queue after the
                            // picker returns.
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // A null or empty list, which includes a cancelled pick, ends
                                    // with NO_PHOTO; isCancel itself is not consulted.
                                    if (photos == null || photos.isEmpty()) {
                                        finishWithCode(ScanErrorCode.NO_PHOTO);
                                        return;
                                    }
                                    // Only the first picked path is decoded; a file that cannot be
                                    // read as an image ends with DECODE_ERROR.
                                    Bitmap bitmap = BitmapFactory.decodeFile(photos.get(0));
                                    if (bitmap == null) {
                                        finishWithCode(ScanErrorCode.DECODE_ERROR);
                                        return;
                                    }

                                    //识别图片中的码
                                    HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(0)
                                            .setPhotoMode(true).create();
                                    HmsScan[] decodeResults = ScanUtil.decodeWithBitmap(ZMASScanActivity.this, bitmap, options);
                                    if (decodeResults != null && decodeResults.length > 0 && decodeResults[0] != null && !TextUtils.isEmpty(decodeResults[0].getOriginalValue())) {
                                        vibrate();
                                        // Source 1 marks an album decode, so a caller can tell it
                                        // apart from a camera scan.
                                        returnResult(decodeResults[0].getOriginalValue(), decodeResults[0].getScanType(), 1);
                                    } else {
                                        finishWithCode(ScanErrorCode.FAIL);
                                    }
                                }
                            }, 300);
                        }
                    })
                    .openPhotoSelect(ZMASScanActivity.this);
        } else if (id == R.id.llFlashlight) {//闪光灯
            // The light state, read before switching, picks the icon and label shown after the
            // toggle: lit switches to the off icon, unlit to the on icon.
            boolean status = remoteView.getLightStatus();
            if (status) {
                remoteView.switchLight();
                flashlightIcon.setImageResource(R.mipmap.zmas_sdk_scan_flashlight_off);
                flashlightText.setText("轻触照亮");
            } else {
                remoteView.switchLight();
                flashlightIcon.setImageResource(R.mipmap.zmas_sdk_scan_flashlight_on);
                flashlightText.setText("轻触关闭");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_zmas_sdk_scan_layout);

        setupWindow();

        scanFrame = findViewById(R.id.flScan);
        flashlightIcon = findViewById(R.id.ivFlashlight);
        flashlightText = findViewById(R.id.tvFlashlight);
        flashlightButton = findViewById(R.id.llFlashlight);
        scanLine = findViewById(R.id.ivLine);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.ivPhoto).setOnClickListener(this);
        flashlightButton.setOnClickListener(this);

        // The scan view is created before startType is read, so startType is still 0 at this
        // point; it is used only later, when a result arrives.
        initScanView(savedInstanceState);

        if (getIntent() != null && getIntent().getExtras() != null) {
            String type = getIntent().getExtras().getString("START_TYPE", "0");
            // parseInt throws NumberFormatException for a non-numeric START_TYPE; ScanManager
            // passes "0" directly and START_TYPE=1 in the route.
            startType = Integer.parseInt(type);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁扫码视图
        if (null != remoteView) {
            remoteView.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here stops the endlessly repeating scan line while the page is not visible;
        // onResume restarts it.
        lineAnimation.cancel();
        //暂停扫码
        if (null != remoteView) {
            remoteView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //开始扫码
        if (null != remoteView) {
            remoteView.onResume();
        }

        // 扫描线动画
        if (lineAnimation == null) {
            int height = getResources().getDisplayMetrics().heightPixels;
            // Moves from 200 px to half the screen height plus 200 px; on a 2000 px tall screen
            // that is 200 to 1200, repeated every 3000 ms.
            lineAnimation = new TranslateAnimation(0, 0, 200, height / 2.0F + 200);
        }

        scanLine.setVisibility(View.VISIBLE);
        lineAnimation.setDuration(3000L);
        lineAnimation.setRepeatCount(TranslateAnimation.INFINITE);
        // The same animation object is restarted on each resume after onPause cancelled it.
        scanLine.startAnimation(lineAnimation);
        lineAnimation.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //同步扫码视图生命周期
        if (null != remoteView) {
            remoteView.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //同步扫码视图生命周期
        if (null != remoteView) {
            remoteView.onStop();
        }
    }

}
