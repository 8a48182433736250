/*
 * Wraps one inflated timeline row layout and exposes its six child views as final fields: three
 * plain views and three text views. Callers then reach those views without repeated lookups. An
 * instance comes either from inflate, which builds the view tree and hands its root to bind, or
 * from bind directly when the tree already exists. bind looks up each child in a fixed order. It
 * either builds the holder or throws, naming the first child it could not find.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

public final class ItemWaybillTimelineBinding implements ViewBinding {
  /**
   * This is the layout's top-level view, returned by getRoot. Because it is declared as a
   * ConstraintLayout, bind requires the root it is given to be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View mLineBottom;

  @NonNull
  public final View mLineTop;

  @NonNull
  public final View mPoint;

  @NonNull
  public final TextView mTvDate;

  @NonNull
  public final TextView mTvDetails;

  @NonNull
  public final TextView mTvTime;

  private ItemWaybillTimelineBinding(@NonNull ConstraintLayout rootView, @NonNull View mLineBottom,
      @NonNull View mLineTop, @NonNull View mPoint, @NonNull TextView mTvDate,
      @NonNull TextView mTvDetails, @NonNull TextView mTvTime) {
    this.rootView = rootView;
    this.mLineBottom = mLineBottom;
    this.mLineTop = mLineTop;
    this.mPoint = mPoint;
    this.mTvDate = mTvDate;
    this.mTvDetails = mTvDetails;
    this.mTvTime = mTvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWaybillTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is called with attach set to false, and addView then attaches the root only when
   * the flag asks. The parent still supplies layout params to the root. Passing attachToParent
   * true with a null parent fails at addView.
   */
  @NonNull
  public static ItemWaybillTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_waybill_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWaybillTimelineBinding bind(@NonNull View rootView) {
    // Breaks out with missingId naming the first view that was not found.
    String missingId;
    missingId: {
      missingId = "mLineBottom";
      View mLineBottom = rootView.findViewById(R.id.mLineBottom);
      if (mLineBottom == null) {
        break missingId;
      }

      missingId = "mLineTop";
      View mLineTop = rootView.findViewById(R.id.mLineTop);
      if (mLineTop == null) {
        break missingId;
      }

      missingId = "mPoint";
      View mPoint = rootView.findViewById(R.id.mPoint);
      if (mPoint == null) {
        break missingId;
      }

      missingId = "mTvDate";
      TextView mTvDate = rootView.findViewById(R.id.mTvDate);
      if (mTvDate == null) {
        break missingId;
      }

      missingId = "mTvDetails";
      TextView mTvDetails = rootView.findViewById(R.id.mTvDetails);
      if (mTvDetails == null) {
        break missingId;
      }

      missingId = "mTvTime";
      TextView mTvTime = rootView.findViewById(R.id.mTvTime);
      if (mTvTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // six children were found.
      return new ItemWaybillTimelineBinding((ConstraintLayout) rootView, mLineBottom, mLineTop,
          mPoint, mTvDate, mTvDetails, mTvTime);
    }
    // This line is reached only through a break, so missingId holds the name of the child whose
    // lookup returned null. For example, it is mPoint when both line views exist but the point
    // view does not.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
