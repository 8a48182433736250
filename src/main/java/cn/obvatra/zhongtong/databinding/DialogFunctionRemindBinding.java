/*
 * Binds a layout with a ConstraintLayout root, one Button and one ImageView. Both inflate
 * overloads create the view and call bind, which looks up the two children by id and constructs
 * the binding only when both exist. The root is kept as a ConstraintLayout, so getRoot returns
 * that type directly.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

public final class DialogFunctionRemindBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAffirm;

  @NonNull
  public final ImageView ivRemind;

  private DialogFunctionRemindBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAffirm, @NonNull ImageView ivRemind) {
    this.rootView = rootView;
    this.btnAffirm = btnAffirm;
    this.ivRemind = ivRemind;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFunctionRemindBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates an unattached view with no parent; the caller places getRoot() into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFunctionRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the ConstraintLayout itself; parent is used
    // for LayoutParams, and for addView when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_function_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFunctionRemindBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its name and throws below.
    int id;
    String missingId;
    // btnAffirm is checked before ivRemind, so when both are missing only btnAffirm is named.
    missingId: {
      id = R.id.btn_affirm;
      missingId = "btnAffirm";
      Button btnAffirm = rootView.findViewById(id);
      if (btnAffirm == null) {
        break missingId;
      }

      id = R.id.iv_remind;
      missingId = "ivRemind";
      ImageView ivRemind = rootView.findViewById(id);
      if (ivRemind == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new DialogFunctionRemindBinding((ConstraintLayout) rootView, btnAffirm, ivRemind);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
