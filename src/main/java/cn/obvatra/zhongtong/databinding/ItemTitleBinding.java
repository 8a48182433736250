/*
 * Binds the item_title layout. inflate builds the view tree, and bind resolves four children by
 * id: the guideline, back icon, title bar container and title text. These are kept with the
 * ConstraintLayout root in final fields. The lookups run in a fixed order, and the first absent
 * view aborts binding.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

/**
 * 标题item 自定义标题布局
 */
public final class ItemTitleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView backView;

    @NonNull
    public final ConstraintLayout titleBar;

    @NonNull
    public final TextView titleText;

    private ItemTitleBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
            @NonNull ImageView backView, @NonNull ConstraintLayout titleBar, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.backView = backView;
        this.titleBar = titleBar;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated against the parent only for its layout params and is then attached
        // by hand, so a null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.item_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTitleBinding bind(@NonNull View rootView) {
        // Holds the id name of the view currently being looked up; each break leaves the block
        // with that name for the exception message.
        String missingId;
        missingId: {
            missingId = "guideline";
            Guideline guideline = (Guideline) rootView.findViewById(R.id.guideline);
            if (guideline == null) {
                break missingId;
            }

            // The strings recorded here are the layout's id names, not the field names, so a
            // message reads "mBackView" while the field is backView.
            missingId = "mBackView";
            ImageView backView = (ImageView) rootView.findViewById(R.id.mBackView);
            if (backView == null) {
                break missingId;
            }

            missingId = "mTitleBar";
            ConstraintLayout titleBar = (ConstraintLayout) rootView.findViewById(R.id.mTitleBar);
            if (titleBar == null) {
                break missingId;
            }

            missingId = "mTvTitle";
            TextView titleText = (TextView) rootView.findViewById(R.id.mTvTitle);
            if (titleText == null) {
                break missingId;
            }

            return new ItemTitleBinding((ConstraintLayout) rootView, guideline, backView, titleBar, titleText);
        }
        // Reached only through a break. If guideline and mBackView resolve but mTitleBar does not,
        // the message names "mTitleBar" and mTvTitle is never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
