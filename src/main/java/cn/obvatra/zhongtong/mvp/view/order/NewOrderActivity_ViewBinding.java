/*
 * Connects NewOrderActivity's 28 view fields to a view tree and routes clicks from ten of those
 * views to the activity's single onViewClicked method. Each clickable view is found once, cast
 * into its field, remembered in a private field of this binding and given a debouncing listener.
 * Because one handler serves all ten views, it must tell them apart by id. unbind may run once; it
 * nulls every activity field and detaches each listener.
 */
package cn.obvatra.zhongtong.mvp.view.order;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvatra.zhongtong.R;

public class NewOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses null to detect a second unbind.
   */
  private NewOrderActivity target;

  /**
   * Each of the ten private View fields below exists only so unbind can clear the matching click
   * listener.
   */
  private View senderEditView;

  private View senderChoiceView;

  private View receiverEditView;

  private View receiverChoiceView;

  private View addReceiverView;

  private View promiseView;

  private View checkedView;

  private View realNameView;

  private View sureView;

  private View loginView;

  @UiThread
  public NewOrderActivity_ViewBinding(NewOrderActivity target) {
    // Uses the activity's decor view, so every id below must already be present in the activity's
    // content when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewOrderActivity_ViewBinding(final NewOrderActivity target, View source) {
    this.target = target;

    // Reused for each clickable view; it holds the looked-up view while that view is cast, saved
    // and given a listener.
    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarLeftImv = Utils.findRequiredViewAsType(source, R.id.toolbar_left_imv, "field 'toolbarLeftImv'", ImageView.class);
    target.toolbarTitleLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_title_left, "field 'toolbarTitleLeft'", TextView.class);
    target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", TextView.class);
    target.toolbarCheck = Utils.findRequiredViewAsType(source, R.id.toolbar_check, "field 'toolbarCheck'", AppCompatCheckBox.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvSenderName = Utils.findRequiredViewAsType(source, R.id.tv_sender_name, "field 'tvSenderName'", TextView.class);
    target.tvSenderPhone = Utils.findRequiredViewAsType(source, R.id.tv_sender_phone, "field 'tvSenderPhone'", TextView.class);
    target.tvSenderAdress = Utils.findRequiredViewAsType(source, R.id.tv_sender_adress, "field 'tvSenderAdress'", TextView.class);
    target.tvSenderCity = Utils.findRequiredViewAsType(source, R.id.tv_sender_city, "field 'tvSenderCity'", TextView.class);
    // Clickable views are fetched untyped first because the same View must also be stored for
    // unbind. The quoted text names both the field and the method in any lookup error.
    view = Utils.findRequiredView(source, R.id.ll_sender_edit, "field 'llSenderEdit' and method 'onViewClicked'");
    // castView throws if the view is not a LinearLayout.
    target.llSenderEdit = Utils.castView(view, R.id.ll_sender_edit, "field 'llSenderEdit'", LinearLayout.class);
    senderEditView = view;
    // Debounced, so a rapid second tap is ignored rather than calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the tapped view so onViewClicked can branch on its id.
        target.onViewClicked(v);
      }
    });
    // Only bound as a field; no click handler is attached.
    target.llReceiver = Utils.findRequiredViewAsType(source, R.id.ll_receiver, "field 'llReceiver'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_sender_choice, "field 'tvSenderChoice' and method 'onViewClicked'");
    target.tvSenderChoice = Utils.castView(view, R.id.tv_sender_choice, "field 'tvSenderChoice'", TextView.class);
    senderChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Receiver details mirror the sender block: plain text fields, followed by an edit row and a
    // choice button that share the one click handler.
    target.tvReceiverName = Utils.findRequiredViewAsType(source, R.id.tv_receiver_name, "field 'tvReceiverName'", TextView.class);
    target.tvReceiverPhone = Utils.findRequiredViewAsType(source, R.id.tv_receiver_phone, "field 'tvReceiverPhone'", TextView.class);
    target.tvReceiverAdress = Utils.findRequiredViewAsType(source, R.id.tv_receiver_adress, "field 'tvReceiverAdress'", TextView.class);
    target.tvReceiverCity = Utils.findRequiredViewAsType(source, R.id.tv_receiver_city, "field 'tvReceiverCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_receiver_edit, "field 'llReceiverEdit' and method 'onViewClicked'");
    target.llReceiverEdit = Utils.castView(view, R.id.ll_receiver_edit, "field 'llReceiverEdit'", LinearLayout.class);
    receiverEditView = view;
    // Same pattern as the sender edit row: lookup, cast, remember, then a debounced forward to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_receiver_choice, "field 'tvReceiverChoice' and method 'onViewClicked'");
    target.tvReceiverChoice = Utils.castView(view, R.id.tv_receiver_choice, "field 'tvReceiverChoice'", TextView.class);
    receiverChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a field only; nothing here attaches a listener or adapter to it.
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_receiver, "field 'tvAddReceiver' and method 'onViewClicked'");
    target.tvAddReceiver = Utils.castView(view, R.id.tv_add_receiver, "field 'tvAddReceiver'", TextView.class);
    addReceiverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The check box is bound without a listener; taps are wired on tv_promise and on the
    // ll_checked row instead.
    target.ckChecked = Utils.findRequiredViewAsType(source, R.id.ck_checked, "field 'ckChecked'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_promise, "field 'tvPromise' and method 'onViewClicked'");
    target.tvPromise = Utils.castView(view, R.id.tv_promise, "field 'tvPromise'", TextView.class);
    promiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_checked, "field 'llChecked' and method 'onViewClicked'");
    target.llChecked = Utils.castView(view, R.id.ll_checked, "field 'llChecked'", LinearLayout.class);
    checkedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The real-name row is bound plainly, while tv_real_name gets the click handler.
    target.llRealName = Utils.findRequiredViewAsType(source, R.id.ll_real_name, "field 'llRealName'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_real_name, "field 'tvRealName' and method 'onViewClicked'");
    target.tvRealName = Utils.castView(view, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
    realNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Confirm and login buttons follow the same find, cast, remember, listen sequence as the
    // others.
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    loginView = view;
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
    NewOrderActivity target = this.target;
    // Guards against a second unbind, which would otherwise reach the already-null listener fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all 28 view fields releases the views from the activity once the layout is gone.
    target.toolbarTitle = null;
    target.toolbarLeftImv = null;
    target.toolbarTitleLeft = null;
    target.toolbarRight = null;
    target.toolbarCheck = null;
    target.toolbar = null;
    target.tvSenderName = null;
    target.tvSenderPhone = null;
    target.tvSenderAdress = null;
    target.tvSenderCity = null;
    target.llSenderEdit = null;
    target.llReceiver = null;
    target.tvSenderChoice = null;
    target.tvReceiverName = null;
    target.tvReceiverPhone = null;
    target.tvReceiverAdress = null;
    target.tvReceiverCity = null;
    target.llReceiverEdit = null;
    target.tvReceiverChoice = null;
    target.recycle = null;
    target.tvAddReceiver = null;
    target.ckChecked = null;
    target.tvPromise = null;
    target.llChecked = null;
    target.llRealName = null;
    target.tvRealName = null;
    target.tvSure = null;
    target.tvLogin = null;

    // Each listener is removed before its reference is dropped, so none of the ten views keeps a
    // path back to the activity.
    senderEditView.setOnClickListener(null);
    senderEditView = null;
    senderChoiceView.setOnClickListener(null);
    senderChoiceView = null;
    receiverEditView.setOnClickListener(null);
    receiverEditView = null;
    receiverChoiceView.setOnClickListener(null);
    receiverChoiceView = null;
    addReceiverView.setOnClickListener(null);
    addReceiverView = null;
    promiseView.setOnClickListener(null);
    promiseView = null;
    checkedView.setOnClickListener(null);
    checkedView = null;
    realNameView.setOnClickListener(null);
    realNameView = null;
    sureView.setOnClickListener(null);
    sureView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
