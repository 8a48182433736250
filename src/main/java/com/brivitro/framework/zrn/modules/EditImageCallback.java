/*
 * Relays the image editor's outcome for one EditImageTask to that task's JS callback, which
 * receives a flag followed by a path.
 */
package com.brivitro.framework.zrn.modules;

import com.brivitro.framework.imageeditor.ImageEditCallback;
import com.brivitro.framework.zrn.Logger;

class EditImageCallback implements ImageEditCallback {

    EditImageCallback(EditImageTask task) {
        this.task = task;
    }

    final EditImageTask task;

    @Override
    public void onError(int errCode, final String msg) {
        Logger.debug("RNPhotos, editImage onError code=" + errCode + " msg=" + msg);
        // On error the callback gets true and an empty path, never the temp path; a null callback
        // is skipped.
        if (task.callback != null) task.callback.invoke(true, "");
    }

    @Override
    public void onEditFinished() {
        Logger.debug("RNPhotos, editImage onEditFinished tempPath=" + task.tempPath);
        if (task.callback != null) task.callback.invoke(false, task.tempPath);
    }
}
