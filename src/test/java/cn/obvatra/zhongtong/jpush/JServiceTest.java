/*
 * Feeds JService three pushes directly through onHandleIntent and reads MessageStore back. push
 * builds an ACTION_NOTIFY intent whose alert is the message text. Its extra JSON holds the waybill
 * code, the given key and scan fields with scanType SIGN. Two signed pushes for one waybill and
 * one push with a non-matching key must leave a single message: the second of the pair.
 */
package cn.obvatra.zhongtong.jpush;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.obvatra.zhongtong.bean.RegisterMsgBean;
import cn.obvatra.zhongtong.data.MessageStore;

import com.brivitro.framework.tools.Md5Util;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A waybill push is stored only when its signature checks out, one message per waybill (the newest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JServiceTest {

    /**
     * The key is inserted as given, so each caller decides whether the push carries a matching
     * signature.
     */
    private static void push(JService service, String bill, String alert, String key) {
        Intent intent = new Intent(JService.ACTION_NOTIFY);
        intent.putExtra(JPushInterface.EXTRA_ALERT, alert);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, "{\"billCode\":\"" + bill + "\",\"key\":\"" + key
                + "\",\"scanType\":\"SIGN\",\"scanDate\":\"2016-08-27 09:09:55\"}");
        service.onHandleIntent(intent);
    }

    @Test
    public void signedPushesAreStoredOnePerWaybill() {
        JService service = Robolectric.buildService(JService.class).create().get();
        // Each key is the MD5 hex of the alert followed by the signing string, so it changes with
        // the text: the key made for 已揽收 would not sign 已签收.
        push(service, "680000000001", "已揽收", Md5Util.md5Hex("已揽收PUSH_SIGN_KEY_PLACEHOLDER"));
        push(service, "680000000001", "已签收", Md5Util.md5Hex("已签收PUSH_SIGN_KEY_PLACEHOLDER"));
        // This key does not match its alert, so the push is not stored and 680000000002 never
        // appears.
        push(service, "680000000002", "伪造", "bad-signature");

        List<RegisterMsgBean> messages = MessageStore.getInstance(RuntimeEnvironment.getApplication()).getMessages();
        assertEquals(1, messages.size());
        assertEquals("680000000001", messages.get(0).getWayBillCode());
        assertEquals("已签收", messages.get(0).getWayBillContent());
        // The status comes from the JSON's scanType, not from the alert text.
        assertEquals("SIGN", messages.get(0).getWayBillStatus());
    }
}
