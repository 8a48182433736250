/*
 * Binds an EditText, two TextViews, two ImageViews and a nested LinearLayout that sit under a
 * LinearLayout root. inflate builds the view tree and passes it to bind, which resolves all six
 * children by id in a fixed order before the private constructor runs. Callers read the public
 * final fields directly, and they stay pointed at the same views for the binding's lifetime.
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

public final class AnalyticEditItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adressDemo;

  /**
   * A LinearLayout separate from the root; it is found by id, so it may sit at any depth below the
   * root, not only as a direct child.
   */
  @NonNull
  public final LinearLayout cvAnalytic;

  @NonNull
  public final EditText etAdress;

  @NonNull
  public final ImageView igPhoto;

  @NonNull
  public final ImageView igYuying;

  @NonNull
  public final TextView tvAnalysis;

  private AnalyticEditItemBinding(@NonNull LinearLayout rootView, @NonNull TextView adressDemo,
      @NonNull LinearLayout cvAnalytic, @NonNull EditText etAdress, @NonNull ImageView igPhoto,
      @NonNull ImageView igYuying, @NonNull TextView tvAnalysis) {
    this.rootView = rootView;
    this.adressDemo = adressDemo;
    this.cvAnalytic = cvAnalytic;
    this.etAdress = etAdress;
    this.igPhoto = igPhoto;
    this.igYuying = igYuying;
    this.tvAnalysis = tvAnalysis;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnalyticEditItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_width and layout_height get no LayoutParams from a
    // container, so whichever container the caller later adds getRoot() to decides them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnalyticEditItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater returns the parent, not the new
    // view, when attaching; adding with addView below keeps root as the layout's own top view,
    // which bind needs for its cast.
    View root = inflater.inflate(R.layout.analytic_edit_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnalyticEditItemBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its name and throws below.
    int id;
    String missingId;
    // Six lookups in a fixed order: if adress_demo and tv_analysis are both absent, the thrown
    // message names adressDemo, because it is checked first and the later ids are never reached.
    missingId: {
      id = R.id.adress_demo;
      missingId = "adressDemo";
      TextView adressDemo = rootView.findViewById(id);
      if (adressDemo == null) {
        break missingId;
      }

      id = R.id.cv_analytic;
      missingId = "cvAnalytic";
      LinearLayout cvAnalytic = rootView.findViewById(id);
      if (cvAnalytic == null) {
        break missingId;
      }

      id = R.id.et_adress;
      missingId = "etAdress";
      EditText etAdress = rootView.findViewById(id);
      if (etAdress == null) {
        break missingId;
      }

      id = R.id.ig_photo;
      missingId = "igPhoto";
      ImageView igPhoto = rootView.findViewById(id);
      if (igPhoto == null) {
        break missingId;
      }

      id = R.id.ig_yuying;
      missingId = "igYuying";
      ImageView igYuying = rootView.findViewById(id);
      if (igYuying == null) {
        break missingId;
      }

      id = R.id.tv_analysis;
      missingId = "tvAnalysis";
      TextView tvAnalysis = rootView.findViewById(id);
      if (tvAnalysis == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the cast also requires the root to be a
      // LinearLayout.
      return new AnalyticEditItemBinding((LinearLayout) rootView, adressDemo, cvAnalytic, etAdress,
          igPhoto, igYuying, tvAnalysis);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
