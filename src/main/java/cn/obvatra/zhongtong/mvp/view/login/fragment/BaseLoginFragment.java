/*
 * Base for the login fragments that requires the host activity to implement FragmentInteraction
 * and keeps it as listener from attach until detach. Subclasses also expose the agreement flag and
 * account filling to callers.
 */
package cn.obvatra.zhongtong.mvp.view.login.fragment;

import android.app.Activity;

import com.brivitro.oldbase.BaseFragment;

public abstract class BaseLoginFragment extends BaseFragment {

    protected FragmentInteraction listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to any other activity throws, so subclasses can use listener without a type
        // check while attached.
        if (!(activity instanceof FragmentInteraction)) {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        } else {
            listener = (FragmentInteraction) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach listener is null, and any later call through it would fail.
        listener = null;
    }

    public interface FragmentInteraction {
        /**
         * fragment 获取当前activity的号码
         * @return 当前号码
         */

        public String getPhone();

        /**
         * fragment 设置当前activity的号码
         * @param phone
         */

        public void setPhone(String phone);
    }

    public abstract boolean isAgreed();

    public abstract void setAgreed(boolean isAgreed);

    public abstract void fillAccount(String phone);

}
