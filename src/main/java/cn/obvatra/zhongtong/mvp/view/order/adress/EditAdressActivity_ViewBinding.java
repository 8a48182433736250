/*
 * Connects each view field of EditAdressActivity to its view in the layout by id, and sends clicks
 * from the six clickable views (region, location, example, photo, analysis, confirm) to
 * onViewClicked. Lookups happen once in the constructor, and unbind clears every field and
 * listener so the views no longer refer to the activity.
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

public class EditAdressActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null by unbind, which is how a second unbind is
   * detected.
   */
  private EditAdressActivity target;

  /**
   * Views that received a click listener are kept in these six fields so that unbind can detach
   * them later.
   */
  private View adressView;

  private View locationView;

  private View adressDemoView;

  private View igPhotoView;

  private View tvAnalysisView;

  private View tvSureView;

  /**
   * Uses the window's decor view as the search root, so any id in the activity's content can be
   * found.
   */
  @UiThread
  public EditAdressActivity_ViewBinding(EditAdressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is missing or the view has the wrong type. The quoted
   * description names the field, and the method too for clickable views, in that error.
   */
  @UiThread
  public EditAdressActivity_ViewBinding(EditAdressActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarLeftImv = Utils.findRequiredViewAsType(source, R.id.toolbar_left_imv, "field 'toolbarLeftImv'", ImageView.class);
    target.toolbarTitleLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_title_left, "field 'toolbarTitleLeft'", TextView.class);
    target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", TextView.class);
    target.toolbarCheck = Utils.findRequiredViewAsType(source, R.id.toolbar_check, "field 'toolbarCheck'", AppCompatCheckBox.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // Reused for each view that needs both a field and a click listener; the cast happens
    // separately so the uncast view can be stored for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.adress, "field 'adress' and method 'onViewClicked'");
    target.adress = Utils.castView(view, R.id.adress, "field 'adress'", TextView.class);
    adressView = view;
    // ButterKnife's debouncing listener drops repeated taps that arrive before the first one has
    // been handled, so a double tap does not, for example, submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.location, "field 'location' and method 'onViewClicked'");
    target.location = Utils.castView(view, R.id.location, "field 'location'", ImageView.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etDetailAdress = Utils.findRequiredViewAsType(source, R.id.et_detail_adress, "field 'etDetailAdress'", EditText.class);
    target.allSelect = Utils.findRequiredViewAsType(source, R.id.all_select, "field 'allSelect'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.adress_demo, "field 'adressDemo' and method 'onViewClicked'");
    target.adressDemo = Utils.castView(view, R.id.adress_demo, "field 'adressDemo'", TextView.class);
    adressDemoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etAdress = Utils.findRequiredViewAsType(source, R.id.et_adress, "field 'etAdress'", EditText.class);
    target.tvChecked = Utils.findRequiredViewAsType(source, R.id.tv_checked, "field 'tvChecked'", TextView.class);
    target.labels = Utils.findRequiredViewAsType(source, R.id.labels, "field 'labels'", LabelsView.class);
    target.editLabel = Utils.findRequiredViewAsType(source, R.id.edit_label, "field 'editLabel'", LabelTextView.class);
    target.tvAddLabel = Utils.findRequiredViewAsType(source, R.id.tv_add_label, "field 'tvAddLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ig_photo, "field 'igPhoto' and method 'onViewClicked'");
    target.igPhoto = Utils.castView(view, R.id.ig_photo, "field 'igPhoto'", ImageView.class);
    igPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.igYuying = Utils.findRequiredViewAsType(source, R.id.ig_yuying, "field 'igYuying'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_analysis, "field 'tvAnalysis' and method 'onViewClicked'");
    target.tvAnalysis = Utils.castView(view, R.id.tv_analysis, "field 'tvAnalysis'", TextView.class);
    tvAnalysisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cvAnalytic = Utils.findRequiredViewAsType(source, R.id.cv_analytic, "field 'cvAnalytic'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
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
    EditAdressActivity target = this.target;
    // A second call finds the target already cleared and throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
    target.adressDemo = null;
    target.etAdress = null;
    target.tvChecked = null;
    target.labels = null;
    target.editLabel = null;
    target.tvAddLabel = null;
    target.igPhoto = null;
    target.igYuying = null;
    target.tvAnalysis = null;
    target.cvAnalytic = null;
    target.tvSure = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    adressView.setOnClickListener(null);
    adressView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    adressDemoView.setOnClickListener(null);
    adressDemoView = null;
    igPhotoView.setOnClickListener(null);
    igPhotoView = null;
    tvAnalysisView.setOnClickListener(null);
    tvAnalysisView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
