/*
 * Binds a card of two LinearLayout containers and five TextViews, all under a LinearLayout root.
 * Callers either inflate through one of the overloads or wrap an existing tree with bind. Both
 * routes resolve all seven children by id in one pass and build the binding only when each of them
 * is present. Fields are final, so a binding keeps pointing at the tree it was made from.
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

public final class CardReceiverInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llReceiver;

  @NonNull
  public final LinearLayout llReceiverEdit;

  @NonNull
  public final TextView tvReceiverAdress;

  @NonNull
  public final TextView tvReceiverChoice;

  @NonNull
  public final TextView tvReceiverCity;

  @NonNull
  public final TextView tvReceiverName;

  @NonNull
  public final TextView tvReceiverPhone;

  private CardReceiverInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llReceiver,
      @NonNull LinearLayout llReceiverEdit, @NonNull TextView tvReceiverAdress,
      @NonNull TextView tvReceiverChoice, @NonNull TextView tvReceiverCity,
      @NonNull TextView tvReceiverName, @NonNull TextView tvReceiverPhone) {
    this.rootView = rootView;
    this.llReceiver = llReceiver;
    this.llReceiverEdit = llReceiverEdit;
    this.tvReceiverAdress = tvReceiverAdress;
    this.tvReceiverChoice = tvReceiverChoice;
    this.tvReceiverCity = tvReceiverCity;
    this.tvReceiverName = tvReceiverName;
    this.tvReceiverPhone = tvReceiverPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardReceiverInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardReceiverInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root LayoutParams suited to parent's type,
    // while still returning the root itself, which bind needs for its cast.
    View root = inflater.inflate(R.layout.card_receiver_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardReceiverInfoBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its name and throws below.
    int id;
    String missingId;
    // Seven lookups run in declaration order. For example, if tv_receiver_city and
    // tv_receiver_phone are both missing, the block stops at the fifth check and the message reads
    // Missing required view with ID: tvReceiverCity.
    missingId: {
      id = R.id.ll_receiver;
      missingId = "llReceiver";
      // findViewById searches the root and its whole subtree and returns the first match, so a
      // duplicated id in the layout would bind whichever view the traversal meets first.
      LinearLayout llReceiver = rootView.findViewById(id);
      if (llReceiver == null) {
        break missingId;
      }

      id = R.id.ll_receiver_edit;
      missingId = "llReceiverEdit";
      LinearLayout llReceiverEdit = rootView.findViewById(id);
      if (llReceiverEdit == null) {
        break missingId;
      }

      id = R.id.tv_receiver_adress;
      missingId = "tvReceiverAdress";
      TextView tvReceiverAdress = rootView.findViewById(id);
      if (tvReceiverAdress == null) {
        break missingId;
      }

      id = R.id.tv_receiver_choice;
      missingId = "tvReceiverChoice";
      TextView tvReceiverChoice = rootView.findViewById(id);
      if (tvReceiverChoice == null) {
        break missingId;
      }

      id = R.id.tv_receiver_city;
      missingId = "tvReceiverCity";
      TextView tvReceiverCity = rootView.findViewById(id);
      if (tvReceiverCity == null) {
        break missingId;
      }

      id = R.id.tv_receiver_name;
      missingId = "tvReceiverName";
      TextView tvReceiverName = rootView.findViewById(id);
      if (tvReceiverName == null) {
        break missingId;
      }

      id = R.id.tv_receiver_phone;
      missingId = "tvReceiverPhone";
      TextView tvReceiverPhone = rootView.findViewById(id);
      if (tvReceiverPhone == null) {
        break missingId;
      }

      // Reached only after all seven checks pass; the root cast assumes a LinearLayout, and a
      // different root type throws ClassCastException.
      return new CardReceiverInfoBinding((LinearLayout) rootView, llReceiver, llReceiverEdit,
          tvReceiverAdress, tvReceiverChoice, tvReceiverCity, tvReceiverName, tvReceiverPhone);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
