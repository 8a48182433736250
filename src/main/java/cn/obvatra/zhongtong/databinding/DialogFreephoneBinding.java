/*
 * Binds four TextViews under a LinearLayout root. inflate creates the tree and attaches it if
 * asked, then bind resolves each child by id. Three ids come from this module's resources and the
 * title id from another library's R class. All four must be present for the binding to be built,
 * otherwise bind throws a NullPointerException before any binding exists.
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

public final class DialogFreephoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  private DialogFreephoneBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvContent, @NonNull TextView tvSubmit, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFreephoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFreephoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not the parent; an attach
    // request with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_freephone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFreephoneBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its name and throws below.
    int id;
    String missingId;
    // Checked in the order cancel, content, submit, title; a missing tvTitle is reported only
    // after the three local ids have all been found.
    missingId: {
      id = R.id.tv_cancel;
      missingId = "tvCancel";
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_content;
      missingId = "tvContent";
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      missingId = "tvSubmit";
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // This id comes from the com.brivitro.web R class, not this module's R; renaming the view in that
      // library breaks this lookup.
      id = com.brivitro.web.R.id.tvTitle;
      missingId = "tvTitle";
      // If the layout's title view carries any other id, this lookup returns null and the message
      // names tvTitle.
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // All four views are non-null here; the root must be a LinearLayout for the cast to succeed.
      return new DialogFreephoneBinding((LinearLayout) rootView, tvCancel, tvContent, tvSubmit,
          tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
