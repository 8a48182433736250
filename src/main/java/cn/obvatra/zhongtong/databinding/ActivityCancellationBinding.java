/*
 * Wraps the activity_cancellation layout: a LinearLayout root holding a LoadView from
 * com.brivitro.loadview and two TextViews. Both inflate overloads finish in bind, which resolves
 * load_view, tv_content and tv_next in that order. It throws a NullPointerException naming the
 * first that is absent, so no binding is ever built with a null field.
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

import com.brivitro.loadview.LoadView;

public final class ActivityCancellationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LoadView loadView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView nextText;

  private ActivityCancellationBinding(@NonNull LinearLayout root, @NonNull LoadView loadView,
      @NonNull TextView content, @NonNull TextView nextText) {
    this.root = root;
    this.loadView = loadView;
    this.content = content;
    this.nextText = nextText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityCancellationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCancellationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout parameters. The explicit addView below does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_cancellation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCancellationBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first view that is missing.
    int id;
    String missingId;
    missingId: {
      id = R.id.load_view;
      missingId = "loadView";
      LoadView loadView = rootView.findViewById(id);
      if (loadView == null) {
        break missingId;
      }

      // If load_view is found but tv_content is not, missingId is already "tvContent", giving
      // "Missing required view with ID: tvContent".
      id = R.id.tv_content;
      missingId = "tvContent";
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_next;
      missingId = "tvNext";
      TextView nextText = rootView.findViewById(id);
      if (nextText == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout; any other class throws
      // ClassCastException.
      return new ActivityCancellationBinding((LinearLayout) rootView, loadView, content, nextText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
