/*
 * Butter Knife binding for SendHistoryFragment: binds recycle and wires the tv_login view to
 * onViewClicked through a DebouncingOnClickListener, which drops a click that follows right after
 * another. unbind clears the field, removes that listener and the stored view, and throws
 * IllegalStateException if called a second time, since target is nulled first.
 */
package cn.obvatra.zhongtong.mvp.view.home.history;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvatra.zhongtong.R;

public class SendHistoryFragment_ViewBinding implements Unbinder {
    private SendHistoryFragment target;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View loginView;

    @UiThread
    public SendHistoryFragment_ViewBinding(final SendHistoryFragment target, View source) {
        this.target = target;

        target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
        loginView = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
        loginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        SendHistoryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycle = null;

        loginView.setOnClickListener(null);
        loginView = null;
    }
}
