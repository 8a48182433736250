/*
 * Looks up VerifyWebViewActivity's web view, progress bar and two toolbar texts by id under a root
 * view and assigns them to its fields, with no listeners attached. Unbind nulls those fields and
 * may run only once; a second call throws.
 */
package cn.obvatra.businesses.verify;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvatra.zhongtong.R;

import com.tencent.smtt.sdk.WebView;

public class VerifyWebViewActivity_ViewBinding implements Unbinder {
    private VerifyWebViewActivity target;

    @UiThread
    public VerifyWebViewActivity_ViewBinding(VerifyWebViewActivity target) {
        // The decor view is the root, so the lookups search the whole activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VerifyWebViewActivity_ViewBinding(VerifyWebViewActivity target, View source) {
        this.target = target;

        target.wvWeb = Utils.findRequiredViewAsType(source, R.id.wv_web, "field 'wvWeb'", WebView.class);
        target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
        target.toolbarTitleLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_title_left,
                "field 'toolbarTitleLeft'", TextView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title,
                "field 'toolbarTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VerifyWebViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a repeated call fails at the check above.
        this.target = null;

        target.wvWeb = null;
        target.pbProgress = null;
        target.toolbarTitleLeft = null;
        target.toolbarTitle = null;
    }
}
