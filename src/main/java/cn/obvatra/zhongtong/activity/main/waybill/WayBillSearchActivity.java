/*
 * Waybill-number search screen with a history list filtered live by what is typed. Numbers come
 * from typing, from a history tap, or from the barcode scanner via onActivityResult. Each query
 * goes through TraceDetailLauncher, which calls dealHint back so the history can be reloaded.
 * historyList holds every saved record from HistoryDao, and filteredList holds the matching
 * subset. The adapter is bound to filteredList, which is only ever cleared and refilled in place.
 * A swipe deletes one record from the database and from both lists, and clear-all empties
 * everything.
 */
package cn.obvatra.zhongtong.activity.main.waybill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.db.HistoryDao;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.util.ConfirmDialogUtils;
import cn.obvatra.zhongtong.util.LogUtil;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.TraceDetailLauncher;
import cn.obvatra.zhongtong.view.MyEditText;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 单号查询
 */
public class WayBillSearchActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        TraceDetailLauncher.WaybillHintListener {

    private static final String TAG = "WayBillSearchActivity";
    SwipeMenuListView listView;
    SimpleAdapter adapter;
    MyEditText waybillInput;
    /**
     * The adapter's data; it keeps this same instance for its lifetime, so it must be refilled and
     * never reassigned.
     */
    List<Map<String, String>> filteredList = new ArrayList<>();
    /**
     * Every stored record; loadHistory replaces this reference, while deletes and clears edit it
     * in place.
     */
    List<Map<String, String>> historyList = new ArrayList<>();

    /**
     * Only results with this request code and result code 3 are treated as scanned numbers.
     */
    private static final int REQUEST_CODE_SCAN = 100;

    /**
     * 启动单号查询，可带入单号
     */
    public static void launch(Context context, String field, int flags) {
        Intent intent = new Intent(context, WayBillSearchActivity.class);
        intent.putExtra("data", field);
        intent.setFlags(flags);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waybillsearch);

