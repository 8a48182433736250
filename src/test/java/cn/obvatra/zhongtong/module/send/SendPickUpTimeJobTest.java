/*
 * Checks that the pick-up slot chosen through ExpectedTimeViewModel is the same slot SendViewModel
 * loaded for the sender. SendViewModel, attached to AppBackend, loads the sender's two-hour info;
 * the test reads it straight back and finds the first slot with day type 2. A fresh
 * ExpectedTimeViewModel is bound to that same info object, so date index 1 and time index 0 should
 * name that slot. Each test signs in before it runs and stops the backend after it.
 */
package cn.obvatra.zhongtong.module.send;

import backend.AppBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivitro.base.common.BaseApplication;
import com.brivitro.utils.common.AppCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.obvatra.zhongtong.module.address.model.AddressInfo;
import cn.obvatra.zhongtong.module.send.model.resp.SitePickUpTime;
import cn.obvatra.zhongtong.module.send.model.resp.TwoHourInfoResp;
import cn.obvatra.zhongtong.module.send.viewmodel.ExpectedTimeViewModel;
import cn.obvatra.zhongtong.module.send.viewmodel.SendViewModel;

/** Choosing a pick-up slot from the sender's slots through ExpectedTimeViewModel, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SendPickUpTimeJobTest {

    @Before
    public void signIn() throws Exception {
        // The cache is initialised on the Robolectric application first, because the login flag on
        // the next line is set on its instance.
        AppCache.init(RuntimeEnvironment.getApplication());
        AppCache.getInstance().setLogin(true);
        AppBackend.start();
        AppBackend.signIn("13700000021");
    }

    @After
    public void tearDown() {
        // Stops the backend started in signIn, so the next test starts and signs in to its own.
        AppBackend.stop();
    }

    /** A slot picked on tomorrow's list is the one handed on; tapping it again clears the choice. */
    @Test
    public void aSlotPickedForTomorrowIsHandedOn() {
        AddressInfo sender = new AddressInfo();
        sender.setContactName("张三");
        sender.setPhoneNumber("13800000001");
        sender.setProvince("浙江省");
        sender.setCity("杭州市");
        sender.setDistrict("西湖区");
        sender.setAddress("文三路1号");
        // The value is read on the next lines with no looper idle, so the test relies on
        // loadTwoHourInfo having set it by the time the call returns.
        SendViewModel send = AppBackend.attach(new SendViewModel());
        send.loadTwoHourInfo(sender);
        TwoHourInfoResp info = send.getTwoHourInfo().getValue();
        SitePickUpTime firstOfTomorrow = null;
        // Takes the first slot of day type 2 in list order; if there is none, firstOfTomorrow
        // stays null and the check below throws instead of comparing.
        for (SitePickUpTime slot : info.getSitePickUpTimeList()) {
            if (slot.getDayType() == 2) {
                firstOfTomorrow = slot;
                break;
            }
        }

        ExpectedTimeViewModel picker = new ExpectedTimeViewModel();
        // Bound to the very object SendViewModel loaded, so both sides see the same slots in the
        // same order.
        picker.bindTwoHourInfo(info);
        picker.selectDate(1);
        picker.selectTime(0);

        assertEquals(firstOfTomorrow.getStartTimestamp(), picker.selectedTime().getStartTimestamp());
        // Choosing the same time index a second time clears the choice, so selectedTime then
        // returns null.
        picker.selectTime(0);
        assertNull(picker.selectedTime());
    }
}
