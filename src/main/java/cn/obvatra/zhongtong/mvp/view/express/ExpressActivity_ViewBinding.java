/*
 * Connects ExpressActivity's annotated fields to views found by id under a root view and wires
 * clicks on the login text to onViewClicked. Each lookup is required, and its description string
 * names the field in the error raised when the view is absent or of another type. unbind reverses
 * all of this, clearing every bound field and the click listener, and refuses a second call.
 * webHelper has no binding and stays under the activity's own control.
 */
package cn.obvatra.zhongtong.mvp.view.express;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvatra.zhongtong.R;

import com.tencent.smtt.sdk.WebView;

public class ExpressActivity_ViewBinding implements Unbinder {
    private ExpressActivity target;

    private View tvLoginView;

    @UiThread
    public ExpressActivity_ViewBinding(ExpressActivity target) {
        // With no root given, the search starts from the window's decor view, which covers the
        // activity's whole content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExpressActivity_ViewBinding(final ExpressActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarLeftImv = Utils.findRequiredViewAsType(source, R.id.toolbar_left_imv, "field 'toolbarLeftImv'", ImageView.class);
        target.toolbarTitleLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_title_left, "field 'toolbarTitleLeft'", TextView.class);
        target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", TextView.class);
        target.toolbarCheck = Utils.findRequiredViewAsType(source, R.id.toolbar_check, "field 'toolbarCheck'", AppCompatCheckBox.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.errorWebview = Utils.findRequiredViewAsType(source, R.id.error_webview, "field 'errorWebview'", WebView.class);
        // progressView is declared as a plain View, so no cast is needed.
        target.progressView = Utils.findRequiredView(source, R.id.progress_View, "field 'progressView'");
        target.activityWeb = Utils.findRequiredViewAsType(source, R.id.activity_web, "field 'activityWeb'", LinearLayout.class);
        // This view backs both a field and a click method, so it is found once, cast for the field
        // and kept in tvLoginView for unbind.
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
        target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
        tvLoginView = view;
        // The debouncing listener filters rapid repeat clicks before calling onViewClicked.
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
        ExpressActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later call hit the exception above.
        this.target = null;

        target.toolbarTitle = null;
        target.toolbarLeftImv = null;
        target.toolbarTitleLeft = null;
        target.toolbarRight = null;
        target.toolbarCheck = null;
        target.toolbar = null;
        target.webView = null;
        target.errorWebview = null;
        target.progressView = null;
        target.activityWeb = null;
        target.tvLogin = null;
        target.loginOut = null;

        // The listener is detached through the stored view because target.tvLogin has already been
        // nulled.
        tvLoginView.setOnClickListener(null);
        tvLoginView = null;
    }
}
