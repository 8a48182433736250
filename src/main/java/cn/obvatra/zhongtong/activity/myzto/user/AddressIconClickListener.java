/*
 * Right-icon listener for the region field that treats filled and empty icon clicks the same: both
 * end in startLocation, and only while MyInfoActivity.editing is true.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.widget.EditText;

import cn.obvatra.zhongtong.view.MyEditText;

/**
 * In edit mode the region field's icon locates the device and fills the region from it.
 */
class AddressIconClickListener implements MyEditText.RightIconClickListener {
    private final MyInfoActivity activity;

    AddressIconClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilledRightIconClick(EditText editText) {
        // Delegating puts both icon states under the one editing check below.
        onEmptyRightIconClick(editText);
    }

    @Override
    public void onEmptyRightIconClick(EditText editText) {
        if (activity.editing) {
            activity.startLocation();
        }
    }
}
