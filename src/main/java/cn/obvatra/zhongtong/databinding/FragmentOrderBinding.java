/*
 * Holds typed references to the seven child views of the fragment_order layout, whose top element
 * is a LinearLayout. Both inflate overloads inflate that layout and pass the result to bind. bind
 * looks up each view by ID in a fixed order and throws on the first one it does not find;
 * otherwise it returns a holder whose final fields never change.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

public final class FragmentOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox ckChecked;

  @NonNull
  public final LinearLayout llChecked;

  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final TextView tvAddReceiver;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvPromise;

  @NonNull
  public final TextView tvSure;

  /**
   * Private; instances come only from bind, after every lookup has succeeded.
   */
  private FragmentOrderBinding(@NonNull LinearLayout rootView, @NonNull CheckBox ckChecked,
      @NonNull LinearLayout llChecked, @NonNull RecyclerView recycle,
      @NonNull TextView tvAddReceiver, @NonNull TextView tvLogin, @NonNull TextView tvPromise,
      @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.ckChecked = ckChecked;
    this.llChecked = llChecked;
    this.recycle = recycle;
    this.tvAddReceiver = tvAddReceiver;
    this.tvLogin = tvLogin;
    this.tvPromise = tvPromise;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, so root stays the inflated view that bind
    // expects. parent must be non-null whenever attachToParent is true, since addView is then
    // called on it.
    View root = inflater.inflate(R.layout.fragment_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderBinding bind(@NonNull View rootView) {
    // Name of the view being looked up; reported if it is missing.
    String missingId;
    // Each null lookup breaks out of this block with missingId set to the name just tried. For
    // example, a layout lacking tv_login, once the four earlier lookups have passed, fails with
    // "Missing required view with ID: tvLogin".
    missingId: {
      missingId = "ckChecked";
      CheckBox ckChecked = rootView.findViewById(R.id.ck_checked);
      if (ckChecked == null) {
        break missingId;
      }

      missingId = "llChecked";
      LinearLayout llChecked = rootView.findViewById(R.id.ll_checked);
      if (llChecked == null) {
        break missingId;
      }

      missingId = "recycle";
      RecyclerView recycle = rootView.findViewById(R.id.recycle);
      if (recycle == null) {
        break missingId;
      }

      missingId = "tvAddReceiver";
      TextView tvAddReceiver = rootView.findViewById(R.id.tv_add_receiver);
      if (tvAddReceiver == null) {
        break missingId;
      }

      missingId = "tvLogin";
      TextView tvLogin = rootView.findViewById(R.id.tv_login);
      if (tvLogin == null) {
        break missingId;
      }

      missingId = "tvPromise";
      TextView tvPromise = rootView.findViewById(R.id.tv_promise);
      if (tvPromise == null) {
        break missingId;
      }

      missingId = "tvSure";
      TextView tvSure = rootView.findViewById(R.id.tv_sure);
      if (tvSure == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      return new FragmentOrderBinding((LinearLayout) rootView, ckChecked, llChecked, recycle,
          tvAddReceiver, tvLogin, tvPromise, tvSure);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
