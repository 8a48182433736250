/*
 * A NumberPicker that shows a list of names while keeping a parallel list of codes, so a selection
 * can be read as either a name or a code. Both lists live in fixed arrays of DEFAULT_SIZE slots,
 * and the picker's value indexes both. setMyDisplayStrings loads them, and setValueByName,
 * getSelectName and getSelectCode work through the same index. The picker also tints its selection
 * divider via reflection and forces black text on its inner EditText.
 */
package cn.obvatra.zhongtong.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.util.LogUtil;

import java.lang.reflect.Field;
import java.util.Arrays;

public class MyPicker extends NumberPicker {
    /**
     * 默认数量
     */
    public static final int DEFAULT_SIZE = 40;

    /**
     * Parallel to displayCodes: the name at index i and the code at index i describe the same
     * entry.
     */
    private String[] displayNames = new String[DEFAULT_SIZE];

    private String[] displayCodes = new String[DEFAULT_SIZE];

    public MyPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetDisplayedValues();
        // Blocking descendant focus keeps the inner EditText from taking focus, so values are
        // picked by scrolling instead of typing.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public MyPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void resetDisplayedValues() {
        for (int i = 0; i < displayNames.length; i++) {
            // Blank names fill every slot, which also marks the end of the list for
            // setValueByName.
            displayNames[i] = "";
        }
        setDisplayedValues(displayNames);
        setNumberPickerDividerColor(this);
    }

    /**
     * @param displayStrs 数组下标为0:中文名数组，1名代码数组
     */
    public void setMyDisplayStrings(String[][] displayStrs) {
        if (displayStrs == null) {
            return;
        }
        //这里要重置setDisplayedValues(null)并且数组长度要和原来设置的一致
        setDisplayedValues(null);
        copyValues(displayStrs, 0);
        setMinValue(0);
        // The range follows the name count: 5 names give values 0 to 4. The displayed array
        // remains 40 long, which covers that range.
        setMaxValue(displayStrs[0].length - 1);
        setDisplayedValues(displayNames);
    }

    /**
     * 把赋值移到数组，这里如果名字和代码数组大小不一样，可能出现数组越界
     *
     * @param sta    开始数组的下标，一般为0
     */
    private void copyValues(String[][] values, int sta) {
        // Each list must fit in DEFAULT_SIZE slots from sta onward, or System.arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(values[0], 0, displayNames, sta, values[0].length);
        System.arraycopy(values[1], 0, displayCodes, sta, values[1].length);
    }

    /**
     * 选择指定名字
     */
    public void setValueByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // The scan stops at the first blank slot. It picks the first name that equals the argument
        // or is contained in it, so the argument "北京市" would select the entry "北京".
        for (int i = 0; i < displayNames.length; i++) {
            String displayName = displayNames[i];
            if (TextUtils.isEmpty(displayName)) {
                return;
            } else if (name.equals(displayName) || name.contains(displayName)) {
                LogUtil.log("MyPicker:", "---index:" + i + ":要找-" + name + ":找到:" + displayNames[i] + ":" + Arrays.toString(displayNames));
                setValue(i);
                return;
            }
        }
    }

    /**
     * 获取选中的名字
     */
    public String getSelectName() {
        // getValue stays between 0 and the max value set in setMyDisplayStrings, so this index and
        // the one in getSelectCode point at the same entry.
        return displayNames[getValue()];
    }

    /**
     * 获取选中的代码
     */
    public String getSelectCode() {
        return displayCodes[getValue()];
    }

    /***************************************解决edittext黑色问题*********************************************************/
    @Override
    public void addView(View child) {
        super.addView(child);
        // Each addView overload passes the child to applyTextColor, so an EditText added by any of
        // them gets black text.
        applyTextColor(child);

    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        applyTextColor(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        applyTextColor(child);
    }

    /**
     * Set text color
     */
    public void applyTextColor(View child) {
        if (child instanceof EditText) {
            ((EditText) child).setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * 设置NumberPicker分割线的颜色值
     */
    private void setNumberPickerDividerColor(NumberPicker numberPicker) {
        // The divider field is looked up by name through reflection. If no field has that name,
        // the divider stays as it was, and any exception raised while setting it is printed and
        // otherwise ignored.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.main));
                    pf.set(numberPicker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
