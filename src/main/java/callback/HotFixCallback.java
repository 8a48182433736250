package callback;

import com.brivitro.framework.upgrade.entity.HotFix;

import java.util.List;

/**
 * 热更新回调
 */
public interface HotFixCallback {

    /**
     * 热更新列表
     */
    void onHotFix(List<HotFix> hotFixes);

}
