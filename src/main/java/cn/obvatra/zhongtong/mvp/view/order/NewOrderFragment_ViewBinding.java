/*
 * Connects the new-order layout to NewOrderFragment: the constructor looks up each required view
 * by id and writes it straight into the fragment's package-visible fields, then attaches one
 * debouncing click listener per clickable view. The click views are also kept in an array owned by
 * this object, so unbind can detach their listeners after it has nulled the fragment's fields.
 * Binding happens once per inflated view; unbind must be called exactly once, and a repeat call
 * throws. Any view added to the layout and bound here must also be nulled in unbind.
 */
package cn.obvatra.zhongtong.mvp.view.order;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvatra.zhongtong.R;

/**
 * Binds the new-order fragment's views (those of NewOrderActivity, in fragment_order); the ten
 * clickable views call onViewClicked, which tells them apart by view id.
 */
public class NewOrderFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind; null marks the bindings as already
     * released.
     */
    private NewOrderFragment target;

    /**
     * Owned here rather than read from target, because unbind nulls the target's fields before it
     * removes the listeners.
     */
    private View[] clickViews;

    @UiThread
    public NewOrderFragment_ViewBinding(final NewOrderFragment target, View source) {
        this.target = target;

        // Toolbar views are bound as fields only; none of them gets a click listener here.
        target.toolbarLeftImv = Utils.findRequiredViewAsType(source, R.id.toolbar_left_imv, "field 'toolbarLeftImv'", ImageView.class);
        target.toolbarTitleLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_title_left, "field 'toolbarTitleLeft'", TextView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", TextView.class);
        // findRequiredViewAsType fails at bind time if the id is missing or the view has a
        // different type.
        target.toolbarCheck = Utils.findRequiredViewAsType(source, R.id.toolbar_check, "field 'toolbarCheck'", AppCompatCheckBox.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Sender block: name, phone, city and address texts, plus the choose button and edit row
        // that receive clicks.
        target.tvSenderName = Utils.findRequiredViewAsType(source, R.id.tv_sender_name, "field 'tvSenderName'", TextView.class);
        target.tvSenderPhone = Utils.findRequiredViewAsType(source, R.id.tv_sender_phone, "field 'tvSenderPhone'", TextView.class);
        target.tvSenderChoice = Utils.findRequiredViewAsType(source, R.id.tv_sender_choice, "field 'tvSenderChoice'", TextView.class);
        target.tvSenderCity = Utils.findRequiredViewAsType(source, R.id.tv_sender_city, "field 'tvSenderCity'", TextView.class);
        target.tvSenderAdress = Utils.findRequiredViewAsType(source, R.id.tv_sender_adress, "field 'tvSenderAdress'", TextView.class);
        target.llSenderEdit = Utils.findRequiredViewAsType(source, R.id.ll_sender_edit, "field 'llSenderEdit'", LinearLayout.class);
        // The receiver list; this binding sets no adapter or layout manager on it.
        target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
        // Receiver block, mirroring the sender block: choose button, four texts and the edit row.
        target.tvReceiverChoice = Utils.findRequiredViewAsType(source, R.id.tv_receiver_choice, "field 'tvReceiverChoice'", TextView.class);
        target.tvReceiverName = Utils.findRequiredViewAsType(source, R.id.tv_receiver_name, "field 'tvReceiverName'", TextView.class);
        target.tvReceiverPhone = Utils.findRequiredViewAsType(source, R.id.tv_receiver_phone, "field 'tvReceiverPhone'", TextView.class);
        target.tvReceiverCity = Utils.findRequiredViewAsType(source, R.id.tv_receiver_city, "field 'tvReceiverCity'", TextView.class);
        target.tvReceiverAdress = Utils.findRequiredViewAsType(source, R.id.tv_receiver_adress, "field 'tvReceiverAdress'", TextView.class);
        target.llReceiverEdit = Utils.findRequiredViewAsType(source, R.id.ll_receiver_edit, "field 'llReceiverEdit'", LinearLayout.class);
        // Remaining order controls: add receiver, real-name check, agreement checkbox and text,
        // and the submit button.
        target.tvAddReceiver = Utils.findRequiredViewAsType(source, R.id.tv_add_receiver, "field 'tvAddReceiver'", TextView.class);
        target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
        target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
        target.llRealName = Utils.findRequiredViewAsType(source, R.id.ll_real_name, "field 'llRealName'", LinearLayout.class);
        target.ckChecked = Utils.findRequiredViewAsType(source, R.id.ck_checked, "field 'ckChecked'", CheckBox.class);
        target.tvPromise = Utils.findRequiredViewAsType(source, R.id.tv_promise, "field 'tvPromise'", TextView.class);
        target.llChecked = Utils.findRequiredViewAsType(source, R.id.ll_checked, "field 'llChecked'", LinearLayout.class);
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
        target.llReceiver = Utils.findRequiredViewAsType(source, R.id.ll_receiver, "field 'llReceiver'", LinearLayout.class);
        // Array order is only the order listeners are attached in; onViewClicked tells views apart
        // by id, not by position.
        clickViews = new View[]{target.tvLogin, target.llChecked, target.tvRealName, target.tvPromise, target.tvAddReceiver,
                target.tvSure, target.tvSenderChoice, target.tvReceiverChoice, target.llSenderEdit, target.llReceiverEdit};
        for (View clickView : clickViews) {
            // The debouncing listener drops repeat clicks that arrive before it re-enables itself,
            // so a double tap on submit reaches onViewClicked once.
            clickView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }
    }

    @CallSuper
    @Override
    public void unbind() {
        NewOrderFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else so a second unbind fails at the check above.
        this.target = null;

        // Every field set in the constructor is nulled so the fragment no longer references the
        // destroyed view tree.
        target.toolbarLeftImv = null;
        target.toolbarTitleLeft = null;
        target.toolbarTitle = null;
        target.toolbarRight = null;
        target.toolbarCheck = null;
        target.toolbar = null;
        target.tvSenderName = null;
        target.tvSenderPhone = null;
        target.tvSenderChoice = null;
        target.tvSenderCity = null;
        target.tvSenderAdress = null;
        target.llSenderEdit = null;
        target.recycle = null;
        target.tvReceiverChoice = null;
        target.tvReceiverName = null;
        target.tvReceiverPhone = null;
        target.tvReceiverCity = null;
        target.tvReceiverAdress = null;
        target.llReceiverEdit = null;
        target.tvAddReceiver = null;
        target.tvRealName = null;
        target.tvSure = null;
        target.llRealName = null;
        target.ckChecked = null;
        target.tvPromise = null;
        target.llChecked = null;
        target.tvLogin = null;
        target.llReceiver = null;

        // Uses the saved array, since the target fields that held these views are already null.
        for (View clickView : clickViews) {
            clickView.setOnClickListener(null);
        }
        clickViews = null;
    }
}
