/*
 * Ties the views of the pop_business_service layout to typed fields. inflate builds the layout,
 * adds it to the parent when asked, and hands the root to bind. bind looks up tvBusinessService
 * and then tvKnow by id, and builds the binding only when both are found. The root must be a
 * LinearLayout, since bind casts it.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

/**
 * Binds the business-service hint of pop_business_service: its text and the
 * confirm button tvKnow.
 */
public final class PopBusinessServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBusinessService;

  @NonNull
  public final TextView tvKnow;

  private PopBusinessServiceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBusinessService, @NonNull TextView tvKnow) {
    this.rootView = rootView;
    this.tvBusinessService = tvBusinessService;
    this.tvKnow = tvKnow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopBusinessServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopBusinessServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent, so
    // bind always receives the right view. Attaching is then done by addView.
    View root = inflater.inflate(R.layout.pop_business_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopBusinessServiceBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // The labelled block lets every failed lookup jump to the one throw below, with missingId
    // naming the view. For example, "tvKnow" is named when only the button is absent.
    missingId: {
      id = R.id.tvBusinessService;
      missingId = "tvBusinessService";
      TextView tvBusinessService = rootView.findViewById(id);
      if (tvBusinessService == null) {
        break missingId;
      }

      id = R.id.tvKnow;
      missingId = "tvKnow";
      TextView tvKnow = rootView.findViewById(id);
      if (tvKnow == null) {
        break missingId;
      }

      return new PopBusinessServiceBinding((LinearLayout) rootView, tvBusinessService, tvKnow);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
