/*
 * Butter Knife binding for SearchHistoryFragment: the constructor looks up the required recycle
 * view in source and stores it in the fragment, and unbind clears that field again. Because target
 * is nulled before the field is cleared, a second unbind throws IllegalStateException instead of
 * running twice.
 */
package cn.obvatra.zhongtong.mvp.view.home.history;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvatra.zhongtong.R;

public class SearchHistoryFragment_ViewBinding implements Unbinder {
    private SearchHistoryFragment target;

    @UiThread
    public SearchHistoryFragment_ViewBinding(SearchHistoryFragment target, View source) {
        this.target = target;

        target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SearchHistoryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycle = null;
    }
}
