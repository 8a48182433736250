/*
 * Binds every view field of UpdateAdressActivity from a root view and routes clicks on six of them
 * to onViewClicked. The constructor looks each id up, checks its type and assigns it to the
 * activity. Clickable views are also kept in this object so unbind can detach their listeners.
 * unbind clears the activity's fields and may run only once, since a second call throws.
 */
package cn.obvatra.zhongtong.mvp.view.order.adress;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.mvp.view.custom.LabelTextView;

import com.donkingliang.labels.LabelsView;
import com.kyleduo.switchbutton.SwitchButton;

public class UpdateAdressActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind; null marks the bindings as already
     * released.
     */
    private UpdateAdressActivity target;

    /**
     * Clickable views held here apart from the target's fields, because unbind nulls those fields
     * before it detaches the listeners.
     */
    private View adressView;
    private View locationView;
    private View adressDemoView;
    private View photoView;
    private View analysisView;
    private View sureView;

    @UiThread
    public UpdateAdressActivity_ViewBinding(UpdateAdressActivity target) {
        // Uses the window's decor view as the search root, so every bound view must already be in
        // the window when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdateAdressActivity_ViewBinding(final UpdateAdressActivity target, View source) {
        this.target = target;

        // Each findRequiredView call throws an IllegalStateException when its id is absent, and
        // castView when the view has another type; the quoted text only names the field in that
        // error.
        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarLeftImv = Utils.findRequiredViewAsType(source, R.id.toolbar_left_imv, "field 'toolbarLeftImv'", ImageView.class);
        target.toolbarTitleLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_title_left, "field 'toolbarTitleLeft'", TextView.class);
        target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", TextView.class);
        target.toolbarCheck = Utils.findRequiredViewAsType(source, R.id.toolbar_check, "field 'toolbarCheck'", AppCompatCheckBox.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.adress, "field 'adress' and method 'onViewClicked'");
        target.adress = Utils.castView(view, R.id.adress, "field 'adress'", TextView.class);
        adressView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, then forwards the clicked view
        // so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.location, "field 'location' and method 'onViewClicked'");
        target.location = Utils.castView(view, R.id.location, "field 'location'", ImageView.class);
        locationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views that need no click handler are only looked up and assigned.
        target.etDetailAdress = Utils.findRequiredViewAsType(source, R.id.et_detail_adress, "field 'etDetailAdress'", EditText.class);
        target.allSelect = Utils.findRequiredViewAsType(source, R.id.all_select, "field 'allSelect'", SwitchButton.class);
        target.tvChecked = Utils.findRequiredViewAsType(source, R.id.tv_checked, "field 'tvChecked'", TextView.class);
        view = Utils.findRequiredView(source, R.id.adress_demo, "field 'adressDemo' and method 'onViewClicked'");
        target.adressDemo = Utils.castView(view, R.id.adress_demo, "field 'adressDemo'", TextView.class);
        adressDemoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etAdress = Utils.findRequiredViewAsType(source, R.id.et_adress, "field 'etAdress'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ig_photo, "field 'igPhoto' and method 'onViewClicked'");
        target.igPhoto = Utils.castView(view, R.id.ig_photo, "field 'igPhoto'", ImageView.class);
        photoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.igYuying = Utils.findRequiredViewAsType(source, R.id.ig_yuying, "field 'igYuying'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_analysis, "field 'tvAnalysis' and method 'onViewClicked'");
        target.tvAnalysis = Utils.castView(view, R.id.tv_analysis, "field 'tvAnalysis'", TextView.class);
        analysisView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.labels = Utils.findRequiredViewAsType(source, R.id.labels, "field 'labels'", LabelsView.class);
        target.editLabel = Utils.findRequiredViewAsType(source, R.id.edit_label, "field 'editLabel'", LabelTextView.class);
        target.tvAddLabel = Utils.findRequiredViewAsType(source, R.id.tv_add_label, "field 'tvAddLabel'", TextView.class);
        target.cvAnalytic = Utils.findRequiredViewAsType(source, R.id.cv_analytic, "field 'cvAnalytic'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
        target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
        sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied locally and the field nulled before clearing, so a second call sees
        // null and throws.
        UpdateAdressActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Drops every view reference the activity holds, so its fields are null after this
        // returns.
        target.toolbarTitle = null;
        target.toolbarLeftImv = null;
        target.toolbarTitleLeft = null;
        target.toolbarRight = null;
        target.toolbarCheck = null;
        target.toolbar = null;
        target.etName = null;
        target.etPhone = null;
        target.adress = null;
        target.location = null;
        target.etDetailAdress = null;
        target.allSelect = null;
        target.tvChecked = null;
        target.adressDemo = null;
        target.etAdress = null;
        target.igPhoto = null;
        target.igYuying = null;
        target.tvAnalysis = null;
        target.labels = null;
        target.editLabel = null;
        target.tvAddLabel = null;
        target.cvAnalytic = null;
        target.tvSure = null;

        // Removing each listener breaks the view's link back to the activity held through the
        // anonymous listener.
        adressView.setOnClickListener(null);
        adressView = null;
        locationView.setOnClickListener(null);
        locationView = null;
        adressDemoView.setOnClickListener(null);
        adressDemoView = null;
        photoView.setOnClickListener(null);
        photoView = null;
        analysisView.setOnClickListener(null);
        analysisView = null;
        sureView.setOnClickListener(null);
        sureView = null;
    }
}
