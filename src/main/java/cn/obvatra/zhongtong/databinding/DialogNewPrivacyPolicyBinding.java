/*
 * Binds an ImageView and three TextViews under a LinearLayout root. The inflate overloads build
 * the tree and pass it to bind, which looks up each of the four children by id and stops at the
 * first absent one. Only when every lookup succeeds does the private constructor run, so callers
 * receive either a binding with four non-null views or an exception.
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

public final class DialogNewPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRemind;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSubmit;

  private DialogNewPrivacyPolicyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRemind, @NonNull TextView tvCancel, @NonNull TextView tvContent,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.ivRemind = ivRemind;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller adds getRoot() wherever the
    // layout is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's root instead of parent, which the
    // cast in bind relies on; attaching is done below with addView.
    View root = inflater.inflate(R.layout.dialog_new_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewPrivacyPolicyBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its name and throws below.
    int id;
    String missingId;
    // Order is ivRemind, tvCancel, tvContent, tvSubmit; if tv_content and tv_submit are both
    // absent, the message names tvContent and tv_submit is never searched.
    missingId: {
      id = R.id.iv_remind;
      missingId = "ivRemind";
      ImageView ivRemind = rootView.findViewById(id);
      if (ivRemind == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      missingId = "tvCancel";
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_content;
      missingId = "tvContent";
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      missingId = "tvSubmit";
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Every lookup succeeded here; the root must also be a LinearLayout for the cast.
      return new DialogNewPrivacyPolicyBinding((LinearLayout) rootView, ivRemind, tvCancel,
          tvContent, tvSubmit);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
