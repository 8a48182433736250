/*
 * Binds the item_cancel_order layout, pairing its ConstraintLayout root with the tvReason
 * TextView; inflate builds the tree and bind does the single lookup.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

public final class ItemCancelOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView tvReason;

  private ItemCancelOrderBinding(@NonNull ConstraintLayout root, @NonNull TextView tvReason) {
    this.root = root;
    this.tvReason = tvReason;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemCancelOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCancelOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here because attachToRoot is false; the view is attached
    // only when the flag below asks for it.
    View root = inflater.inflate(R.layout.item_cancel_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCancelOrderBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is not found.
    int id;
    String missingId;
    missingId: {
      id = R.id.tvReason;
      missingId = "tvReason";
      // Any view under tvReason that is a TextView or a subclass, such as a Button, is accepted; a
      // view of any other type throws ClassCastException on this assignment.
      TextView tvReason = rootView.findViewById(id);
      if (tvReason == null) {
        break missingId;
      }

      return new ItemCancelOrderBinding((ConstraintLayout) rootView, tvReason);
    }
    // Reached only when tvReason is missing, so the message always ends with tvReason.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
