/*
 * Wraps the inflated send_history_item layout, a CardView root with six TextViews exposed as final
 * fields. Both inflate overloads end in bind, which resolves every child once and throws if any is
 * absent, so a constructed binding never holds a null view. The layout shares the ids tv_copy,
 * tv_info and tv_time with the search history item, so changes to those ids affect both bindings.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

public final class SendHistoryItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView receiveView;

  @NonNull
  public final TextView copyView;

  @NonNull
  public final TextView infoView;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final TextView timeView;

  private SendHistoryItemBinding(@NonNull CardView rootView, @NonNull TextView receiveView,
      @NonNull TextView copyView, @NonNull TextView infoView, @NonNull TextView labelView,
      @NonNull TextView statusView, @NonNull TextView timeView) {
    this.rootView = rootView;
    this.receiveView = receiveView;
    this.copyView = copyView;
    this.infoView = infoView;
    this.labelView = labelView;
    this.statusView = statusView;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SendHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding manually means bind always receives the CardView root rather
    // than the parent, which the cast in bind depends on.
    View root = inflater.inflate(R.layout.send_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendHistoryItemBinding bind(@NonNull View rootView) {
    // Each lookup records its view name so the exception can report which one is missing.
    String missingId;
    // Lookups run in the order receive, tv_copy, tv_info, tv_label, tv_status, tv_time, and the
    // first null stops the search; if both tv_label and tv_status are missing the exception names
    // tvLabel.
    missingId: {
      missingId = "receive";
      TextView receiveView = rootView.findViewById(R.id.receive);
      if (receiveView == null) {
        break missingId;
      }

      missingId = "tvCopy";
      TextView copyView = rootView.findViewById(R.id.tv_copy);
      if (copyView == null) {
        break missingId;
      }

      missingId = "tvInfo";
      TextView infoView = rootView.findViewById(R.id.tv_info);
      if (infoView == null) {
        break missingId;
      }

      missingId = "tvLabel";
      TextView labelView = rootView.findViewById(R.id.tv_label);
      if (labelView == null) {
        break missingId;
      }

      missingId = "tvStatus";
      TextView statusView = rootView.findViewById(R.id.tv_status);
      if (statusView == null) {
        break missingId;
      }

      missingId = "tvTime";
      TextView timeView = rootView.findViewById(R.id.tv_time);
      if (timeView == null) {
        break missingId;
      }

      // The root is cast to CardView, so a root of any other type throws ClassCastException even
      // when all six children are found.
      return new SendHistoryItemBinding((CardView) rootView, receiveView, copyView, infoView,
          labelView, statusView, timeView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
