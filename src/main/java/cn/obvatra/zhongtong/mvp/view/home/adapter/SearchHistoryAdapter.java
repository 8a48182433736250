/*
 * Binds search-history entries to list rows and shows only each entry's title.
 */
package cn.obvatra.zhongtong.mvp.view.home.adapter;

import androidx.annotation.Nullable;

import cn.obvatra.zhongtong.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import cn.obvatra.zhongtong.module.query.model.SearchChildEntity;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<SearchChildEntity, BaseViewHolder> {
    public SearchHistoryAdapter(int layoutResId, @Nullable List<SearchChildEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchChildEntity item) {
        // The title is the only field used; it goes to the tv_bill view, and the item's other
        // fields are ignored.
        helper.setText(R.id.tv_bill, item.getTitle());

    }
}
