/*
 * Gives typed access to a layout with two images, a LevelProgressBar and three text views under a
 * LinearLayout root. The constructor is private, so instances come only from inflate, which
 * inflates the layout resource and delegates to bind, or from bind on an existing tree. bind
 * resolves children in declaration order and stops at the first absent one. When several are
 * missing, only the earliest is reported.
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
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

import com.brivitro.utils.progress.LevelProgressBar;

public final class MyLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView igLevel;

  @NonNull
  public final ImageView igMyHeader;

  /**
   * This field is typed as LevelProgressBar. The view with id progress_bar must therefore be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LevelProgressBar progressBar;

  @NonNull
  public final TextView tvLoginSet;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvUserName;

  private MyLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView igLevel,
      @NonNull ImageView igMyHeader, @NonNull LevelProgressBar progressBar,
      @NonNull TextView tvLoginSet, @NonNull TextView tvProgress, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.igLevel = igLevel;
    this.igMyHeader = igMyHeader;
    this.progressBar = progressBar;
    this.tvLoginSet = tvLoginSet;
    this.tvProgress = tvProgress;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built against the parent without attaching, so attachment is decided separately
    // below. With attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.my_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyLoginBinding bind(@NonNull View rootView) {
    // Breaks out with missingId naming the first view that was not found.
    String missingId;
    missingId: {
      missingId = "igLevel";
      ImageView igLevel = rootView.findViewById(R.id.ig_level);
      if (igLevel == null) {
        break missingId;
      }

      missingId = "igMyHeader";
      ImageView igMyHeader = rootView.findViewById(R.id.ig_my_header);
      if (igMyHeader == null) {
        break missingId;
      }

      // Lookup order matters for the error message. If both progress_bar and tv_progress are
      // absent, the exception names progressBar because it is checked first.
      missingId = "progressBar";
      LevelProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      missingId = "tvLoginSet";
      TextView tvLoginSet = rootView.findViewById(R.id.tv_login_set);
      if (tvLoginSet == null) {
        break missingId;
      }

      missingId = "tvProgress";
      TextView tvProgress = rootView.findViewById(R.id.tv_progress);
      if (tvProgress == null) {
        break missingId;
      }

      missingId = "tvUserName";
      TextView tvUserName = rootView.findViewById(R.id.tv_user_name);
      if (tvUserName == null) {
        break missingId;
      }

      return new MyLoginBinding((LinearLayout) rootView, igLevel, igMyHeader, progressBar,
          tvLoginSet, tvProgress, tvUserName);
    }
    // The message joins a fixed prefix with the field-style name. For example, it reads "Missing
    // required view with ID: tvUserName" when only the last lookup fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
