/*
 * Inflates or wraps the fragment_search_history layout and keeps typed references to its
 * LinearLayout root and to the RecyclerView found under the recycle id. Both inflate overloads end
 * in bind, which looks the list up once, so callers read the field instead of searching the tree
 * again.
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

public final class FragmentSearchHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RecyclerView recycle;

  private FragmentSearchHistoryBinding(@NonNull LinearLayout root,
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
  public static FragmentSearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from the parent
    // without adding the view; any adding is done by the check below.
    View root = inflater.inflate(R.layout.fragment_search_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchHistoryBinding bind(@NonNull View rootView) {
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

      return new FragmentSearchHistoryBinding((LinearLayout) rootView, recycle);
    }
    // Reached only by breaking out of the block, so the message here always ends with recycle.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
