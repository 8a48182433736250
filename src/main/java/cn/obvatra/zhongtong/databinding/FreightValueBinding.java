/*
 * Binds the freight_value layout: a LinearLayout root that holds an ImageView close, an EditText
 * etFreight and a TextView tvSure. inflate creates the tree, optionally adds it to a parent, and
 * then hands it to bind. bind resolves the three children in a fixed order and builds a holder
 * that does not change.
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

public final class FreightValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView close;

  @NonNull
  public final EditText etFreight;

  @NonNull
  public final TextView tvSure;

  private FreightValueBinding(@NonNull LinearLayout root, @NonNull ImageView close,
      @NonNull EditText etFreight, @NonNull TextView tvSure) {
    this.root = root;
    this.close = close;
    this.etFreight = etFreight;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FreightValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreightValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater only borrows the parent's layout params, and the
    // explicit addView below decides attachment.
    View root = inflater.inflate(R.layout.freight_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreightValueBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is not found.
    int id;
    String missingId;
    // Lookups run close, then etFreight, then tvSure, and the first null ends the block. For
    // example, if et_freight is absent, the close view already found is dropped and the error
    // reads "Missing required view with ID: etFreight".
    missingId: {
      id = R.id.close;
      missingId = "close";
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.et_freight;
      missingId = "etFreight";
      EditText etFreight = rootView.findViewById(id);
      if (etFreight == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      missingId = "tvSure";
      TextView tvSure = rootView.findViewById(id);
      if (tvSure == null) {
        break missingId;
      }

      return new FreightValueBinding((LinearLayout) rootView, close, etFreight, tvSure);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
