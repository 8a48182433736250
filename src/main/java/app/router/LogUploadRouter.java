/*
 * Router handler registered for a log-upload path; each dispatch ignores its context and request
 * and just calls LogUtils.uploadLogs().
 */
package app.router;

import android.content.Context;

import com.brivitro.router.RouterRequest;
import com.brivitro.router.ZTPRouterProtocol;
import com.brivitro.router.annotation.Router;

import zmas.facade.LogUtils;

@Router(path = "http://com.brivitro.framework/zmas/log/upload")
public class LogUploadRouter implements ZTPRouterProtocol {
    @Override
    public void onHandler(Context context, RouterRequest routerRequest) {
        LogUtils.uploadLogs();
    }
}
