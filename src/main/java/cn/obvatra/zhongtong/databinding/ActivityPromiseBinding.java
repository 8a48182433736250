/*
 * Binds the promise layout's root and its four named views to final fields. inflate builds
 * R.layout.activity_promise, can add it to a parent, and hands it to bind. bind looks up every id
 * under the root and returns an instance only if all of them are found; otherwise it throws with
 * the name of the first one missing.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

public final class ActivityPromiseBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This view is a LinearLayout found under the root by R.id.activity_web. It is a distinct view
     * from rootView unless the root itself carries that id, because findViewById also matches the
     * view it is called on.
     */
    @NonNull
    public final LinearLayout activityWeb;

    /**
     * Typed as FrameLayout, so it supports adding child views at run time.
     */
    @NonNull
    public final FrameLayout flContent;

    /**
     * Typed as plain View, so its lookup accepts any view class and callers get only View members
     * without a cast.
     */
    @NonNull
    public final View progressView;

    @NonNull
    public final TextView tvSure;

    private ActivityPromiseBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout activityWeb,
                                   @NonNull FrameLayout flContent, @NonNull View progressView,
                                   @NonNull TextView tvSure) {
        this.rootView = rootView;
        this.activityWeb = activityWeb;
        this.flContent = flContent;
        this.progressView = progressView;
        this.tvSure = tvSure;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPromiseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPromiseBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching LayoutParams. Attaching
        // happens below, and a null parent with attachToParent set to true throws in addView.
        View root = inflater.inflate(R.layout.activity_promise, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPromiseBinding bind(@NonNull View rootView) {
        // Each lookup records its name first, so a missing view can be reported by name.
        String missingId;
        missingId: {
            missingId = "activityWeb";
            LinearLayout activityWeb = rootView.findViewById(R.id.activity_web);
            if (activityWeb == null) {
                break missingId;
            }

            missingId = "flContent";
            FrameLayout flContent = rootView.findViewById(R.id.fl_content);
            if (flContent == null) {
                break missingId;
            }

            missingId = "progressView";
            // The resource id is R.id.progress_View, with a capital V. An error for it reports the
            // name progressView.
            View progressView = rootView.findViewById(R.id.progress_View);
            if (progressView == null) {
                break missingId;
            }

            missingId = "tvSure";
            TextView tvSure = rootView.findViewById(R.id.tv_sure);
            if (tvSure == null) {
                break missingId;
            }

            // All four lookups have succeeded, so only the cast of rootView to LinearLayout can
            // still fail.
            return new ActivityPromiseBinding((LinearLayout) rootView, activityWeb, flContent,
                    progressView, tvSure);
        }
        // Only a break reaches this line, leaving missingId set to the first absent view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
