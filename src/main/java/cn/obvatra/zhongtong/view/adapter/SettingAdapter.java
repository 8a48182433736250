/*
 * Reuses MenuAdapter unchanged, with its items narrowed to SettingItem, so settings rows and gaps
 * are built and clicked the same way.
 */
package cn.obvatra.zhongtong.view.adapter;

import android.content.Context;

import java.util.List;

/**
 * The settings list: the same rows as the account menu.
 */
public class SettingAdapter extends MenuAdapter {

    public static class SettingItem extends MenuItem {
        public SettingItem(int icon, String title, String description) {
            super(icon, title, description);
        }
    }

    public SettingAdapter(Context context, List<SettingItem> items) {
        super(context, items);
    }
}
