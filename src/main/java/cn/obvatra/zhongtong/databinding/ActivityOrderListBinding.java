/*
 * Holds typed references to the four views of the order list layout. inflate builds
 * R.layout.activity_order_list, can attach it to a parent, and then calls bind. bind finds each
 * required id under the root and throws with the name of the first missing one, so a returned
 * instance never holds a null view.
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

public final class ActivityOrderListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView contactTime;

    /**
     * Only the RecyclerView itself is resolved here. An adapter and a layout manager must be set
     * on it before it shows any rows.
     */
    @NonNull
    public final RecyclerView recycle;

    @NonNull
    public final TextView tvContinue;

    @NonNull
    public final TextView tvReturnHome;

    private ActivityOrderListBinding(@NonNull LinearLayout rootView, @NonNull TextView contactTime,
                                     @NonNull RecyclerView recycle, @NonNull TextView tvContinue,
                                     @NonNull TextView tvReturnHome) {
        this.rootView = rootView;
        this.contactTime = contactTime;
        this.recycle = recycle;
        this.tvContinue = tvContinue;
        this.tvReturnHome = tvReturnHome;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOrderListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOrderListBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the parent only supplies LayoutParams. The addView call below
        // does the attaching, and it throws NullPointerException when attachToParent is true and
        // parent is null.
        View root = inflater.inflate(R.layout.activity_order_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOrderListBinding bind(@NonNull View rootView) {
        // Each lookup records its name first, so a missing view can be reported by name.
        String missingId;
        missingId: {
            missingId = "contactTime";
            TextView contactTime = rootView.findViewById(R.id.contactTime);
            if (contactTime == null) {
                break missingId;
            }

            missingId = "recycle";
            RecyclerView recycle = rootView.findViewById(R.id.recycle);
            if (recycle == null) {
                break missingId;
            }

            missingId = "tvContinue";
            // The resource is R.id.tv_continue, while the name that any error message reports is
            // tvContinue.
            TextView tvContinue = rootView.findViewById(R.id.tv_continue);
            if (tvContinue == null) {
                break missingId;
            }

            missingId = "tvReturnHome";
            TextView tvReturnHome = rootView.findViewById(R.id.tv_return_home);
            if (tvReturnHome == null) {
                break missingId;
            }

            // The root must be a LinearLayout. Any other type throws ClassCastException here,
            // after all four lookups have succeeded.
            return new ActivityOrderListBinding((LinearLayout) rootView, contactTime, recycle,
                    tvContinue, tvReturnHome);
        }
        // Only a break reaches this line, so missingId names the first view not found, in the
        // order contactTime, recycle, tvContinue, tvReturnHome.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
