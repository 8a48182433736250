/*
 * Binds the views of the activity_real_name layout to typed fields. inflate builds the view tree
 * from that layout and passes its root to bind. bind looks up each of twelve child views by ID and
 * hands them, with the root, to the private constructor. A caller can either inflate fresh or bind
 * a root that was inflated elsewhere. Every field is final and set once, so the object only holds
 * references to views that were present at bind time.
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
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

import com.brivitro.oldbase.component.PowerfulEditText;

public final class ActivityRealNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adress;

  @NonNull
  public final EditText detailAdress;

  @NonNull
  public final PowerfulEditText idCard;

  @NonNull
  public final PowerfulEditText image;

  @NonNull
  public final EditText name;

  @NonNull
  public final EditText phone;

  @NonNull
  public final PowerfulEditText verify;

  @NonNull
  public final ImageView igImage;

  @NonNull
  public final LinearLayout llImage;

  @NonNull
  public final ImageView location;

  @NonNull
  public final TextView tvGetVerify;

  @NonNull
  public final TextView tvSure;

  /**
   * Receives views that bind has already checked for null; the constructor itself does no checks,
   * and being private it is reached only through bind.
   */
  private ActivityRealNameBinding(@NonNull LinearLayout rootView, @NonNull TextView adress,
      @NonNull EditText detailAdress, @NonNull PowerfulEditText idCard,
      @NonNull PowerfulEditText image, @NonNull EditText name, @NonNull EditText phone,
      @NonNull PowerfulEditText verify, @NonNull ImageView igImage, @NonNull LinearLayout llImage,
      @NonNull ImageView location, @NonNull TextView tvGetVerify, @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.adress = adress;
    this.detailAdress = detailAdress;
    this.idCard = idCard;
    this.image = image;
    this.name = name;
    this.phone = phone;
    this.verify = verify;
    this.igImage = igImage;
    this.llImage = llImage;
    this.location = location;
    this.tvGetVerify = tvGetVerify;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRealNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRealNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params for the root;
    // attaching is left to the explicit addView below. A null parent with attachToParent true
    // makes that addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_real_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRealNameBinding bind(@NonNull View rootView) {
    // Set just before each break so the throw below can name the view that was not found.
    String missingId;
    // Each lookup runs in order and the first null breaks out of this block. The return inside it
    // runs only when all twelve are found, so the throw after the block is reached only on a
    // missing view.
    missingId: {
      TextView adress = rootView.findViewById(R.id.adress);
      if (adress == null) {
        missingId = "adress";
        break missingId;
      }

      // The error text uses the names given here rather than the field names, so a missing
      // R.id.et_detail_adress is reported as etDetailAdress, not detailAdress.
      EditText detailAdress = rootView.findViewById(R.id.et_detail_adress);
      if (detailAdress == null) {
        missingId = "etDetailAdress";
        break missingId;
      }

      PowerfulEditText idCard = rootView.findViewById(R.id.et_id_card);
      if (idCard == null) {
        missingId = "etIdCard";
        break missingId;
      }

      PowerfulEditText image = rootView.findViewById(R.id.et_image);
      if (image == null) {
        missingId = "etImage";
        break missingId;
      }

      EditText name = rootView.findViewById(R.id.et_name);
      if (name == null) {
        missingId = "etName";
        break missingId;
      }

      EditText phone = rootView.findViewById(R.id.et_phone);
      if (phone == null) {
        missingId = "etPhone";
        break missingId;
      }

      PowerfulEditText verify = rootView.findViewById(R.id.et_verify);
      if (verify == null) {
        missingId = "etVerify";
        break missingId;
      }

      ImageView igImage = rootView.findViewById(R.id.ig_image);
      if (igImage == null) {
        missingId = "igImage";
        break missingId;
      }

      LinearLayout llImage = rootView.findViewById(R.id.ll_image);
      if (llImage == null) {
        missingId = "llImage";
        break missingId;
      }

      ImageView location = rootView.findViewById(R.id.location);
      if (location == null) {
        missingId = "location";
        break missingId;
      }

      TextView tvGetVerify = rootView.findViewById(R.id.tv_get_verify);
      if (tvGetVerify == null) {
        missingId = "tvGetVerify";
        break missingId;
      }

      TextView tvSure = rootView.findViewById(R.id.tv_sure);
      if (tvSure == null) {
        missingId = "tvSure";
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityRealNameBinding((LinearLayout) rootView, adress, detailAdress, idCard,
          image, name, phone, verify, igImage, llImage, location, tvGetVerify, tvSure);
    }
    // For example, if only R.id.location is absent, the first nine lookups succeed and the message
    // ends in location; the views found before it are discarded.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
