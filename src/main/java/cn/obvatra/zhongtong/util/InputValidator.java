/*
 * Checks the text of input fields, always reading it through TextUtil.getText so that surrounding
 * blanks are ignored. The other check and valid names are plain aliases of isFilled and validate.
 */
package cn.obvatra.zhongtong.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * 输入检查
 */
public class InputValidator {

    /**
     * The pattern goes to String.matches, so it must cover the whole trimmed text, not just a part
     * of it.
     */
    private static final String REGEX_MOBILE = "^((0[0-9]{2,3}-)?([2-9][0-9]{6,7})(-[0-9]{1,4})?)|(^177[0-9]{8}$)|(^176[0-9]{8}$)|(^147[0-9]{8}$)|(^178[0-9]{8}$)|(^0?[1][358][0-9]{9})|(00852-21234567)$";

    /**
     * 全部已填写
     */
    public static boolean isFilled(TextView... views) {
        // With no views given the loop does nothing and the result is true; the first empty field
        // ends the check.
        for (TextView view : views) {
            if (TextUtils.isEmpty(TextUtil.getText(view))) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkAllFilled(TextView... views) {
        return isFilled(views);
    }

    public static boolean allFilled(TextView... views) {
        return isFilled(views);
    }

    public static boolean isAllFilled(TextView... views) {
        return isFilled(views);
    }

    /**
     * 全部未填写
     */
    public static boolean allEmpty(TextView... views) {
        // This is also true for an empty argument list, so isFilled and allEmpty can both be true
        // at once.
        for (TextView view : views) {
            if (!TextUtils.isEmpty(TextUtil.getText(view))) {
                return false;
            }
        }
        return true;
    }

    public static boolean matches(TextView view, String regex) {
        return TextUtil.getText(view).matches(regex);
    }

    public static boolean isValidPhone(TextView view) {
        return matches(view, REGEX_MOBILE);
    }

    /**
     * 每个输入框都须填写；规则按位置对应前面的输入框（规则比输入框少时，后面的只须填写）
     */
    public static boolean validate(View[] views, String[] patterns) {
        // Every element must really be a TextView or the cast throws. For example, with three
        // views and one pattern, the first must be filled and match, and the other two need only
        // be filled; patterns beyond the number of views are ignored.
        for (int i = 0; i < views.length; i++) {
            TextView view = (TextView) views[i];
            if (TextUtils.isEmpty(TextUtil.getText(view))) {
                return false;
            }
            if (i < patterns.length && !matches(view, patterns[i])) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValid(View[] views, String[] patterns) {
        return validate(views, patterns);
    }

    public static boolean isAllValid(View[] views, String[] patterns) {
        return validate(views, patterns);
    }

    public static boolean matchPatterns(View[] views, String[] patterns) {
        return validate(views, patterns);
    }
}
