/*
 * Binds OwnerFragment's annotated view fields and its click handler to the inflated layout, and
 * undoes that binding in unbind. The constructor looks up each view by id in source and assigns it
 * into the fragment's fields. For the nine clickable ids it also attaches a listener that forwards
 * to onViewClicked, and keeps those views in this class's own fields. unbind can then remove the
 * listeners; it must run once, after which the fragment's view fields are null.
 */
package cn.obvatra.zhongtong.mvp.view.owner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvatra.zhongtong.R;

import com.brivitro.utils.progress.LevelProgressBar;

public class OwnerFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only from construction until unbind; a null value marks the binding as
   * already cleared.
   */
  private OwnerFragment target;

  /**
   * The clickable views are kept only so that unbind can detach their listeners.
   */
  private View tvLoginSetView;

  private View llLoginView;

  private View tvSetView;

  private View llAdressView;

  private View llRealNameView;

  private View llCourierView;

  private View llPrinterView;

  private View llBillView;

  /**
   * ll_express has no matching fragment field, so this stored view is its only reference in the
   * binding.
   */
  private View llExpressView;

  /**
   * Expects the fragment's root view as source on the UI thread. findRequiredView throws, naming
   * the field, when an id is missing from source, and findRequiredViewAsType or castView throws
   * when the view is not of the requested class. A layout that drops or retypes one of these views
   * therefore fails here rather than leaving a null field.
   */
  @UiThread
  public OwnerFragment_ViewBinding(final OwnerFragment target, View source) {
    this.target = target;

    target.myProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'myProgressBar'", LevelProgressBar.class);
    target.loginOut = Utils.findRequiredView(source, R.id.login_out, "field 'loginOut'");
    target.login = Utils.findRequiredView(source, R.id.login, "field 'login'");
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.igMyHeader = Utils.findRequiredViewAsType(source, R.id.ig_my_header, "field 'igMyHeader'", ImageView.class);
    target.igLevel = Utils.findRequiredViewAsType(source, R.id.ig_level, "field 'igLevel'", ImageView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    // view is reused for each clickable id: it is looked up once, cast into the fragment field,
    // stored for unbind, and then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_login_set, "field 'tvLoginSet' and method 'onViewClicked'");
    target.tvLoginSet = Utils.castView(view, R.id.tv_login_set, "field 'tvLoginSet'", TextView.class);
    tvLoginSetView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending, so a quick double tap does not open the same screen twice; the clicked view is
    // forwarded so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_login, "field 'llLogin' and method 'onViewClicked'");
    target.llLogin = Utils.castView(view, R.id.ll_login, "field 'llLogin'", LinearLayout.class);
    llLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set, "field 'tvSet' and method 'onViewClicked'");
    target.tvSet = Utils.castView(view, R.id.tv_set, "field 'tvSet'", TextView.class);
    tvSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_adress, "field 'llAdress' and method 'onViewClicked'");
    target.llAdress = Utils.castView(view, R.id.ll_adress, "field 'llAdress'", LinearLayout.class);
    llAdressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views without click handling are looked up directly as their required type, with no stored
    // reference here.
    target.tvInfoCompleteness = Utils.findRequiredViewAsType(source, R.id.tv_info_completeness, "field 'tvInfoCompleteness'", TextView.class);
    target.llUserInfo = Utils.findRequiredViewAsType(source, R.id.ll_user_info, "field 'llUserInfo'", LinearLayout.class);
    target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_real_name, "field 'llRealName' and method 'onViewClicked'");
    target.llRealName = Utils.castView(view, R.id.ll_real_name, "field 'llRealName'", LinearLayout.class);
    llRealNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llMember = Utils.findRequiredViewAsType(source, R.id.ll_member, "field 'llMember'", LinearLayout.class);
    target.llIntegration = Utils.findRequiredViewAsType(source, R.id.ll_integration, "field 'llIntegration'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_courier, "field 'llCourier' and method 'onViewClicked'");
    target.llCourier = Utils.castView(view, R.id.ll_courier, "field 'llCourier'", LinearLayout.class);
    llCourierView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_printer, "field 'llPrinter' and method 'onViewClicked'");
    target.llPrinter = Utils.castView(view, R.id.ll_printer, "field 'llPrinter'", LinearLayout.class);
    llPrinterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvBill = Utils.findRequiredViewAsType(source, R.id.tv_bill, "field 'tvBill'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_bill, "field 'llBill' and method 'onViewClicked'");
    target.llBill = Utils.castView(view, R.id.ll_bill, "field 'llBill'", LinearLayout.class);
    llBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // ll_express is bound only for its click, so its description names just the method and nothing
    // is written into the fragment.
    view = Utils.findRequiredView(source, R.id.ll_express, "method 'onViewClicked'");
    llExpressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local and nulls the field first, so a second call hits the null check and
    // throws IllegalStateException instead of clearing twice.
    OwnerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor set, so fragment code that reads these fields after
    // unbind gets null.
    target.myProgressBar = null;
    target.loginOut = null;
    target.login = null;
    target.tvUserName = null;
    target.igMyHeader = null;
    target.igLevel = null;
    target.tvProgress = null;
    target.tvLoginSet = null;
    target.llLogin = null;
    target.tvSet = null;
    target.llAdress = null;
    target.tvInfoCompleteness = null;
    target.llUserInfo = null;
    target.tvRealName = null;
    target.llRealName = null;
    target.llMember = null;
    target.llIntegration = null;
    target.llCourier = null;
    target.llPrinter = null;
    target.tvBill = null;
    target.llBill = null;

    // Removes each stored view's listener before dropping it, because every listener captures the
    // fragment and would otherwise keep it reachable from the views.
    tvLoginSetView.setOnClickListener(null);
    tvLoginSetView = null;
    llLoginView.setOnClickListener(null);
    llLoginView = null;
    tvSetView.setOnClickListener(null);
    tvSetView = null;
    llAdressView.setOnClickListener(null);
    llAdressView = null;
    llRealNameView.setOnClickListener(null);
    llRealNameView = null;
    llCourierView.setOnClickListener(null);
    llCourierView = null;
    llPrinterView.setOnClickListener(null);
    llPrinterView = null;
    llBillView.setOnClickListener(null);
    llBillView = null;
    llExpressView.setOnClickListener(null);
    llExpressView = null;
  }
}
