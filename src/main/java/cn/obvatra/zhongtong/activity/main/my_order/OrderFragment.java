/*
 * Lists a user's orders for the status codes a subclass returns from getStatusCodes, loading them
 * with OrderApi.searchOrders on each pull-to-refresh and showing them through the inner adapter.
 * The fragment and its adapter share one orders list and the lookMode flag. In browse mode a tap
 * asks MyOrderActivity to query that order; in edit mode a tap toggles a check mark, and the
 * select-all and delete buttons act on the checked rows. Only an OrderCancelFragment shows the
 * activity's right-hand text that switches modes. onCreateView must run before onShow, because
 * onShow and loading use the views found in initView.
 */
package cn.obvatra.zhongtong.activity.main.my_order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.activity.BaseFragment;
import cn.obvatra.zhongtong.bean.OrdersSearchResponse;
import cn.obvatra.zhongtong.util.ConfirmDialogUtils;
import cn.obvatra.zhongtong.util.DimenUtils;
import cn.obvatra.zhongtong.util.LogUtil;
import cn.obvatra.zhongtong.util.OrderStatusUtil;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.http.ResponseCallback;
import cn.obvatra.zhongtong.util.http.api.OrderApi;
import cn.obvatra.zhongtong.util.anim.ViewVisibilityUtils;

