/*
 * Stores pushed notifications on the IntentService worker thread, handling intents one at a time
 * in arrival order. For an ACTION_NOTIFY intent it parses the JSON in EXTRA_EXTRA and collects
 * billCode, scanType, scanDate and a signature from the "key" member. It saves the alert text
 * through MessageStore only when the MD5 of the alert plus SIGN_KEY matches that signature.
 */
package cn.obvatra.zhongtong.jpush;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.obvatra.zhongtong.data.MessageStore;
import com.brivitro.framework.tools.Md5Util;
import cn.jpush.android.api.JPushInterface;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JService extends IntentService {

    public static final String ACTION_NOTIFY = "notify";
    /**
     * Suffix appended to the alert text before hashing; it must equal the sender's value, or every
     * notification is rejected.
     */
    private static final String SIGN_KEY = "PUSH_SIGN_KEY_PLACEHOLDER";

    public JService() {
        super("JService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String action = intent.getAction();
        // Any other action is ignored. The extras are read without a null check; JReceiver always
        // attaches a copied bundle.
        if(ACTION_NOTIFY.equals(action)) {
            final Bundle extras = intent.getExtras();
            handleNotification(extras);
        }
    }

    private void handleNotification(Bundle extras) {
        String extra = extras.getString(JPushInterface.EXTRA_EXTRA);
        if(!TextUtils.isEmpty(extra)) {
            try {
                JSONObject extraJson = new JSONObject(extra);
                Iterator<String> iterator = extraJson.keys();

                String billCode = "";
                String scanType = "";
                String scanDate = "";
                String signature = "";
                String message = extras.getString(JPushInterface.EXTRA_ALERT);

                // Only the four known members are copied out and any other member is skipped. A
                // member absent from the JSON keeps its empty default.
                while(iterator.hasNext()) {
                    String key = iterator.next();
                    String value = extraJson.getString(key);
                    if("billCode".equals(key)) {
                        billCode = value;
                    } else if("key".equals(key)) {
                        signature = value;
                    } else if("scanType".equals(key)) {
                        scanType = value;
                    } else if("scanDate".equals(key)) {
                        scanDate = value;
                    }
                }

                // billCode, the alert and the signature must all be non-empty. The hex digest is
                // compared with equals, so a signature that differs only in letter case fails.
                if(!TextUtils.isEmpty(billCode) && !TextUtils.isEmpty(message) && !TextUtils.isEmpty(signature)) {
                    String calculated = Md5Util.md5Hex(message + SIGN_KEY);
                    if(calculated.equals(signature)) {
                        // The ids already stored for this bill code are read first and then passed
                        // to save together with the new message.
                        String messageIds = MessageStore.getInstance(getApplicationContext()).getIds(billCode);
                        MessageStore.getInstance(getApplicationContext()).save(messageIds, billCode, message, scanType, scanDate);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
