/*
 * The new state is the opposite of selectButton's selected flag, so updateSelectAllState must keep
 * that flag current; the adapter is refreshed before the state is recomputed.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.view.View;

/**
 * Selects every address, or none when all were selected.
 */
class SelectAllClickListener implements View.OnClickListener {
    private final MyAddressActivity activity;

    SelectAllClickListener(MyAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean select = !activity.selectButton.isSelected();
        for (MyAddressActivity.AddressItem item : activity.addressItems) {
            item.setSelected(select);
        }
        activity.refreshAdapter();
        activity.updateSelectAllState();
    }
}
