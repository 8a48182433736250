/*
 * Results of ImageEditor.edit: an ERROR_ code with a message, or completion.
 */
package com.brivitro.framework.imageeditor;

/**
 * 图片编辑结果
 */
public interface ImageEditCallback {

    void onError(int errCode, String msg);

    void onEditFinished();
}
