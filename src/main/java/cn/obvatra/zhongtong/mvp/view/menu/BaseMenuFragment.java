/*
 * Subclasses must supply refresh so callers can reload their content.
 */
package cn.obvatra.zhongtong.mvp.view.menu;

import com.brivitro.oldbase.BaseFragment;

public abstract class BaseMenuFragment extends BaseFragment {

    public abstract void refresh();
}
