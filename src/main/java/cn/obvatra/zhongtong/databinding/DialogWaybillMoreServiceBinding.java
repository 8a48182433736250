/*
 * Binds the waybill more-service dialog, whose ConstraintLayout root holds a close icon, an
 * express icon, a divider view and two text views. inflate creates the view tree from
 * R.layout.dialog_waybill_more_service, optionally attaches it to a parent and passes it to bind.
 * bind resolves the five children in order and constructs the binding only if all of them are
 * present.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

public final class DialogWaybillMoreServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView expressIcon;

  /**
   * Held as a plain View, so any widget type under the mLine id satisfies the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView expressText;

  @NonNull
  public final TextView titleText;

  private DialogWaybillMoreServiceBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView closeIcon, @NonNull ImageView expressIcon, @NonNull View line,
      @NonNull TextView expressText, @NonNull TextView titleText) {
    this.root = root;
    this.closeIcon = closeIcon;
    this.expressIcon = expressIcon;
    this.line = line;
    this.expressText = expressText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogWaybillMoreServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWaybillMoreServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_waybill_more_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWaybillMoreServiceBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.mIvClose;
      ImageView closeIcon = rootView.findViewById(id);
      if (closeIcon == null) {
        missingId = "mIvClose";
        break missingId;
      }

      id = R.id.mIvExpress;
      ImageView expressIcon = rootView.findViewById(id);
      if (expressIcon == null) {
        missingId = "mIvExpress";
        break missingId;
      }

      id = R.id.mLine;
      View line = rootView.findViewById(id);
      if (line == null) {
        missingId = "mLine";
        break missingId;
      }

      id = R.id.mTvExpress;
      TextView expressText = rootView.findViewById(id);
      if (expressText == null) {
        missingId = "mTvExpress";
        break missingId;
      }

      id = R.id.mTvTitle;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        missingId = "mTvTitle";
        break missingId;
      }

      return new DialogWaybillMoreServiceBinding((ConstraintLayout) rootView, closeIcon,
          expressIcon, line, expressText, titleText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
