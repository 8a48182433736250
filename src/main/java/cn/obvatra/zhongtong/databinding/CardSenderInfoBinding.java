/*
 * Binds a card of two LinearLayout containers and five TextViews under a LinearLayout root.
 * Callers inflate through either overload or pass an existing tree to bind. bind resolves all
 * seven children by id in declaration order and constructs the binding only when each one is
 * found. The public final fields keep referring to that same tree for as long as the binding
 * lives.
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

public final class CardSenderInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llSender;

  @NonNull
  public final LinearLayout llSenderEdit;

  @NonNull
  public final TextView tvSenderAdress;

  @NonNull
  public final TextView tvSenderChoice;

  @NonNull
  public final TextView tvSenderCity;

  @NonNull
  public final TextView tvSenderName;

  @NonNull
  public final TextView tvSenderPhone;

  private CardSenderInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llSender,
      @NonNull LinearLayout llSenderEdit, @NonNull TextView tvSenderAdress,
      @NonNull TextView tvSenderChoice, @NonNull TextView tvSenderCity,
      @NonNull TextView tvSenderName, @NonNull TextView tvSenderPhone) {
    this.rootView = rootView;
    this.llSender = llSender;
    this.llSenderEdit = llSenderEdit;
    this.tvSenderAdress = tvSenderAdress;
    this.tvSenderChoice = tvSenderChoice;
    this.tvSenderCity = tvSenderCity;
    this.tvSenderName = tvSenderName;
    this.tvSenderPhone = tvSenderPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSenderInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view with no parent and no attachment; placing getRoot() into a container is
    // left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardSenderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the card root rather than parent; parent still
    // supplies LayoutParams, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.card_sender_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSenderInfoBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its name and throws below.
    int id;
    String missingId;
    // Seven checks in field order; with tv_sender_name alone missing, the first five pass and the
    // exception names tvSenderName, and tv_sender_phone is never looked up.
    missingId: {
      id = R.id.ll_sender;
      missingId = "llSender";
      // findViewById covers the root and every descendant, so each id only needs to occur
      // somewhere in the subtree.
      LinearLayout llSender = rootView.findViewById(id);
      if (llSender == null) {
        break missingId;
      }

      id = R.id.ll_sender_edit;
      missingId = "llSenderEdit";
      LinearLayout llSenderEdit = rootView.findViewById(id);
      if (llSenderEdit == null) {
        break missingId;
      }

      id = R.id.tv_sender_adress;
      missingId = "tvSenderAdress";
      TextView tvSenderAdress = rootView.findViewById(id);
      if (tvSenderAdress == null) {
        break missingId;
      }

      id = R.id.tv_sender_choice;
      missingId = "tvSenderChoice";
      TextView tvSenderChoice = rootView.findViewById(id);
      if (tvSenderChoice == null) {
        break missingId;
      }

      id = R.id.tv_sender_city;
      missingId = "tvSenderCity";
      TextView tvSenderCity = rootView.findViewById(id);
      if (tvSenderCity == null) {
        break missingId;
      }

      id = R.id.tv_sender_name;
      missingId = "tvSenderName";
      TextView tvSenderName = rootView.findViewById(id);
      if (tvSenderName == null) {
        break missingId;
      }

      id = R.id.tv_sender_phone;
      missingId = "tvSenderPhone";
      TextView tvSenderPhone = rootView.findViewById(id);
      if (tvSenderPhone == null) {
        break missingId;
      }

      // All seven views are non-null here; the cast still throws ClassCastException if the root is
      // not a LinearLayout.
      return new CardSenderInfoBinding((LinearLayout) rootView, llSender, llSenderEdit,
          tvSenderAdress, tvSenderChoice, tvSenderCity, tvSenderName, tvSenderPhone);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
