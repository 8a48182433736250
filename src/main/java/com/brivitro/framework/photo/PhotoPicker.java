/*
 * Collects picker settings in one PhotoOptions object behind a lazily created shared instance, and
 * launches the media selection screen. Each setter writes one value into that options object and
 * returns this, so calls chain before openPhotoSelect. openPhotoSelect asks for external-storage
 * read permission and, on grant, starts PhotoSelectActivity. reset discards the instance, and the
 * next getInstance starts over with fresh options.
 */
package com.brivitro.framework.photo;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.brivitro.framework.PermissionHelper;
import com.brivitro.framework.photo.type.ImageSwitchType;
import com.brivitro.framework.photo.type.MediaSelectType;
import com.brivitro.framework.photo.ui.PhotoSelectActivity;

import callback.PhotoErrorListener;
import callback.PhotoPickCallback;
import crop.CropOptions;
import options.PhotoOptions;

public class PhotoPicker {


    /**
     * Null until the first getInstance call, and null again after reset.
     */
    private static PhotoPicker instance;

    private PhotoOptions options;

    private PhotoPicker() {
        options = new PhotoOptions();
    }

    public static PhotoPicker getInstance() {

        // Creates the picker, and with it a default PhotoOptions, on first use or after reset.
        if (instance == null) {
            instance = new PhotoPicker();
        }
        return instance;
    }

    /**
     * 重置配置信息
     */
    public void reset(){
        // Only the static reference is cleared. A PhotoPicker or PhotoOptions a caller still holds
        // keeps its old values, while the next getInstance builds a new one.
        instance=null;
    }

    /**
     * Returns the live options object held in the field, so changes made through it reach every
     * reader, such as PhotoSelectAdapter.
     */
    public PhotoOptions getOptions() {
        return options;
    }

    public void openPhotoSelect(Activity activity) {
        PermissionHelper.getInstance().requestPermissions(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean isGranted) {
                if (isGranted) {
                    activity.startActivity(new Intent(activity, PhotoSelectActivity.class));
                    // Applied right after startActivity, so the selection screen opens with these
                    // enter and exit animations.
                    activity.overridePendingTransition(R.anim.anim_zmas_sdk_photo_tran_out, R.anim.anim_zmas_sdk_photo_fake);
                } else {
                    // On denial the screen is not opened and no listener is called; only a log
                    // line is written.
                    Log.e("PhotoError", "no Permission");
                }
            }
        }, "android.permission.READ_EXTERNAL_STORAGE");
    }


    public PhotoPicker setShowCamera(boolean showCamera) {
        this.options.setShowCamera(showCamera);
        return this;
    }

    /**
     * 最大选择数量
     */
    public PhotoPicker setMaxCount(int maxCount) {
        this.options.setMaxCount(maxCount);
        return this;
    }

    /**
     * 标题
     */
    public PhotoPicker setTitle(String title) {
        this.options.setTitle(title);
        return this;
    }

    /**
     * 列表列数
     */
    public PhotoPicker setColumnCount(int columnCount) {
        this.options.setColumnCount(columnCount);
        return this;
    }

    /**
     * 间隔宽度
     */
    public PhotoPicker setSpanCount(int spanCount) {
        this.options.setSpanCount(spanCount);
        return this;
    }

    /**
     * 选择类型，多选或者单选
     */
    public PhotoPicker setSelectType(MediaSelectType selectType) {
        this.options.setSelectType(selectType);
        return this;
    }


    /**
     * 按钮类型 icon 或者文字
     */
    public PhotoPicker setCloseType(PhotoCloseType closeType) {
        this.options.setCloseType(closeType);
        return this;
    }

    public PhotoPicker setCropOptions(CropOptions cropOptions) {
        this.options.setCropOptions(cropOptions);
        return this;
    }


    /**
     * PhotoSelectAdapter shows selection badges and masks only when this is PhotoType.SELECT.
     */
    public PhotoPicker setPhotoType(PhotoType photoType) {
        this.options.setPhotoType(photoType);
        return this;
    }

    /**
     * 遮罩位置
     */
    public PhotoPicker setPosition(PositionType position) {
        this.options.setPosition(position);
        return this;
    }

    /**
     * 设置是否显示视频
     */
    public PhotoPicker setShowVideo(boolean showVideo) {
        this.options.setShowVideo(showVideo);
        return this;
    }

    /**
     * 设置视频最大时长
     */
    public PhotoPicker setVideoMaxDuration(int duration) {
        this.options.setVideoMaxDuration(duration);
        return this;
    }

    /**
     * 设置存储路径
     */
    public PhotoPicker setFilePath(String filePath) {
        this.options.setFilePath(filePath);
        return this;
    }

    /**
     * 设置异常回调
     */
    public PhotoPicker setErrorListener(PhotoErrorListener errorListener) {
        this.options.setErrorListener(errorListener);
        return this;
    }

    /**
     * 设置结果回调
     */
    public PhotoPicker setPickCallback(PhotoPickCallback pickCallback) {
        this.options.setPickCallback(pickCallback);
        return this;
    }

    /**
     * 是否启动内部压缩策略
     */
    public PhotoPicker setCompress(boolean compress) {
        this.options.setCompress(compress);
        return this;
    }

    /**
     * 预览图片缩略方式
     */
    public PhotoPicker setImageSwitchType(ImageSwitchType imageSwitchType) {
        this.options.setImageSwitchType(imageSwitchType);
        return this;
    }


}
