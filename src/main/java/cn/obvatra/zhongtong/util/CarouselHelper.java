/*
 * Holds types only: the listener a carousel calls with the tapped page index and that page's image
 * resource, and an immutable banner item made of image, link and description.
 */
package cn.obvatra.zhongtong.util;

import android.content.Context;
import android.net.Uri;

/**
 * 轮播图（引导页、首页广告）：页面点击回调和轮播项
 */
public class CarouselHelper {

    public static class CarouselCallbacks {

        /**
         * 点击了第 position 页，data 为该页的图片资源
         */
        public interface CarouselItemListener {
            void onItemClick(Context context, int position, Integer data);
        }
    }

    public static class model {

        /**
         * 轮播项：图片、点击打开的链接、描述
         */
        public static class BannerItem {

            private final Uri image;

            private final String url;

            private final String description;

            /**
             * Nothing is checked here; the getters return exactly what was passed, null included.
             */
            public BannerItem(Uri image, String url, String description) {
                this.image = image;
                this.url = url;
                this.description = description;
            }

            public Uri getImage() {
                return image;
            }

            public String getUrl() {
                return url;
            }

            public String getDescription() {
                return description;
            }
        }
    }
}
