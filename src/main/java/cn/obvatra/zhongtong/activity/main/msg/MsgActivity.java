/*
 * Runs the message center, whose two tabs are picked through a radio group and swapped into
 * R.id.msg_frame. Selecting a tab replaces the container's fragment with one of two instances
 * created with the activity. The trace tab reloads tracking messages from MessageStore on every
 * onStart and shows them in a swipe list. A row can be deleted by swipe, the whole store can be
 * cleared after a confirm dialog, and tapping a row opens trace detail. Cancelling a subscription
 * spans three calls that share selectedIndex: confirmCancel, then onConfirm, then netResult.
 */
package cn.obvatra.zhongtong.activity.main.msg;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.data.MessageStore;
import cn.obvatra.zhongtong.bean.RegisterMsgBean;
import cn.obvatra.zhongtong.bean.RegisterOrCancelBean;
import cn.obvatra.zhongtong.jpush.CancelSubscriptionHelper;
import cn.obvatra.zhongtong.util.ConfirmDialogUtils;
import cn.obvatra.zhongtong.util.net.HttpManager;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.TraceDetailLauncher;
import cn.obvatra.zhongtong.view.adapter.MsgTraceAdapter;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.List;

public class MsgActivity extends BaseActivity {

    /**
     * Index 0 is the trace tab and index 1 the other tab. Each tab switch reuses these same
     * instances, so a fragment's fields outlive the replace transactions.
     */
    Fragment[] fragments = { new MsgTraceFragment(), new MsgOtherFragment()};

    /**
     * Both tab fragments implement this, but only the trace fragment does anything in
     * clearMessages.
     */
    interface ClearableFragment {
        void clearMessages();
    }

