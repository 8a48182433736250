/*
 * Gives callers typed, ready-made references to the views of the order detail layout, so they
 * don't have to look each view up themselves. Either inflate method builds
 * R.layout.activity_order_detail, can attach it to a parent, and passes the new root to bind. bind
 * can also be used on a root view that is already inflated. It resolves each required id in a
 * fixed order and fills every final field once, through the private constructor. If any view is
 * absent, it throws instead of returning a half-filled object.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

/**
 * Instances come only from bind or inflate, because the constructor is private. Implementing
 * ViewBinding lets code that handles bindings in general reach the root view through getRoot.
 */
public final class ActivityOrderDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A ConstraintLayout Barrier has no content of its own. It positions itself at the outer edge
     * of the views it references, so other views can be constrained against whichever of them is
     * widest.
     */
    @NonNull
    public final Barrier barrier;

    /**
     * A ConstraintLayout Group applies its visibility to every view it references. One
     * setVisibility call therefore shows or hides that whole set.
     */
    @NonNull
    public final Group groupStarUnion;

    /**
     * The layout declares this guideline as guideline_right, while error messages from bind use
     * the name guidelineRight.
     */
    @NonNull
    public final Guideline guidelineRight;

    @NonNull
    public final ImageView ivBarcode;

    @NonNull
    public final ImageView ivPhoneShow;

    @NonNull
    public final ImageView ivStarUnionLogo;

    @NonNull
    public final LinearLayout llCity;

    /**
     * This is another Group, so a visibility change here also reaches each view it references.
     */
    @NonNull
    public final Group payGroup;

    @NonNull
    public final TextView tvBarcode;

    @NonNull
    public final TextView tvCollectionLabel;

    @NonNull
    public final TextView tvEndCity;

    @NonNull
    public final TextView tvExpressman;

    @NonNull
    public final TextView tvExpressmanPhone;

    @NonNull
    public final TextView tvFreshLabel;

    @NonNull
    public final TextView tvInsuranceLabel;

    @NonNull
    public final TextView tvOrderCode;

    @NonNull
    public final TextView tvOrderTime;

    @NonNull
    public final TextView tvOrderType;

    @NonNull
    public final TextView tvOrderTypeText;

    @NonNull
    public final TextView tvPayTime;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvReceiverAddress;

    @NonNull
    public final TextView tvReceiverName;

    @NonNull
    public final TextView tvReceiverPhone;

    @NonNull
    public final TextView tvReceiverText;

    @NonNull
    public final TextView tvSenderAddress;

    @NonNull
    public final TextView tvSenderName;

    @NonNull
    public final TextView tvSenderPhone;

    @NonNull
    public final TextView tvSenderText;

    @NonNull
    public final TextView tvService;

    @NonNull
    public final TextView tvServiceText;

    @NonNull
    public final TextView tvStartCity;

    @NonNull
    public final TextView tvToPayLabel;

    @NonNull
    public final TextView tvVipLabel;

    @NonNull
    public final TextView tvWeight;

    /**
     * The viewLine fields are typed as plain View, so only View members can be reached without a
     * cast.
     */
    @NonNull
    public final View viewLine1;

    @NonNull
    public final View viewLine2;

    @NonNull
    public final View viewLine3;

    @NonNull
    public final View viewLine4;

    @NonNull
    public final View viewLine5;

    @NonNull
    public final View viewLine6;

    /**
     * The constructor only receives views that bind has already checked against null. Adding a
     * view to the layout binding means adding a field, a parameter here, and a lookup in bind,
     * with the argument order at the constructor call matching this list.
     */
    private ActivityOrderDetailBinding(@NonNull LinearLayout rootView, @NonNull Barrier barrier,
                                       @NonNull Group groupStarUnion, @NonNull Guideline guidelineRight,
                                       @NonNull ImageView ivBarcode, @NonNull ImageView ivPhoneShow,
                                       @NonNull ImageView ivStarUnionLogo, @NonNull LinearLayout llCity,
                                       @NonNull Group payGroup, @NonNull TextView tvBarcode,
                                       @NonNull TextView tvCollectionLabel, @NonNull TextView tvEndCity,
                                       @NonNull TextView tvExpressman, @NonNull TextView tvExpressmanPhone,
                                       @NonNull TextView tvFreshLabel, @NonNull TextView tvInsuranceLabel,
                                       @NonNull TextView tvOrderCode, @NonNull TextView tvOrderTime,
                                       @NonNull TextView tvOrderType, @NonNull TextView tvOrderTypeText,
                                       @NonNull TextView tvPayTime, @NonNull TextView tvPrice,
                                       @NonNull TextView tvReceiverAddress, @NonNull TextView tvReceiverName,
                                       @NonNull TextView tvReceiverPhone, @NonNull TextView tvReceiverText,
                                       @NonNull TextView tvSenderAddress, @NonNull TextView tvSenderName,
                                       @NonNull TextView tvSenderPhone, @NonNull TextView tvSenderText,
                                       @NonNull TextView tvService, @NonNull TextView tvServiceText,
                                       @NonNull TextView tvStartCity, @NonNull TextView tvToPayLabel,
                                       @NonNull TextView tvVipLabel, @NonNull TextView tvWeight,
                                       @NonNull View viewLine1, @NonNull View viewLine2,
                                       @NonNull View viewLine3, @NonNull View viewLine4,
                                       @NonNull View viewLine5, @NonNull View viewLine6) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.groupStarUnion = groupStarUnion;
        this.guidelineRight = guidelineRight;
        this.ivBarcode = ivBarcode;
        this.ivPhoneShow = ivPhoneShow;
        this.ivStarUnionLogo = ivStarUnionLogo;
        this.llCity = llCity;
        this.payGroup = payGroup;
        this.tvBarcode = tvBarcode;
        this.tvCollectionLabel = tvCollectionLabel;
        this.tvEndCity = tvEndCity;
        this.tvExpressman = tvExpressman;
        this.tvExpressmanPhone = tvExpressmanPhone;
        this.tvFreshLabel = tvFreshLabel;
        this.tvInsuranceLabel = tvInsuranceLabel;
        this.tvOrderCode = tvOrderCode;
        this.tvOrderTime = tvOrderTime;
        this.tvOrderType = tvOrderType;
        this.tvOrderTypeText = tvOrderTypeText;
        this.tvPayTime = tvPayTime;
        this.tvPrice = tvPrice;
        this.tvReceiverAddress = tvReceiverAddress;
        this.tvReceiverName = tvReceiverName;
        this.tvReceiverPhone = tvReceiverPhone;
        this.tvReceiverText = tvReceiverText;
        this.tvSenderAddress = tvSenderAddress;
        this.tvSenderName = tvSenderName;
        this.tvSenderPhone = tvSenderPhone;
        this.tvSenderText = tvSenderText;
        this.tvService = tvService;
        this.tvServiceText = tvServiceText;
        this.tvStartCity = tvStartCity;
        this.tvToPayLabel = tvToPayLabel;
        this.tvVipLabel = tvVipLabel;
        this.tvWeight = tvWeight;
        this.viewLine1 = viewLine1;
        this.viewLine2 = viewLine2;
        this.viewLine3 = viewLine3;
        this.viewLine4 = viewLine4;
        this.viewLine5 = viewLine5;
        this.viewLine6 = viewLine6;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed while attachToRoot is kept false. This lets the inflater create
        // LayoutParams of the parent's type without adding the view yet. With true, inflate would
        // return the parent itself, and bind would then search and cast the wrong root.
        View root = inflater.inflate(R.layout.activity_order_detail, parent, false);
        if (attachToParent) {
            // The view is added here, not by the inflater, so that root stays the layout's own top
            // view.
            parent.addView(root);
        }
        // bind runs after the view has been added. If a required view is missing, the exception is
        // thrown while root is already a child of parent.
        return bind(root);
    }

    @NonNull
    public static ActivityOrderDetailBinding bind(@NonNull View rootView) {
        // Each lookup records its name first, so a missing view can be reported by name.
        String missingId;
        // A break from this labeled block skips the return and lands on the throw, so that throw
        // runs only when a lookup came back null. Lookups stop at the first gap. For example, if
        // ivBarcode is absent, the first three lookups succeed, missingId is left as "ivBarcode",
        // and the message ends in "ivBarcode".
        missingId: {
            missingId = "barrier";
            // findViewById is generic, and its result is cast to the declared local type. If the
            // view with this id has another class, ClassCastException is thrown here instead of
            // reaching the null check.
            Barrier barrier = rootView.findViewById(R.id.barrier);
            if (barrier == null) {
                break missingId;
            }

            missingId = "groupStarUnion";
            Group groupStarUnion = rootView.findViewById(R.id.groupStarUnion);
            if (groupStarUnion == null) {
                break missingId;
            }

            missingId = "guidelineRight";
            // The name recorded just above is guidelineRight, but the resource searched is
            // R.id.guideline_right. When a failure is reported, look in the layout for the
            // resource id, not the message text.
            Guideline guidelineRight = rootView.findViewById(R.id.guideline_right);
            if (guidelineRight == null) {
                break missingId;
            }

            missingId = "ivBarcode";
            ImageView ivBarcode = rootView.findViewById(R.id.ivBarcode);
            if (ivBarcode == null) {
                break missingId;
            }

            missingId = "ivPhoneShow";
            ImageView ivPhoneShow = rootView.findViewById(R.id.ivPhoneShow);
            if (ivPhoneShow == null) {
                break missingId;
            }

            missingId = "ivStarUnionLogo";
            ImageView ivStarUnionLogo = rootView.findViewById(R.id.ivStarUnionLogo);
            if (ivStarUnionLogo == null) {
                break missingId;
            }

            missingId = "llCity";
            // Looked up as a LinearLayout, so the view with this id must be a LinearLayout or a
            // subclass of it.
            LinearLayout llCity = rootView.findViewById(R.id.llCity);
            if (llCity == null) {
                break missingId;
            }

            missingId = "payGroup";
            Group payGroup = rootView.findViewById(R.id.payGroup);
            if (payGroup == null) {
                break missingId;
            }

            missingId = "tvBarcode";
            TextView tvBarcode = rootView.findViewById(R.id.tvBarcode);
            if (tvBarcode == null) {
                break missingId;
            }

            missingId = "tvCollectionLabel";
            TextView tvCollectionLabel = rootView.findViewById(R.id.tvCollectionLabel);
            if (tvCollectionLabel == null) {
                break missingId;
            }

            missingId = "tvEndCity";
            TextView tvEndCity = rootView.findViewById(R.id.tvEndCity);
            if (tvEndCity == null) {
                break missingId;
            }

            missingId = "tvExpressman";
            TextView tvExpressman = rootView.findViewById(R.id.tvExpressman);
            if (tvExpressman == null) {
                break missingId;
            }

            missingId = "tvExpressmanPhone";
            TextView tvExpressmanPhone = rootView.findViewById(R.id.tvExpressmanPhone);
            if (tvExpressmanPhone == null) {
                break missingId;
            }

            missingId = "tvFreshLabel";
            TextView tvFreshLabel = rootView.findViewById(R.id.tvFreshLabel);
            if (tvFreshLabel == null) {
                break missingId;
            }

            missingId = "tvInsuranceLabel";
            TextView tvInsuranceLabel = rootView.findViewById(R.id.tvInsuranceLabel);
            if (tvInsuranceLabel == null) {
                break missingId;
            }

            missingId = "tvOrderCode";
            TextView tvOrderCode = rootView.findViewById(R.id.tvOrderCode);
            if (tvOrderCode == null) {
                break missingId;
            }

            missingId = "tvOrderTime";
            TextView tvOrderTime = rootView.findViewById(R.id.tvOrderTime);
            if (tvOrderTime == null) {
                break missingId;
            }

            missingId = "tvOrderType";
            TextView tvOrderType = rootView.findViewById(R.id.tvOrderType);
            if (tvOrderType == null) {
                break missingId;
            }

            missingId = "tvOrderTypeText";
            TextView tvOrderTypeText = rootView.findViewById(R.id.tvOrderTypeText);
            if (tvOrderTypeText == null) {
                break missingId;
            }

            missingId = "tvPayTime";
            TextView tvPayTime = rootView.findViewById(R.id.tvPayTime);
            if (tvPayTime == null) {
                break missingId;
            }

            missingId = "tvPrice";
            TextView tvPrice = rootView.findViewById(R.id.tvPrice);
            if (tvPrice == null) {
                break missingId;
            }

            missingId = "tvReceiverAddress";
            TextView tvReceiverAddress = rootView.findViewById(R.id.tvReceiverAddress);
            if (tvReceiverAddress == null) {
                break missingId;
            }

            missingId = "tvReceiverName";
            TextView tvReceiverName = rootView.findViewById(R.id.tvReceiverName);
            if (tvReceiverName == null) {
                break missingId;
            }

            missingId = "tvReceiverPhone";
            TextView tvReceiverPhone = rootView.findViewById(R.id.tvReceiverPhone);
            if (tvReceiverPhone == null) {
                break missingId;
            }

            missingId = "tvReceiverText";
            TextView tvReceiverText = rootView.findViewById(R.id.tvReceiverText);
            if (tvReceiverText == null) {
                break missingId;
            }

            missingId = "tvSenderAddress";
            TextView tvSenderAddress = rootView.findViewById(R.id.tvSenderAddress);
            if (tvSenderAddress == null) {
                break missingId;
            }

            missingId = "tvSenderName";
            TextView tvSenderName = rootView.findViewById(R.id.tvSenderName);
            if (tvSenderName == null) {
                break missingId;
            }

            missingId = "tvSenderPhone";
            TextView tvSenderPhone = rootView.findViewById(R.id.tvSenderPhone);
            if (tvSenderPhone == null) {
                break missingId;
            }

            missingId = "tvSenderText";
            TextView tvSenderText = rootView.findViewById(R.id.tvSenderText);
            if (tvSenderText == null) {
                break missingId;
            }

            missingId = "tvService";
            TextView tvService = rootView.findViewById(R.id.tvService);
            if (tvService == null) {
                break missingId;
            }

            missingId = "tvServiceText";
            TextView tvServiceText = rootView.findViewById(R.id.tvServiceText);
            if (tvServiceText == null) {
                break missingId;
            }

            missingId = "tvStartCity";
            TextView tvStartCity = rootView.findViewById(R.id.tvStartCity);
            if (tvStartCity == null) {
                break missingId;
            }

            missingId = "tvToPayLabel";
            TextView tvToPayLabel = rootView.findViewById(R.id.tvToPayLabel);
            if (tvToPayLabel == null) {
                break missingId;
            }

            missingId = "tvVipLabel";
            TextView tvVipLabel = rootView.findViewById(R.id.tvVipLabel);
            if (tvVipLabel == null) {
                break missingId;
            }

            missingId = "tvWeight";
            TextView tvWeight = rootView.findViewById(R.id.tvWeight);
            if (tvWeight == null) {
                break missingId;
            }

            missingId = "viewLine1";
            // Typed as plain View, so this lookup accepts a view of any class with this id. Only a
            // missing id can fail it.
            View viewLine1 = rootView.findViewById(R.id.viewLine1);
            if (viewLine1 == null) {
                break missingId;
            }

            missingId = "viewLine2";
            View viewLine2 = rootView.findViewById(R.id.viewLine2);
            if (viewLine2 == null) {
                break missingId;
            }

            missingId = "viewLine3";
            View viewLine3 = rootView.findViewById(R.id.viewLine3);
            if (viewLine3 == null) {
                break missingId;
            }

            missingId = "viewLine4";
            View viewLine4 = rootView.findViewById(R.id.viewLine4);
            if (viewLine4 == null) {
                break missingId;
            }

            missingId = "viewLine5";
            View viewLine5 = rootView.findViewById(R.id.viewLine5);
            if (viewLine5 == null) {
                break missingId;
            }

            missingId = "viewLine6";
            View viewLine6 = rootView.findViewById(R.id.viewLine6);
            if (viewLine6 == null) {
                break missingId;
            }

            // By this point every local view is non-null, so only the LinearLayout cast can still
            // fail.
            return new ActivityOrderDetailBinding((LinearLayout) rootView, barrier, groupStarUnion,
                    guidelineRight, ivBarcode, ivPhoneShow, ivStarUnionLogo, llCity, payGroup,
                    tvBarcode, tvCollectionLabel, tvEndCity, tvExpressman, tvExpressmanPhone,
                    tvFreshLabel, tvInsuranceLabel, tvOrderCode, tvOrderTime, tvOrderType,
                    tvOrderTypeText, tvPayTime, tvPrice, tvReceiverAddress, tvReceiverName,
                    tvReceiverPhone, tvReceiverText, tvSenderAddress, tvSenderName, tvSenderPhone,
                    tvSenderText, tvService, tvServiceText, tvStartCity, tvToPayLabel, tvVipLabel,
                    tvWeight, viewLine1, viewLine2, viewLine3, viewLine4, viewLine5, viewLine6);
        }
        // Reached only through a break, with missingId holding the name of the first view not
        // found. The error is thrown as a NullPointerException, so a catch for that type around
        // bind or inflate will also catch it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
