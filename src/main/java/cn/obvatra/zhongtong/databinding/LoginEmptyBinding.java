/*
 * Holds the two child views of a layout, a LinearLayout container and a TextView, found once from
 * the layout's root. inflate builds the view tree and passes its root to bind. bind checks each
 * required child in turn and throws, naming the first one that is absent.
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

public final class LoginEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loginOut;

  @NonNull
  public final TextView tvLogin;

  private LoginEmptyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout loginOut,
      @NonNull TextView tvLogin) {
    this.rootView = rootView;
    this.loginOut = loginOut;
    this.tvLogin = tvLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout params for the root. Attaching is left to the addView
    // call below, so the flag is honoured in one place. A true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.login_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginEmptyBinding bind(@NonNull View rootView) {
    // Breaks out with missingId naming the first view that was not found.
    String missingId;
    missingId: {
      missingId = "loginOut";
      // The field name loginOut and the resource id login_out are spelled differently, and
      // missingId reports the field-style name, not the id.
      LinearLayout loginOut = rootView.findViewById(R.id.login_out);
      if (loginOut == null) {
        break missingId;
      }

      missingId = "tvLogin";
      TextView tvLogin = rootView.findViewById(R.id.tv_login);
      if (tvLogin == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout or this cast throws.
      return new LoginEmptyBinding((LinearLayout) rootView, loginOut, tvLogin);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
