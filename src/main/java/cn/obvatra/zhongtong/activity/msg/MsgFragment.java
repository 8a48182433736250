/*
 * Builds a message centre with two tabs that a radio group switches between. The trace tab lists
 * saved subscription messages from RegisterMsgStore, and the other tab always shows its empty
 * view. The parent keeps the visible tab in currentPage as a Clearable, so the title bar's clear
 * button can act on whichever tab is shown. In the trace tab, cancelling a subscription runs
 * confirmCancel, then onConfirm, then netResult. The three share selectedIndex to know which
 * message is affected.
 */
package cn.obvatra.zhongtong.activity.msg;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.db.RegisterMsgStore;
import cn.obvatra.zhongtong.activity.BaseFragment;
import cn.obvatra.zhongtong.bean.RegisterMsgBean;
import cn.obvatra.zhongtong.bean.RegisterOrCancelBean;
import cn.obvatra.zhongtong.jpush.PushSubscriptionManager;
import cn.obvatra.zhongtong.util.DialogUtils;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.TrackingOpener;
import cn.obvatra.zhongtong.util.net.HttpManager;
import cn.obvatra.zhongtong.view.adapter.RegisterMsgAdapter;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.List;

public class MsgFragment extends BaseFragment {
    /**
     * Both tab fragments are created once with the parent and reused, so each tab switch puts the
     * same instance back into the container rather than a new one.
     */
    Fragment[] tabs = new Fragment[] {
            new MsgTraceFragment(),
            new MsgOtherFragment()
    };