        findViewById(R.id.back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("单号查询");
        waybillInput = (MyEditText) findViewById(R.id.input_waybill);
        waybillInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit refilters the history, so the list always shows the records containing
                // the current text.
                filterHistory(s.toString());
            }
        });
        // Any editor action, not just a particular IME action, starts a query with the current
        // text, and returning true consumes it.
        waybillInput.setOnEditorActionListener((v, actionId, event) -> {
            queryWaybill(v.getText().toString());
            return true;
        });
        waybillInput.setRightIconClick(new MyEditText.RightIconClickListener() {
            @Override
            public void onFilledRightIconClick(EditText editText) {
                // With text present, the right icon works as a search button; when the field is
                // empty it opens the scanner.
                queryWaybill(editText.getText().toString());
            }

            @Override
            public void onEmptyRightIconClick(EditText editText) {
                // The scanner needs the camera permission first; performCamera runs once granted.
                cameraTask();
            }
        });
        listView = (SwipeMenuListView) findViewById(R.id.listview_slip);
        listView.setOnItemClickListener(this);
        setupMenu();
        // Setting the text fires the watcher, so the list is filtered by any number passed in from
        // launch.
        waybillInput.setText(getInitialData());
        waybillInput.requestFocus();
    }

    /**
     * 从上一个界面拿数据
     */
    private String getInitialData() {
        // May be null when the caller passed no data extra.
        final String field = getIntent().getStringExtra("data");
        return field;
    }

    private void setupMenu() {
        SwipeMenuCreator creator = menu -> {
            SwipeMenuItem item = new SwipeMenuItem(this);
            item.setBackground(new ColorDrawable(Color.RED));
            item.setWidth(getResources().getDimensionPixelSize(R.dimen.legmain_swipe_item_width));
            item.setTitle("删除");
            item.setTitleColor(Color.WHITE);
            menu.addMenuItem(item);
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener((position, menu, index) -> deleteItem(position));
    }

    /**
     * 读取历史纪录
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadHistory();
    }

    private void loadHistory() {
        // Swaps in a fresh list from the database, then refilters, because filteredList still
        // points at records from the old list.
        historyList = HistoryDao.getInstance(this).getAll();
        if (historyList.isEmpty()) hideHistory();
        else {
            showHistory();
            filterHistory(waybillInput.getText().toString());
        }
    }

    /**
     * 控件触发
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.clear_history:
                // Like the site screen, this asks the database itself whether anything is stored.
                if (hasHistory()) confirmClear();
                else ToastUtils.showInfo(this, "没有历史记录");
                break;
        }
    }

    /**
     * 数据过滤，之前的数据集合与过滤后数据集合
     */
    private void filterHistory(String input) {
        // Refills filteredList from historyList using the current input.
        matchWaybills(input, historyList, filteredList);
        LogUtil.log(TAG, "--多少数据：" + filteredList.size());
        // The adapter is created on the first filter and only refreshed afterwards, which works
        // because filteredList keeps its identity.
        if (adapter != null) adapter.notifyDataSetChanged();
        else {
            adapter = new SimpleAdapter(this, filteredList, R.layout.item_listview_order_slip,
                    new String[]{"waybill", "date"}, new int[]{R.id.order, R.id.time});
            listView.setAdapter(adapter);
        }
    }


    private void showHistory() {
        findViewById(R.id.history_yes).setVisibility(View.VISIBLE);
        findViewById(R.id.history_no).setVisibility(View.GONE);
        // The clear button gets its listener only here, so it stays inactive until some history
        // has been shown.
        findViewById(R.id.clear_history).setOnClickListener(this);
    }

    private void hideHistory() {
        findViewById(R.id.history_yes).setVisibility(View.GONE);
        findViewById(R.id.history_no).setVisibility(View.VISIBLE);
    }



    @Override
    protected void performCamera() {
        // Called once camera permission is granted via cameraTask.
        TraceDetailLauncher.startScan(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner answers resultCode 3 with the number under "bill".
        if (3 == resultCode) {
            if (REQUEST_CODE_SCAN == requestCode) {
                String result = data.getStringExtra("bill");
                waybillInput.setText(result);
                // Moves the cursor to the end of the scanned number; setting the text has already
                // refiltered the list.
                waybillInput.setSelection(waybillInput.getText().length());
            }
        }
    }

    private void confirmClear() {  // 删除
        ConfirmDialogUtils.showConfirm(this, "要清空历史记录吗", new ConfirmDialogUtils.ConfirmCallback() {
            @Override
            public void onConfirm(boolean confirm) {
                if (confirm) clearAllHistory();
            }
        });
    }

    /**
     * 是否有历史记录
     */
    private boolean hasHistory() {
        return HistoryDao.getInstance(this).getAll().size() > 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads from filteredList because the visible rows are the filtered subset, not the full
        // history.
        String waybillNo = filteredList.get(position).get("waybill");
        waybillInput.setText(waybillNo);
        queryWaybill(waybillNo);
    }

    /**
     * 查询单号详情
     *
     * @param waybillNo
     */
    final void queryWaybill(String waybillNo) {
        // Passing this as the hint listener lets the launcher report back through dealHint.
        new TraceDetailLauncher(this, waybillNo).setHintListener(this).start();
    }

    /**
     * 删除指定位置的历史记录
     *
     * @param position
     */
    private void deleteItem(int position) {
        // Position indexes filteredList, and the same map object is then removed from both lists.
        boolean isSuccess = deleteRecord(filteredList.get(position));
        if (isSuccess) {
            ToastUtils.showSuccess(this, "删除成功");
            adapter.notifyDataSetChanged();
            // Hides the history panel once the last record is gone, even if the filter left rows
            // hidden before.
            if (historyList.isEmpty()) hideHistory();
        } else ToastUtils.showError(this, "删除失败");
    }

    /**
     * 删除slip item
     */
    private boolean deleteRecord(Map<String, String> slipItem) {
        boolean isSuccess = false;
        String waybill = slipItem.get("waybill");
        // Lists are touched only after the database delete succeeds; if it fails, both lists still
        // match the table.
        if (HistoryDao.getInstance(this).delete(waybill)) {  // 删除数据库记录
            filteredList.remove(slipItem);
            // Removal by map equality takes out the first equal record from the full list as well.
            historyList.remove(slipItem);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 清空历史记录
     */
    final void clearAllHistory() {
        SweetAlertDialog dialog = ToastUtils.showProgress(this, "删除中...");
        HistoryDao.getInstance(this).clear();
        historyList.clear();
        // Both lists are emptied in place so the adapter, still bound to filteredList, shows
        // nothing.
        filteredList.clear();
        adapter.notifyDataSetChanged();
        hideHistory();
        ToastUtils.finishProgress(dialog, "删除成功");
    }

    private void matchWaybills(String regex, List<Map<String, String>> source, List<Map<String, String>> target) {
        // Clearing first keeps the target list instance while replacing its contents.
        target.clear();
        // Quoting makes the input literal: typing 12 gives the pattern ^.*\Q12\E.*$, which matches
        // A123 but not 1-2, and empty input matches every record.
        regex = "^.*" + Pattern.quote(regex) + ".*$";  // 输入按字面匹配
        for (Map<String, String> slipItem : source) {
            if (slipItem.get("waybill").matches(regex)) target.add(slipItem);
        }
    }


    /**
     * 实时刷新接口
     *
     * @param success
     */
    @Override
    public void dealHint(boolean success) {
        // On success the whole history is re-read, refreshing both lists and the panel visibility;
        // on failure the list stays as it was.
        if (success) {
            loadHistory();  // 更新历史记录
        }
    }
}
