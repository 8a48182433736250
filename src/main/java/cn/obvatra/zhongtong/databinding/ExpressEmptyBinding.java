/*
 * Binds the empty express layout to typed fields: a LinearLayout root containing a nested
 * login_out LinearLayout and a tv_login text view. inflate builds the tree from
 * R.layout.express_empty and passes it to bind. bind looks up both children and throws a
 * NullPointerException naming the first one that is absent.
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

public final class ExpressEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout loginOutLayout;

  @NonNull
  public final TextView loginText;

  private ExpressEmptyBinding(@NonNull LinearLayout root, @NonNull LinearLayout loginOutLayout,
      @NonNull TextView loginText) {
    this.root = root;
    this.loginOutLayout = loginOutLayout;
    this.loginText = loginText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ExpressEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpressEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.express_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpressEmptyBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.login_out;
      LinearLayout loginOutLayout = rootView.findViewById(id);
      if (loginOutLayout == null) {
        missingId = "loginOut";
        break missingId;
      }

      id = R.id.tv_login;
      TextView loginText = rootView.findViewById(id);
      if (loginText == null) {
        missingId = "tvLogin";
        break missingId;
      }

      return new ExpressEmptyBinding((LinearLayout) rootView, loginOutLayout, loginText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
