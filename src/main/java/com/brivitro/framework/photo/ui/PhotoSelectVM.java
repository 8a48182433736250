package com.brivitro.framework.photo.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brivitro.framework.photo.data.MediaFile;

import java.util.List;

import bean.MediaFolder;

/**
 * Shared state between the selection grid and the preview screens; fields other than
 * artworkChecked have no initial values, so their observers get data only after the first post.
 */
public class PhotoSelectVM extends ViewModel {
    /**
     * 图片列表
     */
    public MutableLiveData<List<MediaFile>> mediaFiles = new MutableLiveData<>();

    /**
     * 选中的图片们
     */
    public MutableLiveData<List<MediaFile>> selectedFiles = new MutableLiveData<>();

    /**
     * 选中当前图片
     */
    public MutableLiveData<MediaFile> selectFile = new MutableLiveData<>();

    /**
     * 选中点击图片
     */
    public MutableLiveData<MediaFile> toggleFile = new MutableLiveData<>();

    /**
     * 是否选中原图
     */
    public MutableLiveData<Boolean> artworkChecked = new MutableLiveData<>(false);

    /**
     * 点击文件
     */
    public MutableLiveData<Integer> clickedPosition = new MutableLiveData<>();

    /**
     * 当前文件夹
     */
    public MutableLiveData<MediaFolder> currentFolder = new MutableLiveData<>();

}
