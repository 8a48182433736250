/*
 * Binds the item_waybill_postman layout. inflate builds it from the resource, and bind resolves
 * two image views, two text views and a divider by id beneath a ConstraintLayout root, keeping
 * them in final fields. The lookups run in a fixed order, and the first absent view aborts binding
 * with an exception naming its id.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

/**
 * 运单item，派件员
 */
public final class ItemWaybillPostmanBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView avatarIcon;

    @NonNull
    public final ImageView callIcon;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView postmanText;

    /**
     * Found under the id "view" and stored without a cast, so any View type in the layout
     * satisfies it.
     */
    @NonNull
    public final View divider;

    private ItemWaybillPostmanBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatarIcon,
            @NonNull ImageView callIcon, @NonNull TextView nameText, @NonNull TextView postmanText,
            @NonNull View divider) {
        this.rootView = rootView;
        this.avatarIcon = avatarIcon;
        this.callIcon = callIcon;
        this.nameText = nameText;
        this.postmanText = postmanText;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWaybillPostmanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWaybillPostmanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent gives the root its layout params without attaching it; the addView
        // below attaches it, so a null parent with attachToParent true fails there.
        View root = inflater.inflate(R.layout.item_waybill_postman, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWaybillPostmanBinding bind(@NonNull View rootView) {
        // Holds the id name of the view being looked up; a break leaves the labeled block with
        // that name so the exception can report it.
        String missingId;
        missingId: {
            missingId = "mIvAvatar";
            ImageView avatarIcon = (ImageView) rootView.findViewById(R.id.mIvAvatar);
            if (avatarIcon == null) {
                break missingId;
            }

            missingId = "mIvCall";
            ImageView callIcon = (ImageView) rootView.findViewById(R.id.mIvCall);
            if (callIcon == null) {
                break missingId;
            }

            missingId = "mTvName";
            TextView nameText = (TextView) rootView.findViewById(R.id.mTvName);
            if (nameText == null) {
                break missingId;
            }

            missingId = "mTvPostman";
            TextView postmanText = (TextView) rootView.findViewById(R.id.mTvPostman);
            if (postmanText == null) {
                break missingId;
            }

            missingId = "view";
            View divider = rootView.findViewById(R.id.view);
            if (divider == null) {
                break missingId;
            }

            // All five locals are non-null here because each null check breaks out first; the root
            // cast throws ClassCastException if the layout's top view is not a ConstraintLayout.
            return new ItemWaybillPostmanBinding((ConstraintLayout) rootView, avatarIcon, callIcon, nameText,
                    postmanText, divider);
        }
        // Reached only through a break. For example, if mIvAvatar and mIvCall resolve but mTvName
        // does not, the message ends in "mTvName" and the last two lookups never run.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
