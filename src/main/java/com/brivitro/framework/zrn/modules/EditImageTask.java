/*
 * Runnable, run on the UI thread by RNPhotos.editImage, that hands one source file and a temp
 * output path to the shared ImageEditor and routes its result through an EditImageCallback bound
 * to this task.
 */
package com.brivitro.framework.zrn.modules;

import com.facebook.react.bridge.Callback;
import com.brivitro.framework.imageeditor.ImageEditor;

class EditImageTask implements Runnable {

    EditImageTask(RNPhotos photos, String url, String tempPath, Callback callback) {
        this.photos = photos;
        this.filePath = url;
        this.tempPath = tempPath;
        this.callback = callback;
    }

    final RNPhotos photos;
    final String filePath;
    final String tempPath;
    final Callback callback;

    @Override
    public void run() {
        ImageEditor.getInstance().attach(photos.getContext().getCurrentActivity());
        ImageEditor.getInstance().edit(filePath, tempPath, new EditImageCallback(this));
    }
}
