/*
 * Builds the home screen: a rotating banner, shortcut buttons and two tabs, each holding a
 * ViewPager of history cards. onCreateView inflates the layout and wires everything in a fixed
 * order, and onClick routes every registered click by view id. The banner first shows four bundled
 * images; AdApi is then asked for remote banner ads, which parseBannerAds turns into BannerItem
 * lists for setupBannerPages. Each onResume restarts banner rotation and reloads recent waybill
 * statuses and, when logged in, recent orders into the two pagers. The orderTabSelected flag ties
 * the tab animations to which pager is sliding in.
 */
package cn.obvatra.zhongtong.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.db.HistoryDao;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.activity.BaseFragment;
import cn.obvatra.zhongtong.activity.main.msg.MsgActivity;
import cn.obvatra.zhongtong.activity.main.my_order.MyOrderActivity;
import cn.obvatra.zhongtong.activity.main.pre_history.StatusOrderNotLoginDataFragment;
import cn.obvatra.zhongtong.activity.main.pre_history.StatusWaybillNoDataFragment;
import cn.obvatra.zhongtong.activity.main.price.PriceSearchActivity;
import cn.obvatra.zhongtong.activity.main.send.SendActivity;
import cn.obvatra.zhongtong.activity.main.site_around.AroundSiteActivity;
import cn.obvatra.zhongtong.activity.main.waybill.WayBillSearchActivity;
import cn.obvatra.zhongtong.activity.myzto.login.LoginActivity;
import cn.obvatra.zhongtong.activity.main.service_online.ServerConnectActivity;
import cn.obvatra.zhongtong.bean.AdPicRequest;
import cn.obvatra.zhongtong.bean.AdResponse;
import cn.obvatra.zhongtong.util.CarouselHelper.model.BannerItem;
import cn.obvatra.zhongtong.util.ConfirmDialogUtils;
import cn.obvatra.zhongtong.util.ImageUtil;
import cn.obvatra.zhongtong.util.JsonUtil;
import cn.obvatra.zhongtong.util.TraceDetailLauncher;
import cn.obvatra.zhongtong.util.anim.TabAnimator;
import cn.obvatra.zhongtong.util.api.AdApi;
import cn.obvatra.zhongtong.util.http.api.OrderApi;
import cn.obvatra.zhongtong.util.net.api.WaybillStatusLoader;
import cn.obvatra.zhongtong.view.PagerIndicator;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Maximum number of recent waybill records read from HistoryDao in loadSearchHistory.
     */
    private static final int HISTORY_LIMIT = 5;
    /**
     * Sent with the login screen in openMyOrder; onActivityResult matches it to retry openMyOrder
     * after a successful login.
     */
    private static final int LOGIN_REQUEST_CODE = 2;

    private ConvenientBanner banner;
    /**
     * Package-visible list backing the banner; setupBannerPages reads and reorders it in place.
     */
    List<BannerItem> bannerItems = new ArrayList<>();

    private String[] bannerUrls = new String[]{"http://img2.imgtn.bdimg.com/it/u=3093785514,1341050958&fm=21&gp=0.jpg",
            "http://img2.3lian.com/2014/f2/37/d/40.jpg",
            "http://d.3987.com/sqmy_131219/001.jpg",
            "http://img2.3lian.com/2014/f2/37/d/39.jpg",
            "http://www.8kmm.com/UploadFiles/2012/8/201208140920132659.jpg",
            "http://f.hiphotos.baidu.com/image/h%3D200/sign=1478eb74d5a20cf45990f9df460b4b0c/d058ccbf6c81800a5422e5fdb43533fa838b4779.jpg",
            "http://f.hiphotos.baidu.com/image/pic/item/09fa513d269759ee50f1971ab6fb43166c22dfba.jpg"
    };

    /* Tabs 开始 */
    RadioButton searchButton;
    RadioButton orderButton;
    View leftLine;
    View rightLine;

    // 搜索和订单历史两个部分
    ViewPager searchPager;
    ViewPager orderPager;

    /**
     * Starts false to match initTabs and resetPagerVisibility, which both show the search tab as
     * active; the tab handlers only animate when this flag changes.
     */
    boolean orderTabSelected = false;

    TabAnimator tabAnimator;
    /* Tabs 结束 */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.legacy_fragment_main, container, false);

        // Must be assigned before initBanner, since setBannerTransformer and setupBannerPages use
        // this field.
        banner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        initBanner(view);

        bindClickListeners(view);

        initServiceButtons(view);

        initTabs(view);

        initViewPagers(view);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Clicks on both waybill_input and iSearch open the same search screen; ids with no case
        // here are ignored.
        switch (v.getId()) {
            case R.id.scan:
                TraceDetailLauncher.startScan(getActivity());
                break;

            case R.id.waybill_input:
                openWaybillSearch();
                break;

            case R.id.msg:
                openActivity(MsgActivity.class);
                break;

            case R.id.aroundSites:
                openAroundSites();
                break;

            case R.id.service:
                openActivity(ServerConnectActivity.class);
                break;

            case R.id.price:
                openActivity(PriceSearchActivity.class);
                break;

            case R.id.connect_serve:
                showNetWeakTip();
                break;

            case R.id.iSend:
                openSend();
                break;

            case R.id.iSearch:
                openWaybillSearch();
                break;

            /* Tabs Click 开始 */
            case R.id.text_search_view:
                onSearchTabSelected();
                break;

            case R.id.text_order_view:
                onOrderTabSelected();
                break;
            /* Tabs Click 结束 */
        }
    }

    private void showNetWeakTip() {
        showTipDialog(R.layout.element_net_weak);
    }

    /**
     * Shows the given layout as a cancelable dialog pinned to the bottom over a dimmed overlay;
     * TipDialogListener receives this fragment to handle clicks inside it.
     */
    private void showTipDialog(@LayoutRes int layoutId) {
        DialogPlus.newDialog(getActivity())
                .setContentHolder(new ViewHolder(layoutId))
                .setOnClickListener(new TipDialogListener(this))
                .setOverlayBackgroundResource(R.color.transparent_black)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .create()
                .show();
    }

    private void bindClickListeners(View view) {
        view.findViewById(R.id.scan).setOnClickListener(this);
        // Not focusable, so a tap arrives as a click that opens the search screen instead of
        // moving focus to this view.
        view.findViewById(R.id.waybill_input).setFocusable(false);
        view.findViewById(R.id.waybill_input).setOnClickListener(this);
        view.findViewById(R.id.msg).setOnClickListener(this);
    }

    private void initServiceButtons(View view) {
        view.findViewById(R.id.aroundSites).setOnClickListener(this);
        view.findViewById(R.id.service).setOnClickListener(this);
        view.findViewById(R.id.price).setOnClickListener(this);
        view.findViewById(R.id.connect_serve).setOnClickListener(this);
        view.findViewById(R.id.iSend).setOnClickListener(this);
        view.findViewById(R.id.iSearch).setOnClickListener(this);
    }

    private void initTabs(View view) {
        searchButton = (RadioButton) view.findViewById(R.id.text_search_view);
        leftLine = view.findViewById(R.id.left_line);
        orderButton = (RadioButton) view.findViewById(R.id.text_order_view);
        rightLine = view.findViewById(R.id.right_line);

        // Sets the starting look of the tabs: search button and left line at selected scale, left
        // line at selected alpha, right line at unselected alpha. The order button keeps its
        // layout scale. This must match orderTabSelected being false.
        searchButton.setScaleX(TabAnimator.SELECTED_SCALE);
        searchButton.setScaleY(TabAnimator.SELECTED_SCALE);
        leftLine.setScaleX(TabAnimator.SELECTED_SCALE);
        leftLine.setScaleY(TabAnimator.SELECTED_SCALE);
        leftLine.setAlpha(TabAnimator.SELECTED_ALPHA);
        rightLine.setAlpha(TabAnimator.UNSELECTED_ALPHA);


        searchButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);
    }

    private void initViewPagers(View view) {
        searchPager = (ViewPager) view.findViewById(R.id.viewpager_search_history);
        orderPager = (ViewPager) view.findViewById(R.id.viewpager_order_history);

        setupPagerPadding(searchPager);
        setupPagerPadding(orderPager);

        // Search history is visible first; the order pager stays INVISIBLE but keeps its layout
        // space until slideToOrderPage shows it.
        resetPagerVisibility();
    }

    /** 加载搜索历史 */
    private void loadSearchHistory(final ViewPager pager) {
        // Returns up to HISTORY_LIMIT (5) records, each a map from which only the "waybill" key is
        // read.
        List<Map<String, String>> history = HistoryDao.getInstance(getActivity()).queryRecent(HISTORY_LIMIT);

        // With no history, the pager gets one placeholder page and no status query is made.
        if (history.isEmpty()) {
            FragmentListAdapter adapter = new FragmentListAdapter(getChildFragmentManager());
            adapter.addFragments(StatusWaybillNoDataFragment.newInstance());
            pager.setAdapter(adapter);
            return;
        }

        // Waybill numbers keep the order of the history records; the same list goes to the
        // callback and, as an array, to the loader.
        List<String> waybills = new ArrayList<>();
        for (Map<String, String> item : history) {
            waybills.add(item.get("waybill"));
        }

        WaybillStatusLoader.query(getActivity(), new WaybillStatusCallback(this, pager, waybills),
                waybills.toArray(new String[0]));
    }

    /** 加载订单历史 */
    private void loadOrderHistory(final ViewPager pager) {

        // The host activity must be a BaseActivity, or this cast throws ClassCastException;
        // logged-out users get a single placeholder page.
        if (! ((BaseActivity) getActivity()).isLogined()) {
            FragmentListAdapter adapter = new FragmentListAdapter(getChildFragmentManager());
            adapter.addFragments(StatusOrderNotLoginDataFragment.newInstance());
            pager.setAdapter(adapter);
            return;
        }

        // Requests orders for the current open id with the literal arguments shown;
        // OrderHistoryCallback is given the pager so it can fill it when the response arrives.
        OrderApi.searchOrders(getActivity(), ((BaseActivity) getActivity()).getOpenId(), "", "1", "5", new OrderHistoryCallback(this, pager));
    }

    /**
     * Pager adapter that serves fragments in the order they were added; its page count is simply
     * the list size.
     */
    class FragmentListAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments = new ArrayList<>();

        public FragmentListAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Appends in argument order; duplicates are kept, and each one counts as a page.
         */
        public void addFragments(Fragment... fragment) {
            Collections.addAll(this.fragments, fragment);
        }

        @Override
        public float getPageWidth(int position) {
            return super.getPageWidth(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /** 显示搜索历史，隐藏订单历史 */
    private void resetPagerVisibility() {
        searchPager.setVisibility(View.VISIBLE);
        orderPager.setVisibility(View.INVISIBLE);
    }

    /** 滑动到订单历史 */
    private void slideToOrderPage() {
        // The order pager is made visible before the animations start, so its slide-in can be
        // seen; both slides use the tab animation duration.
        orderPager.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.SlideOutLeft).duration(TabAnimator.DURATION).playOn(searchPager);
        YoYo.with(Techniques.SlideInRight).duration(TabAnimator.DURATION).playOn(orderPager);
    }

    /** 滑动到搜索历史 */
    private void slideToSearchPage() {
        // Keeps the order pager visible while it slides out to the right and the search pager
        // slides back in from the left.
        orderPager.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.SlideOutRight).duration(TabAnimator.DURATION).playOn(orderPager);
        YoYo.with(Techniques.SlideInLeft).duration(TabAnimator.DURATION).playOn(searchPager);
    }

    /* Tabs 切换 开始 */

    private void onSearchTabSelected() {
        // Acts only when switching away from the order tab, so repeated taps on the active tab
        // replay nothing.
        if (orderTabSelected) {
            orderTabSelected = false;
            animateTabsToSearch();
            slideToSearchPage();
        }
    }

    private void animateTabsToSearch() {
        // The animator is created on the first switch, after initTabs has assigned both buttons.
        ensureTabAnimator();

        YoYo.with(tabAnimator.searchButtonSelect()).duration(TabAnimator.DURATION).playOn(searchButton);
        YoYo.with(tabAnimator.leftLineSelect()).duration(TabAnimator.DURATION).playOn(leftLine);
        YoYo.with(tabAnimator.orderButtonUnselect()).duration(TabAnimator.DURATION).playOn(orderButton);
        YoYo.with(tabAnimator.rightLineUnselect()).duration(TabAnimator.DURATION).playOn(rightLine);

        // Checked states are set after the animations start, keeping the radio buttons in step
        // with the visual selection.
        searchButton.setChecked(true);
        orderButton.setChecked(false);
    }

    /**
     * Mirror of onSearchTabSelected: it runs only when the search tab is currently active.
     */
    private void onOrderTabSelected() {
        if (!orderTabSelected) {
            orderTabSelected = true;
            animateTabsToOrder();
            slideToOrderPage();
        }
    }

    private void animateTabsToOrder() {
        ensureTabAnimator();

        YoYo.with(tabAnimator.searchButtonUnselect()).duration(TabAnimator.DURATION).playOn(searchButton);
        YoYo.with(tabAnimator.leftLineUnselect()).duration(TabAnimator.DURATION).playOn(leftLine);
        YoYo.with(tabAnimator.orderButtonSelect()).duration(TabAnimator.DURATION).playOn(orderButton);
        YoYo.with(tabAnimator.rightLineSelect()).duration(TabAnimator.DURATION).playOn(rightLine);

        searchButton.setChecked(false);
        orderButton.setChecked(true);
    }

    private void ensureTabAnimator() {
        if (tabAnimator == null) {
            // Built once and reused for every later tab switch.
            tabAnimator = new TabAnimator(searchButton, orderButton);
        }
    }

    /* Tabs 切换 结束 */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the login screen matters here; other request codes or a
        // cancel do nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == LOGIN_REQUEST_CODE) {
                openMyOrder();
            }
        }
    }

    private void initBanner(View view) {
        setBannerTransformer(view);
        // Four bundled images with an empty link and the description "本地" are shown right away,
        // before any ad response arrives.
        bannerItems.add(new BannerItem(ImageUtil.fromResource(R.drawable.banner_0), "", "本地"));
        bannerItems.add(new BannerItem(ImageUtil.fromResource(R.drawable.banner_1), "", "本地"));
        bannerItems.add(new BannerItem(ImageUtil.fromResource(R.drawable.banner_2), "", "本地"));
        bannerItems.add(new BannerItem(ImageUtil.fromResource(R.drawable.banner_3), "", "本地"));
        setupBannerPages(view);
        // Asynchronous; AdCallback gets this fragment and the root view so it can rebuild the
        // banner pages later.
        AdApi.requestAdPic(getActivity(), AdPicRequest.TYPE_MAIN_BANNER, new AdCallback(this, view));
    }

    private void setBannerTransformer(View view) {
        // 设置翻转动画
        banner.setPageTransformer(ConvenientBanner.Transformer.AccordionTransformer);
    }

    /**
     * Returns null if the JSON can't be parsed into AdResponse or its data fails
     * AdResponse.isValidate. Otherwise it builds a new list with one BannerItem per picture entry,
     * in response order, from image uri, link url and description, leaving the bannerItems field
     * untouched.
     */
    List<BannerItem> parseBannerAds(String response) {
        AdResponse adResponse = JsonUtil.fromJson(response, AdResponse.class);
        if (adResponse == null) {
            return null;
        }

        if (!AdResponse.isValidate(adResponse.getData())) {
            return null;
        }

        List<AdResponse.DataBean.PicInfoBean> picInfos = adResponse.getData().getPicInfo();

        List<BannerItem> bannerItems = new ArrayList<>();
        for (AdResponse.DataBean.PicInfoBean aInfo : picInfos) {

            Uri uri = ImageUtil.fromUrl(aInfo.getImg());

            BannerItem item = new BannerItem(uri,
                    aInfo.getUrl(),
                    aInfo.getDepict());

            bannerItems.add(item);
        }

        return bannerItems;
    }

    final void setupBannerPages(View view) {
        // 交换第一张和最后一张图
        if (bannerItems != null && bannerItems.size() > 1) {
            BannerItem firstItem = bannerItems.get(0);
            BannerItem lastItem = bannerItems.get(bannerItems.size() - 1);
            bannerItems.set(0, lastItem);
            bannerItems.set(bannerItems.size() - 1, firstItem);
        }

        // Pages are set from the current field list, and notifyDataSetChanged makes the banner
        // redraw them.
        banner.setPages(new BannerPageCreator(this), bannerItems);
        banner.notifyDataSetChanged();

        // Rebinds the indicator to the banner's inner ViewPager each time pages are set, so the
        // indicator follows the current page set.
        PagerIndicator indicator = (PagerIndicator) view.findViewById(R.id.indicator);
        indicator.setViewPager(banner.getViewPager());
    }

    /**
     * Reads an int field declared directly on cls by name through reflection. The argument to
     * getInt is ignored for static fields. Any failure, such as a missing, inherited or
     * inaccessible field, is printed and returns -1.
     */
    public static int getStaticIntField(String param, Class<?> cls) {
        int resid = -1;
        try {
            Field field = cls.getDeclaredField(param);
            resid = field.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resid;
    }

    private void callService() {
        TraceDetailLauncher.showServiceDialog(getActivity());
    }

    private void openWaybillSearch() {
        startActivity(new Intent(getActivity(), WayBillSearchActivity.class));
    }

    private void openWaybillInput() {
        startActivity(new Intent(getActivity(), WayBillSearchActivity.class));
    }

    private void openSend() {
        openActivity(SendActivity.class);
    }

    @Override
    protected void openAroundSiteActivity() {
        openActivity(AroundSiteActivity.class);
    }

    @Override
    public void openService() {
        callService();
    }

    @Override
    protected void callHotline() {
        // Passes the fixed hotline number to the call-confirmation dialog.
        ConfirmDialogUtils.showCallDialog(getContext(), "4000000000");
    }

    private void openMyOrder() {
        // When logged out, shows a toast and starts login for a result. After a RESULT_OK,
        // onActivityResult calls this method again, and this check then passes if login succeeded.
        if (!((BaseActivity) getActivity()).isLogined()) {
            Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), LOGIN_REQUEST_CODE);
            return;
        }

        openActivity(MyOrderActivity.class);
    }

    @Override
    protected void showConfirmDialog() {
        ConfirmDialogUtils.showDialog(getActivity());
    }

    private void openActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-turns the banner every 3000 ms. It is paired with stopTurning in onPause, so the
        // banner doesn't rotate while the fragment is in the background.
        banner.startTurning(3000);

        // Runs on every resume, so both histories are queried again each time the fragment returns
        // to the foreground, including after login or a search.
        loadSearchHistory(searchPager);
        loadOrderHistory(orderPager);
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stopTurning();
    }

    private void setupPagerPadding(ViewPager pager) {
        // Converts 20dp to pixels; at a density of 2.0 that gives 40px of padding on each side and
        // a 20px page margin. With clipToPadding off, neighbouring pages show in the padding.
        int leftPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, getResources().getDisplayMetrics());
        pager.setPadding(leftPadding, 0, leftPadding, 0);
        pager.setClipToPadding(false);
        pager.setPageMargin(leftPadding / 2);
    }
}
