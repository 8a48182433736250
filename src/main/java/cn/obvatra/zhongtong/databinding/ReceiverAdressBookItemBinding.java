/*
 * Binds a layout with a CheckBox, two ImageViews, an inner LinearLayout and five TextViews under a
 * LinearLayout root. inflate creates the views from the layout resource and hands the root to
 * bind; bind can also be called directly on an existing tree. bind resolves the nine children one
 * by one in declaration order. The first null lookup leaves the labelled block and raises a
 * NullPointerException naming that child. If all succeed, the private constructor is called with
 * all of them.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

public final class ReceiverAdressBookItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is typed as CheckBox, so the view with id check_item must be a CheckBox or a
   * subclass of it.
   */
  @NonNull
  public final CheckBox checkItem;

  @NonNull
  public final ImageView igDelete;

  @NonNull
  public final ImageView igEdit;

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

  /**
   * The constructor is private, and bind passes it all nine children only after checking each is
   * non-null. Each public field is therefore set once and is never null.
   */
  private ReceiverAdressBookItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkItem, @NonNull ImageView igDelete, @NonNull ImageView igEdit,
      @NonNull LinearLayout llItem, @NonNull TextView tvAdress, @NonNull TextView tvDefault,
      @NonNull TextView tvName, @NonNull TextView tvPhone, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.checkItem = checkItem;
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
  public static ReceiverAdressBookItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceiverAdressBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, shapes the root's layout params. Attaching is left to addView so
    // it happens only when requested, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.receiver_adress_book_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiverAdressBookItemBinding bind(@NonNull View rootView) {
    // Breaks out with missingId naming the first view that was not found.
    String missingId;
    missingId: {
      missingId = "checkItem";
      CheckBox checkItem = rootView.findViewById(R.id.check_item);
      if (checkItem == null) {
        break missingId;
      }

      // ig_delete is also looked up by ReceiverInfoItemBinding. findViewById searches only beneath
      // rootView, so each layout finds its own view.
      missingId = "igDelete";
      ImageView igDelete = rootView.findViewById(R.id.ig_delete);
      if (igDelete == null) {
        break missingId;
      }

      missingId = "igEdit";
      ImageView igEdit = rootView.findViewById(R.id.ig_edit);
      if (igEdit == null) {
        break missingId;
      }

      missingId = "llItem";
      LinearLayout llItem = rootView.findViewById(R.id.ll_item);
      if (llItem == null) {
        break missingId;
      }

      // The id tv_adress maps to the field tvAdress; the lookup, the missingId string and the
      // field must stay in step if any of them changes.
      missingId = "tvAdress";
      TextView tvAdress = rootView.findViewById(R.id.tv_adress);
      if (tvAdress == null) {
        break missingId;
      }

      missingId = "tvDefault";
      TextView tvDefault = rootView.findViewById(R.id.tv_default);
      if (tvDefault == null) {
        break missingId;
      }

      missingId = "tvName";
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      missingId = "tvPhone";
      TextView tvPhone = rootView.findViewById(R.id.tv_phone);
      if (tvPhone == null) {
        break missingId;
      }

      missingId = "tvTag";
      TextView tvTag = rootView.findViewById(R.id.tv_tag);
      if (tvTag == null) {
        break missingId;
      }

      // All nine lookups succeeded, so the only remaining failure is a ClassCastException if the
      // root is not a LinearLayout.
      return new ReceiverAdressBookItemBinding((LinearLayout) rootView, checkItem, igDelete, igEdit,
          llItem, tvAdress, tvDefault, tvName, tvPhone, tvTag);
    }
    // If several children are missing, only the first in lookup order is named. For example,
    // checkItem is reported when both check_item and tv_tag are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
