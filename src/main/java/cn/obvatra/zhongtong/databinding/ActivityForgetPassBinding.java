/*
 * Wraps the activity_forget_pass layout: a LinearLayout root with three PowerfulEditText inputs,
 * an ImageView, another LinearLayout and two TextViews. The inflate overloads create the tree and
 * pass it to bind, which resolves the seven children in a fixed order. bind throws a
 * NullPointerException naming the first ID whose lookup returns null. A built binding therefore
 * has all seven fields set.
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

import com.brivitro.oldbase.component.PowerfulEditText;

public final class ActivityForgetPassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final PowerfulEditText imageEdit;

  @NonNull
  public final PowerfulEditText phoneEdit;

  @NonNull
  public final PowerfulEditText verifyEdit;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout imageLayout;

  @NonNull
  public final TextView getVerify;

  @NonNull
  public final TextView next;

  private ActivityForgetPassBinding(@NonNull LinearLayout root,
      @NonNull PowerfulEditText imageEdit, @NonNull PowerfulEditText phoneEdit,
      @NonNull PowerfulEditText verifyEdit, @NonNull ImageView imageView,
      @NonNull LinearLayout imageLayout, @NonNull TextView getVerify, @NonNull TextView next) {
    this.root = root;
    this.imageEdit = imageEdit;
    this.phoneEdit = phoneEdit;
    this.verifyEdit = verifyEdit;
    this.imageView = imageView;
    this.imageLayout = imageLayout;
    this.getVerify = getVerify;
    this.next = next;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityForgetPassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater never attaches on its own; the parent only supplies
    // layout parameters. The addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_forget_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetPassBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first view that is missing.
    int id;
    String missingId;
    missingId: {
      id = R.id.et_image;
      missingId = "etImage";
      // PowerfulEditText is from com.brivitro.oldbase; the layout must declare that class for all three
      // inputs.
      PowerfulEditText imageEdit = rootView.findViewById(id);
      if (imageEdit == null) {
        break missingId;
      }

      // The same ID name et_phone is bound as a plain EditText in ActivityEditAdressBinding. Each
      // layout is checked on its own, so here the view must be a PowerfulEditText.
      id = R.id.et_phone;
      missingId = "etPhone";
      PowerfulEditText phoneEdit = rootView.findViewById(id);
      if (phoneEdit == null) {
        break missingId;
      }

      id = R.id.et_verify;
      missingId = "etVerify";
      PowerfulEditText verifyEdit = rootView.findViewById(id);
      if (verifyEdit == null) {
        break missingId;
      }

      // If the three inputs are found but ig_image is not, bind throws with "Missing required view
      // with ID: igImage" and the remaining three lookups are skipped.
      id = R.id.ig_image;
      missingId = "igImage";
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ll_image;
      missingId = "llImage";
      LinearLayout imageLayout = rootView.findViewById(id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.tv_get_verify;
      missingId = "tvGetVerify";
      TextView getVerify = rootView.findViewById(id);
      if (getVerify == null) {
        break missingId;
      }

      // This is the last lookup, so finding tv_next means all seven views were resolved.
      id = R.id.tv_next;
      missingId = "tvNext";
      TextView next = rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      // The arguments must follow the constructor order. The three PowerfulEditTexts and the two
      // TextViews share types, so a swap would compile yet bind the wrong views.
      return new ActivityForgetPassBinding((LinearLayout) rootView, imageEdit, phoneEdit,
          verifyEdit, imageView, imageLayout, getVerify, next);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
