/*
 * Binds the adress_book_item layout to eight child views: two ImageViews, an inner LinearLayout
 * and five TextViews. inflate builds the tree and passes its root to bind. bind resolves each ID
 * in order and constructs the binding only when all eight are found, so every field of a returned
 * instance is non-null. The three-argument inflate lets a caller take layout params from a parent
 * without attaching the root to it.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

public final class AdressBookItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView igDelete;

  @NonNull
  public final ImageView igEdit;

  /**
   * llItem is a LinearLayout child found by R.id.ll_item, separate from the LinearLayout root.
   */
  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final TextView tvAdress;

  @NonNull
  public final TextView tvDefault;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTag;

  private AdressBookItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView igDelete,
      @NonNull ImageView igEdit, @NonNull LinearLayout llItem, @NonNull TextView tvAdress,
      @NonNull TextView tvDefault, @NonNull TextView tvName, @NonNull TextView tvPhone,
      @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.igDelete = igDelete;
    this.igEdit = igEdit;
    this.llItem = llItem;
    this.tvAdress = tvAdress;
    this.tvDefault = tvDefault;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdressBookItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdressBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is added to it solely through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adress_book_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdressBookItemBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookup order is igDelete, igEdit, llItem, tvAdress, tvDefault, tvName, tvPhone, tvTag. For
    // example, with tvDefault and tvTag both absent, the first four succeed, tvDefault breaks out
    // and the message names tvDefault; tvTag is never checked.
    missingId: {
      ImageView igDelete = rootView.findViewById(R.id.ig_delete);
      if (igDelete == null) {
        missingId = "igDelete";
        break missingId;
      }

      ImageView igEdit = rootView.findViewById(R.id.ig_edit);
      if (igEdit == null) {
        missingId = "igEdit";
        break missingId;
      }

      LinearLayout llItem = rootView.findViewById(R.id.ll_item);
      if (llItem == null) {
        missingId = "llItem";
        break missingId;
      }

      TextView tvAdress = rootView.findViewById(R.id.tv_adress);
      if (tvAdress == null) {
        missingId = "tvAdress";
        break missingId;
      }

      TextView tvDefault = rootView.findViewById(R.id.tv_default);
      if (tvDefault == null) {
        missingId = "tvDefault";
        break missingId;
      }

      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        missingId = "tvName";
        break missingId;
      }

      TextView tvPhone = rootView.findViewById(R.id.tv_phone);
      if (tvPhone == null) {
        missingId = "tvPhone";
        break missingId;
      }

      TextView tvTag = rootView.findViewById(R.id.tv_tag);
      if (tvTag == null) {
        missingId = "tvTag";
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new AdressBookItemBinding((LinearLayout) rootView, igDelete, igEdit, llItem, tvAdress,
          tvDefault, tvName, tvPhone, tvTag);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
