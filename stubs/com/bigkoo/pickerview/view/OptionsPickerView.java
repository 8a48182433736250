// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview.view, not served): a bottom dialog with one to three linked
// wheels (the second and third follow the first); returnData() hands the chosen positions to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder options;
    private final Dialog dialog;
    private final LinearLayout root;
    private final WheelView wv1, wv2, wv3;
    private List<?> items1;
    private List<? extends List<?>> items2;
    private List<? extends List<? extends List<?>>> items3;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.options = builder;
        root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.titleBgColor);
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(builder.context).inflate(builder.layoutRes, root, false);
            root.addView(custom);
            if (builder.customListener != null) builder.customListener.customLayout(custom);
        } else {
            root.addView(titleBar());
        }
        LinearLayout wheels = new LinearLayout(builder.context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wv1 = wheel(wheels);
        wv2 = wheel(wheels);
        wv3 = wheel(wheels);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wv1.setOnValueChangedListener((p, o, n) -> {
            fill2(n, builder.restoreItem ? 0 : wv2.getCurrentItem());
            changed();
        });
        wv2.setOnValueChangedListener((p, o, n) -> {
            fill3(wv1.getCurrentItem(), n, builder.restoreItem ? 0 : wv3.getCurrentItem());
            changed();
        });
        wv3.setOnValueChangedListener((p, o, n) -> changed());
        // A platform Dialog pinned to the bottom stands in for the library's own picker container.
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private View titleBar() {
        LinearLayout bar = new LinearLayout(options.context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(options.context);
        cancel.setText(android.R.string.cancel);
        cancel.setTextColor(options.cancelColor);
        cancel.setOnClickListener(v -> dismiss());
        Button submit = new Button(options.context);
        submit.setText(android.R.string.ok);
        submit.setTextColor(options.submitColor);
        submit.setOnClickListener(v -> {
            returnData(v);
            dismiss();
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return bar;
    }

    private WheelView wheel(LinearLayout parent) {
        WheelView w = new WheelView(options.context);
        w.setCyclic(false);
        w.setVisibility(View.GONE);
        parent.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return w;
    }

    private void changed() {
        if (options.changeListener != null)
            options.changeListener.onOptionsSelectChanged(wv1.getCurrentItem(), wv2.getCurrentItem(), wv3.getCurrentItem());
    }

    private void fill2(int o1, int o2) {
        if (items2 == null) return;
        List<?> sub = o1 >= 0 && o1 < items2.size() ? items2.get(o1) : null;
        wv2.setAdapter(new ArrayWheelAdapter<>(sub == null ? new ArrayList<>() : sub));
        wv2.setCurrentItem(o2);
        fill3(o1, wv2.getCurrentItem(), options.restoreItem ? 0 : wv3.getCurrentItem());
    }

    private void fill3(int o1, int o2, int o3) {
        if (items3 == null) return;
        List<? extends List<?>> mid = o1 >= 0 && o1 < items3.size() ? items3.get(o1) : null;
        List<?> sub = mid != null && o2 >= 0 && o2 < mid.size() ? mid.get(o2) : null;
        wv3.setAdapter(new ArrayWheelAdapter<>(sub == null ? new ArrayList<>() : sub));
        wv3.setCurrentItem(o3);
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        wv1.setAdapter(new ArrayWheelAdapter<>(options1Items));
        wv1.setVisibility(View.VISIBLE);
        wv2.setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        wv3.setVisibility(items3 == null ? View.GONE : View.VISIBLE);
        setSelectOptions(options.option1, options.option2, options.option3);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        options.option1 = option1;
        options.option2 = option2;
        options.option3 = option3;
        if (items1 == null) return;
        wv1.setCurrentItem(option1);
        fill2(wv1.getCurrentItem(), option2);
        fill3(wv1.getCurrentItem(), wv2.getCurrentItem(), option3);
    }

    /** Hands the chosen positions to the select listener. */
    public void returnData() {
        returnData(null);
    }

    private void returnData(View v) {
        if (options.selectListener != null)
            options.selectListener.onOptionsSelect(wv1.getCurrentItem(), wv2.getCurrentItem(), wv3.getCurrentItem(), v);
    }

    public View findViewById(int id) {
        return root.findViewById(id);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
