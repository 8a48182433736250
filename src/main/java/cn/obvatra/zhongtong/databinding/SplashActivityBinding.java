/*
 * Wraps the inflated splash_activity layout, a RelativeLayout root holding an ImageView and a
 * TextView. Both inflate overloads end in bind, which looks up the two children and throws a
 * NullPointerException naming the first one it cannot find.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

public final class SplashActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView splashImage;

  @NonNull
  public final TextView timeView;

  private SplashActivityBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView splashImage,
      @NonNull TextView timeView) {
    this.rootLayout = rootLayout;
    this.splashImage = splashImage;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the layout root, not parent, so bind gets the RelativeLayout
    // it casts to.
    View root = inflater.inflate(R.layout.splash_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its view name so the exception can report which one is missing.
    String missingId;
    // Only two lookups run; if iv_splash is absent the message ends in ivSplash and tv_time is
    // never searched.
    missingId: {
      missingId = "ivSplash";
      ImageView splashImage = rootView.findViewById(R.id.iv_splash);
      if (splashImage == null) {
        break missingId;
      }

      missingId = "tvTime";
      TextView timeView = rootView.findViewById(R.id.tv_time);
      if (timeView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new SplashActivityBinding((RelativeLayout) rootView, splashImage, timeView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
