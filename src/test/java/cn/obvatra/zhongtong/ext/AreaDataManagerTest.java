/*
 * Builds a two-province tree by hand and checks what AreaDataManager.setProvinces leaves in
 * AreaCache. The result is three lists of equal length indexed by province, with city lists and
 * district lists nested the same way. Any level with no children is filled by a single 其他 entry
 * whose value is 0. It runs as a plain JUnit test over the singletons, without Robolectric.
 */
package cn.obvatra.zhongtong.ext;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The area picker's wheels read AreaCache, which setProvinces rebuilds: every province gets a
 * city list and every city a district list at the same index, a missing level becoming "其他".
 */
public class AreaDataManagerTest {

    @Test
    public void setProvinces_keepsCityAndDistrictListsAlignedWithProvinces() {
        // The first two arguments come back as getText() and getValue(), and the third is the
        // child list, where null means none.
        Province district = new Province("金水区", 410105, null, null);
        Province city = new Province("郑州市", 410100, Collections.singletonList(district), null);
        Province cityWithoutDistricts = new Province("济源市", 419001, null, null);
        Province henan = new Province("河南省", 410000, Arrays.asList(city, cityWithoutDistricts), null);
        Province noCities = new Province("台湾省", 710000, null, "港澳台");

        AreaDataManager.INSTANCE.setProvinces(Arrays.asList(henan, noCities));

        assertEquals(2, AreaCache.INSTANCE.getProvinceList().size());
        assertEquals(2, AreaCache.INSTANCE.getCityLists().size());
        assertEquals(2, AreaCache.INSTANCE.getDistrictLists().size());

        List<List<Province>> henanDistricts = AreaCache.INSTANCE.getDistrictLists().get(0);
        // One district list per Henan city: index 0 is 郑州市 with its one district, and index 1 is
        // 济源市, which has none and so gets 其他.
        assertEquals(2, henanDistricts.size());
        assertEquals("金水区", henanDistricts.get(0).get(0).getText());
        assertEquals("其他", henanDistricts.get(1).get(0).getText());
        assertEquals(0, henanDistricts.get(1).get(0).getValue());

        // 台湾省 has no cities, so it gets a one-entry city list of 其他 and, under it, a single
        // district list that also holds 其他.
        assertEquals("其他", AreaCache.INSTANCE.getCityLists().get(1).get(0).getText());
        assertEquals(1, AreaCache.INSTANCE.getDistrictLists().get(1).size());
        assertEquals("其他", AreaCache.INSTANCE.getDistrictLists().get(1).get(0).get(0).getText());
    }
}
