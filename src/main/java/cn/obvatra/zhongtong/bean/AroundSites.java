/*
 * Holds map-area search results, nested as hits and then a hit list. Each hit is a site with a
 * code, name, address, phone, city and coordinates, all as strings. Only distance can be set; a
 * caller works it out from the coordinates and stores it with setDistance.
 */
package cn.obvatra.zhongtong.bean;

import java.util.List;

/**
 * The sites found inside a map area, each with its Baidu coordinates.
 */
public class AroundSites {

    private HitsEntity hits;

    public HitsEntity getHits() {
        return hits;
    }

    public static class HitsEntity {
        private List<HitEntity> hit;

        public List<HitEntity> getHit() {
            return hit;
        }

        public static class HitEntity {
            private String SITECODE;
            private String SITENAME;
            private String ADDRESS;
            private String PHONE;
            private String CITY;
            /**
             * The coordinates are strings, so they must be parsed before a distance can be worked
             * out. A blank or non-numeric value fails at that parse, not in this class.
             */
            private String BDLATITUDE;
            private String BDLONGITUDE;
            /** metres from the map centre, worked out on the device */
            private transient double distance;

            public String getSITECODE() {
                return SITECODE;
            }

            public String getSITENAME() {
                return SITENAME;
            }

            public String getADDRESS() {
                return ADDRESS;
            }

            public String getPHONE() {
                return PHONE;
            }

            public String getCITY() {
                return CITY;
            }

            public String getBDLATITUDE() {
                return BDLATITUDE;
            }

            public String getBDLONGITUDE() {
                return BDLONGITUDE;
            }

            public double getDistance() {
                return distance;
            }

            /**
             * distance is transient, so serializers that skip transient fields leave it at 0. Set
             * it after the sites are read in.
             */
            public void setDistance(double distance) {
                this.distance = distance;
            }
        }
    }
}
