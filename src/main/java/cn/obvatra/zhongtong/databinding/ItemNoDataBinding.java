/*
 * Binds the item_no_data layout, pairing its ConstraintLayout root with the TextView under
 * mEtContent and the ImageView under mIvPic; inflate builds the tree and bind checks both children
 * in order before building the holder.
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

public final class ItemNoDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView etContent;

  @NonNull
  public final ImageView ivPic;

  private ItemNoDataBinding(@NonNull ConstraintLayout root, @NonNull TextView etContent,
      @NonNull ImageView ivPic) {
    this.root = root;
    this.etContent = etContent;
    this.ivPic = ivPic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent contributes only layout params, and attachment depends
    // on the flag below.
    View root = inflater.inflate(R.layout.item_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoDataBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is not found.
    int id;
    String missingId;
    missingId: {
      // Uses the generated id of the content view; the view with it must be a TextView or
      // subclass.
      id = R.id.mEtContent;
      missingId = "mEtContent";
      TextView etContent = rootView.findViewById(id);
      if (etContent == null) {
        break missingId;
      }

      // Reached only when mEtContent was found; if mIvPic is also absent the message names mIvPic,
      // and if mEtContent is missing this lookup never runs.
      id = R.id.mIvPic;
      missingId = "mIvPic";
      ImageView ivPic = rootView.findViewById(id);
      if (ivPic == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; ClassCastException is thrown
      // otherwise.
      return new ItemNoDataBinding((ConstraintLayout) rootView, etContent, ivPic);
    }
    // The message is the fixed prefix plus the name set just before the failed lookup, for example
    // "Missing required view with ID: mIvPic".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
