/*
 * Exposes an alert dialog to JavaScript under the name ZRNAlert. show stores the JS callback in
 * mCallback and, for type "text", builds a dialog whose content is a column of EditText fields
 * made from the inputs array; for any other type it builds a plain dialog. Both paths turn one or
 * two button titles into buttons, with two titles giving a negative button at index 0 and a
 * positive one at index 1. Both make the dialog ignore back and outside touches, and report the
 * pressed button's index and title. The input path also reports the trimmed text of each visible
 * field, read back by getInputs.
 */
package com.brivitro.framework.zrn.modules;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.brivitro.framework.tools.AppUtils;
import com.brivitro.framework.tools.ScreenUtil;
import com.brivitro.framework.zdialog.ZTPDialogInterface;
import com.brivitro.framework.zdialog.ZTPDialog;
import com.brivitro.framework.zrn.R;
import com.brivitro.framework.zrn.Logger;
import com.brivitro.framework.zrn.utils.ReactJsonUtil;

/**
 * React Native module that shows an alert dialog.
 */
public class RNAlert extends LegoRNJavaModule {
    /**
     * Holds the callback of the most recent show call; each dialog keeps the callback that was
     * current when it was opened and reports to that one.
     */
    @Nullable
    private Callback mCallback;

    public RNAlert(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Builds one EditText per non-null map in inputs, in array order, so getInputs returns values
     * in that same order. Null entries are skipped and shift later positions down; for example,
     * inputs [a, null, b] gives two fields whose values come back at positions 0 and 1.
     */
    @NonNull
    protected LinearLayout createMessageView(@NonNull final Context context, @NonNull ReadableArray inputs) {
        LinearLayout ret = new LinearLayout(context);
        ret.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < inputs.size(); i++) {
            ReadableMap inputParams = inputs.getMap(i);
            if (inputParams != null) {
                EditText inputItem = new EditText(context);
                // Each field spans the container's width and is 40 dp high, converted to pixels.
                inputItem.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(40.0F)));
                inputItem.setHint(ReactJsonUtil.getStringOrEmpty(inputParams, "placeholder"));
                inputItem.setTextColor(AppUtils.getColor(R.color.dialog_content));
                inputItem.setTextSize(16);
                // Removes the default EditText background, so the fields sit flush in the dialog
                // content.
                inputItem.setBackground(null);
                // secure defaults to false. True masks the entered text as a password. False uses
                // the visible-password variation, which shows the text as typed.
                boolean secure = ReactJsonUtil.getBooleanOrDefault(inputParams, "secure", false);
                if (secure) {
                    inputItem.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    inputItem.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                ret.addView(inputItem);
            }
        }
        return ret;
    }

    /**
     * Collects the trimmed text of each visible EditText child in child order. A null view, as
     * when no inputs array was given, yields an empty array, and an exception while reading one
     * field skips only that field.
     */
    @NonNull
    protected ReadableArray getInputs(@Nullable LinearLayout view) {
        WritableArray inputsValue = Arguments.createArray();
        if (view != null) {
            for (int i = 0; i < view.getChildCount(); i++) {
                View viewItem = view.getChildAt(i);
                if (viewItem instanceof EditText && viewItem.getVisibility() == View.VISIBLE) {
                    try {
                        inputsValue.pushString(((EditText) viewItem).getText().toString().trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return inputsValue;
    }

    /**
     * Reports through whatever mCallback holds at call time, so the button listeners set mCallback
     * first. If mCallback is null, the result is dropped silently.
     */
    protected void onCallback(int buttonIndex, String title, ReadableArray inputsValue) {
        WritableMap params = Arguments.createMap();
        params.putInt("buttonIndex", buttonIndex);
        params.putString("title", title);
        params.putArray("inputs", inputsValue);
        if (mCallback != null) {
            mCallback.invoke(params);
        }
    }


    /**
     * Shows an alert.
     *
     * @param options "title": String - dialog title;
     *                "message": String - dialog message;
     *                "titles": Array of String - button titles, one or two;
     *                "inputs": Array of Object - input fields, each with "placeholder": String and "secure": boolean;
     *                "type": String - "text" shows the input fields, any other value a plain alert
     * @param callback invoked on a click with "buttonIndex": Int, "title": String
     *                 and, for type "text", "inputs": Array of String with the entered values
     */
    @ReactMethod
    public void show(ReadableMap options, Callback callback) {
        Logger.debug("RNAlert, show params=" + ReactJsonUtil.toJsonObjectString(options));
        // Without a current activity or options, nothing is shown and the callback is neither
        // stored nor invoked.
        if (getCurrentActivity() != null && options != null) {
            // Stored before the dialog is built, because both builders copy mCallback into a local
            // while they construct the dialog.
            mCallback = callback;
            // A missing type reads as an empty string and so takes the plain path.
            String type = ReactJsonUtil.getStringOrEmpty(options, "type");
            if (TextUtils.equals(type, "text")) {
                showWithInput(getCurrentActivity(), options);
            } else {
                show(getCurrentActivity(), options);
            }
        }
    }

    protected void showWithInput(@NonNull final Context context, @NonNull ReadableMap options) {
        ZTPDialog.Builder builder = new ZTPDialog.Builder(context)
                .setTitle(ReactJsonUtil.getStringOrEmpty(options, "title"))
                .setContent(ReactJsonUtil.getStringOrEmpty(options, "message"));

        // Captures this dialog's own callback. Each button restores it into mCallback before
        // calling onCallback, because a later show call made while this dialog is open overwrites
        // the shared field.
        final Callback callback = mCallback;
        final LinearLayout inputView;
        ReadableArray inputs = options.getArray("inputs");
        if (inputs != null) {
            inputView = createMessageView(context, inputs);
        } else {
            inputView = null;
        }
        // Without an inputs array the dialog has only its title and message, and getInputs later
        // returns an empty array.
        if (inputView != null) {
            builder.setContentView(inputView);
        }

        ReadableArray titles = options.getArray("titles");
        if (titles != null) {
            // Only one or two titles produce buttons. Any other count is logged, and the dialog
            // still opens with no buttons.
            if (titles.size() == 2) {
                final String firstTitle = titles.getString(0);
                builder.setNegativeButton(firstTitle, new ZTPDialogInterface.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(ZTPDialogInterface dialog) {
                        dialog.dismiss();
                        // The cast holds because show passes getCurrentActivity() as the context.
                        AppUtils.hideKeyboard((Activity) context);
                        mCallback = callback;
                        // The fields are read after dismiss; inputView still holds the EditText
                        // objects, so their text is still available.
                        onCallback(0, firstTitle, getInputs(inputView));
                    }
                });
                final String secondTitle = titles.getString(1);
                builder.setPositiveButton(secondTitle, new ZTPDialogInterface.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(ZTPDialogInterface dialog) {
                        dialog.dismiss();
                        AppUtils.hideKeyboard((Activity) context);
                        mCallback = callback;
                        onCallback(1, secondTitle, getInputs(inputView));
                    }
                });
            } else if (titles.size() == 1) {
                // A single title becomes the positive button but reports index 0, the same index
                // the negative button reports in a two-button dialog.
                final String title = titles.getString(0);
                builder.setPositiveButton(title, new ZTPDialogInterface.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(ZTPDialogInterface dialog) {
                        dialog.dismiss();
                        AppUtils.hideKeyboard((Activity) context);
                        mCallback = callback;
                        onCallback(0, title, getInputs(inputView));
                    }
                });
            } else {
                Logger.error("RNAlert, show titles size != 1 or != 2");
            }
        } else {
            Logger.error("RNAlert, show not titles array");
        }

        // The dialog is set to ignore the back key and touches outside it, so results come only
        // from the button listeners set above.
        builder.setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show()
        ;
    }

    /**
     * Plain counterpart of showWithInput, with the same title, message and button-count rules.
     * Each listener builds its own map with only buttonIndex and title, with no inputs key, and
     * calls the captured callback directly instead of going through mCallback.
     */
    protected void show(@NonNull final Context context, @NonNull ReadableMap options) {
        ZTPDialog.Builder builder = new ZTPDialog.Builder(context)
                .setTitle(ReactJsonUtil.getStringOrEmpty(options, "title"))
                .setContent(ReactJsonUtil.getStringOrEmpty(options, "message"));
        ReadableArray titles = options.getArray("titles");
        // Copied into a local, so each button answers the show call that opened this dialog even
        // if mCallback changes later.
        final Callback callback = mCallback;
        if (titles != null) {
            if (titles.size() == 2) {
                final String firstTitle = titles.getString(0);
                builder.setNegativeButton(firstTitle, new ZTPDialogInterface.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(ZTPDialogInterface dialog) {
                        dialog.dismiss();
                        WritableMap params = Arguments.createMap();
                        params.putInt("buttonIndex", 0);
                        params.putString("title", firstTitle);
                        if (callback != null) {
                            callback.invoke(params);
                        }
                    }
                });
                final String secondTitle = titles.getString(1);
                builder.setPositiveButton(secondTitle, new ZTPDialogInterface.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(ZTPDialogInterface dialog) {
                        dialog.dismiss();
                        WritableMap params = Arguments.createMap();
                        params.putInt("buttonIndex", 1);
                        params.putString("title", secondTitle);
                        if (callback != null) {
                            callback.invoke(params);
                        }
                    }
                });
            } else if (titles.size() == 1) {
                final String title = titles.getString(0);
                builder.setPositiveButton(title, new ZTPDialogInterface.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(ZTPDialogInterface dialog) {
                        dialog.dismiss();
                        WritableMap params = Arguments.createMap();
                        params.putInt("buttonIndex", 0);
                        params.putString("title", title);
                        if (callback != null) {
                            callback.invoke(params);
                        }
                    }
                });
            } else {
                Logger.error("RNAlert, show titles size != 1 or != 2");
            }
        } else {
            Logger.error("RNAlert, show not titles array");
        }

        builder.setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show()
                ;
    }

    @NonNull
    @Override
    public String getName() {
        return "ZRNAlert";
    }
}
