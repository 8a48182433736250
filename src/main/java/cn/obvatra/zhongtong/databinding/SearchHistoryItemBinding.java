/*
 * Wraps the inflated search_history_item layout, a CardView holding five TextViews, and exposes
 * each TextView as a final field. Callers either inflate through one of the two inflate overloads
 * or hand an existing view to bind; both routes end in bind, which does every findViewById lookup
 * once so later code reads fields instead of searching the view tree.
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

public final class SearchHistoryItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView billView;

  @NonNull
  public final TextView copyView;

  @NonNull
  public final TextView infoView;

  @NonNull
  public final TextView statesView;

  @NonNull
  public final TextView timeView;

  private SearchHistoryItemBinding(@NonNull CardView rootView, @NonNull TextView billView,
      @NonNull TextView copyView, @NonNull TextView infoView, @NonNull TextView statesView,
      @NonNull TextView timeView) {
    this.rootView = rootView;
    this.billView = billView;
    this.copyView = copyView;
    this.infoView = infoView;
    this.statesView = statesView;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from parent while still
    // returning the inflated root; with true it would return parent itself, and bind would then
    // cast and search the wrong view.
    View root = inflater.inflate(R.layout.search_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHistoryItemBinding bind(@NonNull View rootView) {
    // Each lookup records its view name so the exception can report which one is missing.
    String missingId;
    // The labelled block lets each failed lookup jump straight to the throw, so only the first
    // missing view is reported: if tv_copy and tv_time are both absent, the message names tvCopy.
    missingId: {
      missingId = "bill";
      TextView billView = rootView.findViewById(R.id.bill);
      if (billView == null) {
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

      missingId = "tvStates";
      TextView statesView = rootView.findViewById(R.id.tv_states);
      if (statesView == null) {
        break missingId;
      }

      missingId = "tvTime";
      TextView timeView = rootView.findViewById(R.id.tv_time);
      if (timeView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root of the bound view is not a CardView.
      return new SearchHistoryItemBinding((CardView) rootView, billView, copyView, infoView,
          statesView, timeView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
