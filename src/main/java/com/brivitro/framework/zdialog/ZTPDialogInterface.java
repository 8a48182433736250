/*
 * Declares the handle listeners receive for a shown dialog, with dismiss as its only method, and
 * the callbacks fired at show, view creation, destruction, button clicks and list item clicks.
 */
package com.brivitro.framework.zdialog;

import android.view.View;

public interface ZTPDialogInterface {

    /**
     * 关闭Dialog
     */
    void dismiss();

    /**
     * 显示时的监听
     */
    interface OnShowListener {
        void onShow(ZTPDialogInterface dialog);
    }

    /**
     * 布局创建成功的监听
     */
    interface OnViewCreatedListener {
        void onViewCreated(ZTPDialogInterface dialog, View contentView);
    }

    /**
     * Dialog关闭时的监听
     */
    interface OnDestroyListener {
        void onDestroy(ZTPDialogInterface dialog);
    }

    /**
     * Button点击的监听接口
     */
    interface OnButtonClickListener {

        void onButtonClick(ZTPDialogInterface dialog);

    }

    /**
     * 列表项点击的监听接口
     */
    interface OnListItemClickListener {

        /**
         * index is the tapped row's adapter position, starting at 0.
         */
        void onListItemClick(ZTPDialogInterface dialog, int index);

    }

}
