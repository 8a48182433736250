/*
 * Connects the RealNameActivity view fields to the views in a layout and routes clicks on four of
 * them to onViewClicked. Each lookup fails if the id is missing or the view has the wrong type, so
 * the layout must contain every bound view. The clickable views are also kept in this object so
 * that unbind can remove their listeners. unbind clears the fields and listeners and may run only
 * once.
 */
package cn.obvatra.zhongtong.mvp.view.order;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvatra.zhongtong.R;

import com.brivitro.oldbase.component.PowerfulEditText;

public class RealNameActivity_ViewBinding implements Unbinder {
    private RealNameActivity target;

    /**
     * References held only so unbind can detach the click listeners later; the target's fields are
     * cleared on their own.
     */
    private View viewGetVerify;
    private View viewAdress;
    private View viewLocation;
    private View viewSure;

    @UiThread
    public RealNameActivity_ViewBinding(RealNameActivity target) {
        // Binds against the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RealNameActivity_ViewBinding(final RealNameActivity target, View source) {
        this.target = target;

        View view;
        // Throws if R.id.toolbar_title is absent or is not a TextView; the string names the field
        // in the error message.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarLeftImv = Utils.findRequiredViewAsType(source, R.id.toolbar_left_imv, "field 'toolbarLeftImv'", ImageView.class);
        target.toolbarTitleLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_title_left, "field 'toolbarTitleLeft'", TextView.class);
        target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", TextView.class);
        target.toolbarCheck = Utils.findRequiredViewAsType(source, R.id.toolbar_check, "field 'toolbarCheck'", AppCompatCheckBox.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etVerify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'etVerify'", PowerfulEditText.class);
        // Looks the view up untyped first because the same View is needed both as the field and as
        // the listener host.
        view = Utils.findRequiredView(source, R.id.tv_get_verify, "field 'tvGetVerify' and method 'onViewClicked'");
        target.tvGetVerify = Utils.castView(view, R.id.tv_get_verify, "field 'tvGetVerify'", TextView.class);
        viewGetVerify = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on the verify
        // button does not send two code requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'etIdCard'", PowerfulEditText.class);
        view = Utils.findRequiredView(source, R.id.adress, "field 'adress' and method 'onViewClicked'");
        target.adress = Utils.castView(view, R.id.adress, "field 'adress'", TextView.class);
        viewAdress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.location, "field 'location' and method 'onViewClicked'");
        target.location = Utils.castView(view, R.id.location, "field 'location'", ImageView.class);
        viewLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etDetailAdress = Utils.findRequiredViewAsType(source, R.id.et_detail_adress, "field 'etDetailAdress'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
        target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
        viewSure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RealNameActivity target = this.target;
        // A second unbind throws instead of silently doing nothing, which exposes double-release
        // bugs.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so that any later unbind fails at the check above.
        this.target = null;

        target.toolbarTitle = null;
        target.toolbarLeftImv = null;
        target.toolbarTitleLeft = null;
        target.toolbarRight = null;
        target.toolbarCheck = null;
        target.toolbar = null;
        target.etPhone = null;
        target.etVerify = null;
        target.tvGetVerify = null;
        target.etName = null;
        target.etIdCard = null;
        target.adress = null;
        target.location = null;
        target.etDetailAdress = null;
        target.tvSure = null;

        // Removes each listener so its anonymous class no longer holds the activity through
        // target.
        viewGetVerify.setOnClickListener(null);
        viewGetVerify = null;
        viewAdress.setOnClickListener(null);
        viewAdress = null;
        viewLocation.setOnClickListener(null);
        viewLocation = null;
        viewSure.setOnClickListener(null);
        viewSure = null;
    }
}
