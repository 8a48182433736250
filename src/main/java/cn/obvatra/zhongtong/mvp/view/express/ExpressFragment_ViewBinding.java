/*
 * Binds ExpressFragment's annotated fields from the fragment's root view and routes debounced
 * clicks on the login text to onViewClicked. No web view is looked up here: only its
 * RelativeLayout container rlWeb is bound, because the fragment creates each web view in code.
 * unbind clears every bound field and the click listener, and throws if it is called again.
 */
package cn.obvatra.zhongtong.mvp.view.express;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvatra.zhongtong.R;

import com.tencent.smtt.sdk.WebView;

public class ExpressFragment_ViewBinding implements Unbinder {
    private ExpressFragment target;

    private View tvLoginView;

    /**
     * This is the only constructor here, so the caller must supply the root view to search.
     */
    @UiThread
    public ExpressFragment_ViewBinding(final ExpressFragment target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarLeftImv = Utils.findRequiredViewAsType(source, R.id.toolbar_left_imv, "field 'toolbarLeftImv'", ImageView.class);
        target.toolbarTitleLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_title_left, "field 'toolbarTitleLeft'", TextView.class);
        target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", TextView.class);
        target.toolbarCheck = Utils.findRequiredViewAsType(source, R.id.toolbar_check, "field 'toolbarCheck'", AppCompatCheckBox.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Binding rlWeb is what lets onResume clear the container and fill it with a fresh web
        // view.
        target.rlWeb = Utils.findRequiredViewAsType(source, R.id.rl_web, "field 'rlWeb'", RelativeLayout.class);
        target.errorWebview = Utils.findRequiredViewAsType(source, R.id.error_webview, "field 'errorWebview'", WebView.class);
        target.progressView = Utils.findRequiredView(source, R.id.progress_View, "field 'progressView'");
        target.activityWeb = Utils.findRequiredViewAsType(source, R.id.activity_web, "field 'activityWeb'", LinearLayout.class);
        // This view is looked up once for both the field and the click method, cast for the field
        // and kept in tvLoginView so unbind can detach it.
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
        target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
        tvLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.loginOut = Utils.findRequiredViewAsType(source, R.id.login_out, "field 'loginOut'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExpressFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing the fields means a second unbind throws instead of
        // repeating the work.
        this.target = null;

        target.toolbarTitle = null;
        target.toolbarLeftImv = null;
        target.toolbarTitleLeft = null;
        target.toolbarRight = null;
        target.toolbarCheck = null;
        target.toolbar = null;
        target.rlWeb = null;
        target.errorWebview = null;
        target.progressView = null;
        target.activityWeb = null;
        target.tvLogin = null;
        target.loginOut = null;

        // Detaching through tvLoginView stops the listener from calling onViewClicked on the
        // unbound fragment.
        tvLoginView.setOnClickListener(null);
        tvLoginView = null;
    }
}
