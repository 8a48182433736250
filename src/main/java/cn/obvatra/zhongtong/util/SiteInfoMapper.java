/*
 * Copies name, code, address, phone, city and coordinates from two kinds of server entry into a
 * new SiteInfoBean on every call; a null entry throws on the first getter.
 */
package cn.obvatra.zhongtong.util;

import cn.obvatra.zhongtong.bean.AroundSites;
import cn.obvatra.zhongtong.bean.SiteInfoBean;
import cn.obvatra.zhongtong.bean.SitesSearchResponse;

/**
 * Turns the site entries of the map search and of the collected-sites list into the SiteInfoBean
 * the site screens take.
 */
public class SiteInfoMapper {

    /**
     * Search hits supply the BD coordinate fields and also carry a distance.
     */
    public static SiteInfoBean map(AroundSites.HitsEntity.HitEntity hit) {
        SiteInfoBean bean = new SiteInfoBean();
        bean.setSiteName(hit.getSITENAME());
        bean.setSiteCode(hit.getSITECODE());
        bean.setSiteAddress(hit.getADDRESS());
        bean.setSitePhone(hit.getPHONE());
        bean.setSiteCity(hit.getCITY());
        bean.setSiteLatitude(hit.getBDLATITUDE());
        bean.setSiteLongitude(hit.getBDLONGITUDE());
        bean.setDistance(hit.getDistance());
        return bean;
    }

    /**
     * Uses the entry's full name and outer phone. No distance is set, so the bean keeps whatever
     * default SiteInfoBean gives it.
     */
    public static SiteInfoBean toSiteInfo(SitesSearchResponse.DataBean site) {
        SiteInfoBean bean = new SiteInfoBean();
        bean.setSiteName(site.getFULLNAME());
        bean.setSiteCode(site.getCODE());
        bean.setSiteAddress(site.getADDRESS());
        bean.setSitePhone(site.getOUTERPHONE());
        bean.setSiteCity(site.getCITY());
        bean.setSiteLatitude(site.getLATITUDE());
        bean.setSiteLongitude(site.getLONGITUDE());
        return bean;
    }
}
