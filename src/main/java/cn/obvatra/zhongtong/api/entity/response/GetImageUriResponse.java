/*
 * Holds a list of banner entries, each a picture and a link. Both levels implement Serializable so
 * that the whole list can be kept or handed on. bannerUrl has a getter only.
 */
package cn.obvatra.zhongtong.api.entity.response;

import java.io.Serializable;
import java.util.List;

public class GetImageUriResponse implements Serializable {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean implements Serializable {
        private String bannerPic;
        private String bannerUrl;

        public String getBannerPic() {
            return bannerPic;
        }

        public void setBannerPic(String bannerPic) {
            this.bannerPic = bannerPic;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }
    }
}
