/*
 * Wraps the activity_cancel_order layout, whose root is a ScrollView. It exposes a submit Button,
 * a top LinearLayout, a RecyclerView, a TextView and a plain View. The inflate overloads build the
 * view tree and hand it to bind, which resolves the five children by ID in order. bind stops at
 * the first null lookup with a NullPointerException naming it. Only the submit button's ID is
 * taken from another package's resource class; the rest come from the app's own R.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

public final class ActivityCancelOrderBinding implements ViewBinding {
  @NonNull
  private final ScrollView root;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final RecyclerView reasonList;

  @NonNull
  public final TextView cancelTip;

  @NonNull
  public final View line;

  private ActivityCancelOrderBinding(@NonNull ScrollView root, @NonNull Button submitButton,
      @NonNull LinearLayout topLayout, @NonNull RecyclerView reasonList,
      @NonNull TextView cancelTip, @NonNull View line) {
    this.root = root;
    this.submitButton = submitButton;
    this.topLayout = topLayout;
    this.reasonList = reasonList;
    this.cancelTip = cancelTip;
    this.line = line;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static ActivityCancelOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCancelOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent contributes only layout parameters. Attachment is done
    // below and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_cancel_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCancelOrderBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first view that is missing.
    int id;
    String missingId;
    missingId: {
      // This ID comes from the com.brivitro.web resource class, not the app's own R, so both must stay
      // in the same resource table.
      id = com.brivitro.web.R.id.btnSubmit;
      missingId = "btnSubmit";
      Button submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.llTop;
      missingId = "llTop";
      LinearLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      // Generated resource ID for rvReason, which follows the resource value when resources change.
      id = R.id.rvReason;
      missingId = "rvReason";
      RecyclerView reasonList = rootView.findViewById(id);
      if (reasonList == null) {
        break missingId;
      }

      id = R.id.tvCancelTip;
      missingId = "tvCancelTip";
      TextView cancelTip = rootView.findViewById(id);
      if (cancelTip == null) {
        break missingId;
      }

      id = R.id.viewLine1;
      missingId = "viewLine1";
      // Looked up as a plain View, so the layout may declare any view class under viewLine1
      // without a cast failure.
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      // Casting to ScrollView is what lets getRoot return that type. A layout with another root
      // class throws ClassCastException here.
      return new ActivityCancelOrderBinding((ScrollView) rootView, submitButton, topLayout,
          reasonList, cancelTip, line);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
