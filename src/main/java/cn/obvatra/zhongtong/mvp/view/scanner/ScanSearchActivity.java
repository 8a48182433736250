/*
 * Scans a barcode, either live from the camera or from one gallery image, checks the decoded text
 * against a pattern and hands it back to the caller. The pattern is the "regex" extra, or
 * SpConstants.getBillRegex() when that extra is absent. A mismatch shows a toast and keeps the
 * screen open. A match is returned in the "bill" extra with result code 3, and the activity
 * finishes. The camera runs from onResume to onPause, with this activity as the scanner's result
 * handler. Camera permission is asked for through a dialog in onStart, while storage permission
 * for the gallery goes through PermissionUtils with request code 1.
 */
package cn.obvatra.zhongtong.mvp.view.scanner;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.qrcode.QrCodeUtil;
import butterknife.BindView;
import butterknife.OnClick;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.common.constants.SpConstants;
import cn.obvatra.zhongtong.common.other.ImageEngineFactory;
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog;
import cn.obvatra.zhongtong.mvp.view.WhiteStateBaseActivity;

import com.google.zxing.Result;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.brivitro.base.model.event.EventMessage;
import com.brivitro.base.ui.dialog.BaseDialogFragment;
import com.brivitro.oldbase.ToastUtils;
import com.brivitro.utils.common.PermissionUtils;
import com.brivitro.utils.common.RxUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * 扫单页面
 */
public class ScanSearchActivity extends WhiteStateBaseActivity implements ZXingScannerView.ResultHandler, PermissionUtils.PermissionCallback {


