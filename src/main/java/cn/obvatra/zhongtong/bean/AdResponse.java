/*
 * Wraps the ad picture result. data holds a list of pictures, and each picture has an image, a
 * click link and a description; there are no setters.
 */
package cn.obvatra.zhongtong.bean;

import java.util.List;

/**
 * 广告图查询结果
 */
public class AdResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 有至少一张图时有效
     */
    public static boolean isValidate(DataBean data) {
        // The checks run in order, so a null data or a null list stops the test before isEmpty is
        // called. For example, data with an empty list gives false, and data with one picture
        // gives true.
        return data != null && data.getPicInfo() != null && !data.getPicInfo().isEmpty();
    }

    public static class DataBean {

        private List<PicInfoBean> picInfo;

        public List<PicInfoBean> getPicInfo() {
            return picInfo;
        }

        public static class PicInfoBean {

            /** 图片地址 */
            private String img;

            /** 点击打开的链接 */
            private String url;

            /** 描述 */
            private String depict;

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }

            public String getDepict() {
                return depict;
            }
        }
    }
}
