/*
 * Holds ten children of a LinearLayout-rooted layout: two LinearLayout sections, two ImageViews
 * and six TextViews. inflate turns the layout resource into a view tree and passes its root to
 * bind. bind looks up each child by id in a fixed order. It either builds the holder through the
 * private constructor or throws a NullPointerException naming the first child it could not find.
 * Callers then read and update the views through the public final fields, and getRoot returns the
 * tree.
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

public final class ReceiverInfoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is declared as LinearLayout, so the view with id cv_receiver must be a
   * LinearLayout. A different class makes the assignment in bind throw ClassCastException rather
   * than the missing-view error.
   */
  @NonNull
  public final LinearLayout cvReceiver;

  @NonNull
  public final ImageView igDelete;

  @NonNull
  public final ImageView igDizhibu;

  @NonNull
  public final LinearLayout llReceiverEdit;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsValue;

  @NonNull
  public final TextView tvReceiverAdress;

  @NonNull
  public final TextView tvReceiverCity;

  @NonNull
  public final TextView tvReceiverName;

  @NonNull
  public final TextView tvReceiverPhone;

  /**
   * Only bind calls this constructor, and it does so only after confirming that every argument is
   * non-null.
   */
  private ReceiverInfoItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cvReceiver,
      @NonNull ImageView igDelete, @NonNull ImageView igDizhibu,
      @NonNull LinearLayout llReceiverEdit, @NonNull TextView tvGoodsName,
      @NonNull TextView tvGoodsValue, @NonNull TextView tvReceiverAdress,
      @NonNull TextView tvReceiverCity, @NonNull TextView tvReceiverName,
      @NonNull TextView tvReceiverPhone) {
    this.rootView = rootView;
    this.cvReceiver = cvReceiver;
    this.igDelete = igDelete;
    this.igDizhibu = igDizhibu;
    this.llReceiverEdit = llReceiverEdit;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsValue = tvGoodsValue;
    this.tvReceiverAdress = tvReceiverAdress;
    this.tvReceiverCity = tvReceiverCity;
    this.tvReceiverName = tvReceiverName;
    this.tvReceiverPhone = tvReceiverPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiverInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceiverInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params but is not attached to here. With attachToParent true,
    // addView attaches afterwards, and a null parent then fails.
    View root = inflater.inflate(R.layout.receiver_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiverInfoItemBinding bind(@NonNull View rootView) {
    // Breaks out with missingId naming the first view that was not found.
    String missingId;
    missingId: {
      missingId = "cvReceiver";
      LinearLayout cvReceiver = rootView.findViewById(R.id.cv_receiver);
      if (cvReceiver == null) {
        break missingId;
      }

      // The same ig_delete id is looked up by ReceiverAdressBookItemBinding. findViewById searches
      // only beneath rootView, so the two layouts' views do not clash.
      missingId = "igDelete";
      ImageView igDelete = rootView.findViewById(R.id.ig_delete);
      if (igDelete == null) {
        break missingId;
      }

      missingId = "igDizhibu";
      ImageView igDizhibu = rootView.findViewById(R.id.ig_dizhibu);
      if (igDizhibu == null) {
        break missingId;
      }

      missingId = "llReceiverEdit";
      LinearLayout llReceiverEdit = rootView.findViewById(R.id.ll_receiver_edit);
      if (llReceiverEdit == null) {
        break missingId;
      }

      missingId = "tvGoodsName";
      TextView tvGoodsName = rootView.findViewById(R.id.tv_goods_name);
      if (tvGoodsName == null) {
        break missingId;
      }

      missingId = "tvGoodsValue";
      TextView tvGoodsValue = rootView.findViewById(R.id.tv_goods_value);
      if (tvGoodsValue == null) {
        break missingId;
      }

      // The lookup uses the id tv_receiver_adress, and the field name and missingId follow the
      // same spelling.
      missingId = "tvReceiverAdress";
      TextView tvReceiverAdress = rootView.findViewById(R.id.tv_receiver_adress);
      if (tvReceiverAdress == null) {
        break missingId;
      }

      missingId = "tvReceiverCity";
      TextView tvReceiverCity = rootView.findViewById(R.id.tv_receiver_city);
      if (tvReceiverCity == null) {
        break missingId;
      }

      missingId = "tvReceiverName";
      TextView tvReceiverName = rootView.findViewById(R.id.tv_receiver_name);
      if (tvReceiverName == null) {
        break missingId;
      }

      missingId = "tvReceiverPhone";
      TextView tvReceiverPhone = rootView.findViewById(R.id.tv_receiver_phone);
      if (tvReceiverPhone == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameters. Several arguments share the
      // TextView type, so swapping two would still compile but bind the wrong views.
      return new ReceiverInfoItemBinding((LinearLayout) rootView, cvReceiver, igDelete, igDizhibu,
          llReceiverEdit, tvGoodsName, tvGoodsValue, tvReceiverAdress, tvReceiverCity,
          tvReceiverName, tvReceiverPhone);
    }
    // For example, if tv_goods_value is absent, lookups stop after tvGoodsName and the message
    // ends with tvGoodsValue. Later children are not checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