    /**
     * Whatever happens, this tab hides its list and shows the placeholder view.
     */
    public static class MsgOtherFragment extends Fragment implements ClearableFragment {
        ListView listView;
        View emptyView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.msg_frame, null);
            listView = (ListView) view.findViewById(R.id.list);
            emptyView = view.findViewById(R.id.no);
            return view;
        }

        @Override
        public void onStart() {
            super.onStart();

            //没有任何消息的通知
            listView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }

        @Override
        public void clearMessages() {

        }
    }

    /**
     * The fragment is its own item-click listener, network result listener and confirm callback,
     * so all these events arrive on this instance.
     */
    public static class MsgTraceFragment extends Fragment implements AdapterView.OnItemClickListener, ClearableFragment,
            HttpManager.NetResultListener, ConfirmDialogUtils.ConfirmCallback
    {

        SwipeMenuListView listView;
        View emptyView;

        /**
         * Swipe, cancel and clear all change this list in place, then call notifyDataSetChanged on
         * the adapter built from it. Row positions index straight into it.
         */
        List<RegisterMsgBean> messages;
        MsgTraceAdapter adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.msg_frame, null);
            listView = (SwipeMenuListView) view.findViewById(R.id.list);
            listView.setOnItemClickListener(this);

            initMenu();

            emptyView = view.findViewById(R.id.no);

            return view;
        }

        /**
         * Each row gets one red "删除" item. Because there is only that item, the click listener
         * ignores index and uses position alone.
         */
        private void initMenu() {
            SwipeMenuCreator creator = menu -> {
                SwipeMenuItem item = new SwipeMenuItem(getActivity());
                item.setBackground(new ColorDrawable(Color.RED));
                item.setWidth(getResources().getDimensionPixelSize(R.dimen.legmain_swipe_item_width));
                item.setTitle("删除");
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            };
            listView.setMenuCreator(creator);
            listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                    removeMessage(messages.get(position));
                }
            });
        }

        @Override
        public void onStart() {
            super.onStart();

            // Every time the fragment starts, including when its tab is selected again, it
            // re-reads the store and builds a new adapter. This picks up messages stored while the
            // tab was away.
            messages = MessageStore.getInstance(getActivity()).getMessages();
            adapter = new MsgTraceAdapter(getActivity(), messages);
            listView.setAdapter(adapter);

            updateEmptyView();
        }

        /**
         * A null or empty list shows the placeholder; any other list shows the list.
         */
        final void updateEmptyView() {
            if (messages != null && messages.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
            } else {
                listView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        private void removeMessage(RegisterMsgBean msgBean) {
            MessageStore.getInstance(getActivity()).deleteMessage(msgBean.getWayBillCode(), msgBean.getWayBillContent());
            // The message is deleted from the store by waybill code and content, then removed from
            // the in-memory list. updateEmptyView is not called here.
            messages.remove(msgBean);
            adapter.notifyDataSetChanged();
        }

        /**
         * Set by confirmCancel, then read in onConfirm and again in netResult. The same index must
         * still point at the same message when the server reply arrives.
         */
        int selectedIndex;

        private void confirmCancel(int position) {
            selectedIndex = position;

            ConfirmDialogUtils.show(getActivity(), "您要取消此单号的订阅吗?", this);
        }

        @Override
        public void onConfirm(boolean confirm) {
            // The bounds check skips the request if the list has shrunk since the row was chosen.
            if (confirm && messages != null && selectedIndex < messages.size()) {
                RegisterMsgBean msgBean = messages.get(selectedIndex);
                CancelSubscriptionHelper.cancel(getActivity(), msgBean.getId(), msgBean.getWayBillCode(), this);
            }
        }

        @Override
        public boolean netResult(int requestCode, Object result) {
            // Once the fragment is detached there is no Activity for the store or the toasts, so
            // the reply is dropped.
            if(getActivity() == null)
                return false;

            // The result is handled as a String. The message is removed only when parsing and the
            // server request both report success.
            RegisterOrCancelBean dataBean = new RegisterOrCancelBean((String) result);
            if(dataBean.ismParseSuccess() && dataBean.ismRequestSuccess()) {

                RegisterMsgBean msgBean = messages.get(selectedIndex);
                // This deletes by waybill code alone, while a swipe delete uses both code and
                // content.
                MessageStore.getInstance(getActivity()).deleteByWayBillCode(msgBean.getWayBillCode());

                // This calls remove(int), which drops the row at that position rather than an
                // equal object.
                messages.remove(selectedIndex);
                adapter.notifyDataSetChanged();

                ToastUtils.showSuccess(getActivity(), "取消成功");

                updateEmptyView();
            } else {
                ToastUtils.showError(getActivity(), "取消订阅失败");
            }
            return false;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            // Positions past the end of the list do nothing.
            if(i < messages.size()) {
                String wayBillCode = messages.get(i).getWayBillCode();
                new TraceDetailLauncher(getActivity(), wayBillCode).launch();
            }
        }

        @Override
        public void clearMessages() {
            // With nothing to clear, a toast is shown and no dialog opens.
            if(messages == null || messages.size() == 0) {
                ToastUtils.showInfo(getActivity(),"没有可删除的消息哦");
                return;
            }

            ConfirmDialogUtils.show(getActivity(), "清空信息吗？", new ConfirmDialogUtils.ConfirmCallback() {
                @Override
                public void onConfirm(boolean confirm) {
                    if (confirm) {
                        // Clears the store first, then the in-memory list, and refreshes both the
                        // adapter and the empty view so the placeholder appears.
                        MessageStore.getInstance(getActivity()).clear();
                        messages.clear();
                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                    }
                }
            });
        }
    }

    /**
     * The checked-change listener is registered before the express button is checked in code.
     * Checking it fires the listener, which puts the trace fragment in place on first show.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);

        //标题栏设置
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.title)).setText("消息中心");

        RadioGroup select = (RadioGroup) findViewById(R.id.msg_select);
        select.setOnCheckedChangeListener((group, checkedId) -> {
            // Any id other than msg_express selects the other tab.
            if (checkedId == R.id.msg_express) showTraceFragment();
            else showOtherFragment();
        });

        RadioButton express = (RadioButton) findViewById(R.id.msg_express);
        express.setChecked(true);
    }

    /**
     * Uses replace, so the previous fragment's view is torn down. The trace fragment's onStart
     * then reloads its messages.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void showTraceFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.msg_frame, fragments[0])
                .commit();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void showOtherFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.msg_frame, fragments[1])
                .commit();
    }

}
