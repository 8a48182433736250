/*
 * Wraps the activity_adress_book layout: a LinearLayout root holding an add TextView, a
 * PowerfulEditText, a PtrFrameLayout and a RecyclerView. Both inflate overloads end in bind, which
 * resolves the four children by ID in that order. It throws on the first one absent, so every
 * public field of a built binding is non-null. The name carried in the error is the layout's ID
 * name, and for three of the four views it differs from the field name.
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

public final class ActivityAdressBookBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView addButton;

  @NonNull
  public final PowerfulEditText editName;

  @NonNull
  public final PtrFrameLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityAdressBookBinding(@NonNull LinearLayout root, @NonNull TextView addButton,
      @NonNull PowerfulEditText editName, @NonNull PtrFrameLayout refreshLayout,
      @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.addButton = addButton;
    this.editName = editName;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityAdressBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdressBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, is used only to build layout parameters. Attaching happens in the next
    // lines, which need a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_adress_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdressBookBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first view that is missing.
    int id;
    String missingId;
    missingId: {
      id = R.id.add;
      missingId = "add";
      TextView addButton = rootView.findViewById(id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.editName;
      missingId = "editName";
      PowerfulEditText editName = rootView.findViewById(id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.ptr;
      missingId = "ptr";
      // If ptr is missing, the message reads "Missing required view with ID: ptr", not
      // refreshLayout, and the RecyclerView lookup never runs.
      PtrFrameLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycle;
      missingId = "recycle";
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or this cast throws ClassCastException even after
      // all four lookups succeed.
      return new ActivityAdressBookBinding((LinearLayout) rootView, addButton, editName,
          refreshLayout, recyclerView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
