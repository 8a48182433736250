/*
 * Tracks the fragments attached to whichever FragmentManager this callback is registered with:
 * attach adds a fragment and detach removes it.
 */
package com.brivitro.oldbase;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class SimpleFragmentLifecycleCallbacks extends FragmentManager.FragmentLifecycleCallbacks {

    private List<Fragment> attachedFragments = new ArrayList<>();

    /**
     * Returns the live internal list rather than a copy, so callers see later changes and could
     * modify it.
     */
    public List<Fragment> getAttachedFragments() {
        return attachedFragments;
    }

    //1.首先会调用此方法加入到FragmentManager马上当前Activity中的集合那里
    @Override
    public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
        super.onFragmentAttached(fm, f, context);
        attachedFragments.add(f);
    }

    //2.当前onDestroy()后调用
    @Override
    public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentDetached(fm, f);
        // remove(Object) drops only the first matching entry.
        attachedFragments.remove(f);
    }
}
