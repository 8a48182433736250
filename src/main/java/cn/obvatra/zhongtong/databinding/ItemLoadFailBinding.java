/*
 * Binds the item_load_fail layout, whose ConstraintLayout root holds a Button, a nested
 * ConstraintLayout clLogin, a TextView etContent and an ImageView ivPic. bind resolves these four
 * by id in a fixed order and builds the holder. It looks up the same four ids with the same types
 * as ItemLoginBinding, so either bind accepts a tree that contains them.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

public final class ItemLoadFailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ConstraintLayout clLogin;

  /**
   * Declared as TextView although named etContent, so the view under mEtContent may be a TextView
   * or any subclass, including EditText.
   */
  @NonNull
  public final TextView etContent;

  @NonNull
  public final ImageView ivPic;

  private ItemLoadFailBinding(@NonNull ConstraintLayout root, @NonNull Button btnSubmit,
      @NonNull ConstraintLayout clLogin, @NonNull TextView etContent, @NonNull ImageView ivPic) {
    this.root = root;
    this.btnSubmit = btnSubmit;
    this.clLogin = clLogin;
    this.etContent = etContent;
    this.ivPic = ivPic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemLoadFailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoadFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is added to it only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_load_fail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoadFailBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is not found.
    int id;
    String missingId;
    // Lookups run mBtnSubmit, mClLogin, mEtContent, mIvPic in that order; with mClLogin absent,
    // the button just found is dropped and the message ends in mClLogin.
    missingId: {
      id = R.id.mBtnSubmit;
      missingId = "mBtnSubmit";
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.mClLogin;
      missingId = "mClLogin";
      ConstraintLayout clLogin = rootView.findViewById(id);
      if (clLogin == null) {
        break missingId;
      }

      id = R.id.mEtContent;
      missingId = "mEtContent";
      TextView etContent = rootView.findViewById(id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.mIvPic;
      missingId = "mIvPic";
      ImageView ivPic = rootView.findViewById(id);
      if (ivPic == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout; clLogin is a separate ConstraintLayout found
      // inside it.
      return new ItemLoadFailBinding((ConstraintLayout) rootView, btnSubmit, clLogin, etContent,
          ivPic);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
