/*
 * Connects SearchBillActivity to its layout: three view fields, a text watcher and click
 * listeners, all taken apart again by unbind. The one-argument constructor uses the window's decor
 * view as the root to search. The bill field is both a field and the source of text events, and
 * every onTextChanged forwards to monitorBill. Three clickable views forward to onViewClicked.
 */
package cn.obvatra.zhongtong.mvp.view.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvatra.zhongtong.R;

import com.brivitro.oldbase.component.PowerfulEditText;

public class SearchBillActivity_ViewBinding implements Unbinder {
    private SearchBillActivity target;

    /**
     * The bill field and its watcher are kept so unbind can remove exactly this watcher.
     */
    private View etBillView;
    private TextWatcher billTextWatcher;
    private View igScanView;
    private View cancelView;
    private View deleteAllView;

    /**
     * The activity's whole window is used as the root, so every id must be somewhere in its
     * content.
     */
    @UiThread
    public SearchBillActivity_ViewBinding(SearchBillActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchBillActivity_ViewBinding(final SearchBillActivity target, View source) {
        this.target = target;

        View view;
        // The view is found once and then cast separately. This lets the one lookup serve both the
        // field and the text listener.
        view = Utils.findRequiredView(source, R.id.et_bill, "field 'etBill' and method 'monitorBill'");
        target.etBill = Utils.castView(view, R.id.et_bill, "field 'etBill'", PowerfulEditText.class);
        etBillView = view;
        // Only onTextChanged forwards, passing the new text to monitorBill; the before and after
        // callbacks do nothing.
        billTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.monitorBill(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(billTextWatcher);

        // The scan icon is both a field, whose visibility monitorBill toggles, and a click source.
        view = Utils.findRequiredView(source, R.id.ig_scan, "field 'igScan' and method 'onViewClicked'");
        target.igScan = Utils.castView(view, R.id.ig_scan, "field 'igScan'", ImageView.class);
        igScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });


        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);


        this.cancelView = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        this.cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });


        this.deleteAllView = Utils.findRequiredView(source, R.id.ig_delete_all, "method 'onViewClicked'");
        this.deleteAllView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchBillActivity searchBillActivity = this.target;
        // Calling unbind a second time throws, because target was already cleared.
        if (searchBillActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The fields are nulled, then the text watcher and click listeners are detached. After
        // that, later text changes or clicks no longer call into the released activity.
        searchBillActivity.etBill = null;
        searchBillActivity.igScan = null;

        searchBillActivity.recycler = null;

        ((TextView) etBillView).removeTextChangedListener(billTextWatcher);
        billTextWatcher = null;
        etBillView = null;

        igScanView.setOnClickListener(null);
        igScanView = null;

        this.cancelView.setOnClickListener(null);
        this.cancelView = null;

        this.deleteAllView.setOnClickListener(null);
        this.deleteAllView = null;
    }
}
