/*
 * Binds the empty message layout, which has a LinearLayout root and one required child, the
 * login_out LinearLayout. inflate builds the tree from R.layout.express_message_empty and passes
 * it to bind, which returns the binding or throws a NullPointerException when that child is not
 * found.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

public final class ExpressMessageEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout loginOutLayout;

  private ExpressMessageEmptyBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout loginOutLayout) {
    this.root = root;
    this.loginOutLayout = loginOutLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ExpressMessageEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpressMessageEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.express_message_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpressMessageEmptyBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.login_out;
      LinearLayout loginOutLayout = rootView.findViewById(id);
      if (loginOutLayout == null) {
        missingId = "loginOut";
        break missingId;
      }

      return new ExpressMessageEmptyBinding((LinearLayout) rootView, loginOutLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
