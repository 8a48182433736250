/*
 * Mutable options bean for a photo picker. Each field starts with a default, and most have a
 * getter and setter pair that store and return values without checks. closeIcon, closeText,
 * showArtwork and maxFileSize have getters only, so they always hold their initial values.
 * getFilePath and getSaveImagePath both read filePath, so one setter serves both.
 */
package options;

import com.brivitro.framework.photo.PhotoCloseType;
import com.brivitro.framework.photo.PhotoType;
import com.brivitro.framework.photo.PositionType;
import com.brivitro.framework.photo.type.ImageSwitchType;
import com.brivitro.framework.photo.type.MediaSelectType;

import callback.PhotoErrorListener;
import callback.PhotoPickCallback;
import crop.CropOptions;

/**
 * 选图参数，由 PhotoPicker 设置、选图页面读取
 */
public class PhotoOptions {

    private boolean showCamera;
    /**
     * Nine unless set; setMaxCount stores any int as given, including 0 or a negative.
     */
    private int maxCount = 9;
    private String title;
    /**
     * columnCount and spanCount are separate fields, both 4 by default; setting one leaves the
     * other unchanged.
     */
    private int columnCount = 4;
    private int spanCount = 4;
    /**
     * Photos only by default.
     */
    private MediaSelectType selectType = MediaSelectType.PHOTO;
    /**
     * Defaults to ICON; the fixed closeIcon and closeText below are the only icon and text this
     * class offers.
     */
    private PhotoCloseType closeType = PhotoCloseType.ICON;
    /**
     * A platform drawable id with no setter, so it never changes.
     */
    private int closeIcon = android.R.drawable.ic_menu_close_clear_cancel;
    /**
     * Also without a setter, so it is always this text.
     */
    private String closeText = "取消";
    /**
     * Null until setCropOptions runs.
     */
    private CropOptions cropOptions;
    private PhotoType photoType = PhotoType.SELECT;
    private PositionType position = PositionType.TOP;
    /**
     * Videos are off, and their maximum duration is 0, until set.
     */
    private boolean showVideo;
    private int videoMaxDuration;
    /**
     * Backs both getFilePath and getSaveImagePath, so setting it changes both results.
     */
    private String filePath;
    /**
     * Both listeners are null until set; this class never calls them.
     */
    private PhotoErrorListener errorListener;
    private PhotoPickCallback pickCallback;
    /**
     * No compression unless setCompress(true) is called.
     */
    private boolean compress;
    private ImageSwitchType imageSwitchType = ImageSwitchType.SINGLE;
    /**
     * No setter, so it stays true.
     */
    private boolean showArtwork = true;
    /**
     * No setter, so the limit is always Long.MAX_VALUE and no file size exceeds it.
     */
    private long maxFileSize = Long.MAX_VALUE;

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public MediaSelectType getSelectType() {
        return selectType;
    }

    public void setSelectType(MediaSelectType selectType) {
        this.selectType = selectType;
    }

    public PhotoCloseType getCloseType() {
        return closeType;
    }

    public void setCloseType(PhotoCloseType closeType) {
        this.closeType = closeType;
    }

    public int getCloseIcon() {
        return closeIcon;
    }

    public String getCloseText() {
        return closeText;
    }

    public CropOptions getCropOptions() {
        return cropOptions;
    }

    public void setCropOptions(CropOptions cropOptions) {
        this.cropOptions = cropOptions;
    }

    public PhotoType getPhotoType() {
        return photoType;
    }

    public void setPhotoType(PhotoType photoType) {
        this.photoType = photoType;
    }

    public PositionType getPosition() {
        return position;
    }

    public void setPosition(PositionType position) {
        this.position = position;
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
    }

    public int getVideoMaxDuration() {
        return videoMaxDuration;
    }

    public void setVideoMaxDuration(int videoMaxDuration) {
        this.videoMaxDuration = videoMaxDuration;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * 编辑后图片的保存路径
     */
    public String getSaveImagePath() {
        // The same field as getFilePath, so it is null until setFilePath runs.
        return filePath;
    }

    public PhotoErrorListener getErrorListener() {
        return errorListener;
    }

    public void setErrorListener(PhotoErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public PhotoPickCallback getPickCallback() {
        return pickCallback;
    }

    public void setPickCallback(PhotoPickCallback pickCallback) {
        this.pickCallback = pickCallback;
    }

    public boolean isCompress() {
        return compress;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public ImageSwitchType getImageSwitchType() {
        return imageSwitchType;
    }

    public void setImageSwitchType(ImageSwitchType imageSwitchType) {
        this.imageSwitchType = imageSwitchType;
    }

    public boolean isShowArtwork() {
        return showArtwork;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }
}
