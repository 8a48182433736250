/*
 * Wraps the rush-delivery dialog layout in typed public fields: a LinearLayout root holding one
 * text input and four text views. Callers either use an inflate overload, which inflates
 * R.layout.dialog_rush_delivery and hands the result to bind, or call bind on a view already
 * inflated from that layout. bind looks up each child by id in a fixed order. It builds the
 * binding only when every lookup succeeds, and the first absent view stops it with a
 * NullPointerException naming that view.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

public final class DialogRushDeliveryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final EditText otherInput;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView submitText;

  @NonNull
  public final TextView titleText;

  private DialogRushDeliveryBinding(@NonNull LinearLayout root, @NonNull EditText otherInput,
      @NonNull TextView cancelText, @NonNull TextView contentText, @NonNull TextView submitText,
      @NonNull TextView titleText) {
    this.root = root;
    this.otherInput = otherInput;
    this.cancelText = cancelText;
    this.contentText = contentText;
    this.submitText = submitText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogRushDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attachToRoot false, so it only supplies layout parameters
   * for the root without adding it. The root is then added by hand only when attachToParent is
   * true, which needs a non-null parent.
   */
  @NonNull
  public static DialogRushDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_rush_delivery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRushDeliveryBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.etOther;
      EditText otherInput = rootView.findViewById(id);
      if (otherInput == null) {
        missingId = "etOther";
        break missingId;
      }

      id = R.id.tvCancel;
      TextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        missingId = "tvCancel";
        break missingId;
      }

      id = R.id.tvContent;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        missingId = "tvContent";
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView submitText = rootView.findViewById(id);
      if (submitText == null) {
        missingId = "tvSubmit";
        break missingId;
      }

      // The title id comes from the com.brivitro.web R class, not the app's own, so the layout must
      // carry that library's tvTitle id.
      id = com.brivitro.web.R.id.tvTitle;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        missingId = "tvTitle";
        break missingId;
      }

      return new DialogRushDeliveryBinding((LinearLayout) rootView, otherInput, cancelText,
          contentText, submitText, titleText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
