/*
 * Binds the item_waybill_bottom layout. inflate builds it from the resource, and bind resolves two
 * buttons, an icon, a separator view and a text view by id beneath a ConstraintLayout root. The
 * lookups run in a fixed order, and the first missing view aborts binding with an exception that
 * names its id.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

/**
 * 运单item，更多，分享，客服等操作
 */
public final class ItemWaybillBottomBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button customerButton;

    @NonNull
    public final Button shareButton;

    @NonNull
    public final ImageView moreIcon;

    /**
     * Kept as a plain View, since its lookup is not cast to any subtype.
     */
    @NonNull
    public final View bottomLine;

    @NonNull
    public final TextView moreText;

    private ItemWaybillBottomBinding(@NonNull ConstraintLayout rootView, @NonNull Button customerButton,
            @NonNull Button shareButton, @NonNull ImageView moreIcon, @NonNull View bottomLine,
            @NonNull TextView moreText) {
        this.rootView = rootView;
        this.customerButton = customerButton;
        this.shareButton = shareButton;
        this.moreIcon = moreIcon;
        this.bottomLine = bottomLine;
        this.moreText = moreText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWaybillBottomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWaybillBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against the parent only sets up layout params; the root is attached by the
        // addView below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_waybill_bottom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWaybillBottomBinding bind(@NonNull View rootView) {
        // Tracks the id name of the lookup in progress, so a break out of the labeled block leaves
        // exactly that name for the exception message.
        String missingId;
        missingId: {
            missingId = "mBtnCustomer";
            Button customerButton = (Button) rootView.findViewById(R.id.mBtnCustomer);
            if (customerButton == null) {
                break missingId;
            }

            missingId = "mBtnShare";
            Button shareButton = (Button) rootView.findViewById(R.id.mBtnShare);
            if (shareButton == null) {
                break missingId;
            }

            missingId = "mIvMore";
            ImageView moreIcon = (ImageView) rootView.findViewById(R.id.mIvMore);
            if (moreIcon == null) {
                break missingId;
            }

            missingId = "mLineBottom";
            // findViewById searches only beneath this root, so the shared mLineBottom id resolves
            // to this layout's own line even where other layouts use the same id.
            View bottomLine = rootView.findViewById(R.id.mLineBottom);
            if (bottomLine == null) {
                break missingId;
            }

            missingId = "mTvMore";
            TextView moreText = (TextView) rootView.findViewById(R.id.mTvMore);
            if (moreText == null) {
                break missingId;
            }

            return new ItemWaybillBottomBinding((ConstraintLayout) rootView, customerButton, shareButton, moreIcon,
                    bottomLine, moreText);
        }
        // With mBtnCustomer present but mBtnShare absent, for example, the message ends in
        // "mBtnShare" and the last three lookups never run.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
