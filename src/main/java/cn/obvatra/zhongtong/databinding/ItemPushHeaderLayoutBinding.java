/*
 * Binds the item_push_header_layout view tree to a typed holder. inflate builds the tree from the
 * layout resource and hands its root to bind, which looks up the single image view by id and fails
 * at once if it is absent.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

public final class ItemPushHeaderLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivHeader;

    private ItemPushHeaderLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHeader) {
        this.rootView = rootView;
        this.ivHeader = ivHeader;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPushHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPushHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the root's layout params are resolved against it. Attaching
        // is done by the next step instead, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_push_header_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPushHeaderLayoutBinding bind(@NonNull View rootView) {
        ImageView ivHeader = (ImageView) rootView.findViewById(R.id.iv_header);
        if (ivHeader == null) {
            // Failing here rather than on first use means a layout without iv_header is caught as
            // soon as it is bound.
            throw new NullPointerException("Missing required view with ID: ".concat("ivHeader"));
        }
        return new ItemPushHeaderLayoutBinding((LinearLayout) rootView, ivHeader);
    }
}
