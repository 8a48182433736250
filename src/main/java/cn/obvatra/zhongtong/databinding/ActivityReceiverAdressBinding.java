/*
 * Binds the activity_receiver_adress layout. inflate creates the tree and hands its root to bind.
 * bind finds five child views by ID, including a PtrFrameLayout and a RecyclerView, and wraps them
 * with the root in a new instance. bind also works on a root inflated elsewhere, as long as that
 * root is a LinearLayout holding all five IDs.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

import com.brivitro.oldbase.component.PowerfulEditText;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class ActivityReceiverAdressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView add;

  @NonNull
  public final PowerfulEditText editName;

  @NonNull
  public final PtrFrameLayout ptrLayout;

  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final TextView tvSure;

  private ActivityReceiverAdressBinding(@NonNull LinearLayout rootView, @NonNull TextView add,
      @NonNull PowerfulEditText editName, @NonNull PtrFrameLayout ptrLayout,
      @NonNull RecyclerView recycle, @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.add = add;
    this.editName = editName;
    this.ptrLayout = ptrLayout;
    this.recycle = recycle;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReceiverAdressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReceiverAdressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params; attachToParent then
    // decides whether addView is called, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_receiver_adress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReceiverAdressBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookup order is add, editName, ptr, recycle, tvSure; the first one missing sets missingId
    // and jumps past the return to the throw.
    missingId: {
      TextView add = rootView.findViewById(R.id.add);
      if (add == null) {
        missingId = "add";
        break missingId;
      }

      PowerfulEditText editName = rootView.findViewById(R.id.editName);
      if (editName == null) {
        missingId = "editName";
        break missingId;
      }

      // The field is named ptrLayout, but both the ID and the name in the error message are ptr.
      PtrFrameLayout ptrLayout = rootView.findViewById(R.id.ptr);
      if (ptrLayout == null) {
        missingId = "ptr";
        break missingId;
      }

      RecyclerView recycle = rootView.findViewById(R.id.recycle);
      if (recycle == null) {
        missingId = "recycle";
        break missingId;
      }

      TextView tvSure = rootView.findViewById(R.id.tv_sure);
      if (tvSure == null) {
        missingId = "tvSure";
        break missingId;
      }

      // Reached only when all five lookups are non-null; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityReceiverAdressBinding((LinearLayout) rootView, add, editName, ptrLayout,
          recycle, tvSure);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
