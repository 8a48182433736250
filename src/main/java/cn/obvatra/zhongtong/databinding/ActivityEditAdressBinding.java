/*
 * Wraps the activity_edit_adress layout, a LinearLayout root with thirteen child views. These are
 * three EditTexts, a SwitchButton, two LabelTextViews from this app, a LabelsView, a LinearLayout,
 * an ImageView and four TextViews. The inflate overloads create the tree and pass it to bind,
 * which resolves all thirteen children by ID in a fixed order. The first null lookup aborts the
 * whole bind with a NullPointerException naming that ID, so callers get either every field set or
 * no binding at all.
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
import cn.obvatra.zhongtong.mvp.view.custom.LabelTextView;

import com.donkingliang.labels.LabelsView;
import com.kyleduo.switchbutton.SwitchButton;

public final class ActivityEditAdressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Bound from the ID adress. The field name and the ID name are spelled differently, so a search
   * for one will not find the other.
   */
  @NonNull
  public final TextView address;

  @NonNull
  public final SwitchButton allSelect;

  /**
   * LabelTextView is this app's own class from mvp.view.custom. The layout must declare that class
   * at edit_label and edit_label_next, or the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LabelTextView editLabel;

  @NonNull
  public final LabelTextView editLabelNext;

  @NonNull
  public final EditText detailAddress;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final EditText phoneEdit;

  @NonNull
  public final LabelsView labels;

  @NonNull
  public final LinearLayout editLabelLayout;

  @NonNull
  public final ImageView location;

  @NonNull
  public final TextView addLabel;

  @NonNull
  public final TextView checked;

  @NonNull
  public final TextView sure;

  private ActivityEditAdressBinding(@NonNull LinearLayout root, @NonNull TextView address,
      @NonNull SwitchButton allSelect, @NonNull LabelTextView editLabel,
      @NonNull LabelTextView editLabelNext, @NonNull EditText detailAddress,
      @NonNull EditText nameEdit, @NonNull EditText phoneEdit, @NonNull LabelsView labels,
      @NonNull LinearLayout editLabelLayout, @NonNull ImageView location,
      @NonNull TextView addLabel, @NonNull TextView checked, @NonNull TextView sure) {
    this.root = root;
    this.address = address;
    this.allSelect = allSelect;
    this.editLabel = editLabel;
    this.editLabelNext = editLabelNext;
    this.detailAddress = detailAddress;
    this.nameEdit = nameEdit;
    this.phoneEdit = phoneEdit;
    this.labels = labels;
    this.editLabelLayout = editLabelLayout;
    this.location = location;
    this.addLabel = addLabel;
    this.checked = checked;
    this.sure = sure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityEditAdressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditAdressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the parent only shapes layout
    // parameters. The addView below attaches and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_edit_adress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditAdressBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first view that is missing.
    int id;
    String missingId;
    missingId: {
      // The message uses the layout ID in camel case where the ID has underscores, so
      // et_detail_adress is reported as etDetailAdress.
      id = R.id.adress;
      missingId = "adress";
      TextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.all_select;
      missingId = "allSelect";
      SwitchButton allSelect = rootView.findViewById(id);
      if (allSelect == null) {
        break missingId;
      }

      id = R.id.edit_label;
      missingId = "editLabel";
      LabelTextView editLabel = rootView.findViewById(id);
      if (editLabel == null) {
        break missingId;
      }

      id = R.id.edit_label_next;
      missingId = "editLabelNext";
      LabelTextView editLabelNext = rootView.findViewById(id);
      if (editLabelNext == null) {
        break missingId;
      }

      id = R.id.et_detail_adress;
      missingId = "etDetailAdress";
      EditText detailAddress = rootView.findViewById(id);
      if (detailAddress == null) {
        break missingId;
      }

      id = R.id.et_name;
      missingId = "etName";
      EditText nameEdit = rootView.findViewById(id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.et_phone;
      missingId = "etPhone";
      EditText phoneEdit = rootView.findViewById(id);
      if (phoneEdit == null) {
        break missingId;
      }

      id = R.id.labels;
      missingId = "labels";
      LabelsView labels = rootView.findViewById(id);
      if (labels == null) {
        break missingId;
      }

      // Reaching this lookup means the eight lookups before it all succeeded. If ll_edit_label is
      // missing, the message is "Missing required view with ID: llEditLabel" and the last four
      // lookups never run.
      id = R.id.ll_edit_label;
      missingId = "llEditLabel";
      LinearLayout editLabelLayout = rootView.findViewById(id);
      if (editLabelLayout == null) {
        break missingId;
      }

      id = R.id.location;
      missingId = "location";
      ImageView location = rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      id = R.id.tv_add_label;
      missingId = "tvAddLabel";
      TextView addLabel = rootView.findViewById(id);
      if (addLabel == null) {
        break missingId;
      }

      id = R.id.tv_checked;
      missingId = "tvChecked";
      TextView checked = rootView.findViewById(id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      missingId = "tvSure";
      TextView sure = rootView.findViewById(id);
      if (sure == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order exactly. Several neighbours
      // share a type, so swapping two TextViews or EditTexts would still compile but bind the
      // wrong views.
      return new ActivityEditAdressBinding((LinearLayout) rootView, address, allSelect, editLabel,
          editLabelNext, detailAddress, nameEdit, phoneEdit, labels, editLabelLayout, location,
          addLabel, checked, sure);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
