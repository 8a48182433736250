/*
 * Same toggle as the address book: the opposite of selectButton's state goes to every site item,
 * then the adapter is notified and the selection state recomputed.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.view.View;

/**
 * Selects every collected outlet, or none when all were selected.
 */
class SelectAllSitesClickListener implements View.OnClickListener {
    private final MySiteActivity activity;

    SelectAllSitesClickListener(MySiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean select = !activity.selectButton.isSelected();
        for (MySiteActivity.SiteItem item : activity.siteItems) {
            item.setSelected(select);
        }
        activity.notifySiteAdapter();
        activity.updateSelectionState();
    }
}
