/*
 * Wraps one row of the item_search_history layout and exposes its delete icon and bill text.
 * inflate creates the row from the resource and passes the root to bind. bind resolves both child
 * views by id in order and stops at the first one that is absent.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

public final class ItemSearchHistoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView deleteIcon;

    @NonNull
    public final TextView billText;

    private ItemSearchHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView deleteIcon,
            @NonNull TextView billText) {
        this.rootView = rootView;
        this.deleteIcon = deleteIcon;
        this.billText = billText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSearchHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_search_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSearchHistoryBinding bind(@NonNull View rootView) {
        // missingId is set to each view's id name just before that view is looked up. When a
        // lookup returns null, the labeled block is left with the failing view's name still held.
        String missingId;
        missingId: {
            missingId = "igDelete";
            ImageView deleteIcon = (ImageView) rootView.findViewById(R.id.ig_delete);
            if (deleteIcon == null) {
                break missingId;
            }

            missingId = "tvBill";
            TextView billText = (TextView) rootView.findViewById(R.id.tv_bill);
            if (billText == null) {
                break missingId;
            }

            // Reached only when both lookups succeed; the cast throws ClassCastException if the
            // layout's root is not a LinearLayout.
            return new ItemSearchHistoryBinding((LinearLayout) rootView, deleteIcon, billText);
        }
        // Only reachable through a break. For example, if ig_delete is found but tv_bill is not,
        // the message ends in "tvBill".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
