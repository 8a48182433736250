/*
 * Switches the status bar to dark text for activities built on this base, applied after the
 * inherited immersion-bar setup has run.
 */
package cn.obvatra.zhongtong.mvp.view;

import com.gyf.immersionbar.ImmersionBar;
import com.brivitro.oldbase.BaseActivity;
import com.brivitro.oldbase.viewmodel.BaseViewModel;

/**
 * 状态栏使用深色字体
 */
public abstract class WhiteStateBaseActivity<VM extends BaseViewModel> extends BaseActivity<VM> {

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }
}
