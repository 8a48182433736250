/*
 * Caches three TextView children of a layout under a LinearLayout root, so a caller can fill their
 * text without further lookups. inflate creates the tree from the layout resource and passes its
 * root to bind. bind can also wrap a tree that already exists. Lookups run in field order, and the
 * first missing child stops binding with a NullPointerException.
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

public final class OrderListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ordercode;

  @NonNull
  public final TextView receive;

  @NonNull
  public final TextView sender;

  private OrderListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView ordercode,
      @NonNull TextView receive, @NonNull TextView sender) {
    this.rootView = rootView;
    this.ordercode = ordercode;
    this.receive = receive;
    this.sender = sender;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using the parent here without attaching gives the root layout params suited to that parent.
    // Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.order_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderListItemBinding bind(@NonNull View rootView) {
    // Breaks out with missingId naming the first view that was not found.
    String missingId;
    missingId: {
      missingId = "ordercode";
      TextView ordercode = rootView.findViewById(R.id.ordercode);
      if (ordercode == null) {
        break missingId;
      }

      // If ordercode exists but receive does not, binding stops here and the message ends with
      // receive. sender is then never looked up.
      missingId = "receive";
      TextView receive = rootView.findViewById(R.id.receive);
      if (receive == null) {
        break missingId;
      }

      missingId = "sender";
      TextView sender = rootView.findViewById(R.id.sender);
      if (sender == null) {
        break missingId;
      }

      // The layout's top element must be a LinearLayout for this cast to succeed.
      return new OrderListItemBinding((LinearLayout) rootView, ordercode, receive, sender);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
