/*
 * Binds the item_express_search layout: a LinearLayout root around a ConstraintLayout clSearch, an
 * EditText etContent, two ImageViews and a TextView tvCancel. The inflate overloads create the
 * tree and pass it to bind. bind looks up the five children by their m-prefixed ids and builds a
 * holder whose fields stay fixed afterwards.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

public final class ItemExpressSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ConstraintLayout clSearch;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView ivSearch;

  /**
   * ivSearch and ivSearchDelete share the ImageView type, so only their ids tell them apart.
   */
  @NonNull
  public final ImageView ivSearchDelete;

  @NonNull
  public final TextView tvCancel;

  private ItemExpressSearchBinding(@NonNull LinearLayout root,
      @NonNull ConstraintLayout clSearch, @NonNull EditText etContent,
      @NonNull ImageView ivSearch, @NonNull ImageView ivSearchDelete, @NonNull TextView tvCancel) {
    this.root = root;
    this.clSearch = clSearch;
    this.etContent = etContent;
    this.ivSearch = ivSearch;
    this.ivSearchDelete = ivSearchDelete;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemExpressSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExpressSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only provides layout params; attachment is decided by
    // the flag just below.
    View root = inflater.inflate(R.layout.item_express_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExpressSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is not found.
    int id;
    String missingId;
    // Five lookups run from mClSearch to mTvCancel, and the failure message carries the id's name,
    // not the field name. For example, if mIvSearch is absent, clSearch and etContent are found
    // and then discarded, and the message ends in mIvSearch.
    missingId: {
      id = R.id.mClSearch;
      missingId = "mClSearch";
      ConstraintLayout clSearch = rootView.findViewById(id);
      if (clSearch == null) {
        break missingId;
      }

      id = R.id.mEtContent;
      missingId = "mEtContent";
      EditText etContent = rootView.findViewById(id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.mIvSearch;
      missingId = "mIvSearch";
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.mIvSearchDelete;
      missingId = "mIvSearchDelete";
      ImageView ivSearchDelete = rootView.findViewById(id);
      if (ivSearchDelete == null) {
        break missingId;
      }

      id = R.id.mTvCancel;
      missingId = "mTvCancel";
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      // Arguments follow the constructor's order; swapping ivSearch and ivSearchDelete here would
      // still compile but would bind the wrong images.
      return new ItemExpressSearchBinding((LinearLayout) rootView, clSearch, etContent, ivSearch,
          ivSearchDelete, tvCancel);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
