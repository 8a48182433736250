/*
 * Connects JPush to the PushChannel base class. init sets JPush's debug mode from the isDebug flag
 * and starts the SDK on the stored application, and setAlias registers an alias against the same
 * application. Both methods print any SDK exception and carry on, so neither passes a failure to
 * its caller.
 */
package app.push;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.brivitro.framework.push.PushLog;
import com.brivitro.framework.push.PushNotificationMessage;
import com.brivitro.framework.push.base.PushChannel;

/**
 * JPush Provider.
 * jiguang push
 */

public class JPushProvider extends PushChannel{

    public JPushProvider(Application application, boolean isDebug) {
        super(application, isDebug);
    }

    @Override
    public boolean init() {
        PushLog.log("JPushPush, init called");
        try {
            JPushInterface.setDebugMode(isDebug);
            JPushInterface.init(mApplication);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Returns true even when the SDK calls above threw, since the exception is only printed.
        return true;
    }

    @Override
    public void setAlias(String alias, PushNotificationMessage msg) {
        try {
            // The msg argument is not used; only the alias reaches JPush.
            JPushInterface.setAlias(mApplication, 0, alias);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
