/*
 * Binds the item_waybill_more layout: a LinearLayout root containing an icon, a LinearLayout and a
 * text view. inflate creates the tree, and bind resolves the three children by id in order,
 * failing on the first absent one.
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

public final class ItemWaybillMoreBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView moreIcon;

    @NonNull
    public final LinearLayout moreLayout;

    @NonNull
    public final TextView moreText;

    private ItemWaybillMoreBinding(@NonNull LinearLayout rootView, @NonNull ImageView moreIcon,
            @NonNull LinearLayout moreLayout, @NonNull TextView moreText) {
        this.rootView = rootView;
        this.moreIcon = moreIcon;
        this.moreLayout = moreLayout;
        this.moreText = moreText;
    }

    /**
     * Narrows the ViewBinding root type to LinearLayout so callers can use it without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWaybillMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWaybillMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only to resolve the root's layout params during inflation; attaching
        // is done afterwards by addView, so attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.item_waybill_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWaybillMoreBinding bind(@NonNull View rootView) {
        // Set to each id name just before its lookup, so a failed lookup breaks out with that name
        // ready for the exception.
        String missingId;
        missingId: {
            missingId = "mIvMore";
            ImageView moreIcon = (ImageView) rootView.findViewById(R.id.mIvMore);
            if (moreIcon == null) {
                break missingId;
            }

            missingId = "mLlMore";
            LinearLayout moreLayout = (LinearLayout) rootView.findViewById(R.id.mLlMore);
            if (moreLayout == null) {
                break missingId;
            }

            missingId = "mTvMore";
            TextView moreText = (TextView) rootView.findViewById(R.id.mTvMore);
            if (moreText == null) {
                break missingId;
            }

            // Reached only when all three lookups returned non-null; the root cast throws
            // ClassCastException if the layout's top view is not a LinearLayout.
            return new ItemWaybillMoreBinding((LinearLayout) rootView, moreIcon, moreLayout, moreText);
        }
        // If mIvMore resolves but mLlMore does not, the message ends in "mLlMore" and mTvMore is
        // never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
