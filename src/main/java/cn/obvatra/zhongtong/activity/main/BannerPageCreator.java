/*
 * Supplies the carousel with holders that show each item's image in a new image view. A tap opens
 * the item's link with an ACTION_VIEW intent.
 */
package cn.obvatra.zhongtong.activity.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.obvatra.zhongtong.util.CarouselHelper.model.BannerItem;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 首页轮播的一页：图片，有链接的点击后打开链接
 */
class BannerPageCreator implements CBViewHolderCreator<BannerItem> {

    private final MainFragment fragment;

    BannerPageCreator(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Holder<BannerItem> createHolder() {
        return new Holder<BannerItem>() {
            // Kept from createView so that UpdateUI binds the image and the listener to the view
            // this holder made.
            private SimpleDraweeView imageView;

            @Override
            public View createView(Context context) {
                imageView = new SimpleDraweeView(context);
                return imageView;
            }

            @Override
            public void UpdateUI(Context context, int position, final BannerItem data) {
                imageView.setImageURI(data.getImage());
                // The listener is replaced on every bind, so a reused view opens the link of the
                // item it shows now. An item without a link ignores the tap.
                imageView.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(data.getUrl())) {
                        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getUrl())));
                    }
                });
            }
        };
    }
}
