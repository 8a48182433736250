/*
 * Supplies ConvenientBanner with holders for guide pages. Each holder builds a full-size ImageView
 * in createView, and in UpdateUI it shows the drawable resource id passed as data and routes
 * clicks to the activity with the context, position and id.
 */
package cn.obvatra.zhongtong.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

/**
 * 引导页的一页：整页图片，点击交给 GuideActivity.onItemClick
 */
class GuidePageHolderCreator implements CBViewHolderCreator<Integer> {

    private final GuideActivity activity;

    GuidePageHolderCreator(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public Holder<Integer> createHolder() {
        return new Holder<Integer>() {
            // Each holder has one ImageView, assigned in createView and reused by UpdateUI, so
            // createView must run before UpdateUI.
            private ImageView imageView;

            @Override
            public View createView(Context context) {
                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                return imageView;
            }

            @Override
            public void UpdateUI(final Context context, final int position, final Integer data) {
                imageView.setImageResource(data);
                // The listener is set again on every bind, so a reused holder reports its current
                // position and data.
                imageView.setOnClickListener(v -> activity.onItemClick(context, position, data));
            }
        };
    }
}
