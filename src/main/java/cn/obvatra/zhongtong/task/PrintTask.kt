/*
 * Initializes the print console after privacy-policy consent, choosing the print environment and
 * template id from the build type and from whether the B login is in use.
 */
package cn.obvatra.zhongtong.task

import android.widget.Toast
import cn.obvatra.zhongtong.BuildConfig
import com.brivitro.base.common.BaseApplication
import com.brivitro.print.console.LogConfig
import com.brivitro.print.console.LogUploadStrategy
import com.brivitro.print.console.PrintConsole
import com.brivitro.print.console.PrintEnv
import com.brivitro.print.console.exception.IsvException
import com.brivitro.print.core.FeatureFlags
import com.brivitro.taskdispatcher.task.BaseTask
import com.brivitro.utils.common.AppCache

class PrintTask : BaseTask() {
    override fun run() {
        if (!AppCache.getInstance().isPrivacyPolicy) {
            return
        }
        // Any build type other than release counts as debug, which selects the FAT environment and
        // enables FeatureFlags; release selects PRO.
        val isDebug = BuildConfig.BUILD_TYPE != "release"
        val printEnv = if (isDebug) PrintEnv.ENV_FAT else PrintEnv.ENV_PRO
        // With the B login, a debug build picks the B FAT id; other debug builds pick the FAT id;
        // release picks the same PRO id for both logins.
        val printTemplateId = if (AppCache.getInstance().isBLogined) {
            if (isDebug) "YOUR_B_FAT_APP_ID" else "YOUR_PRO_APP_ID"
        } else {
            if (isDebug) "YOUR_FAT_APP_ID" else "YOUR_PRO_APP_ID"
        }
        FeatureFlags.setEnabled(isDebug)
        // The same template id names the asset preset under templates/ and the template applied
        // after init() returns.
        PrintConsole.instance
            .initApplication(BaseApplication.instance)
            .setLogConfig(LogConfig().withUploadStrategy(LogUploadStrategy.BACKGROUND))
            .setPrintEnv(printEnv)
            .presetFromAsset("templates/$printTemplateId")
            .addPrintListener { printInfo ->
                val ex = printInfo.exception
                // IsvException failures show no toast; any other exception with a non-null message
                // is shown as a short toast.
                if (ex !is IsvException) {
                    ex.message?.let { msg ->
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                    }
                }
            }.init()
        PrintConsole.instance.apply(printTemplateId)
    }
}
