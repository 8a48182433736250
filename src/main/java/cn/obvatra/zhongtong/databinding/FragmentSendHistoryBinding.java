/*
 * Inflates or wraps the fragment_send_history layout and keeps typed references to its
 * LinearLayout root and to the RecyclerView under the recycle id. Each inflate overload passes the
 * new tree to bind, which does the single lookup and builds a holder whose fields stay fixed.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

public final class FragmentSendHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RecyclerView recycle;

  private FragmentSendHistoryBinding(@NonNull LinearLayout root,
      @NonNull RecyclerView recycle) {
    this.root = root;
    this.recycle = recycle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSendHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSendHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, because attachToRoot is false; adding the root
    // to the parent is done separately just below.
    View root = inflater.inflate(R.layout.fragment_send_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSendHistoryBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is not found.
    int id;
    String missingId;
    missingId: {
      id = R.id.recycle;
      missingId = "recycle";
      RecyclerView recycle = rootView.findViewById(id);
      if (recycle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here instead of failing later.
      return new FragmentSendHistoryBinding(
        (LinearLayout) rootView, recycle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
