package cn.obvatra.zhongtong.util;

/**
 * The same dialogs as ConfirmDialogUtils, under the name some screens call.
 */
public class DialogUtils extends ConfirmDialogUtils {
}
