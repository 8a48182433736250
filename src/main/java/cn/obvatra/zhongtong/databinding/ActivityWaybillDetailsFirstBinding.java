/*
 * Binds the activity_waybill_details_first layout, exposing a LoadView, a SmartRefreshLayout and a
 * RecyclerView under a LinearLayout root. inflate builds the tree and hands the root to bind. bind
 * finds the three views by ID in order and returns a binding only when all are present.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brivitro.loadview.LoadView;

public final class ActivityWaybillDetailsFirstBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names drop the m prefix of their IDs: loadView comes from R.id.mLoadView, refreshLayout
   * from R.id.mRefreshLayout and rvContent from R.id.mRvContent.
   */
  @NonNull
  public final LoadView loadView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvContent;

  private ActivityWaybillDetailsFirstBinding(@NonNull LinearLayout rootView,
      @NonNull LoadView loadView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvContent) {
    this.rootView = rootView;
    this.loadView = loadView;
    this.refreshLayout = refreshLayout;
    this.rvContent = rvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWaybillDetailsFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWaybillDetailsFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes the root's layout params; a true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_waybill_details_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWaybillDetailsFirstBinding bind(@NonNull View rootView) {
    String missingId;
    // Error names here are the IDs as written, mLoadView, mRefreshLayout and mRvContent, not the
    // field names; the first null in that order is the one reported.
    missingId: {
      LoadView loadView = rootView.findViewById(R.id.mLoadView);
      if (loadView == null) {
        missingId = "mLoadView";
        break missingId;
      }

      SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.mRefreshLayout);
      if (refreshLayout == null) {
        missingId = "mRefreshLayout";
        break missingId;
      }

      RecyclerView rvContent = rootView.findViewById(R.id.mRvContent);
      if (rvContent == null) {
        missingId = "mRvContent";
        break missingId;
      }

      // The cast requires a LinearLayout root and otherwise throws ClassCastException.
      return new ActivityWaybillDetailsFirstBinding((LinearLayout) rootView, loadView,
          refreshLayout, rvContent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
