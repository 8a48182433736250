/*
 * Binds the settings layout to typed references for eight LinearLayout rows and a logout TextView:
 * inflate loads R.layout.activity_my_set and hands the root to bind, which finds the nine children
 * by ID and stores them in final fields with the LinearLayout root. A row whose view in the layout
 * has a different type fails at its cast in bind with ClassCastException rather than with the
 * missing-view NullPointerException.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

public final class ActivityMySetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAbout;

  @NonNull
  public final LinearLayout llAdvice;

  @NonNull
  public final LinearLayout llCancellation;

  @NonNull
  public final LinearLayout llEvaluate;

  @NonNull
  public final LinearLayout llFunction;

  @NonNull
  public final LinearLayout llPolicy;

  @NonNull
  public final LinearLayout llPush;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final TextView tvLoginOut;

  /**
   * Private and reached only from bind after all nine lookups succeed; argument order matches
   * field order.
   */
  private ActivityMySetBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llAbout,
      @NonNull LinearLayout llAdvice, @NonNull LinearLayout llCancellation,
      @NonNull LinearLayout llEvaluate, @NonNull LinearLayout llFunction,
      @NonNull LinearLayout llPolicy, @NonNull LinearLayout llPush, @NonNull LinearLayout llShare,
      @NonNull TextView tvLoginOut) {
    this.rootView = rootView;
    this.llAbout = llAbout;
    this.llAdvice = llAdvice;
    this.llCancellation = llCancellation;
    this.llEvaluate = llEvaluate;
    this.llFunction = llFunction;
    this.llPolicy = llPolicy;
    this.llPush = llPush;
    this.llShare = llShare;
    this.tvLoginOut = tvLoginOut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMySetBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a null parent and attachToParent false, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMySetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself; when attachToParent is
    // true the addView below attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMySetBinding bind(@NonNull View rootView) {
    // Holds the name of the first required view that is not found.
    String missingId;
    // missingId is overwritten before every lookup, so on a break it holds the field name of the
    // first absent view; if only ll_push is missing, six lookups succeed, the message ends in
    // llPush, and ll_share and tv_login_out are never searched.
    missingId: {
      missingId = "llAbout";
      LinearLayout llAbout = (LinearLayout) rootView.findViewById(R.id.ll_about);
      if (llAbout == null) {
        break missingId;
      }

      missingId = "llAdvice";
      LinearLayout llAdvice = (LinearLayout) rootView.findViewById(R.id.ll_advice);
      if (llAdvice == null) {
        break missingId;
      }

      missingId = "llCancellation";
      LinearLayout llCancellation = (LinearLayout) rootView.findViewById(R.id.ll_cancellation);
      if (llCancellation == null) {
        break missingId;
      }

      missingId = "llEvaluate";
      LinearLayout llEvaluate = (LinearLayout) rootView.findViewById(R.id.ll_evaluate);
      if (llEvaluate == null) {
        break missingId;
      }

      missingId = "llFunction";
      LinearLayout llFunction = (LinearLayout) rootView.findViewById(R.id.ll_function);
      if (llFunction == null) {
        break missingId;
      }

      missingId = "llPolicy";
      LinearLayout llPolicy = (LinearLayout) rootView.findViewById(R.id.ll_policy);
      if (llPolicy == null) {
        break missingId;
      }

      missingId = "llPush";
      LinearLayout llPush = (LinearLayout) rootView.findViewById(R.id.ll_push);
      if (llPush == null) {
        break missingId;
      }

      missingId = "llShare";
      LinearLayout llShare = (LinearLayout) rootView.findViewById(R.id.ll_share);
      if (llShare == null) {
        break missingId;
      }

      missingId = "tvLoginOut";
      TextView tvLoginOut = (TextView) rootView.findViewById(R.id.tv_login_out);
      if (tvLoginOut == null) {
        break missingId;
      }

      // The cast applies to the root passed to bind, which must itself be a LinearLayout.
      return new ActivityMySetBinding((LinearLayout) rootView, llAbout, llAdvice, llCancellation,
          llEvaluate, llFunction, llPolicy, llPush, llShare, tvLoginOut);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
