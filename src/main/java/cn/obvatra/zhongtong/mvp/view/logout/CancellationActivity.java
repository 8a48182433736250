/*
 * Screen for cancelling the user's account. Tapping the next button opens a confirmation dialog,
 * whose action calls the view model's cancel(). The result arrives through the observed
 * cancelResult LiveData. A true result wipes the locally stored user state and closes the screen.
 * The back arrow just finishes the activity.
 */
package cn.obvatra.zhongtong.mvp.view.logout;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.common.constants.SpConstants;
import cn.obvatra.zhongtong.dao.ZtoDatabase;
import cn.obvatra.zhongtong.module.send.constants.SendPreferences;
import cn.obvatra.zhongtong.mvp.view.WhiteStateBaseActivity;
import cn.obvatra.zhongtong.mvp.view.dialog.WaringDialogFragment;
import cn.obvatra.zhongtong.push.PushManager;
import cn.obvatra.zhongtong.viewmodel.CancellationViewModel;

import com.brivitro.utils.common.AppCache;

import kotlin.Unit;

public class CancellationActivity extends WhiteStateBaseActivity<CancellationViewModel> {


    @BindView(R.id.toolbar_title)
    TextView mTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cancellation;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The title view is bound by the generated view binding before initView reads it.
        mTitle.setText(R.string.set_cancellation);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Observing with the activity as lifecycle owner ties delivery of the cancel result to
        // this screen's lifecycle.
        viewModel.cancelResult.observe(this,this::onCancelResult);
    }

    private void onCancelResult(Boolean aBoolean) {
        //注销成功
        if (aBoolean){
            clearUserData();
            finish();
        }
    }

    @OnClick({R.id.toolbar_title_left, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_title_left:
                finish();
                break;
            case R.id.tv_next:
                // The dialog's "cancel" slot carries the 注销 label and runs requestCancel, while
                // the "submit" slot labelled 取消 does nothing.
                WaringDialogFragment.newInstance(new WaringDialogFragment.WaringDialogBean()
                        .setTitle("是否注销?")
                        .setContent("注销会清空您的所有信息和数据\n您是否确认注销")
                        .setCancel("注销")
                        .setSubmit("取消"))
                        .setOnAgreeListener(CancellationActivity::doNothing)
                        .setCancelAction(this::requestCancel)
                        .show(this);
                break;
            default:
                break;
        }
    }

    /**
     * Returns Unit because the dialog's listeners take Kotlin functions that return Unit.
     */
    private Unit requestCancel() {
        viewModel.cancel();
        return Unit.INSTANCE;
    }

    private static Unit doNothing() {
        return Unit.INSTANCE;
    }


    private void clearUserData(){
        // The database clear runs on a new thread, and any exception is printed and swallowed. The
        // steps below run at once on the calling thread without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ZtoDatabase.getDatabase().searchDao().clear();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
        // The token is cleared both in stored preferences and in the static copy, so neither path
        // still holds it.
        SpConstants.setToken("");
        SpConstants.tokenStatic = "";
        AppCache.getInstance().setLogin(false);
        PushManager.resetPush();
        SpConstants.setMyExpressManList("");
        SendPreferences.INSTANCE.clearCache();
    }
}