    /**
     * Bound by ScanSearchActivity_ViewBinding; its background image is swapped to show whether the
     * flash is on.
     */
    @BindView(R.id.ig_light)
    ImageView igLight;
    @BindView(R.id.ig_camera)
    ImageView igCamera;
    /**
     * Created in initView rather than bound from the layout; onResume, onPause and the flash
     * toggle all depend on it being set.
     */
    ZXingScannerView scannerView;
    /**
     * A null regex means the default bill pattern applies; regexFailureText is the toast shown
     * only when a custom regex rejects a code.
     */
    private String regex,regexFailureText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        regex=getIntent().getStringExtra("regex");
        regexFailureText=getIntent().getStringExtra("regexFailureText");
        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        // The anonymous subclass overrides createViewFinderView so the scanner draws
        // CustomViewFinderView as its overlay instead of the library's default one.
        scannerView=new ZXingScannerView(this) {
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                return new CustomViewFinderView(context);
            }
        };
        // The scanner is added to content_frame in code, so the layout only needs to supply the
        // empty container.
        contentFrame.addView(scannerView);
    }

    /**
     * 图片选择
     */
    private void openImagePicker() {
        // Opens the gallery for exactly one image with crop and compression enabled; the chosen
        // file path goes to recognizeBarcodeFromImage, and a cancel does nothing.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .isWeChatStyle(false)
                .isCamera(false)
                .isGif(false)
                .minSelectNum(1)
                .maxSelectNum(1)
                .isMaxSelectEnabledMask(true)
                .imageEngine(ImageEngineFactory.create())
                .isEnableCrop(true)
                .isCompress(true)
                .isPreviewImage(true)
                .freeStyleCropEnabled(true)
                .minimumCompressSize(100)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Only the first item is used; a null or empty list leaves the screen
                        // unchanged.
                        if (result != null && result.size()>0){
                            LocalMedia localMedia=result.get(0);
                            //仅裁剪取裁剪图，裁剪并压缩取压缩图，否则取原图
                            String path=localMedia.isCut() && !localMedia.isCompressed() ? localMedia.getCutPath() : localMedia.isCompressed() && localMedia.isCut() ? localMedia.getCompressPath() : localMedia.getPath();
                            recognizeBarcodeFromImage(path);
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 照相机权限获取
     */
    private void requestCameraPermission() {
        // A refusal closes the screen. A grant needs no action here, because onResume starts the
        // camera.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            finish();
                        }
                    }
                });
    }

    /**
     * 异步解析二维码
     *
     * @param path 图片路径
     */
    public void recognizeBarcodeFromImage(String path) {
        // transform returns the decoded text, and accept receives that value and applies the same
        // pattern checks as handleResult, so the two must be kept in step.
        RxUtils.processStringAsync(path, new RxUtils.Callback() {
            @Override
            public String transform(String value) {
                Result result = QrCodeUtil.decodeQrFromFile(value);
                if (result == null) {
                    // When no code is found, the empty string still reaches accept. It passes only
                    // if the active pattern matches empty text.
                    return "";
                } else {
                    return result.toString();
                }
            }

            @Override
            public void accept(Object o) {
                if (regex==null){
                    if (!o.toString().matches(SpConstants.getBillRegex())) {
                        ToastUtils.showAppToast(ScanSearchActivity.this, getString(R.string.toast_error_bill));
                        return;
                    }
                }else {
                    if (o!=null&&!o.toString().matches(regex)){
                        ToastUtils.showAppToast(ScanSearchActivity.this, regexFailureText);
                        return;
                    }
                }
                // Success: the text goes back as the "bill" extra with result code 3, and the
                // screen closes.
                Intent intent = new Intent();
                intent.putExtra("bill", o.toString());
                setResult(3, intent);
                finish();
            }
        });


    }

    /**
     * One handler serves both buttons and switches on the clicked view's id.
     */
    @OnClick({R.id.ig_light, R.id.ig_camera})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ig_light://闪光灯控制
                // The new flash state is the opposite of what getFlash reports, and the icon is
                // swapped to match it.
                if (scannerView.getFlash()) {
                    scannerView.setFlash(false);
                    igLight.setBackgroundResource(R.mipmap.shanguang_close);
                } else {
                    scannerView.setFlash(true);
                    igLight.setBackgroundResource(R.mipmap.shanguang_open);
                }
                break;
            case R.id.ig_camera:
                //图片识别二维码
                if (!PermissionUtils.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // Request code 1 is the only code onRequestPermissionsResult forwards, and
                    // that forwarding is how a grant reaches onGranted and opens the picker.
                    PermissionUtils.requestStoragePermissions(this, 1);
                } else {
                    openImagePicker();
                }
                break;
        }
    }

    @Override
    public void onGranted(int requestCode, List<String> perms, boolean isAllGranted) {
        // Opens the picker without looking at requestCode or isAllGranted.
        openImagePicker();
    }

    @Override
    public void onDenied(int requestCode, List<String> perms, boolean isAllDenied) {

    }

    /**
     * 拍照条码解析
     * @param rawResult 结果
     */
    @Override
    public void handleResult(Result rawResult) {
        // ZXingScannerView pauses the preview after delivering a result. Resuming first keeps
        // scanning going after a rejected code.
        scannerView.resumeCameraPreview(this);
        if (regex==null){
            if (!rawResult.toString().matches(SpConstants.getBillRegex())) {
                ToastUtils.showAppToast(this, getString(R.string.toast_error_bill));
                return;
            }
        }else {
            if (rawResult!=null&&!rawResult.toString().matches(regex)){
                ToastUtils.showAppToast(this, regexFailureText);
                return;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("bill", rawResult.toString());
        setResult(3, intent);
        finish();
    }

    @Override
    public void onPause() {
        // The camera is stopped before super.onPause so it is released whenever the screen leaves
        // the foreground.
        scannerView.stopCamera();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, from the storage request, is handed to PermissionUtils, which calls
        // back onGranted or onDenied on this activity.
        switch (requestCode) {
            case 1:
                PermissionUtils.onRequestPermissionsResult(requestCode, this, permissions, grantResults, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set before startCamera so decoded codes reach handleResult. This pairs
        // with stopCamera in onPause.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so the dialog reappears while camera
        // permission is still missing. Cancel closes the screen, and submit asks for the
        // permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            BaseDialogFragment dialogFragment = new CommonDialog();
            CommonDialog.DialogBean bean = new CommonDialog.DialogBean("\"飞鸿速运\"需要相机权限", "开启后，飞鸿速运可以通过相机使用扫码查件、寄件、支付等功能。",
                    getString(R.string.noAllow), getString(R.string.allow), true, false,
                    ContextCompat.getColor(this, R.color.tv_color_title),
                    ContextCompat.getColor(this, R.color.dialog_confirm_blue));
            dialogFragment.withCancelListener(new BaseDialogFragment.OnCancelListener() {
                @Override
                public void onCancel() {
                    finish();
                }
            }).withSubmitListener(new BaseDialogFragment.OnSubmitListener() {
                @Override
                public void onSubmit(@Nullable Object object) {
                    requestCameraPermission();
                }
            }).setEventMessage(new EventMessage(-1, bean, "", "", ""));
            dialogFragment.showInActivity(this);
        }
    }
}
