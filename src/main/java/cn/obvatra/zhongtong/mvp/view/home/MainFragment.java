/*
 * Runs the home screen: a banner carousel, pull-to-refresh, two history tabs and a set of shortcut
 * buttons. On activity creation it builds a BillPresenter bound to this view and requests banner
 * images. The presenter answers through onImageUriLoaded or loadBanners, and both lead to
 * showBanners. A pull-to-refresh refreshes both tab fragments after a fixed delay, so it depends
 * on menuFragments having been filled by initTabs. Bill searches and scans return here through
 * onActivityResult; the returned number is saved to history and opened in a web detail page.
 */
package cn.obvatra.zhongtong.mvp.view.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.core.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.api.entity.response.GetBillStatesResponse;
import cn.obvatra.zhongtong.api.entity.response.GetImageUriResponse;
import cn.obvatra.zhongtong.api.entity.response.GetMyOderListResponse;
import cn.obvatra.zhongtong.api.entity.response.GetUserInfoResponse;
import cn.obvatra.zhongtong.mvp.contract.HomeContract;
import cn.obvatra.zhongtong.mvp.presenter.BillPresenter;
import cn.obvatra.zhongtong.common.ui.ImageGlideAdapter;
import cn.obvatra.zhongtong.common.ui.ImageResourceAdapter;
import cn.obvatra.zhongtong.mvp.view.custom.PtrClassicHeader;
import cn.obvatra.zhongtong.mvp.view.home.adapter.BaseMenuViewPageAdapter;
import cn.obvatra.zhongtong.mvp.view.home.history.SearchHistoryFragment;
import cn.obvatra.zhongtong.mvp.view.home.history.SendHistoryFragment;
import cn.obvatra.zhongtong.mvp.view.home.message.MessageActivity;
import cn.obvatra.zhongtong.mvp.view.menu.BaseMenuFragment;
import cn.obvatra.zhongtong.mvp.view.order.NewOrderActivity;
import cn.obvatra.zhongtong.mvp.view.scanner.ScanSearchActivity;
import cn.obvatra.zhongtong.mvp.view.web.CommonWebActivity;

import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.brivitro.oldbase.BaseFragment;
import com.brivitro.utils.common.AppCache;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用首页Fragment
 */
public class MainFragment extends BaseFragment implements HomeContract.View {

