/*
 * Wraps one Android Toast, created in the constructor, with fluent setters that change its custom
 * view. withDefaultLayout inflates the library's toast layout, which holds an image and a text
 * view. The image and text setters look those children up by id on every call and quietly do
 * nothing when there is no view or no such child. The show helpers fill in the text and then
 * either call display, which centres the toast, or call show, which keeps the current gravity.
 */
package com.brivitro.framework.zdialog.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.brivitro.framework.zdialog.R;

public class ZTPToast {

    /**
     * The cast to T in applyToView is unchecked, so a wrong type parameter only fails when the
     * callback first uses the view as that type.
     */
    public interface TypedViewCallback<T extends View> {
        void onView(T view);
    }

    /**
     * Lets the caller configure a freshly inflated layout before it becomes the toast's view.
     */
    public interface InflateCallback {
        void onInflated(View view);
    }

    private Toast toast;
    private Context context;

    public ZTPToast(Context context) {
        this.context = context;
        this.toast = new Toast(context);
    }

    public static ZTPToast withDefaultLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's XML layout parameters are not resolved against
        // any container.
        View toastLayout = inflater.inflate(R.layout.ztp_dialog2_toast_layout, null);
        return new ZTPToast(context).setView(toastLayout);
    }


    /**
     * Gives a toast with no custom view; the child-based setters do nothing until setView,
     * setViewResource or inflateView supplies one.
     */
    public static ZTPToast create(Context context) {
        return new ZTPToast(context);
    }


    /**
     * Looked up on each call rather than cached, so it always reflects the latest view set on the
     * toast.
     */
    private AppCompatImageView getImageView() {
        if (getView() != null) {
            return getView().findViewById(R.id.ztp_toast_image);
        }
        return null;
    }

    private TextView getTextView() {
        if (getView() != null) {
            return getView().findViewById(R.id.ztp_toast_text);
        }
        return null;
    }


    public static ZTPToast showText(Context context, @StringRes int resId) {
        ZTPToast toast = withDefaultLayout(context)
                .setText(context.getText(resId));
        toast.display();
        return toast;
    }

    public static ZTPToast showCharSequence(Context context, @NonNull CharSequence text) {
        ZTPToast toast = withDefaultLayout(context)
                .setText(text);
        toast.display();
        return toast;
    }


    /**
     * Unlike showText, this skips centerGravity, so the toast keeps whatever gravity it already
     * had.
     */
    public static ZTPToast showTextNow(Context context, @StringRes int resId) {
        ZTPToast toast = withDefaultLayout(context);
        toast
                .setText(context.getText(resId))
                .show();
        return toast;
    }

    public static ZTPToast showCharSequenceNow(Context context, @NonNull CharSequence text) {
        ZTPToast toast = withDefaultLayout(context);
        toast
                .setText(text)
                .show();
        return toast;
    }


    public void show() {
        toast.show();
    }

    public void cancel() {
        if (null != toast) {
            toast.cancel();
        }
    }

    /**
     * Uses getView() directly, so a view must already be set; the found child, or null if the id
     * is absent, is passed to the callback.
     */
    public <T extends View> ZTPToast applyToView(@IdRes int id, @Nullable TypedViewCallback<T> callback) {
        View v = getView().findViewById(id);
        if (callback != null) {
            callback.onView((T) v);
        }
        return this;
    }

    public View getView() {
        return toast.getView();
    }

    public ZTPToast setBackgroundRes(@DrawableRes int resId) {
        if (getView() != null) {
            getView().setBackground(ContextCompat.getDrawable(context, resId));
        }
        return this;
    }

    public ZTPToast centerGravity() {
        setGravity(Gravity.CENTER);
        return this;
    }

    /**
     * Always applies zero offsets; for example centerGravity ends up as
     * setGravityOffset(Gravity.CENTER, 0, 0).
     */
    public ZTPToast setGravity(int gravity) {
        setGravityOffset(gravity, 0, 0);
        return this;
    }

    public ZTPToast setGravityOffset(int gravity, int offsetX, int offsetY) {
        toast.setGravity(gravity, offsetX, offsetY);
        return this;
    }

    public ZTPToast setImageBackgroundRes(@DrawableRes int resId) {
        if (getImageView() != null) {
            getImageView().setBackground(ContextCompat.getDrawable(context, resId));
        }
        return this;
    }

    public ZTPToast setImageVisibility(int visibility) {
        if (getImageView() != null) {
            getImageView().setVisibility(visibility);
        }
        return this;
    }

    public ZTPToast setTextRes(@StringRes int resId) {
        if (getTextView() != null) {
            getTextView().setText(resId);
        }
        return this;
    }

    public ZTPToast setText(CharSequence text) {
        if (getTextView() != null) {
            getTextView().setText(text);
        }
        return this;
    }

    public ZTPToast setTextColorRes(@ColorRes int resId) {
        if (getTextView() != null) {
            getTextView().setTextColor(ContextCompat.getColor(context, resId));
        }
        return this;
    }

    public ZTPToast setTextSize(float size) {
        if (getTextView() != null) {
            getTextView().setTextSize(size);
        }
        return this;
    }

    /**
     * Replaces the toast's whole view, so later child setters work on the new layout and only find
     * the image and text views if it uses the same ids.
     */
    public ZTPToast setViewResource(int layoutRes) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(layoutRes, null);
        toast.setView(view);
        return this;
    }

    public ZTPToast inflateView(int layoutRes, @Nullable InflateCallback callback) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(layoutRes, null);
        if (callback != null) {
            // The callback runs before setView, so the caller can finish configuring the view
            // before the toast holds it.
            callback.onInflated(view);
        }
        toast.setView(view);
        return this;
    }

    public ZTPToast setView(View view) {
        toast.setView(view);
        return this;
    }

    /**
     * Forces centred gravity with zero offsets on every call, which overrides any earlier
     * setGravity or setGravityOffset.
     */
    public void display() {
        centerGravity();
        toast.show();
    }

    public ZTPToast setDuration(int duration) {
        return this;
    }

}
