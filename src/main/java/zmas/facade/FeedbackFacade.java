package zmas.facade;

import androidx.annotation.Nullable;

import com.brivitro.framework.zmas.feedback.FeedbackManager;

import java.util.List;
import java.util.Map;

/**
 * Static feedback helpers that forward to {@link FeedbackManager}.
 */
public class FeedbackFacade {
    /**
     * 设置反馈扩展数据
     * Set feedback extras
     */
    public static void setFeedbackExtras(@Nullable Map<String, Object> extras) {
        // Forwarded unchanged, including null.
        FeedbackManager.getInstance().setExtras(extras);
    }

    /**
     * 设置反馈意见类型
     * Set feedback opinion types
     */
    public static void setOpinionTypes(List<String> opinionTypes) {
        FeedbackManager.getInstance().setOpinionTypes(opinionTypes);
    }

    /**
     * 打开反馈页面
     * Open the feedback screen
     */
    public static void openFeedback() {
        // Opens the feedback screen through the manager.
        FeedbackManager.getInstance().openFeedbackActivity();
    }
}
