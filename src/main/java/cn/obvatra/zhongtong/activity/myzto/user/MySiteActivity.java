/*
 * Lists the user's collected sites and lets the user open or delete them. onCreate binds the
 * views, requests the collected list through CollectedSitesCallback and starts location. Location
 * stops at the first non-null callback, and that position is kept for distance display. siteItems
 * wraps each site with a selected flag. lookMode decides both what a row tap does and which row
 * layout SiteAdapter inflates, so each mode change rebuilds the adapter. In edit mode a bottom bar
 * offers select-all and delete, and updateSelectionState keeps their states in line with the
 * number of selected items.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.AdrLoc2Activity;
import cn.obvatra.zhongtong.activity.main.site_search.SiteInfoActivity;
import cn.obvatra.zhongtong.bean.PhoneVerifyBean;
import cn.obvatra.zhongtong.bean.SiteInfoBean;
import cn.obvatra.zhongtong.bean.SitesSearchResponse;
import cn.obvatra.zhongtong.util.ConfirmDialogUtils;
import cn.obvatra.zhongtong.util.DimenUtils;
import cn.obvatra.zhongtong.util.SiteInfoMapper;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.anim.ViewVisibilityUtils;
import cn.obvatra.zhongtong.util.net.ApiClient;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MySiteActivity extends AdrLoc2Activity implements View.OnClickListener {

    View yesDataView, noDataView;
    TextView editButton;
    RecyclerView recyclerView;
    SiteAdapter adapter;
    View editParent;
    Button selectButton, deleteButton;

    private LatLng currentLocation;

    /**
     * True means a row tap opens details; false means a tap toggles selection. setEditMode stores
     * its argument here unchanged, so setEditMode(true) enters look mode.
     */
    boolean lookMode = true;

    /**
     * Shared by the adapter, the selection logic and deletion; after changing it, notify or
     * rebuild the adapter.
     */
    List<SiteItem> siteItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysite);
        initViews();
        loadSites();
        startLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;

            case R.id.right:
                // Passing the negated flag flips between the two modes.
                setEditMode(!lookMode);
                break;
        }
    }

    public void onItemClick(int position) {
        SiteItem item = siteItems.get(position);
        if (lookMode) {
            openSiteInfo(item.getData());
        } else {
            // The tap flips this item's flag, redraws the rows, then recounts selections to set
            // the select and delete buttons.
            item.setSelected(!item.isSelected());
            notifySiteAdapter();
            updateSelectionState();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            // Location stops on the first non-null callback, so currentLocation holds a single fix
            // and is never refreshed.
            stopLocation();
            // location type 167 yields no usable position
            if (167 != location.getLocType()) {
                currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
            }
        }
    }

    private void loadSites() {
        ApiClient.SiteActionApi.getCollectedSites(this, getOpenId(), new CollectedSitesCallback(this));
    }

    private void openSiteInfo(SitesSearchResponse.DataBean dataBean) {
        SiteInfoBean data = SiteInfoMapper.toSiteInfo(dataBean);
        // Distance is filled only when a fix exists; the site's latitude and longitude strings are
        // parsed with Double.valueOf.
        if (currentLocation != null) {
            LatLng endPoint = new LatLng(Double.valueOf(data.getSiteLatitude()), Double.valueOf(data.getSiteLongitude()));
            data.setDistance(DistanceUtil.getDistance(currentLocation, endPoint));
        }
        Intent intent = new Intent(this, SiteInfoActivity.class);
        intent.putExtra("data", data);
        // This extra is null when no usable fix has arrived yet.
        intent.putExtra("data_start_point", currentLocation);
        startActivity(intent);
    }

    final void confirmDelete() {
        // Two separate warnings cover no sites at all and no site selected; the confirm dialog
        // appears only when at least one code was gathered.
        if (siteItems == null || siteItems.isEmpty()) {
            ToastUtils.showWarning(this, "还没有收藏网点");
            return;
        } else {
            List<String> codeList = new ArrayList<>();
            for (SiteItem item : siteItems) {
                if (item.selected) {
                    // Codes are gathered in list order and handed to DeleteSitesConfirmListener.
                    codeList.add(item.getData().getCODE());
                }
            }
            if (codeList.isEmpty()) {
                ToastUtils.showWarning(this, "请先选择网点");
                return;
            } else {
                ConfirmDialogUtils.showConfirm(this, "确定删除网点吗", new DeleteSitesConfirmListener(this, codeList));
            }
        }
    }

    final void refreshView() {
        if (siteItems == null || siteItems.isEmpty()) {
            // With no sites the screen is forced into look mode and the edit button is hidden, so
            // the bottom bar collapses.
            setEditMode(true);
            editButton.setVisibility(View.GONE);
            yesDataView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.VISIBLE);
            yesDataView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            // refreshList builds a fresh adapter over siteItems.
            refreshList();
        }
    }

    private void hideEditButton() {
        editButton.setVisibility(View.GONE);
    }

    final void notifySiteAdapter() {
        adapter.notifyDataSetChanged();
    }

    final void updateSelectionState() {
        // The count drives the bottom bar: 0 of 5 disables delete, 3 of 5 enables delete with
        // select-all unchecked, and 5 of 5 checks select-all. With an empty list both values are
        // 0, so the first branch wins.
        int all = siteItems.size(), count = 0;
        for (SiteItem item : siteItems) {
            if (item.isSelected()) count++;
        }
        if (count == 0) {
            setNoneSelected();
        } else if (count < all) {
            setSomeSelected();
        } else if (count == all) {
            setAllSelected();
        }
    }

    private void setNoneSelected() {
        selectButton.setSelected(false);
        setDeleteEnabled(false);
    }

    private void setAllSelected() {
        selectButton.setSelected(true);
        setDeleteEnabled(true);
    }

    private void setSomeSelected() {
        selectButton.setSelected(false);
        setDeleteEnabled(true);
    }

    private void setDeleteEnabled(boolean enabled) {
        // Selected and enabled are kept equal, so the delete button looks active exactly when it
        // responds.
        deleteButton.setSelected(enabled);
        deleteButton.setEnabled(enabled);
    }

    private void setEditMode(boolean edit) {
        // The argument is stored as lookMode, so true collapses the edit bar and false expands it.
        lookMode = edit;

        if (lookMode) {
            editButton.setText("编辑");

            ViewVisibilityUtils.collapse(editParent);
            // Visibility is set after the animation helper, which fixes the final state.
            editParent.setVisibility(View.GONE);

        } else {
            editButton.setText("取消");

            ViewVisibilityUtils.expand(editParent);
            editParent.setVisibility(View.VISIBLE);
        }

        // The adapter is rebuilt because createHolder picks the row layout from lookMode, and the
        // existing holders were inflated for the old mode.
        refreshList();
    }

    private void refreshList() {
        // The divider is added only on the first build, because each addItemDecoration call adds
        // another decoration.
        if (adapter == null) {
            recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.transparent)
                    .size((int) DimenUtils.getDimension(this, R.dimen.widget_padding_large)).build());
        }

        adapter = new SiteAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Wraps each bean with its selection flag set to false.
     */
    final List<SiteItem> toSiteItems(List<SitesSearchResponse.DataBean> dataBeans) {
        List<SiteItem> result = new ArrayList<>();
        for (SitesSearchResponse.DataBean d : dataBeans) {
            result.add(new SiteItem(d));
        }
        return result;
    }

    final void deleteSite(String siteCode) {
        // Selected items are removed locally only when the check passes; this method does not
        // reload the list from the server.
        if (PhoneVerifyBean.checkBean(this, new PhoneVerifyBean(siteCode))) {
            ToastUtils.showSuccess(this, "删除成功");

            // Removal follows each item's flag, not siteCode, so every selected item leaves the
            // list.
            removeSelected();
            notifySiteAdapter();
            updateSelectionState();
        }
    }

    private void initViews() {
        //顶部
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("收藏的网点");
        editButton = (TextView) findViewById(R.id.right);
        editButton.setText("编辑");
        editButton.setOnClickListener(this);

        yesDataView = findViewById(R.id.yes_data);
        noDataView = findViewById(R.id.no_data);
        findViewById(R.id.xiba).setVisibility(View.GONE);

        //中间列表
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //底部
        editParent = findViewById(R.id.edit_parent);
        selectButton = (Button) editParent.findViewById(R.id.select);
        selectButton.setOnClickListener(new SelectAllSitesClickListener(this));

        deleteButton = (Button) editParent.findViewById(R.id.delete);
        deleteButton.setOnClickListener(new DeleteSitesClickListener(this));
    }

    final void removeSelected() {
        // Removing through the Iterator avoids the ConcurrentModificationException that removing
        // inside a for-each loop would throw.
        Iterator<SiteItem> iterator = siteItems.iterator();
        while (iterator.hasNext()) {
            SiteItem item = iterator.next();
            if (item.selected){
                iterator.remove();
            }
        }
    }

    /**
     * Reads siteItems and lookMode directly from the enclosing activity.
     */
    class SiteAdapter extends RecyclerView.Adapter<SiteAdapter.SiteViewHolder> {

        @Override
        public SiteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(SiteViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            // A null list shows as zero rows.
            return siteItems != null ? siteItems.size() : 0;
        }

        public SiteViewHolder createHolder(ViewGroup parent, int viewType) {
            SiteViewHolder result;
            if (lookMode) {
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_site_look, parent, false);
                result = new SiteViewHolder(view);
            } else {
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_site_edit, parent, false);
                result = new CheckableSiteViewHolder(view);
            }

            return result;
        }

        public void bindHolder(SiteViewHolder holder, int position) {
            SiteItem item = siteItems.get(position);

            // Only edit-mode holders show the selection state.
            if (holder instanceof CheckableSiteViewHolder) {
                ImageView checkable = ((CheckableSiteViewHolder) holder).checkImage;
                checkable.setImageResource(item.isSelected() ? R.drawable.checked : R.drawable.unchecked);
            }

            holder.nameText.setText(item.getData().getFULLNAME());
            holder.addressText.setText(item.getData().getADDRESS());
            holder.phoneText.setText(item.getData().getOUTERPHONE());
        }

        class SiteViewHolder extends RecyclerView.ViewHolder {
            TextView nameText, addressText, phoneText;

            public SiteViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.site_name);
                addressText = (TextView) itemView.findViewById(R.id.address);
                phoneText = (TextView) itemView.findViewById(R.id.mobile);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition gives the row's position at tap time, and onItemClick
                        // uses it to index siteItems.
                        onItemClick(getAdapterPosition());
                    }
                });
            }
        }

        class CheckableSiteViewHolder extends SiteViewHolder {
            ImageView checkImage;

            public CheckableSiteViewHolder(View itemView) {
                super(itemView);
                checkImage = (ImageView) itemView.findViewById(R.id.checked_imageview);
            }
        }
    }

    /**
     * Pairs a site bean with its edit-mode selection flag, so selection lives here and not in the
     * bean.
     */
    class SiteItem {
        SitesSearchResponse.DataBean data;
        boolean selected;

        public SiteItem(SitesSearchResponse.DataBean data) {
            this(data, false);
        }

        public SiteItem(SitesSearchResponse.DataBean data, boolean selected) {
            this.data = data;
            this.selected = selected;
        }

        public SitesSearchResponse.DataBean getData() {
            return data;
        }

        public void setData(SitesSearchResponse.DataBean data) {
            this.data = data;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
