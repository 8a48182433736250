/*
 * Inflates or wraps the item_btn_fun layout and pairs its FrameLayout root with the Button found
 * under the mBtnFun id, which is exposed as btnFun.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

public final class ItemBtnFunBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final Button btnFun;

  private ItemBtnFunBinding(@NonNull FrameLayout root, @NonNull Button btnFun) {
    this.root = root;
    this.btnFun = btnFun;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemBtnFunBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBtnFunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params; the parent receives the
    // view only through the addView call below.
    View root = inflater.inflate(R.layout.item_btn_fun, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBtnFunBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is not found.
    int id;
    String missingId;
    missingId: {
      id = R.id.mBtnFun;
      // The reported name is the id's name, mBtnFun, not the field name btnFun, so a failure
      // message points at the layout id to look for.
      missingId = "mBtnFun";
      Button btnFun = rootView.findViewById(id);
      if (btnFun == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout; otherwise the cast throws ClassCastException.
      return new ItemBtnFunBinding((FrameLayout) rootView, btnFun);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
