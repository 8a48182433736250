package callback;

import com.brivitro.framework.upgrade.entity.HotFix;

import java.util.List;

/**
 * 升级回调
 */
public interface UpgradeListener {

    /**
     * 更新检查成功
     */
    void onUpgrade(final boolean forced,
                         final boolean update,
                         final String version,
                         final String apkUrl,
                         final String remark, List<HotFix> hotFixes);
    
    /**
     * 更新检查错误
     */
    void onNoUpgrade(String error);
}
