/*
 * Binds the item_waybill_address layout: a FrameLayout root holding twenty-one child views plus
 * one included layout bound by its own binding class. inflate builds the tree from the resource
 * and passes the root to bind. bind looks up every view by id in a fixed order, hands the included
 * layout to ItemLoginBinding.bind, and stops at the first absent view with an exception naming its
 * id. The resolved views are stored in final public fields, so callers reach them directly without
 * repeated findViewById calls.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

import com.google.android.flexbox.FlexboxLayout;

/**
 * 运单item，地址展示
 */
public final class ItemWaybillAddressBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout itemLayout;

    @NonNull
    public final FlexboxLayout functionLayout;

    /**
     * group, loginGroup and operateGroup are ConstraintLayout Group helpers. Changing a Group's
     * visibility applies to the views it references, not to any children of its own.
     */
    @NonNull
    public final Group group;

    @NonNull
    public final Group loginGroup;

    @NonNull
    public final Group operateGroup;

    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final ImageView copyIcon;

    /**
     * Declared as a plain View because bind stores the mLineBottom lookup without a cast, so any
     * view type in the layout is accepted.
     */
    @NonNull
    public final View bottomLine;

    @NonNull
    public final LinearLayout addressEndLayout;

    @NonNull
    public final LinearLayout progressLayout;

    @NonNull
    public final LinearLayout startAddressLayout;

    /**
     * Not a view but the binding of the subtree found at mLoginView; that subtree's own views are
     * reached through its fields.
     */
    @NonNull
    public final ItemLoginBinding loginBinding;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView waybillCodeText;

    @NonNull
    public final TextView detailsText;

    @NonNull
    public final TextView estimatedTimeText;

    @NonNull
    public final TextView orderTimeText;

    @NonNull
    public final TextView receiveCityText;

    @NonNull
    public final TextView receiveNameText;

    @NonNull
    public final TextView sendCityText;

    @NonNull
    public final TextView sendNameText;

    @NonNull
    public final TextView statusText;

    private ItemWaybillAddressBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout itemLayout,
            @NonNull FlexboxLayout functionLayout, @NonNull Group group, @NonNull Group loginGroup,
            @NonNull Group operateGroup, @NonNull ImageView arrowIcon, @NonNull ImageView copyIcon,
            @NonNull View bottomLine, @NonNull LinearLayout addressEndLayout, @NonNull LinearLayout progressLayout,
            @NonNull LinearLayout startAddressLayout, @NonNull ItemLoginBinding loginBinding,
            @NonNull ProgressBar progressBar, @NonNull TextView waybillCodeText, @NonNull TextView detailsText,
            @NonNull TextView estimatedTimeText, @NonNull TextView orderTimeText, @NonNull TextView receiveCityText,
            @NonNull TextView receiveNameText, @NonNull TextView sendCityText, @NonNull TextView sendNameText,
            @NonNull TextView statusText) {
        this.rootView = rootView;
        this.itemLayout = itemLayout;
        this.functionLayout = functionLayout;
        this.group = group;
        this.loginGroup = loginGroup;
        this.operateGroup = operateGroup;
        this.arrowIcon = arrowIcon;
        this.copyIcon = copyIcon;
        this.bottomLine = bottomLine;
        this.addressEndLayout = addressEndLayout;
        this.progressLayout = progressLayout;
        this.startAddressLayout = startAddressLayout;
        this.loginBinding = loginBinding;
        this.progressBar = progressBar;
        this.waybillCodeText = waybillCodeText;
        this.detailsText = detailsText;
        this.estimatedTimeText = estimatedTimeText;
        this.orderTimeText = orderTimeText;
        this.receiveCityText = receiveCityText;
        this.receiveNameText = receiveNameText;
        this.sendCityText = sendCityText;
        this.sendNameText = sendNameText;
        this.statusText = statusText;
    }

    /**
     * Returns the root narrowed to FrameLayout instead of the View declared by ViewBinding, so
     * callers need no cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWaybillAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWaybillAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params during inflation; attaching happens in the
        // addView below, so attachToParent true with a null parent fails there.
        View root = inflater.inflate(R.layout.item_waybill_address, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWaybillAddressBinding bind(@NonNull View rootView) {
        // missingId is reassigned to each id name before its lookup. Every break therefore exits
        // the labeled block carrying the name of the view that returned null, and the throw at the
        // end uses it.
        String missingId;
        missingId: {
            missingId = "mClItem";
            ConstraintLayout itemLayout = (ConstraintLayout) rootView.findViewById(R.id.mClItem);
            if (itemLayout == null) {
                break missingId;
            }

            missingId = "mFlbFun";
            // FlexboxLayout comes from the Google flexbox library; if the view under mFlbFun is
            // any other type, this cast throws ClassCastException.
            FlexboxLayout functionLayout = (FlexboxLayout) rootView.findViewById(R.id.mFlbFun);
            if (functionLayout == null) {
                break missingId;
            }

            missingId = "mGroup";
            Group group = (Group) rootView.findViewById(R.id.mGroup);
            if (group == null) {
                break missingId;
            }

            missingId = "mGroupLogin";
            Group loginGroup = (Group) rootView.findViewById(R.id.mGroupLogin);
            if (loginGroup == null) {
                break missingId;
            }

            missingId = "mGroupOperate";
            Group operateGroup = (Group) rootView.findViewById(R.id.mGroupOperate);
            if (operateGroup == null) {
                break missingId;
            }

            missingId = "mIvArrow";
            ImageView arrowIcon = (ImageView) rootView.findViewById(R.id.mIvArrow);
            if (arrowIcon == null) {
                break missingId;
            }

            missingId = "mIvCopy";
            ImageView copyIcon = (ImageView) rootView.findViewById(R.id.mIvCopy);
            if (copyIcon == null) {
                break missingId;
            }

            missingId = "mLineBottom";
            View bottomLine = rootView.findViewById(R.id.mLineBottom);
            if (bottomLine == null) {
                break missingId;
            }

            missingId = "mLlAddressEnd";
            LinearLayout addressEndLayout = (LinearLayout) rootView.findViewById(R.id.mLlAddressEnd);
            if (addressEndLayout == null) {
                break missingId;
            }

            missingId = "mLlProgress";
            LinearLayout progressLayout = (LinearLayout) rootView.findViewById(R.id.mLlProgress);
            if (progressLayout == null) {
                break missingId;
            }

            missingId = "mLlStartAddress";
            LinearLayout startAddressLayout = (LinearLayout) rootView.findViewById(R.id.mLlStartAddress);
            if (startAddressLayout == null) {
                break missingId;
            }

            // The included layout is found as a plain View and null-checked here. Binding its
            // children is left to ItemLoginBinding.bind, and anything that call throws leaves this
            // method without reaching the throw at the end.
            missingId = "mLoginView";
            View loginView = rootView.findViewById(R.id.mLoginView);
            if (loginView == null) {
                break missingId;
            }
            ItemLoginBinding loginBinding = ItemLoginBinding.bind(loginView);

            // Lookups carry on after the nested binding, so a missing mPb still aborts the whole
            // bind even though the login subtree was bound successfully.
            missingId = "mPb";
            ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.mPb);
            if (progressBar == null) {
                break missingId;
            }

            missingId = "mTVWaybillCode";
            TextView waybillCodeText = (TextView) rootView.findViewById(R.id.mTVWaybillCode);
            if (waybillCodeText == null) {
                break missingId;
            }

            missingId = "mTvDetails";
            TextView detailsText = (TextView) rootView.findViewById(R.id.mTvDetails);
            if (detailsText == null) {
                break missingId;
            }

            missingId = "mTvEstimatedTime";
            TextView estimatedTimeText = (TextView) rootView.findViewById(R.id.mTvEstimatedTime);
            if (estimatedTimeText == null) {
                break missingId;
            }

            missingId = "mTvOrderTime";
            TextView orderTimeText = (TextView) rootView.findViewById(R.id.mTvOrderTime);
            if (orderTimeText == null) {
                break missingId;
            }

            missingId = "mTvReceiveCity";
            TextView receiveCityText = (TextView) rootView.findViewById(R.id.mTvReceiveCity);
            if (receiveCityText == null) {
                break missingId;
            }

            missingId = "mTvReceiveName";
            TextView receiveNameText = (TextView) rootView.findViewById(R.id.mTvReceiveName);
            if (receiveNameText == null) {
                break missingId;
            }

            missingId = "mTvSendCity";
            TextView sendCityText = (TextView) rootView.findViewById(R.id.mTvSendCity);
            if (sendCityText == null) {
                break missingId;
            }

            missingId = "mTvSendName";
            TextView sendNameText = (TextView) rootView.findViewById(R.id.mTvSendName);
            if (sendNameText == null) {
                break missingId;
            }

            missingId = "mTvStatus";
            TextView statusText = (TextView) rootView.findViewById(R.id.mTvStatus);
            if (statusText == null) {
                break missingId;
            }

            // Every local passed here is non-null, since each null check above breaks out first.
            // The root cast throws ClassCastException if the layout's top view is not a
            // FrameLayout.
            return new ItemWaybillAddressBinding((FrameLayout) rootView, itemLayout, functionLayout, group, loginGroup,
                    operateGroup, arrowIcon, copyIcon, bottomLine, addressEndLayout, progressLayout,
                    startAddressLayout, loginBinding, progressBar, waybillCodeText, detailsText, estimatedTimeText,
                    orderTimeText, receiveCityText, receiveNameText, sendCityText, sendNameText, statusText);
        }
        // Reached only through a break. For example, if every view up to mTvReceiveCity resolves
        // but mTvReceiveName does not, the message ends in "mTvReceiveName" and the remaining
        // three lookups are skipped.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
