/*
 * Wraps a root view and caches its child views by id, so repeated lookups skip findViewById.
 * findView is the single lookup path: each setter fetches its view through it, applies one change
 * only if the view exists, and returns this so that calls chain. release empties the cache and
 * drops the root view, after which findView throws NullPointerException for any id.
 * addOneShotLayoutListener is a standalone static helper.
 */
package com.brivitro.toolbox.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import common.Releasable;

public class ViewHolder implements Releasable {

    private View itemView;
    /**
     * Keyed by view id; SparseArray avoids boxing the int keys.
     */
    private SparseArray<View> views;

    public ViewHolder(Context context, @LayoutRes int layoutRes) {
        // A null parent means the layout root's own layout_ attributes are not applied.
        itemView = LayoutInflater.from(context).inflate(layoutRes, null);
        views = new SparseArray<>();
    }

    public ViewHolder(View view){
        itemView = view;
        views = new SparseArray<>();
    }

    /**
     * Runs listener on the first global layout only: the wrapper calls it and then unregisters
     * itself. A null target registers nothing.
     */
    public static void addOneShotLayoutListener(final View target, final ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (target == null) return;
        target.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        listener.onGlobalLayout();
                        if (null == target) return;
                        // Before Jelly Bean only removeGlobalOnLayoutListener exists; newer levels
                        // use the renamed method.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            target.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
    }

    /**
     * 通过Id获取布局内的View, 并进行缓存
     * @param id 指定的view的id
     * @return 如果有这个控件就返回, 没有就返回null
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int id) {
        // A miss is stored as null, and a null from get triggers a fresh lookup, so in effect only
        // found views are cached. Because of the unchecked cast, a view of the wrong type surfaces
        // as ClassCastException where the caller assigns it, as with setChecked on a view that is
        // not Checkable.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * The id must resolve to a view here, or a NullPointerException is thrown. Before Honeycomb, a
     * zero-length AlphaAnimation with fillAfter keeps the view drawn at that alpha.
     */
    public ViewHolder setAlpha(@IdRes int id, float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findView(id).setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            findView(id).startAnimation(alphaAnimation);
        }
        return this;
    }

    public ViewHolder setBackgroundColor(@IdRes int id, @ColorRes int resId) {
        View view = findView(id);
        if (view != null) {
            // The color resource is resolved through itemView's context on each call.
            view.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), resId));
        }
        return this;
    }

    public ViewHolder setBackgroundRes(@IdRes int id, @DrawableRes int resId) {
        View view = findView(id);
        if (view != null) {
            view.setBackgroundResource(resId);
        }
        return this;
    }

    public ViewHolder setChecked(@IdRes int id, boolean b) {
        Checkable view = findView(id);
        if (view != null) {
            view.setChecked(b);
        }
        return this;
    }

    public ViewHolder setImageBitmap(@IdRes int id, Bitmap bitmap) {
        ImageView view = findView(id);
        if (view != null) {
            view.setImageBitmap(bitmap);
        }
        return this;
    }

    public ViewHolder setImageDrawable(@IdRes int id, Drawable drawable) {
        ImageView view = findView(id);
        if (view != null) {
            view.setImageDrawable(drawable);
        }
        return this;
    }

    public ViewHolder setImageRes(@IdRes int id, @DrawableRes int resId) {
        ImageView view = findView(id);
        if (view != null) {
            view.setImageResource(resId);
        }
        return this;
    }

    public ViewHolder setProgressMax(@IdRes int id, int max) {
        ProgressBar view = findView(id);
        if (view != null) {
            view.setMax(max);
        }
        return this;
    }

    public ViewHolder setClickListener(@IdRes int id, View.OnClickListener listener) {
        View view = findView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 将一个点击监听器绑定到多个控件上
     * @param listener 监听器实现
     * @param ids 控件id列表
     * @return 此ViewHolder对象
     */
    public ViewHolder bindClickListeners(View.OnClickListener listener, int... ids) {
        if (ids != null) {
            for (int id : ids) {
                View view = findView(id);
                if (view != null) {
                    view.setOnClickListener(listener);
                }
            }
        }
        return this;
    }

    /**
     * 扩展{@link #bindClickListeners(View.OnClickListener, int...)}方法实现, 接收id数组
     *
     * @param idArray id数组
     * @param listener 点击执行的操作监听器
     * @return 此ViewHolder对象
     */
    public ViewHolder bindClickListenersArray(int[] idArray, View.OnClickListener listener) {
        if (idArray != null) {
            for (int id : idArray) {
                View view = findView(id);
                if (view != null) {
                    view.setOnClickListener(listener);
                }
            }
        }
        return this;
    }

    /**
     * 设置ProgressBar的进度值
     * @param id ProgressBar的id
     * @param progress 进度值
     * @return 此ViewHolder对象
     */
    public ViewHolder setProgress(@IdRes int id, int progress) {
        ProgressBar view = findView(id);
        if (view != null) {
            view.setProgress(progress);
        }
        return this;
    }

    /**
     * Max is set first because setProgress clamps to the current max. With max 100, setting
     * progress 150 before raising max to 200 would leave the progress at 100.
     */
    public ViewHolder setProgressAndMax(@IdRes int id, int progress, int max) {
        ProgressBar view = findView(id);
        if (view != null) {
            view.setMax(max);
            view.setProgress(progress);
        }
        return this;
    }

    public ViewHolder setRating(@IdRes int id, float rating) {
        RatingBar view = findView(id);
        if (view != null) {
            view.setRating(rating);
        }
        return this;
    }

    /**
     * Max is set first so that setRating converts the rating to progress against the new max
     * rather than the old one.
     */
    public ViewHolder setRatingAndMax(@IdRes int id, float rating, int max) {
        RatingBar view = findView(id);
        if (view != null) {
            view.setMax(max);
            view.setRating(rating);
        }
        return this;
    }

    /**
     * 释放持有的对象
     */
    @Override
    public void release() {
        // Removes this holder's references to the cached views and the root view; the holder
        // cannot look up views afterwards.
        if (null != views && views.size() > 0) {
            views.clear();
        }
        itemView = null;
    }

    /**
     * View.setTag with a key requires the key to be an application resource id and throws
     * IllegalArgumentException otherwise.
     */
    public ViewHolder setTagWithKey(@IdRes int id, int key, Object object) {
        View view = findView(id);
        if (view != null) {
            view.setTag(key, object);
        }
        return this;
    }

    public ViewHolder setTag(@IdRes int id, Object tag) {
        View view = findView(id);
        if (view != null) {
            view.setTag(tag);
        }
        return this;
    }

    /**
     * resId is a string resource that TextView resolves itself, unlike setText, which takes the
     * text directly.
     */
    public ViewHolder setTextRes(@IdRes int id, @StringRes int resId) {
        TextView view = findView(id);
        if (view != null) {
            view.setText(resId);
        }
        return this;
    }

    public ViewHolder setText(@IdRes int id, String text) {
        TextView view = findView(id);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    public ViewHolder setTextColor(@IdRes int id, @ColorRes int resId) {
        TextView view = findView(id);
        if (view != null) {
            view.setTextColor(ContextCompat.getColor(itemView.getContext(), resId));
        }
        return this;
    }

    /**
     * visible takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public ViewHolder setVisibility(@IdRes int id, int visible) {
        View view = findView(id);
        if (view != null) {
            view.setVisibility(visible);
        }
        return this;
    }
}
