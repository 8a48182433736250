/*
 * Shows the user's address book: it requests the first page of up to 200 addresses, wraps each in
 * an AddressItem that carries a selection flag, and lists them in a RecyclerView. editMode true
 * means browsing, where a tap opens the editor and the floating button adds an address. editMode
 * false shows checkbox rows plus a bar with select-all and delete. Launched with action
 * ADDRESS_PICK_ACTION, a tap instead returns the tapped address as the result and closes the
 * screen. Typing a search reorders addressItems by a keyword score rather than removing rows. Each
 * mode switch rebuilds the adapter, because a holder's layout is chosen from editMode when it is
 * created.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.bean.AddressesSearchResponse;
import cn.obvatra.zhongtong.bean.MyAddresses.AddressEntity;
import cn.obvatra.zhongtong.util.ConfirmDialogUtils;
import cn.obvatra.zhongtong.util.DimenUtils;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.anim.ViewVisibilityUtils;
import cn.obvatra.zhongtong.util.net.ApiClient;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 我的地址簿
 */
public class MyAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used both as the intent action that turns on pick mode and as the extra key for the returned
     * address.
     */
    public static final String ADDRESS_PICK_ACTION = "address_pick";

    private static final int EDIT_REQUEST_CODE = 2;
    private static final int FIRST_PAGE = 1;
    /**
     * loadAddresses is the only loader and asks for page 1 with 200 items.
     */
    private static final int PAGE_SIZE = 200;

    EditText searchInput;
    RecyclerView recyclerView;
    AddressListAdapter adapter;
    FloatingActionButton addButton;
    View editBar;
    Button selectButton, deleteButton;
    TextView rightButton;
    View dataContainer, emptyView;//无数据时启用

    /**
     * true gives the browse layout and the add button; false gives the checkbox layout and the
     * edit bar.
     */
    boolean editMode = true;//有数据时，态地址管理控制，浏览和编辑 之间切换

    /**
     * Backing list for the adapter; selection lives in each item, and sorting reorders this list
     * in place.
     */
    List<AddressItem> addressItems = new ArrayList<>();
    private AddressComparator addressComparator = new AddressComparator();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaddress);
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("我的地址薄");

        rightButton = (TextView) findViewById(R.id.right);

        Intent intent = getIntent();

        // In pick mode the right button gets neither text nor a click listener.
        if (!ADDRESS_PICK_ACTION.equals(intent.getAction())) {
            rightButton.setText("编辑");
            rightButton.setOnClickListener(this);
        }

        // 有数据时显示
        dataContainer = findViewById(R.id.yes_data);
        // 无数据时显示
        emptyView = findViewById(R.id.no_data);

        searchInput = (EditText) findViewById(R.id.search_input);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setHint(R.string.message_search_myaddress);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        addButton = (FloatingActionButton) findViewById(R.id.fab_add);
        addButton.setOnClickListener(new AddAddressClickListener(this));

        // 包裹全选和删除，编辑状态时，在adapter下面Visible
        editBar = findViewById(R.id.edit_parent);
        selectButton = (Button) editBar.findViewById(R.id.select);
        selectButton.setOnClickListener(new SelectAllClickListener (this));

        deleteButton = (Button) editBar.findViewById(R.id.delete);
        deleteButton.setOnClickListener(new DeleteClickListener (this));

        // The adapter is attached before the load starts; the loaded addresses come back through
        // AddressLoadCallback.
        this.setupAdapter();
        this.loadAddresses();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.clear:
                // 清除搜索内容
                searchInput.setText("");
                break;
            case R.id.search:
                // Search reorders matching addresses to the top rather than hiding the others.
                filterAddresses(addressItems, searchInput.getText().toString().trim());
                break;
            case R.id.right:
                setEditMode(!this.editMode);
                break;
        }
    }

    final void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Select-all shows as selected only when every item is selected; delete is enabled whenever at
     * least one is.
     */
    private void selectNone() {
        selectButton.setSelected(false);
        setDeleteEnabled(false);
    }

    private void selectAll() {
        selectButton.setSelected(true);
        setDeleteEnabled(true);
    }

    private void selectSome() {
        selectButton.setSelected(false);
        setDeleteEnabled(true);
    }

    private void setDeleteEnabled(boolean enabled) {
        // Sets both the selected look and clickability, so the button's appearance and behaviour
        // stay in step.
        deleteButton.setSelected(enabled);
        deleteButton.setEnabled(enabled);
    }

    // 有数据时初始化，OR 态地址管理控制 浏览和编辑之间切换
    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (this.editMode) {
            rightButton.setText("编辑");
            ViewVisibilityUtils.showButton(addButton);
            ViewVisibilityUtils.hideBar(editBar);
            editBar.setVisibility(View.GONE);
        } else {
            rightButton.setText("取消");
            ViewVisibilityUtils.hideButton(addButton);
            ViewVisibilityUtils.showBar(editBar);
            editBar.setVisibility(View.VISIBLE);
        }
        // A fresh adapter makes new holders, so rows switch between the look and edit layouts.
        setupAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (requestCode == EDIT_REQUEST_CODE) {
                // Reloads the whole list after an add or edit screen returns RESULT_OK.
                loadAddresses();
            }
        }
    }

    // 删除操作，记录要删除的条目id
    final void deleteSelected() {
        // An empty list and an empty selection each get their own message; only a non-empty
        // selection opens the confirm dialog with the collected ids.
        if (addressItems == null || addressItems.isEmpty()) {
            ToastUtils.showMessage(this, "还没有添加地址");
        } else {
            List<String> itemIds = new ArrayList<>();
            for (AddressItem item : addressItems) {
                if (item.selected) {
                    itemIds.add(item.getEntity().getId());
                }
            }

            if (itemIds.isEmpty()) {
                ToastUtils.showMessage(this, "请先选择地址");
            } else ConfirmDialogUtils.show(this, "确定删除地址吗", new DeleteConfirmListener(this, itemIds));
        }
    }

    // 根据是否有数据刷新界面
    final void refreshEmptyState() {
        // An empty list forces browse mode and hides the right button so the selection bar cannot
        // be reached without data.
        if (addressItems == null || addressItems.isEmpty()) {
            setEditMode(true);
            rightButton.setVisibility(View.GONE);
            dataContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            dataContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Non-empty data rebuilds the adapter so the rows show the current addressItems.
            setupAdapter();
        }
    }

    // 删除，清理addressItems
    final void removeSelected() {
        // Removing through the iterator avoids the ConcurrentModificationException a for-each
        // removal would throw.
        Iterator<AddressItem> it = addressItems.iterator();
        while (it.hasNext()) {
            AddressItem addressItem = it.next();
            if (addressItem.selected) {
                it.remove();
            }
        }
    }

    // 退出编辑并隐藏右上角按钮
    private void resetEditMode() {
        setEditMode(true);
        // Hides the right button after going back to browse mode.
        rightButton.setVisibility(View.GONE);
    }

    public void onItemClicked(int position) {
        AddressItem theItem = addressItems.get(position);

        Intent intent = getIntent();
        // Pick mode takes priority, so a tap returns the address whatever editMode is.
        if (ADDRESS_PICK_ACTION.equals(intent.getAction())) {
            returnPickedAddress(theItem.getEntity());
        } else {
            if (editMode) {
                openEditAddress(theItem.getEntity());
            } else {
                theItem.setSelected(!theItem.isSelected());
                refreshAdapter();

                updateSelectAllState();
            }
        }
    }

    // 地址簿的管理操作 同步更新 底部全选按钮的状态
    final void updateSelectAllState() {
        // Example: with 3 items, 0 selected calls selectNone, 1 or 2 call selectSome, and 3 calls
        // selectAll; an empty list counts as none.
        int totalCount = addressItems.size();
        int selectedCount = 0;
        for (AddressItem item : addressItems) {
            if (item.selected) selectedCount++;
        }

        if (selectedCount == 0) selectNone();
        else if (selectedCount < totalCount) selectSome();
        else if (selectedCount == totalCount) selectAll();
    }

    // 将地址实体包装为列表项
    final List<AddressItem> wrapItems(List<AddressEntity> entities) {
        // A null input yields an empty list, never null.
        List<AddressItem> items = new ArrayList<>();
        if (entities != null) {
            for (AddressEntity entity : entities) {
                items.add(new AddressItem(entity));
            }
        }
        return items;
    }

    private void loadAddresses() {
        ApiClient.AddressApi.search(this, getOpenId(), FIRST_PAGE, PAGE_SIZE, new AddressLoadCallback(this));
    }

    final List<AddressEntity> extractEntities(AddressesSearchResponse.DataBean data) {
        List<AddressEntity> addresses = new ArrayList<>();
        // Null data or a null item list yields an empty list.
        if (data != null && data.getItems() != null) {
            for (AddressesSearchResponse.DataBean.ItemsBean item : data.getItems()) {
                addresses.add(AddressEntity.fromDataItemBean(item));
            }
        }
        return addresses;
    }

    private void setupAdapter() {
        // The divider is added only on the first call because item decorations pile up on the
        // RecyclerView, while the adapter is replaced on every call.
        if (adapter == null) {
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                    .colorResId(R.color.transparent)
                    .size((int) DimenUtils.getDimension(this, R.dimen.widget_padding_large))
                    .build());
        }
        adapter = new AddressListAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void returnPickedAddress(AddressEntity entity) {
        Intent data = new Intent();
        // The picked entity goes back under the same key as the action, and the screen closes at
        // once.
        data.putExtra(ADDRESS_PICK_ACTION, entity);
        this.setResult(RESULT_OK, data);
        this.finish();
    }

    // 编辑地址
    private void openEditAddress(AddressEntity entity) {
        AddressActivity.startForEdit(this, entity, EDIT_REQUEST_CODE);
    }

    // 添加地址
    final void openAddAddress() {
        AddressActivity.startForAdd(this, EDIT_REQUEST_CODE);
    }

    // 联想词即时搜索
    final void filterAddresses(List<AddressItem> addressItems, String keyword) {

        // No-op on an empty list; otherwise sorts in place and redraws.
        if (addressItems != null && addressItems.size() > 0) {
            sortByKeyword(addressItems, keyword);
            adapter.notifyDataSetChanged();
        }
    }

    // 按关键字排序
    private void sortByKeyword(List<AddressItem> addressItems, String keyword) {

        // The keyword must be set before sorting, because the comparator reads it for every
        // comparison.
        addressComparator.setKeyword (keyword);
        Collections.sort (addressItems, addressComparator);
    }

    class AddressItem {
        boolean selected = false;
        AddressEntity entity;

        public AddressItem(AddressEntity entity) {
            this.entity = entity;
            selected = false;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public AddressEntity getEntity() {
            return entity;
        }

        public void setEntity(AddressEntity entity) {
            this.entity = entity;
        }
    }

    class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.AddressViewHolder> {

        @Override
        public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder (parent, viewType);
        }

        public AddressViewHolder inflateHolder(ViewGroup parent, int viewType) {
            AddressViewHolder holder;
            if (editMode) {
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.address_look, parent, false);
                holder = new AddressViewHolder(view);
            } else {
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.address_edit, parent, false);
                holder = new EditAddressViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(AddressViewHolder holder, int position) {

            AddressItem addressItem = addressItems.get (position);
            if (holder instanceof EditAddressViewHolder) {
                EditAddressViewHolder editHolder = (EditAddressViewHolder) holder;
                editHolder.checkedImage.setImageResource(addressItem.isSelected() ? R.drawable.checked : R.drawable.unchecked);
            }
            holder.nameText.setText(addressItem.getEntity().getContactName());
            holder.phoneText.setText(addressItem.getEntity().getMobile());

            StringBuilder fullAddress = new StringBuilder();
            fullAddress.append(addressItem.getEntity().getProvince())
                    .append("-")
                    .append(addressItem.getEntity().getCity())
                    .append("-")
                    .append(addressItem.getEntity().getDistrict());
            holder.addressText.setText(fullAddress.toString());
            holder.moreText.setText(addressItem.getEntity().getAddress());

            int status = addressItem.getEntity().isDefault() ? View.VISIBLE : View.GONE;
            holder.defaultText.setVisibility(status);
        }

        @Override
        public int getItemCount() {
            return addressItems != null ? addressItems.size() : 0;
        }

        /**
         * 普通
         */
        class AddressViewHolder extends RecyclerView.ViewHolder {
            TextView nameText, phoneText, addressText, moreText, defaultText;

            public AddressViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.name);
                phoneText = (TextView) itemView.findViewById(R.id.phone);
                addressText = (TextView) itemView.findViewById(R.id.address);
                moreText = (TextView) itemView.findViewById(R.id.address_more);
                defaultText = (TextView) itemView.findViewById(R.id.address_default);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClicked(getAdapterPosition());
                    }
                });
            }
        }

        /**
         * 编辑模式
         */
        class EditAddressViewHolder extends AddressViewHolder {

            ImageView checkedImage;

            public EditAddressViewHolder(View itemView) {

                super(itemView);
                checkedImage = (ImageView) itemView.findViewById(R.id.checked_imageview);
            }
        }
    }

    /**
     * Score is 10000 for a default address, plus 1000 minus the index of the keyword's first
     * match, plus 100 minus the index of the keyword's last two characters. Example: keyword "138"
     * on a default address with mobile "13812345678" matches at 0 for 1000 and "38" at 1 for 99,
     * giving 11099.
     */
    private class AddressComparator implements Comparator {

        /**
         * A keyword made only of digits puts the mobile number first in the sort key, so a number
         * search scores by its place in the number.
         */
        Matcher digitsMatcher = Pattern.compile ("^\\d*$").matcher ("");
        Matcher keywordMatcher = Pattern.compile ("").matcher ("");

        String keyword = "";

        @Override
        public int compare (Object lhs, Object rhs) {
           return this.compareItems ( (AddressItem) lhs, (AddressItem) rhs);
        }

        public void setKeyword (String keyword) {
            this.keyword = keyword;
            // Pattern.quote makes regex characters in the keyword match literally.
            keywordMatcher = Pattern.compile (Pattern.quote (keyword)).matcher ("");
        }

        //排序 分值越高越靠前
        public int compareItems (AddressItem addressItem1, AddressItem addressItem2) {
            // Negating the difference sorts higher scores first; scores stay near 11100 at most,
            // so the subtraction cannot overflow.
            return - (this.score (addressItem1) - this.score (addressItem2));
        }

        private int score (AddressItem addressItem) {
            String sortKey = this.sortKey (addressItem.getEntity ());
            return 0
                    + this.defaultScore (addressItem.getEntity ())
                    + this.keywordScore (sortKey)
                    + this.suffixScore (sortKey);
        }

        private String sortKey (AddressEntity addressEntity) {
            // Concatenates fields without separators; a null field appears as the text "null".
            return digitsMatcher.reset (keyword).matches () ?
                    (addressEntity.getMobile () + addressEntity.getContactName () + addressEntity.getAddress ()) :
                    (addressEntity.getContactName () + addressEntity.getAddress () + addressEntity.getMobile ());
        }

        private int defaultScore (AddressEntity addressEntity) {
            return addressEntity.isDefault () ? 10000 : 0;
        }

        private int keywordScore (String sortKey) {
            Matcher m = keywordMatcher.reset (sortKey);
            return m.find () ? 1000 - m.start () : 0;
        }

        private int suffixScore (String sortKey) {
            if (keyword.length () >= 2) {
                // Compiles a new pattern on each call from the keyword's last two characters;
                // keywords shorter than two characters score 0 here.
                Matcher m = Pattern.compile (Pattern.quote (keyword.substring (keyword.length () - 2))).matcher (sortKey);
                return m.find () ? 100 - m.start () : 0;
            } else return 0;
        }
    }
}
