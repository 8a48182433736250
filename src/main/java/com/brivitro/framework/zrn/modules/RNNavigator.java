/*
 * Exposes title bar and page-stack controls to JavaScript as the "ZRNNavigator" native module.
 * Each title bar method first checks that the current activity is a LegoReactActivity. If so, it
 * captures that activity and posts the change to its title bar controller on the UI thread. With
 * any other activity, the call does nothing. Button setters attach click listeners that all lead
 * into onClicked, which posts one of the four event names back to JavaScript through
 * ReactEventSender. close and closeWithPageNumber hide the keyboard and then finish entries from
 * the shared ActivityStack.
 */
package com.brivitro.framework.zrn.modules;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.brivitro.framework.tools.AppUtils;
import com.brivitro.framework.tools.ScreenUtil;
import com.brivitro.framework.zrn.LegoReactActivity;
import com.brivitro.framework.zrn.Logger;
import com.brivitro.framework.zrn.R;
import com.brivitro.framework.zrn.ReactEventSender;
import com.brivitro.framework.zrn.react.ActivityStack;
import com.brivitro.framework.zrn.utils.ReactJsonUtil;
import com.brivitro.framework.zrn.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class RNNavigator extends LegoRNJavaModule {
    /**
     * Sizes in dp. textPadding goes above and below text buttons. imagePadding goes on every side
     * of icon buttons and is doubled by getPadding to enlarge requested icon sizes. Because both
     * are public, static and non-final, changing either one affects every button built afterwards
     * by any instance.
     */
    public static int textPadding = 5;
    public static int imagePadding = 5;

    /**
     * Event names that onClicked posts to JavaScript. The plural names belong to setLeftButtons
     * and setRightButtons and carry an {index} map. The singular names belong to the single-button
     * setters and carry no data.
     */
    public static String leftButtonsEvent = "leftButtonsEvent";
    public static String rightButtonsEvent = "rightButtonsEvent";
    public static String leftBarButtonEvent = "leftBarButtonEvent";
    public static String rightBarButtonEvent = "rightBarButtonEvent";

    @Override
    @NonNull
    public String getName() {
        return "ZRNNavigator";
    }

    public RNNavigator(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    public void close() {
        Logger.log("RNNavigator, close");

        // The keyboard is hidden while this page's activity is still current, before the top
        // activity is finished.
        if (getCurrentActivity() != null) {
            AppUtils.hideKeyboard(getCurrentActivity());
        }

        ActivityStack.getInstance().finishTopActivity();
    }

    @ReactMethod
    public void closeWithPageNumber(int number) {
        Logger.log("RNNavigator, closeWithPageNumber count=" + number);
        if (getCurrentActivity() != null) {
            AppUtils.hideKeyboard(getCurrentActivity());
        }

        // How many activities are finished, including when number is zero, negative or larger than
        // the stack, is decided by ActivityStack.
        ActivityStack.getInstance().finishTopActivities(number);
    }

    @ReactMethod
    public void hidden(boolean isHidden) {
        Logger.log("RNNavigator, hidden isHidden=" + isHidden);
        if (getCurrentActivity() instanceof LegoReactActivity) {
            final LegoReactActivity activity = (LegoReactActivity) getCurrentActivity();
            // Bridge methods do not run on the UI thread, so the view change is posted there. The
            // activity was captured before posting, so the runnable acts on the page that was
            // current at call time.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Visibility is the inverse of the flag: hidden(true) calls setVisible(false).
                    activity.getTitleBarController().setVisible(!isHidden);
                }
            });
        }
    }

    @ReactMethod
    public void setLeftButton(String title) {
        Logger.log("RNNavigator, setLeftButton text=" + title);
        if (getCurrentActivity() instanceof LegoReactActivity) {
            final LegoReactActivity activity = (LegoReactActivity) getCurrentActivity();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  activity.getTitleBarController().showLeftText(title, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClicked(leftBarButtonEvent, null);
                        }
                  });
                }
            });
        }
    }

    @ReactMethod
    public void setLeftButtonWithParams(ReadableMap params) {

        Logger.log("RNNavigator, setLeftButtonWithParams params=" + ReactJsonUtil.toJsonObjectString(params));
        if (params == null) {
            return;
        }
        final String imageUrl = ReactJsonUtil.getStringOrEmpty(params, "imageUrl");
        // getPadding adds 10 dp to each requested size, so {width: 24, height: 24} becomes 34 x 34
        // dp before dp2px converts it to pixels. A missing imageUrl becomes an empty string.
        final int width = params.getInt("width") + getPadding();
        final int height = params.getInt("height") + getPadding();

        if (getCurrentActivity() instanceof LegoReactActivity) {
            final LegoReactActivity activity = (LegoReactActivity) getCurrentActivity();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Among the setters in this module, only this one turns on back interception
                    // for the activity, and it does so before the icon is shown.
                    activity.setInterceptBack(true);
                    activity.getTitleBarController().showLeftIcon(imageUrl, ScreenUtil.dp2px(width), ScreenUtil.dp2px(height), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClicked(leftBarButtonEvent, null);
                        }
                    });
                }
            });
        }
    }

    @ReactMethod
    public void setLeftButtons(final ReadableArray buttons) {
        Logger.log("RNNavigator, setLeftButtons params=" + ReactJsonUtil.toJsonArrayString(buttons));
        if (buttons == null) {
            return;
        }

        if (getCurrentActivity() instanceof LegoReactActivity) {
            final LegoReactActivity activity = (LegoReactActivity) getCurrentActivity();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Views are built inside the runnable, on the UI thread, with the activity as
                    // their context. Each click is forwarded as {index: position} using the
                    // position TitleBar reports.
                    List<View> views = createViewsFromReadableArray(activity, buttons);
                    activity.getTitleBarController().setLeftViews(views, new TitleBar.OnTitleBarItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            WritableMap map = Arguments.createMap();
                            map.putInt("index", position);
                            onClicked(leftButtonsEvent, map);
                        }
                    });
                }
            });
        }
    }


    @ReactMethod
    public void setRightButton(String title) {
        Logger.log("RNNavigator, setRightButton text=" + title);
        if (getCurrentActivity() instanceof LegoReactActivity) {
            final LegoReactActivity activity = (LegoReactActivity) getCurrentActivity();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.getTitleBarController().showRightText(title, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClicked(rightBarButtonEvent, null);
                        }
                    });
                }
            });
        }
    }

    @ReactMethod
    public void setRightButtonWithParams(ReadableMap params) {
        Logger.log("RNNavigator, setRightButtonWithParams params=" + ReactJsonUtil.toJsonObjectString(params));
        if (params == null) {
            return;
        }
        final String imageUrl = ReactJsonUtil.getStringOrEmpty(params, "imageUrl");
        final int width = params.getInt("width") + getPadding();
        final int height = params.getInt("height") + getPadding();

        if (getCurrentActivity() instanceof LegoReactActivity) {
            final LegoReactActivity activity = (LegoReactActivity) getCurrentActivity();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same size handling as the left icon: the requested dp plus 10 before
                    // conversion to pixels.
                    activity.getTitleBarController().showRightIcon(imageUrl, ScreenUtil.dp2px(width), ScreenUtil.dp2px(height), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClicked(rightBarButtonEvent, null);
                        }
                    });
                }
            });
        }
    }

    @ReactMethod
    public void setRightButtons(final ReadableArray buttons) {
        Logger.log("RNNavigator, setRightButtons params=" + ReactJsonUtil.toJsonArrayString(buttons));
        if (buttons == null) {
            return;
        }
        if (getCurrentActivity() instanceof LegoReactActivity) {
            final LegoReactActivity activity = (LegoReactActivity) getCurrentActivity();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Mirrors setLeftButtons, but clicks post rightButtonsEvent.
                    List<View> views = createViewsFromReadableArray(activity, buttons);
                    activity.getTitleBarController().setRightViews(views, new TitleBar.OnTitleBarItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            WritableMap map = Arguments.createMap();
                            map.putInt("index", position);
                            onClicked(rightButtonsEvent, map);

                        }
                    });
                }
            });
        }
    }

    @ReactMethod
    public void setTitle(String title) {
        Logger.log("RNNavigator, setTitle title=" + title);
        if (getCurrentActivity() instanceof LegoReactActivity) {
            final LegoReactActivity activity = (LegoReactActivity) getCurrentActivity();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.getTitleBarController().setTitle(title);
                }
            });
        }
    }

    /**
     * 获取toolbar操作区item的padding值
     */
    private int getPadding() {
        // Padding for both sides of an icon. With imagePadding at 5 this is 10 dp, which callers
        // add to the requested width and height.
        return imagePadding * 2;
    }

    /**
     * Builds a text button at 14 sp in the title bar text colour, with textPadding converted to
     * pixels above and below and no horizontal padding.
     */
    private TextView createButton(@NonNull Context context, String title) {
        TextView textView = new TextView(context);
        textView.setText(title);
        textView.setTextSize(14.0f);
        textView.setTextColor(ContextCompat.getColor(context, R.color.lego_zrn_title_bar_text));
        int padding = ScreenUtil.dp2px(textPadding);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }

    /**
     * width and height arrive already enlarged by getPadding. The view is sized to them and then
     * inset by imagePadding on each side, so a requested 24 dp icon gets a 34 dp view with a 24 dp
     * drawing area. Glide loads the URL into it asynchronously, tied to the given context.
     */
    private ImageView createButtonIcon(@NonNull Context context, String imageUrl, int width, int height) {

        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams lp =  new LinearLayout.LayoutParams(ScreenUtil.dp2px(width), ScreenUtil.dp2px(height));
       imageView.setLayoutParams(lp);
        int padding = ScreenUtil.dp2px(imagePadding);
        imageView.setPadding(padding, padding, padding, padding);
        Glide.with(context).load(imageUrl).into(imageView);
        return imageView;
    }


    /**
     * Turns a JS array of button descriptors into views, in array order. Entries that are not
     * maps, are null, or have neither "title" nor "imageUrl" are skipped, so list positions can
     * fall behind JS indices. For [{title: "A"}, 5, {imageUrl: u}], the icon lands at list
     * position 1, not 2.
     */
    private List<View> createViewsFromReadableArray(@NonNull Context context, @NonNull ReadableArray warray) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < warray.size(); i++) {
            if (warray.getType(i) == ReadableType.Map) {
                ReadableMap map = warray.getMap(i);
                if (map == null) {
                    continue;
                }

                // An entry with both keys becomes a text button; title takes precedence over
                // imageUrl.
                if (map.hasKey("title")) {
                    String title = ReactJsonUtil.getStringOrEmpty(map, "title");
                    views.add(createButton(context, title));

                } else if (map.hasKey("imageUrl")) {
                    String imageUrl = ReactJsonUtil.getStringOrEmpty(map, "imageUrl");
                    views.add(createButtonIcon(context, imageUrl, map.getInt("width") + getPadding(), map.getInt("height") + getPadding()));
                }
            }
        }
        return views;
    }

    /**
     * 操作区被点击响应
     */
    private void onClicked(@NonNull String eventName, @Nullable WritableMap param) {
        // param is null for the single-button events. The event is posted with this module's React
        // application context.
        Logger.log("RNNavigator, onClicked " + "eventName=" + eventName + " data=" + ReactJsonUtil.toJsonObjectString(param));
        ReactEventSender.getInstance().postEvent(getReactApplicationContext(), eventName, param);
    }
}
