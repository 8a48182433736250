/*
 * Butter Knife binding for ExpressMessageFragment: the constructor finds the required recycle view
 * in source and assigns it to the fragment, and unbind sets it back to null. target is cleared
 * first, so calling unbind twice throws IllegalStateException.
 */
package cn.obvatra.zhongtong.mvp.view.home.message;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvatra.zhongtong.R;

public class ExpressMessageFragment_ViewBinding implements Unbinder {
    private ExpressMessageFragment target;

    @UiThread
    public ExpressMessageFragment_ViewBinding(ExpressMessageFragment target, View source) {
        this.target = target;

        target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ExpressMessageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycle = null;
    }
}
