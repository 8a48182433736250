// Stand-in for ConvenientBanner's CBPageAdapter (com.bigkoo.convenientbanner, not served): a pager adapter with one
// page per item, each made by a holder from the creator.
package com.bigkoo.convenientbanner;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.List;

public class CBPageAdapter<T> extends PagerAdapter {
    private final CBViewHolderCreator<T> holderCreator;
    private final List<T> datas;

    public CBPageAdapter(CBViewHolderCreator<T> holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // One page per item and no looping, whereas the library's adapter can report many times
        // this count so the banner wraps round.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Holder<T> holder = holderCreator.createHolder();
        View view = holder.createView(container.getContext());
        holder.UpdateUI(container.getContext(), position, datas.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