    /**
     * Null until a tab has been shown, then set by showTraceTab or showOtherTab.
     */
    Clearable currentPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg, null);

        view.findViewById(R.id.back).setVisibility(View.GONE);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("消息中心");

        TextView clear = (TextView) view.findViewById(R.id.right);
        clear.setVisibility(View.VISIBLE);
        clear.setText("清空");
        // The click listener gets this fragment rather than a view, so it can reach currentPage at
        // click time. The radio-group listener is registered before msg_express is checked, so
        // that initial check is delivered to it as well.
        clear.setOnClickListener(new ClearClickListener(this));

        ((RadioGroup) view.findViewById(R.id.msg_select)).setOnCheckedChangeListener(new TabCheckListener(this));
        ((RadioButton)view.findViewById(R.id.msg_express)).setChecked(true);

        return view;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void showTraceTab() {
        // From API 17 the child fragment manager is used, so the tab is nested inside this
        // fragment. Older versions fall back to the fragment manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getChildFragmentManager().beginTransaction().replace(R.id.msg_frame, tabs[0]).commit();
        } else {
            getFragmentManager().beginTransaction().replace(R.id.msg_frame, tabs[0]).commit();
        }
        // The cast holds because both tab classes implement Clearable.
        currentPage = (Clearable) tabs[0];
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void showOtherTab() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getChildFragmentManager().beginTransaction().replace(R.id.msg_frame, tabs[1]).commit();
        } else {
            getFragmentManager().beginTransaction().replace(R.id.msg_frame, tabs[1]).commit();
        }
        currentPage = (Clearable) tabs[1];
    }

    /**
     * Lets the parent's clear button act on the shown tab without knowing its concrete type.
     */
    interface Clearable {
        void clear();
    }

    /**
     * Never loads any data. On every start it hides the list and shows the empty view, and clear
     * does nothing.
     */
    public static class MsgOtherFragment extends Fragment implements Clearable {
        ListView listView;
        View emptyView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.msg_frame, null);

            listView = ((ListView)view.findViewById(R.id.list));
            emptyView = view.findViewById(R.id.no);

            return view;
        }

        @Override
        public void onStart() {
            super.onStart();
            listView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }

        @Override
        public void clear() {

        }
    }

    /**
     * Lists stored subscription messages in a swipe-menu list. Tapping a row opens tracking for
     * its waybill. Cancelling a subscription goes through a confirm dialog and a network request
     * before the row is removed.
     */
    public static class MsgTraceFragment extends Fragment implements AdapterView.OnItemClickListener, Clearable,
            HttpManager.HttpCallback, DialogUtils.ConfirmCallback {
        SwipeMenuListView listView;
        View emptyView;
        List<RegisterMsgBean> messages;
        RegisterMsgAdapter adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.msg_frame, null);

            listView = ((SwipeMenuListView)view.findViewById(R.id.list));
            listView.setOnItemClickListener(this);

            initSwipeMenu();

            emptyView = view.findViewById(R.id.no);

            return view;
        }

        private void initSwipeMenu() {
            MenuCreator creator = new MenuCreator(this);

            // The menu creator and the menu item listener both receive this fragment, so menu
            // actions can call back into it.
            listView.setMenuCreator(creator);
            listView.setOnMenuItemClickListener(new MenuItemClickListener(this));
        }

        @Override
        public void onStart() {
            super.onStart();
            // Reloaded from the store with a fresh adapter on every start, so the rows reflect
            // changes made while the fragment was stopped.
            messages = RegisterMsgStore.getInstance(getActivity()).getRegisterMsgs();
            adapter = new RegisterMsgAdapter(getActivity(), messages);
            listView.setAdapter(adapter);
            updateEmptyView();
        }

        final void updateEmptyView() {
            // A null list and an empty list both count as empty: the list is hidden and the
            // no-data view is shown.
            if (messages != null && messages.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
            } else {
                listView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The row chosen for cancellation. confirmCancel writes it, and onConfirm and netResult
         * read it later, so its value must survive the dialog and the network round trip.
         */
        int selectedIndex;
        private void confirmCancel(int index) {
            this.selectedIndex = index;

            DialogUtils.showConfirm(getActivity(),"您要取消此单号的订阅吗?", this);
        }

        @Override
        public void onConfirm(boolean yes) {
            if (yes) {
                // The bounds check covers a list that shrank while the dialog was open. A declined
                // dialog sends nothing.
                if (messages != null && selectedIndex < messages.size()) {
                    RegisterMsgBean msg = messages.get(selectedIndex);
                    // This fragment is passed as the HTTP callback, so the reply arrives in
                    // netResult.
                    PushSubscriptionManager.cancel(getActivity(), msg.getId(), msg.getWayBillCode(), this);
                }
            }
        }

        @Override
        public boolean netResult(int requestId, Object result) {
            // A reply that arrives after the fragment has been detached is ignored, because the
            // toasts and the store both need the activity.
            if (getActivity() != null) {
                RegisterOrCancelBean resultBean = new RegisterOrCancelBean((String) result);

                // Only a parsed and successful reply removes the row. The store entry is deleted
                // first, by waybill code, then the in-memory item, then the adapter is refreshed
                // and the empty view is re-evaluated, which matters when the last row goes. For
                // example, with three messages and selectedIndex 1, the middle one is removed and
                // two remain.
                if (resultBean.ismParseSuccess() && resultBean.ismRequestSuccess()) {
                    RegisterMsgBean msg = messages.get(selectedIndex);

                    RegisterMsgStore.getInstance(getActivity()).delete(msg.getWayBillCode());

                    messages.remove(selectedIndex);

                    adapter.notifyDataSetChanged();

                    ToastUtils.showSuccess(getActivity(), "取消成功");

                    updateEmptyView();
                } else {
                    ToastUtils.showError(getActivity(), "取消订阅失败");
                }
            }
            // Returns false whether or not the cancellation succeeded.
            return false;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions at or past the end of messages are ignored.
            if (position < messages.size()) {
                String billCode = messages.get(position).getWayBillCode();
                new TrackingOpener(getActivity(), billCode).open();
            }
        }

        @Override
        public void clear() {
            // With nothing to clear, an info toast is shown instead of a dialog. Otherwise
            // ClearConfirmCallback receives this fragment so it can act on the user's answer.
            if (messages == null || messages.size() == 0) {
                ToastUtils.showInfo(getActivity(), "没有可删除的消息哦");
            } else {
                DialogUtils.showConfirm(getActivity(), "清空信息吗？", new ClearConfirmCallback(this));
            }
        }

    }
}
