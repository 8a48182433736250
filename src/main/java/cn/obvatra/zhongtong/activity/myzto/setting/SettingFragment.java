/*
 * Builds the settings menu: a title bar with a back button, and a RecyclerView whose
 * SettingAdapter rows come from a fixed list. Row clicks go to AdapterItemListener, which is
 * handed this fragment. Each package-visible open or share method starts another screen, opens the
 * app market, or starts the base class's share or reload flow. showShareDialog and reloadData
 * override BaseFragment hooks and supply the share dialog and the reload step. Activity results
 * are forwarded to the share SDK.
 */
package cn.obvatra.zhongtong.activity.myzto.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseFragment;
import cn.obvatra.zhongtong.activity.GuideActivity;
import cn.obvatra.zhongtong.util.ActivityUtils;
import cn.obvatra.zhongtong.util.AppUtils;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.view.adapter.SettingAdapter;
import cn.obvatra.zhongtong.view.adapter.SettingAdapter.SettingItem;
import cn.obvatra.zhongtong.widget.ShareDialog;

import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends BaseFragment {
  public SettingFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_setting, container, false);

    View title = rootView.findViewById(R.id.hehe);
    ((TextView) title.findViewById(R.id.title)).setText("设置");
    title.findViewById(R.id.back).setOnClickListener(new BackClickListener(this));

    setupRecyclerView(rootView);

    return rootView;
  }

  private void setupRecyclerView(View rootView) {
    RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    SettingAdapter adapter = new SettingAdapter(getContext(), buildItems());
    adapter.setOnItemClickListener(new AdapterItemListener(this));
    recyclerView.setAdapter(adapter);
  }

  /**
   * Order matters: real rows sit at indexes 0, 1, 3, 4, 6 and 7, with null entries at 2 and 5.
   * Inserting or removing an entry shifts every later position that the adapter and the click
   * listener see. Every row passes an empty string as its third value.
   */
  private List<SettingItem> buildItems() {
    List<SettingItem> items = new ArrayList<SettingItem>();

    items.add(new SettingItem(R.drawable.setting_message, "推送消息", ""));
    items.add(new SettingItem(R.drawable.setting_opinion, "意见反馈", ""));
    items.add(null);
    items.add(new SettingItem(R.drawable.setting_evaluate, "亲，给个好评", ""));
    items.add(new SettingItem(R.drawable.setting_share, "分享给好友", ""));
    items.add(null);
    items.add(new SettingItem(R.drawable.setting_function, "发现新功能", ""));
    items.add(new SettingItem(R.drawable.setting_zto, "关于示例快递", ""));

    return items;
  }

  /**
   * These methods are package-private, so other classes in this package, not just this fragment,
   * can call them.
   */
  final void openMessageSettings() {
    startActivity(new Intent(getActivity(), SettingMessage.class));
  }

  final void openOpinion() {
    startActivity(new Intent(getActivity(), SettingOpinion.class));
  }

  /**
   * Opens no screen; it only calls startReload from the base class.
   */
  final void openNewFeatures() {
    startReload();
  }

  final void openGuide() {
    startActivity(new Intent(getActivity(), GuideActivity.class));
  }

  final void openAbout() {
    startActivity(new Intent(getActivity(), SettingZto.class));
  }

  /**
   * A market: URI asks an installed store app to show this package's page, and NEW_TASK opens that
   * page in its own task. If no app handles the URI, startActivity throws and the catch shows a
   * toast instead.
   */
  final void openMarketRating() {
    try {
      Uri uri = Uri.parse("market://details?id=" + AppUtils.getPackageName(getActivity()));
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    } catch (Exception ex) {
      ToastUtils.showToast(getActivity(), "啊啊，不能给好评，您安装应用市场了吗");
    }
  }

  final void shareApp() {
    startShare();
  }

  /**
   * Fills the dialog with a title, text, icon and link taken from resources, then shows it.
   */
  @Override protected void showShareDialog() {
    ShareDialog dialog = new ShareDialog(getActivity());
    dialog.setShareContent(getString(R.string.share_title),
        getString(R.string.share_content_setting),
        R.drawable.launcher_share,
        getString(R.string.share_url_setting));
    dialog.showDialog();
  }

  @Override protected void reloadData() {
    ActivityUtils.reload(getActivity(), false);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Passes results on to the share SDK, so share results that arrive at the fragment also reach
    // it.
    super.onActivityResult(requestCode, resultCode, data);
    UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
  }
}
