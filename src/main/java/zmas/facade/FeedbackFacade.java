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
    public static void setFeedbackExtras(@Nullable Map<String, Object> key) {
        // Forwarded unchanged, including null.
        FeedbackManager.getInstance().setExtras(key);
    }

    /**
     * 设置反馈意见类型
     * Set feedback opinion types
     */
    public static void attachFiles(List<String> key) {
        // The list is stored as opinion types, not as attachments.
        FeedbackManager.getInstance().setOpinionTypes(key);
    }

    /**
     * 打开反馈页面
     * Open the feedback screen
     */
    public static void submitFeedback() {
        // Opens the feedback screen through the manager.
        FeedbackManager.getInstance().openFeedbackActivity();
    }
}
