/*
 * Binds the goods_type layout, whose LinearLayout root holds a close ImageView, three EditTexts,
 * two LabelsView widgets from the com.donkingliang.labels library, a nested LinearLayout llWeight
 * and two TextViews. inflate builds the tree and bind resolves all nine children by id. The
 * returned object exposes each child as a final field. A caller may also pass a view it has
 * already inflated straight to bind, provided its root type and ids match this layout.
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

import com.donkingliang.labels.LabelsView;

public final class GoodsTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView close;

  @NonNull
  public final EditText etOther;

  @NonNull
  public final EditText etRemark;

  @NonNull
  public final EditText etWeightOther;

  /**
   * Declared as the library's LabelsView type, so the view under goods_labels must be a LabelsView
   * or a subclass; the same holds for weightLabels.
   */
  @NonNull
  public final LabelsView goodsLabels;

  /**
   * A LinearLayout found by id inside the root, not the root itself; the root is held separately
   * in root.
   */
  @NonNull
  public final LinearLayout llWeight;

  @NonNull
  public final TextView tvForbit;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final LabelsView weightLabels;

  private GoodsTypeBinding(@NonNull LinearLayout root, @NonNull ImageView close,
      @NonNull EditText etOther, @NonNull EditText etRemark, @NonNull EditText etWeightOther,
      @NonNull LabelsView goodsLabels, @NonNull LinearLayout llWeight, @NonNull TextView tvForbit,
      @NonNull TextView tvSure, @NonNull LabelsView weightLabels) {
    this.root = root;
    this.close = close;
    this.etOther = etOther;
    this.etRemark = etRemark;
    this.etWeightOther = etWeightOther;
    this.goodsLabels = goodsLabels;
    this.llWeight = llWeight;
    this.tvForbit = tvForbit;
    this.tvSure = tvSure;
    this.weightLabels = weightLabels;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static GoodsTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only supplies layout params, and the optional add
    // happens afterwards.
    View root = inflater.inflate(R.layout.goods_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsTypeBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is not found.
    int id;
    String missingId;
    // Nine lookups run in field order from close to weightLabels and stop at the first null, so a
    // call reports only one missing view. For example, with et_remark absent, close and etOther
    // are found, then the block exits and the message ends in etRemark, whatever the later views
    // are.
    missingId: {
      id = R.id.close;
      missingId = "close";
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.et_other;
      missingId = "etOther";
      EditText etOther = rootView.findViewById(id);
      if (etOther == null) {
        break missingId;
      }

      id = R.id.et_remark;
      missingId = "etRemark";
      EditText etRemark = rootView.findViewById(id);
      if (etRemark == null) {
        break missingId;
      }

      id = R.id.et_weight_other;
      missingId = "etWeightOther";
      EditText etWeightOther = rootView.findViewById(id);
      if (etWeightOther == null) {
        break missingId;
      }

      id = R.id.goods_labels;
      missingId = "goodsLabels";
      LabelsView goodsLabels = rootView.findViewById(id);
      if (goodsLabels == null) {
        break missingId;
      }

      id = R.id.ll_weight;
      missingId = "llWeight";
      LinearLayout llWeight = rootView.findViewById(id);
      if (llWeight == null) {
        break missingId;
      }

      id = R.id.tv_forbit;
      missingId = "tvForbit";
      TextView tvForbit = rootView.findViewById(id);
      if (tvForbit == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      missingId = "tvSure";
      TextView tvSure = rootView.findViewById(id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.weight_labels;
      missingId = "weightLabels";
      LabelsView weightLabels = rootView.findViewById(id);
      if (weightLabels == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; swapping two EditTexts or the two
      // LabelsViews here would still compile but would bind the wrong widgets.
      return new GoodsTypeBinding((LinearLayout) rootView, close, etOther, etRemark, etWeightOther,
          goodsLabels, llWeight, tvForbit, tvSure, weightLabels);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
