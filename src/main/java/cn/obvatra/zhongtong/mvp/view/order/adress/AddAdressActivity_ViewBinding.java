/*
 * Binds the add-address screen's views to the activity's fields and routes six of them to
 * onViewClicked. The constructor looks up each id under a root view and casts it to the field's
 * type. It keeps the six clickable views in fields of its own so that unbind can later detach
 * their listeners. unbind clears the activity's view fields and those listeners, and it may run
 * only once per binding.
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

public class AddAdressActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second call is detected.
   */
  private AddAdressActivity target;

  /**
   * Clickable views kept only so unbind can remove their listeners.
   */
  private View viewTvAnalysis;

  private View viewAdressDemo;

  private View viewAdress;

  private View viewLocation;

  private View viewIgPhoto;

  private View viewTvSure;

  /**
   * Uses the window's decor view as the lookup root, so every id must be present somewhere in the
   * activity's window.
   */
  @UiThread
  public AddAdressActivity_ViewBinding(AddAdressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Plain fields are looked up and cast in one step; each clickable view is found, cast, stored
   * and then given a listener. Each lookup fails with the quoted field description when the id is
   * missing or the view has the wrong type.
   */
  @UiThread
  public AddAdressActivity_ViewBinding(final AddAdressActivity target, View source) {
    this.target = target;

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
    viewAdress = view;
    // The debouncing listener filters out rapid repeat clicks before passing the view to
    // onViewClicked, which picks its action by id.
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
    target.allSelect = Utils.findRequiredViewAsType(source, R.id.all_select, "field 'allSelect'", SwitchButton.class);
    target.tvChecked = Utils.findRequiredViewAsType(source, R.id.tv_checked, "field 'tvChecked'", TextView.class);
    view = Utils.findRequiredView(source, R.id.adress_demo, "field 'adressDemo' and method 'onViewClicked'");
    target.adressDemo = Utils.castView(view, R.id.adress_demo, "field 'adressDemo'", TextView.class);
    viewAdressDemo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etAdress = Utils.findRequiredViewAsType(source, R.id.et_adress, "field 'etAdress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ig_photo, "field 'igPhoto' and method 'onViewClicked'");
    target.igPhoto = Utils.castView(view, R.id.ig_photo, "field 'igPhoto'", ImageView.class);
    viewIgPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.igYuying = Utils.findRequiredViewAsType(source, R.id.ig_yuying, "field 'igYuying'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_analysis, "field 'tvAnalysis' and method 'onViewClicked'");
    target.tvAnalysis = Utils.castView(view, R.id.tv_analysis, "field 'tvAnalysis'", TextView.class);
    viewTvAnalysis = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cvAnalytic = Utils.findRequiredViewAsType(source, R.id.cv_analytic, "field 'cvAnalytic'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    viewTvSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The label views are bound without click handlers here; initLabels gives them their
    // listeners.
    target.labels = Utils.findRequiredViewAsType(source, R.id.labels, "field 'labels'", LabelsView.class);
    target.editLabel = Utils.findRequiredViewAsType(source, R.id.edit_label, "field 'editLabel'", LabelTextView.class);
    target.tvAddLabel = Utils.findRequiredViewAsType(source, R.id.tv_add_label, "field 'tvAddLabel'", TextView.class);
  }

  /**
   * Must be called only once; a second call throws IllegalStateException because target is already
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    AddAdressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent before any field is touched.
    this.target = null;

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
    target.cvAnalytic = null;
    target.tvSure = null;
    target.labels = null;
    target.editLabel = null;
    target.tvAddLabel = null;

    // Listeners are detached from the stored views so those views no longer reference the
    // activity.
    viewAdress.setOnClickListener(null);
    viewAdress = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewAdressDemo.setOnClickListener(null);
    viewAdressDemo = null;
    viewIgPhoto.setOnClickListener(null);
    viewIgPhoto = null;
    viewTvAnalysis.setOnClickListener(null);
    viewTvAnalysis = null;
    viewTvSure.setOnClickListener(null);
    viewTvSure = null;
  }
}
