/*
 * Binds the activity_search_bill layout to six typed fields: a PowerfulEditText, two ImageViews, a
 * RecyclerView, an inner LinearLayout and a TextView. inflate builds the view tree and passes its
 * root to bind. bind resolves each ID in a fixed order and constructs the binding only if all six
 * exist, so any returned instance has every field non-null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

import com.brivitro.oldbase.component.PowerfulEditText;

public final class ActivitySearchBillBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PowerfulEditText etBill;

  @NonNull
  public final ImageView igDeleteAll;

  @NonNull
  public final ImageView igScan;

  @NonNull
  public final RecyclerView recycler;

  /**
   * toolbar is a LinearLayout found by R.id.toolbar, a child of the root, not the root itself.
   */
  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView tvCancel;

  private ActivitySearchBillBinding(@NonNull LinearLayout rootView,
      @NonNull PowerfulEditText etBill, @NonNull ImageView igDeleteAll, @NonNull ImageView igScan,
      @NonNull RecyclerView recycler, @NonNull LinearLayout toolbar, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.etBill = etBill;
    this.igDeleteAll = igDeleteAll;
    this.igScan = igScan;
    this.recycler = recycler;
    this.toolbar = toolbar;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; attachment happens through addView, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_search_bill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBillBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookup order is etBill, igDeleteAll, igScan, recycler, toolbar, tvCancel; the first missing
    // one ends the block early, and its name goes into the exception message.
    missingId: {
      PowerfulEditText etBill = rootView.findViewById(R.id.et_bill);
      if (etBill == null) {
        missingId = "etBill";
        break missingId;
      }

      ImageView igDeleteAll = rootView.findViewById(R.id.ig_delete_all);
      if (igDeleteAll == null) {
        missingId = "igDeleteAll";
        break missingId;
      }

      ImageView igScan = rootView.findViewById(R.id.ig_scan);
      if (igScan == null) {
        missingId = "igScan";
        break missingId;
      }

      RecyclerView recycler = rootView.findViewById(R.id.recycler);
      if (recycler == null) {
        missingId = "recycler";
        break missingId;
      }

      LinearLayout toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        missingId = "toolbar";
        break missingId;
      }

      TextView tvCancel = rootView.findViewById(R.id.tv_cancel);
      if (tvCancel == null) {
        missingId = "tvCancel";
        break missingId;
      }

      // Reached only with all six views found; the root must itself be a LinearLayout or the cast
      // throws ClassCastException.
      return new ActivitySearchBillBinding((LinearLayout) rootView, etBill, igDeleteAll, igScan,
          recycler, toolbar, tvCancel);
    }
    // Views already found before the missing one are dropped, so nothing is ever partly bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
