/*
 * Binds a layout whose only looked-up child is a LinearLayout under the login_out id, the same id
 * LoginEmptyBinding looks up. inflate creates the views and calls bind. bind either returns the
 * holder or throws a NullPointerException naming the missing child.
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

public final class MessageEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loginOut;

  private MessageEmptyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout loginOut) {
    this.rootView = rootView;
    this.loginOut = loginOut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false still lets the inflater give the root layout
    // params from that parent.
    View root = inflater.inflate(R.layout.message_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageEmptyBinding bind(@NonNull View rootView) {
    // Breaks out with missingId naming the first view that was not found.
    String missingId;
    missingId: {
      missingId = "loginOut";
      LinearLayout loginOut = rootView.findViewById(R.id.login_out);
      if (loginOut == null) {
        break missingId;
      }

      // The layout's top element must be a LinearLayout; any other type throws ClassCastException
      // here.
      return new MessageEmptyBinding((LinearLayout) rootView, loginOut);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
