/*
 * Wires the activity's views and listeners. The constructor finds each required view in the source
 * view and stores it in the target's fields. It also forwards editName text changes to
 * monitorEditName and routes clicks on add and tv_sure to onViewClicked through debouncing
 * listeners. The one-argument constructor uses the window's decor view as the source. unbind nulls
 * every field and detaches the listeners added here, and a second call throws.
 */
package cn.obvatra.zhongtong.mvp.view.order.adress;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvatra.zhongtong.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
*{@link ReceiverAdressBookActivity}的注入类
*/
public class ReceiverAdressBookActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and that null also marks the binding as already cleared.
     */
    private ReceiverAdressBookActivity target;

    /**
     * The views that received listeners are kept so that unbind can detach exactly those
     * listeners.
     */
    private View editNameView;
    private TextWatcher textWatcher;
    private View addView;
    private View tvSureView;

    @UiThread
    public ReceiverAdressBookActivity_ViewBinding(ReceiverAdressBookActivity target) {
        // The decor view contains the whole window's layout, so every id bound below is searched
        // within it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReceiverAdressBookActivity_ViewBinding(final ReceiverAdressBookActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarLeftImv = Utils.findRequiredViewAsType(source, R.id.toolbar_left_imv, "field 'toolbarLeftImv'", ImageView.class);
        target.toolbarTitleLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_title_left, "field 'toolbarTitleLeft'", TextView.class);
        target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", TextView.class);
        target.toolbarCheck = Utils.findRequiredViewAsType(source, R.id.toolbar_check, "field 'toolbarCheck'", AppCompatCheckBox.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // findRequiredView throws when the id is missing from the source; the description string
        // names the field and method for that error.
        view = Utils.findRequiredView(source, R.id.editName, "field 'editName' and method 'monitorEditName'");
        target.editName = Utils.castView(view, R.id.editName, "field 'editName'", EditText.class);
        editNameView = view;
        // Only onTextChanged forwards anything; its four arguments are passed unchanged to
        // monitorEditName.
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.monitorEditName(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(textWatcher);
        target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClicked'");
        target.add = Utils.castView(view, R.id.add, "field 'add'", TextView.class);
        addView = view;
        // DebouncingOnClickListener suppresses repeated clicks in quick succession before they
        // reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
        target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
        tvSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ptr = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'ptr'", PtrFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReceiverAdressBookActivity target = this.target;
        // A second unbind finds target already null and fails here instead of touching cleared
        // fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbarTitle = null;
        target.toolbarLeftImv = null;
        target.toolbarTitleLeft = null;
        target.toolbarRight = null;
        target.toolbarCheck = null;
        target.toolbar = null;
        target.editName = null;
        target.recycle = null;
        target.add = null;
        target.tvSure = null;
        target.ptr = null;

        ((TextView) editNameView).removeTextChangedListener(textWatcher);
        // The watcher reference is cleared only after removal, because removeTextChangedListener
        // needs the same instance that was added.
        textWatcher = null;
        editNameView = null;

        // Clearing the click listeners releases the anonymous classes that hold the activity as
        // target.
        addView.setOnClickListener(null);
        addView = null;
        tvSureView.setOnClickListener(null);
        tvSureView = null;
    }
}