import com.baoyz.widget.PullRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class OrderFragment extends BaseFragment implements PullRefreshLayout.OnRefreshListener {
    private static final String TAG = "OrderFragment";

    /**
     * Found in the activity's layout, not the fragment's, so sibling fragments share it; each
     * onShow sets its visibility and click listener again for the fragment now shown.
     */
    TextView                    rightText;
    PullRefreshLayout           refreshLayout;
    RecyclerView                recyclerView;
    OrderAdapter      adapter;

    /**
     * Holds the select-all and delete buttons; it is visible only in edit mode.
     */
    View                        editParent;
    Button                      selectButton;
    Button                      deleteButton;

    /**
     * Starts true so the first onShow loads; markNeedLoad sets it again to force one more load on
     * the next onShow.
     */
    boolean                     needLoad = true;
    /**
     * True means browse mode and false means edit mode; the adapter reads it when it creates row
     * holders, not when it binds them.
     */
    boolean                     lookMode = true;

    private static final int MAX_PAGE_SIZE = 300;
    //默认一次查询200条
    private static final int DEFAULT_PAGE_SIZE = 200;

    /**
     * Backing list for the adapter, which indexes it by position; it is cleared and refilled in
     * place rather than reassigned, so the adapter and click handlers read the same object.
     */
    List<OrderItem> orders = new ArrayList<>();
    /**
     * Reset to 1 at each refresh and also sent as a string with the delete request.
     */
    int pageNum = 1;
    int pageSize = DEFAULT_PAGE_SIZE;

    abstract String getStatusCodes();

    /**
     * Runs each time the fragment is shown: for the cancel list it shows the mode switch with a
     * label matching the current mode, then it loads data if needLoad is still set.
     */
    public void onShow() {
        Log.d(TAG,"Fragment.isShow:"+this);
        if (this instanceof OrderCancelFragment) {
            rightText.setVisibility(View.VISIBLE);
            // The assignment flips the field first and setEditMode then stores the same value, so
            // one tap from browse (true) yields false and opens edit mode with the label 取消.
            rightText.setOnClickListener((view) -> {
                setEditMode(lookMode = !lookMode);
            });

            if (lookMode) {
                rightText.setText("编辑");
            } else {
                rightText.setText("取消");
            }
        } else {
            rightText.setVisibility(View.GONE);
        }
        // Loads once per needLoad flag, so switching back to a fragment keeps its list until
        // markNeedLoad is called.
        if (needLoad) {
            startRefresh();
            needLoad = false;
        }
    }

    /**
     * Shows the spinner by hand and then runs the same code a pull gesture would.
     */
    public void startRefresh() {
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    public void markNeedLoad() {
        needLoad = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.element_list_can_edit_refresh, container, false);
        initView(parent);
        return parent;
    }

    /**
     * The page number and size are sent as strings. Every refresh asks for page 1 and replaces the
     * list.
     */
    @Override
    public void onRefresh() {
        pageNum = 1;
        OrderApi.searchOrders(
                getActivity(),
                ((BaseActivity) getActivity()).getOpenId(),
                getStatusCodes(),"" + pageNum,"" + pageSize,
                new ResponseCallback<OrdersSearchResponse>() {

                    @Override
                    public void success(String message, OrdersSearchResponse response) {
                        // The spinner is stopped first so both the empty return below and the
                        // normal path end it.
                        refreshLayout.setRefreshing(false);
                        // A null or empty result clears the current orders and refreshes the
                        // empty state.
                        if (response.getData() == null || response.getData().getOrderList() == null
                                || response.getData().getOrderList().size() == 0) {
                            orders.clear();
                            updateEmptyState();
                            return;
                        }

                        // Each row is rebuilt unchecked, so any earlier selection is dropped.
                        if(pageNum==1) {
                            orders.clear();
                            orders.addAll(buildItems(response.getData().getOrderList()));
                        }
                        updateEmptyState();
                        // This runs after every non-empty response; the next pull starts again
                        // from page 1.
                        pageNum++;
                    }

                    @Override
                    public void failure(String message) {
                        // On failure the current orders stay on screen; only the spinner is
                        // stopped.
                        Log.d(TAG,"查询失败:"+message);
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * An empty list forces browse mode and hides the mode switch, since there is nothing to
     * select; otherwise the switch appears only for the cancel list and a new adapter redraws the
     * rows.
     */
    final void updateEmptyState() {
        if (orders == null || orders.isEmpty()) {
            setEditMode(true);
            rightText.setVisibility(View.GONE);
        } else {
            rightText.setVisibility(this instanceof OrderCancelFragment ? View.VISIBLE : View.GONE);
            resetAdapter();
        }
    }

    /**
     * The position comes from getAdapterPosition, which can be NO_POSITION (-1) while a layout is
     * pending; such a tap is ignored.
     */
    private void onItemClick(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The position maps straight into orders because getItemCount reports orders.size().
        OrderItem item = orders.get(position);
        // Browse mode hands the order code to MyOrderActivity; edit mode flips the check mark,
        // redraws, and recomputes the select-all and delete button states.
        if (lookMode) {
            ((MyOrderActivity)getActivity()).queryOrder(item.getOrder().getOrderCode());
        } else {
            item.setChecked(!item.isChecked());
            refreshAdapter();
            updateSelectState();
        }
    }

    /**
     * Called from onCreateView; it must run before onShow, a refresh or any mode change, which all
     * use the views stored here.
     */
    private void initView(View parent) {
        rightText = (TextView) getActivity().findViewById(R.id.right);
        LogUtil.log(TAG, this + "---initView:" + rightText);
        // Hides the xiba view in the inflated layout.
        parent.findViewById(R.id.xiba).setVisibility(View.GONE);
        refreshLayout = (PullRefreshLayout) parent.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) parent.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // A transparent divider of widget_padding_large serves only as spacing between rows.
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.transparent)
                .size((int)DimenUtils.getDimension(getContext(),R.dimen.widget_padding_large))
                .build());
        // An adapter is installed at once so the list is attached before the first load finishes.
        resetAdapter();

        editParent = parent.findViewById(R.id.edit_parent);
        selectButton = (Button) editParent.findViewById(R.id.select);
        // The select button's selected state marks that all rows are checked: when it is set a tap
        // unchecks all, otherwise it checks all, e.g. 2 of 3 checked becomes 3 of 3 and the button
        // turns selected.
        selectButton.setOnClickListener((view) -> {
            if (selectButton.isSelected()) {
                for (OrderItem item : orders) {
                    item.setChecked(false);
                }
            } else {
                for (OrderItem item : orders) {
                    item.setChecked(true);
                }
            }
            refreshAdapter();
            updateSelectState();
        });
        deleteButton = (Button) editParent.findViewById(R.id.delete);
        deleteButton.setOnClickListener((view) -> {
            confirmDeleteSelected();
        });

    }

    /**
     * Stops with a toast when there are no orders or none are checked; otherwise gathers the
     * checked order codes and asks for confirmation before sending them with the user's openId, a
     * null argument and the current pageNum.
     */
    final void confirmDeleteSelected() {
        if (orders == null || orders.isEmpty()) {
            ToastUtils.show(getActivity(), "您还没有订单");
            return;
        }

        // Codes are gathered before the dialog opens, so the request sends the selection as it was
        // at that moment.
        List<String> deleteCodes = new ArrayList<>();

        for (OrderItem item : orders) {
            if (item.isChecked()) {
                deleteCodes.add(item.getOrder().getOrderCode());
            }
        }

        if (deleteCodes.isEmpty()) {
            ToastUtils.show(getActivity(), "请先选中订单");
            return;
        }

        ConfirmDialogUtils.showConfirmDialog(
                getActivity(),
                "确定删除订单吗",
                (dialog, which) -> {
                    OrderApi.deleteOrders(
                        getActivity(),
                        ((BaseActivity) getActivity()).getOpenId(),
                        null,
                        pageNum + "",
                        deleteCodes,
                        new ResponseCallback<OrdersSearchResponse>() {
                            @Override
                            public void success(String message, OrdersSearchResponse data) {
                                // The response body is not read; the checked rows are dropped
                                // locally and the list is redrawn without reloading.
                                removeSelected();
                                refreshAdapter();
                            }

                            @Override
                            public void failure(String message) {
                                // On failure nothing is removed and the server message is shown.
                                ToastUtils.show(OrderFragment.this.getActivity(),message);
                            }
                        });
                });
    }

    final void removeSelected() {
        // The iterator's remove is used because removing inside a for-each loop would throw
        // ConcurrentModificationException.
        Iterator<OrderItem> iterator = orders.iterator();
        while (iterator.hasNext()) {
            OrderItem item = iterator.next();
            if (item.isChecked()) {
                iterator.remove();
            }
        }
    }

    final void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Counts checked rows against the total: none leaves select off and delete disabled, some
     * enables delete only, and all also turns select on. With 3 rows, 2 checked is partial and 3
     * is all; an empty list gives 0 of 0 and takes the none branch.
     */
    private void updateSelectState() {
        int total = orders.size();
        int select = 0;
        for (OrderItem item : orders) {
            if (item.isChecked()) {
                select++;
            }
        }
        if (select == 0) {
            setNoneSelected();
        } else if (select < total) {
            setPartialSelected();
        } else if (select == total) {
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

    private void setPartialSelected() {
        selectButton.setSelected(false);
        setDeleteEnabled(true);
    }

    /**
     * Selected and enabled are set together so the delete button's look follows whether it can be
     * pressed.
     */
    private void setDeleteEnabled(boolean enable) {
        deleteButton.setSelected(enable);
        deleteButton.setEnabled(enable);
    }

    /**
     * The argument is the new lookMode, so true means browse mode with label 编辑 and the edit bar
     * hidden, while false shows 取消 and the bar.
     */
    final void setEditMode(boolean lookMode) {
        this.lookMode = lookMode;

        if (this.lookMode){
            rightText.setText("编辑");
            ViewVisibilityUtils.hide(editParent);
            editParent.setVisibility(View.GONE);
        } else {
            rightText.setText("取消");
            ViewVisibilityUtils.show(editParent);
            editParent.setVisibility(View.VISIBLE);
        }

        // Holders are built per mode in createItemHolder under one view type, so a fresh adapter
        // is installed to have every row inflated again with the layout for the new mode.
        resetAdapter();
    }

    private void resetAdapter() {
        adapter = new OrderAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Wraps each server order in an unchecked OrderItem, keeping the server's ordering.
     */
    private List<OrderItem> buildItems(List<OrdersSearchResponse.DataBean.OrderListBean> list) {
        List<OrderItem> items = new ArrayList<>();
        for (OrdersSearchResponse.DataBean.OrderListBean order : list) {
            items.add(new OrderItem(order));
        }
        return items;
    }

    /**
     * Pairs an order from the search response with its check mark for edit mode.
     */
    private class OrderItem{
        OrdersSearchResponse.DataBean.OrderListBean order;
        boolean checked;

        public OrderItem(OrdersSearchResponse.DataBean.OrderListBean order) {
            this(order,false);
        }

        public OrderItem(OrdersSearchResponse.DataBean.OrderListBean order, boolean checked) {
            this.order = order;
            this.checked = checked;
        }

        public OrdersSearchResponse.DataBean.OrderListBean getOrder() {
            return order;
        }

        public void setOrder(OrdersSearchResponse.DataBean.OrderListBean orderBean) {
            this.order = orderBean;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * Reads orders and lookMode straight from the fragment; every holder is a LookOrderHolder, and
     * in edit mode the subclass EditOrderHolder adds the check image.
     */
    class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.LookOrderHolder> {

        @Override
        public LookOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent,viewType);
        }

        /**
         * Chooses item_order_look or item_order_edit by lookMode at creation time, which is why a
         * mode change needs a new adapter.
         */
        public LookOrderHolder createItemHolder(ViewGroup parent, int viewType) {
            if (lookMode) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_order_look, parent, false);
                return new LookOrderHolder(view);
            } else {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_order_edit, parent, false);
                return new EditOrderHolder(view);
            }
        }

        /**
         * Only edit holders show the check image; every row shows the order code, creation date
         * and the status text OrderStatusUtil gives for the status.
         */
        public void bindItem(LookOrderHolder holder, int position) {
            OrderItem item = orders.get(position);
            if (holder instanceof EditOrderHolder) {
                EditOrderHolder editOrderHolder = (EditOrderHolder) holder;
                editOrderHolder.checkedImage.setImageResource(item.isChecked() ? R.drawable.checked : R.drawable.unchecked);
            }
            holder.orderText.setText(item.getOrder().getOrderCode());
            holder.timeText.setText(item.getOrder().getCreate_date());
            holder.statusText.setText(OrderStatusUtil.getStatusText(item.getOrder().getStatus()));
        }

        @Override
        public void onBindViewHolder(LookOrderHolder holder, int position) {
            bindItem(holder,position);
        }

        @Override
        public int getItemCount() {
            // Guards against a null list by reporting 0 rows.
            return orders != null ? orders.size() : 0;
        }

        class LookOrderHolder extends RecyclerView.ViewHolder {
            TextView orderText;
            TextView timeText;
            TextView statusText;

            public LookOrderHolder(View itemView) {
                super(itemView);
                orderText = (TextView) itemView.findViewById(R.id.order);
                timeText = (TextView) itemView.findViewById(R.id.time);
                statusText = (TextView) itemView.findViewById(R.id.status);
                // The listener reads getAdapterPosition at tap time, so it follows the row's
                // current place rather than the one it was bound at.
                itemView.setOnClickListener((view) -> onItemClick(getAdapterPosition()));
            }
        }

        /**
         * Adds the check image from item_order_edit; bindItem sets it only for holders of this
         * type.
         */
        class EditOrderHolder extends LookOrderHolder{
            ImageView checkedImage;
            public EditOrderHolder(View itemView) {
                super(itemView);
                checkedImage = (ImageView) itemView.findViewById(R.id.checked_imageview);
            }
        }

    }
}
