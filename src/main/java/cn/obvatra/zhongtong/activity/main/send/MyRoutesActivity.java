/*
 * Lists the current account's saved routes and lets the user delete, edit or pick one. Each row
 * shows the sender and receiver names with their city and district. loadRoutes is the single fetch
 * path: it runs on every resume, after a successful delete, and when the error text is tapped, and
 * it switches three views between the loading, list and error states. showRoutes stores the result
 * in routes and builds a new RoutesAdapter bound to listener. The listener's callbacks receive
 * adapter positions and look them up in routes. Picking a route sets RESULT_OK with that route and
 * finishes; editing opens SendActivity in route-edit mode.
 */
package cn.obvatra.zhongtong.activity.main.send;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.bean.MyRoutesResponse;
import cn.obvatra.zhongtong.bean.RouteDeleteRequest;
import cn.obvatra.zhongtong.util.ApiClient;
import cn.obvatra.zhongtong.util.ToastUtil;
import cn.obvatra.zhongtong.util.net.api.ResponseHandler;

import java.util.List;

/**
 * 显示常用路线(当前登录账号)
 */
public class MyRoutesActivity extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;
    TextView titleView;

    ProgressBar loadingView;
    RecyclerView recyclerView;

    TextView errorView;

    RoutesAdapter adapter;


    /**
     * Shared by showRoutes and every listener callback. Adapter positions index into this list, so
     * it must be the same list the current adapter was built with.
     */
    List<MyRoutesResponse.DataBean.ItemsBean> routes;

    /**
     * Page and size are sent as strings made by concatenation, here "1" and "200"; only the first
     * page is ever requested.
     */
    private static final int PAGE = 1;
    private static final int PAGE_SIZE = 200;

    /**
     * 启动{MyRoutesActivity}.
     *
     * @param context     context
     * @param requestCode requestCode
     */
    public static void start(BaseActivity context, int requestCode) {
        Intent intent = new Intent(context, MyRoutesActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_routes);
        initData();
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the error message retries the load.
            case R.id.errorText:
                loadRoutes();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume brings in changes made while editing a route in SendActivity.
        loadRoutes();
    }

    /**
     * 获取常用路线
     */
    private void loadRoutes() {
        // Exactly one of the three views ends up visible: the spinner for now, then the list from
        // showRoutes or the error text from showError.
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        ApiClient.UserApi.RouteApi.getRoutes(this, getOpenId(), PAGE + "", PAGE_SIZE + "", new ResponseHandler<MyRoutesResponse>() {
            @Override
            public void onSuccess(MyRoutesResponse response) {
                showRoutes(response.getData().getItems());
            }

            @Override
            public void onFailure(String errMsg) {
                showError();
            }
        });
    }

    /**
     * Leaves only the error text visible. Its click listener calls loadRoutes again.
     */
    final void showError() {
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }


    private void initData() {

    }

    /**
     * A fresh adapter is built every time, so a reload after a delete drops the removed row
     * without updating individual items.
     */
    final void showRoutes(List<MyRoutesResponse.DataBean.ItemsBean> routes) {
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);

        this.routes = routes;
        adapter = new RoutesAdapter(this.routes, listener);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Initialised as a field when the activity is constructed, so it already exists when
     * showRoutes passes it to the adapter.
     */
    private RoutesAdapter.OnRouteActionListener listener = new RoutesAdapter.OnRouteActionListener() {
        @Override
        public void onDelete(int position) {
            RouteDeleteRequest request = new RouteDeleteRequest();
            request.setOpenId(getOpenId());
            // The server request identifies the route by getCID, not by list position. On success
            // the whole list is reloaded rather than removing one row locally.
            request.setId(routes.get(position).getCID());
            ApiClient.UserApi.RouteApi.send(MyRoutesActivity.this, request, new ResponseHandler<Object>() {
                @Override
                public void onSuccess(Object response) {
                    loadRoutes();
                }

                @Override
                public void onFailure(String errMsg) {
                    ToastUtil.show(MyRoutesActivity.this, errMsg);
                }
            });
        }

        @Override
        public void onEdit(int position) {
            // Opens SendActivity with action 1 and this route. It is not started for a result, so
            // edits appear here through the reload in onResume.
            SendActivity.startEditRoute(MyRoutesActivity.this, routes.get(position));
        }

        /**
         * The chosen route goes back to the send screen under "data".
         */
        @Override
        public void onSend(int position) {
            setResult(RESULT_OK, new Intent().putExtra("data", routes.get(position)));
            finish();
        }
    };

    private void initViews() {
        initToolbar();
        loadingView = (ProgressBar) findViewById(R.id.loading);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        errorView = (TextView) findViewById(R.id.errorText);
        errorView.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.blue_text).size(getResources().getDimensionPixelSize(R.dimen.dp_20px)).build());


    }


    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title);
        setSupportActionBar(toolbar);
        titleView.setText("常用路线");

        ActionBar actionBar = getSupportActionBar();

        actionBar.setTitle("");
        actionBar.setHomeAsUpIndicator(R.drawable.back_black);
        actionBar.setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(v -> onBackPressed());


    }


    /**
     * Binds a route list to item_my_route rows and forwards delete, edit and send taps to the
     * listener with the row's position.
     */
    public static class RoutesAdapter extends RecyclerView.Adapter<RoutesAdapter.RouteViewHolder> {
        List<MyRoutesResponse.DataBean.ItemsBean> items;
        OnRouteActionListener listener;

        public RoutesAdapter(List<MyRoutesResponse.DataBean.ItemsBean> items, OnRouteActionListener listener) {
            this.items = items;
            this.listener = listener;
        }

        /**
         * @param position 0开始
         */
        interface OnRouteActionListener {
            void onDelete(int position);

            void onEdit(int position);

            void onSend(int position);
        }

        static class RouteViewHolder extends RecyclerView.ViewHolder {

            TextView outNameView;
            TextView outAddressView;

            TextView getNameView;
            TextView getAddressView;

            TextView deleteView;
            TextView editView;
            TextView sendView;

            public RouteViewHolder(View itemView) {
                super(itemView);
                outNameView = (TextView) itemView.findViewById(R.id.senderName);
                outAddressView = (TextView) itemView.findViewById(R.id.senderAddress);

                getNameView = (TextView) itemView.findViewById(R.id.receiverName);
                getAddressView = (TextView) itemView.findViewById(R.id.receiverAddress);

                deleteView = (TextView) itemView.findViewById(R.id.delete);
                editView = (TextView) itemView.findViewById(R.id.edit);
                sendView = (TextView) itemView.findViewById(R.id.send);
            }
        }

        @Override
        public RouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_my_route, parent, false);
            return new RouteViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RouteViewHolder holder, int position) {
            MyRoutesResponse.DataBean.ItemsBean item = items.get(position);
            holder.outNameView.setText(item.getOutContactName());
            // Each address line is the city and district joined by a dash; for city "A" and
            // district "B" the text is "A-B".
            holder.outAddressView.setText(item.getOutCity() + "-" + item.getOutDistrict());

            holder.getNameView.setText(item.getGetContactName());
            holder.getAddressView.setText(item.getGetCity() + "-" + item.getGetDistrict());

            // getAdapterPosition is read when the click happens, not when the row is bound, so the
            // callback gets the row's current index.
            holder.deleteView.setOnClickListener(v -> listener.onDelete(holder.getAdapterPosition()));
            holder.editView.setOnClickListener(v -> listener.onEdit(holder.getAdapterPosition()));
            holder.sendView.setOnClickListener(v -> listener.onSend(holder.getAdapterPosition()));

        }

        @Override
        public int getItemCount() {
            // A null list is treated as having no rows.
            return items != null ? items.size() : 0;
        }

    }
}
