package com.brivitro.utils.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The built-in waybill-number rule (AppCache.billEx) that the older search screen (mvp SearchBillActivity) checks a number with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WaybillNumberRuleTest {

    @Test
    public void waybillNumberFollowsTheBuiltInRuleUntilTheServerSendsOne() {
        AppCache.init(RuntimeEnvironment.getApplication());

        assertTrue(RegexUtils.isWaybillNumber("768123456789"));
        assertTrue(RegexUtils.isWaybillNumber("571112345678"));
        assertFalse(RegexUtils.isWaybillNumber("76812345678"));
        assertFalse(RegexUtils.isWaybillNumber("999123456789"));

        AppCache.getInstance().setBillEx("^ZT[0-9]{4}$");
        assertTrue(RegexUtils.isWaybillNumber("ZT1234"));
        assertFalse(RegexUtils.isWaybillNumber("768123456789"));
    }
}
