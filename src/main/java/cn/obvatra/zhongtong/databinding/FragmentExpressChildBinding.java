/*
 * Binds the express child fragment layout to typed fields: a LinearLayout root holding a LoadView,
 * a SmartRefreshLayout and a RecyclerView. inflate creates the tree from
 * R.layout.fragment_express_child and passes it to bind, which finds the three children in order
 * and builds the binding only when all exist. findViewById searches the whole subtree, so a child
 * nested inside another, such as the list inside the refresh layout, is still found from the root.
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

public final class FragmentExpressChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LoadView loadView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView contentList;

  private FragmentExpressChildBinding(@NonNull LinearLayout root, @NonNull LoadView loadView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView contentList) {
    this.root = root;
    this.loadView = loadView;
    this.refreshLayout = refreshLayout;
    this.contentList = contentList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentExpressChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExpressChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_express_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExpressChildBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.mLoadView;
      LoadView loadView = rootView.findViewById(id);
      if (loadView == null) {
        missingId = "mLoadView";
        break missingId;
      }

      id = R.id.mRefreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        missingId = "mRefreshLayout";
        break missingId;
      }

      id = R.id.mRvContent;
      RecyclerView contentList = rootView.findViewById(id);
      if (contentList == null) {
        missingId = "mRvContent";
        break missingId;
      }

      return new FragmentExpressChildBinding((LinearLayout) rootView, loadView, refreshLayout,
          contentList);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
