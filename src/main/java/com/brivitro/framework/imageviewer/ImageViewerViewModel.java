/*
 * LiveData starting at true, which the dialog observes and applies to
 * ViewPager2.setUserInputEnabled; setValue must be called on the main thread.
 */
package com.brivitro.framework.imageviewer;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared between the viewer dialog and its pages: whether the pager may be swiped by hand.
 */
public class ImageViewerViewModel extends ViewModel {

    private final MutableLiveData<Boolean> userInputEnabled = new MutableLiveData<>(true);

    public void setUserInputEnabled(boolean enabled) {
        userInputEnabled.setValue(enabled);
    }

    public LiveData<Boolean> getUserInputEnabled() {
        return userInputEnabled;
    }
}
