/*
 * Gives typed access to the five SwitchButton controls of the push settings layout. inflate
 * creates R.layout.activity_push_set, can add it to a parent, and passes the root to bind. bind
 * resolves each switch by id, in a fixed order, and fills the final fields through the private
 * constructor. It throws with the first missing switch's name instead of returning a partial
 * binding.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

import com.kyleduo.switchbutton.SwitchButton;

public final class ActivityPushSetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each sw field is a SwitchButton from the com.kyleduo.switchbutton library, not a platform
     * Switch. Its API is that library's, not android.widget.Switch.
     */
    @NonNull
    public final SwitchButton swDispatch;

    @NonNull
    public final SwitchButton swForbit;

    @NonNull
    public final SwitchButton swReceive;

    @NonNull
    public final SwitchButton swSign;

    @NonNull
    public final SwitchButton swTrans;

    private ActivityPushSetBinding(@NonNull LinearLayout rootView, @NonNull SwitchButton swDispatch,
                                   @NonNull SwitchButton swForbit, @NonNull SwitchButton swReceive,
                                   @NonNull SwitchButton swSign, @NonNull SwitchButton swTrans) {
        this.rootView = rootView;
        this.swDispatch = swDispatch;
        this.swForbit = swForbit;
        this.swReceive = swReceive;
        this.swSign = swSign;
        this.swTrans = swTrans;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPushSetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPushSetBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that root is the layout's own top view. If attachToParent is
        // true, the code below adds it and requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_push_set, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPushSetBinding bind(@NonNull View rootView) {
        // Each lookup records its name first, so a missing view can be reported by name.
        String missingId;
        missingId: {
            missingId = "swDispatch";
            // The resource is R.id.sw_dispatch, while errors use the name swDispatch. The same
            // split applies to each switch below.
            SwitchButton swDispatch = rootView.findViewById(R.id.sw_dispatch);
            if (swDispatch == null) {
                break missingId;
            }

            missingId = "swForbit";
            SwitchButton swForbit = rootView.findViewById(R.id.sw_forbit);
            if (swForbit == null) {
                break missingId;
            }

            missingId = "swReceive";
            SwitchButton swReceive = rootView.findViewById(R.id.sw_receive);
            if (swReceive == null) {
                break missingId;
            }

            missingId = "swSign";
            SwitchButton swSign = rootView.findViewById(R.id.sw_sign);
            if (swSign == null) {
                break missingId;
            }

            missingId = "swTrans";
            SwitchButton swTrans = rootView.findViewById(R.id.sw_trans);
            if (swTrans == null) {
                break missingId;
            }

            // Once all five switches are non-null, the root is cast to LinearLayout. A root of
            // another type throws ClassCastException at this point.
            return new ActivityPushSetBinding((LinearLayout) rootView, swDispatch, swForbit,
                    swReceive, swSign, swTrans);
        }
        // Reached only through a break, so the message always carries one of the five names
        // recorded above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
