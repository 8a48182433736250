/*
 * Wraps a layout holding a LinearLayout and a TextView under a LinearLayout root, resolved once so
 * callers use fields instead of findViewById. inflate produces the tree and defers to bind. bind
 * checks that both children exist before constructing the holder.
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

public final class MyLoginOutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final TextView tvSet;

  private MyLoginOutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llLogin,
      @NonNull TextView tvSet) {
    this.rootView = rootView;
    this.llLogin = llLogin;
    this.tvSet = tvSet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyLoginOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyLoginOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here; the actual attach happens at addView
    // when requested.
    View root = inflater.inflate(R.layout.my_login_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyLoginOutBinding bind(@NonNull View rootView) {
    // Breaks out with missingId naming the first view that was not found.
    String missingId;
    missingId: {
      missingId = "llLogin";
      LinearLayout llLogin = rootView.findViewById(R.id.ll_login);
      if (llLogin == null) {
        break missingId;
      }

      missingId = "tvSet";
      TextView tvSet = rootView.findViewById(R.id.tv_set);
      if (tvSet == null) {
        break missingId;
      }

      // Both children were found, so only the root's own type can still fail, through this cast.
      return new MyLoginOutBinding((LinearLayout) rootView, llLogin, tvSet);
    }
    // missingId is assigned before each break, so it names the child that failed: llLogin or
    // tvSet.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