    /**
     * Factory that stores content in the argument bundle under the key "text" before returning the
     * new fragment.
     */
    public static MainFragment newInstance(String content) {
        Bundle args = new Bundle();
        args.putString("text", content);
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.tab)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.ptr)
    PtrFrameLayout ptr;
    @BindView(R.id.scroll)
    NestedScrollView scrollView;

    /**
     * Created in onActivityCreated. It supplies banner data and saves each bill number returned
     * from a search or scan.
     */
    private HomeContract.Presenter presenter;
    /**
     * Image URLs collected from the banner response. showBanners appends to this list and hands it
     * to ImageGlideAdapter.
     */
    private ArrayList<String> bannerImages = new ArrayList<>();
    /**
     * Index 0 holds the search-history page and index 1 the send-history page. This order matches
     * tab positions 0 and 1 and the two refresh calls in initPtr.
     */
    private List<BaseMenuFragment> menuFragments;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The presenter gets this view so it can call back onImageUriLoaded or loadBanners with
        // the banner data.
        presenter = new BillPresenter(this);
        presenter.loadImageUri(3);

        // Order matters: the touch listener and refresh handler are wired before initTabs fills
        // menuFragments, which a refresh later reads.
        initScrollListener();
        initPtr();

        initTabs();
    }

    /**
     * Returning true consumes the touch, so the scroll view ignores drags while a refresh is in
     * progress. Once refreshComplete runs, isRefreshing turns false and scrolling works again.
     */
    private void initScrollListener() {
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return ptr.isRefreshing();
            }
        });
    }

    public void initPtr() {
        // The same header is both the visible view and a UI handler, so it follows the pull and
        // refresh states itself.
        final PtrClassicHeader header = new PtrClassicHeader(getContext());
        ptr.setHeaderView(header);
        ptr.addPtrUIHandler(header);
        // A mostly horizontal drag, such as swiping the banner or the tab pages, does not start a
        // pull.
        ptr.disableWhenHorizontalMove(true);
        ptr.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After 2000 ms both tab pages reload, then refreshComplete retracts the header.
                // Without that call the header stays in the refreshing state and the scroll view
                // keeps swallowing touches.
                ptr.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //刷新搜索记录
                        menuFragments.get(0).refresh();
                        //刷新寄件列表
                        menuFragments.get(1).refresh();

                        ptr.refreshComplete();
                    }
                }, 2000);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return canRefresh();
            }
        });
    }

    /**
     * canScrollVertically(-1) is false only when the scroll view is at its top, so a pull starts a
     * refresh only from there.
     */
    private boolean canRefresh() {
        return !scrollView.canScrollVertically(-1);
    }

    private void initTabs() {

        //使用自定义tab
        View tab1 = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
        View tab2 = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
        TextView tabText1 = (TextView) tab1.findViewById(R.id.tv_tag);
        tabText1.setText(getString(R.string.search_history));

        TextView tabText2 = (TextView) tab2.findViewById(R.id.tv_tag);
        tabText2.setText(getString(R.string.send_history));

        //添加tab菜单表
        menuFragments = new ArrayList<>();
        menuFragments.add(SearchHistoryFragment.newInstance(getString(R.string.search_history)));
        menuFragments.add(SendHistoryFragment.newInstance(getString(R.string.send_history)));

        // The child fragment manager is used because the pages live inside this fragment.
        viewPager.setAdapter(new BaseMenuViewPageAdapter(getChildFragmentManager(), menuFragments));
        // setupWithViewPager creates one tab per adapter page, so getTabAt(0) and getTabAt(1)
        // exist only after this call. The custom views must be set afterwards.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setCustomView(tab1);
        tabLayout.getTabAt(1).setCustomView(tab2);

        //设置Tab切换监听
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 显示广告
     */
    private void showBanners(final GetImageUriResponse response) {
        // Remote images are used only when the response has at least one item. A null response,
        // null items or an empty list fall back to the bundled image.
        if (response != null && response.getItems() != null && response.getItems().size() != 0) {
            for (GetImageUriResponse.ItemsBean item : response.getItems()) {
                bannerImages.add(item.getBannerPic());
            }
            banner.setAdapter(new ImageGlideAdapter(bannerImages));
        } else {
            // Fallback list holds a resource id rather than a URL, so it gets the resource adapter.
            List<Integer> images = new ArrayList<>();
            images.add(R.mipmap.banner_zto);
            banner.setAdapter(new ImageResourceAdapter(images));
        }
        // The indicator, a 3000 ms loop time and auto-loop apply to both branches before start()
        // begins cycling.
        banner.setIndicator(new CircleIndicator(getContext()));
        banner.setLoopTime(3000);
        banner.isAutoLoop(true);
        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        // position indexes the response's items, and the item's bannerUrl opens in
                        // a web page with an empty title. With a null response or null items
                        // nothing happens, and an empty URL is ignored.
                        if (response != null && response.getItems() != null) {
                            String value = response.getItems().get(position).getBannerUrl();
                            if (!TextUtils.isEmpty(value)) {
                                CommonWebActivity.launch(getActivity(), "", value);
                            }
                        }
                    }
                }).start();
    }

    @Override
    public void onImageUriLoaded(GetImageUriResponse response) {
        showBanners(response);
    }

    /**
     * Reads a banner response from AppCache. If the cache returns null, showBanners shows the
     * bundled fallback image.
     */
    @Override
    public void loadBanners() {
        GetImageUriResponse response = AppCache.getInstance().getBanner(GetImageUriResponse.class);
        showBanners(response);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the search and the scan screens are started with request code 1, so only result
        // code 3 and the "bill" extra identify a returned bill number.
        if (resultCode == 3) {
            String value = data.getStringExtra("bill");
            presenter.saveSearchHistory(value);
            // A logged-out user gets the detail URL with loginOut=android, while a logged-in user
            // gets the cached token appended. Uri.encode keeps characters such as & or = in the
            // bill number from splitting the query.
            if (!AppCache.getInstance().isLogin()) {
                CommonWebActivity.launchWithBill(getActivity(), "物流详情", value, "https://portal.parcel.example/clientTransfer?path=/Waybill/Detail?id=" + Uri.encode(value) + "&loginOut=android");
            } else {
                CommonWebActivity.launchWithBill(getActivity(), "物流详情", value, "https://portal.parcel.example/clientTransfer?path=/Waybill/Detail?id=" + Uri.encode(value) + "&token=" + AppCache.getInstance().getToken());
            }
        }
    }


    /**
     * One handler serves all nine views and chooses its action from the clicked view's id.
     */
    @OnClick({R.id.ig_msg, R.id.et_bill, R.id.ig_scan, R.id.cv_order, R.id.cv_search,
            R.id.tv_site_search, R.id.tv_product_server, R.id.tv_freight, R.id.tv_customer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cv_order:
                //新建寄件
                openActivity(NewOrderActivity.class);
                break;
            case R.id.cv_search:
            // The search card and the bill field open SearchBillActivity without a "repeat" extra.
            // It therefore returns the chosen number with result code 3 instead of opening it
            // itself.
            case R.id.et_bill:
                startActivityForResult(new Intent(getContext(), SearchBillActivity.class), 1);
                break;
            case R.id.ig_msg:
                openActivity(MessageActivity.class);
                break;
            case R.id.ig_scan:
                // A scanned number comes back through onActivityResult the same way as a typed
                // one.
                startActivityForResult(new Intent(getContext(), ScanSearchActivity.class), 1);
                break;
            // These three pages get the cached login token appended to their query.
            case R.id.tv_site_search:
                CommonWebActivity.launch(getActivity(), getString(R.string.tv_site_search),
                    "https://portal.parcel.example/clientTransfer?path=/site&token=" + AppCache.getInstance().getToken());
                break;
            case R.id.tv_product_server:
                CommonWebActivity.launch(getActivity(), getString(R.string.tv_product_server_text),
                    "https://www.parcel.example/common/ServiceProduct?token=" + AppCache.getInstance().getToken());

                break;
            case R.id.tv_freight:
                CommonWebActivity.launch(getActivity(), getString(R.string.tv_freight_text),
                    "https://portal.parcel.example/clientTransfer?path=/price&token=" + AppCache.getInstance().getToken());

                break;

            case R.id.tv_customer:
                CommonWebActivity.launch(getActivity(), getString(R.string.tv_customer_text),
                    "http://support.parcel.example/kd/im.html?tenantId=YOUR_TENANT_ID&to=systemkefu&appKey=YOUR_APP_KEY&xmppServer=chat.parcel.example:5280&restServer=rest.parcel.example");
                break;
        }
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onBillStatesLoaded(GetBillStatesResponse response) {

    }

    @Override
    public void onOrderListLoaded(GetMyOderListResponse response) {

    }

    @Override
    public void onUserInfoLoaded(GetUserInfoResponse response) {

    }
}
