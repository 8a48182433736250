/*
 * Butter Knife binding for MessageActivity: binds tabLayout and viewPager and routes debounced
 * clicks on toolbar_title_left to onViewClicked. unbind clears both fields, detaches the click
 * listener and throws IllegalStateException if called again.
 */
package cn.obvatra.zhongtong.mvp.view.home.message;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvatra.zhongtong.R;

public class MessageActivity_ViewBinding implements Unbinder {
    private MessageActivity target;

    private View backView;

    /**
     * Uses the window's decor view as the root for view lookups, so the activity's content view
     * must already be set when binding happens.
     */
    @UiThread
    public MessageActivity_ViewBinding(MessageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageActivity_ViewBinding(final MessageActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view is absent or of the wrong type, rather than
        // leaving the field null.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        backView = Utils.findRequiredView(source, R.id.toolbar_title_left, "method 'onViewClicked'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MessageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
