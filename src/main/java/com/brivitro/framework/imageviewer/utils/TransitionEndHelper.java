/*
 * Plays the viewer's exit animation. The page's PhotoView2 or VideoPlayer2 shrinks back onto the
 * source view it opened from, or zooms and fades when there is none. The dialog is dismissed when
 * the transition ends. applyTransformTo sets the end layout that a delayed transition then
 * animates.
 */
package com.brivitro.framework.imageviewer.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.ChangeImageTransform;
import androidx.transition.ChangeTransform;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.brivitro.framework.imageviewer.R;
import com.brivitro.framework.imageviewer.adapter.holder.PhotoViewHolder;
import com.brivitro.framework.imageviewer.adapter.holder.VideoViewHolder;
import com.brivitro.framework.imageviewer.widgets.PhotoView2;
import com.brivitro.framework.imageviewer.widgets.video.VideoPlayer2;

public class TransitionEndHelper {

    /**
     * True from onTransitionStart to onTransitionEnd of the exit; static, so every viewer shares
     * it.
     */
    public static boolean isRunning;

    /**
     * Only video pages are touched, and the player is reset before any animation starts; v is not
     * read.
     */
    private static void stopVideo(View v, RecyclerView.ViewHolder holder) {
        if (holder instanceof VideoViewHolder) {
            VideoPlayer2 videoPlayer = ((VideoViewHolder)holder).itemView.findViewById(R.id.videoPlayer);
            videoPlayer.resetVideo();
        }

    }

    /**
     * holder.itemView must be a ViewGroup because it is cast for TransitionManager; v is the
     * source view to return to and may be null.
     */
    public static void dismissWithTransition(final DialogFragment dialog, final View v, final RecyclerView.ViewHolder holder) {
        stopVideo(v, holder);
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Transition transition = createTransition();
                transition.addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionStart(@NonNull Transition transition) {
                        isRunning = true;
                    }

                    @Override
                    public void onTransitionEnd(@NonNull Transition transition) {
                        isRunning = false;
                        // Allowing state loss lets the dialog close even if the transition ends
                        // after the host has saved its state.
                        dialog.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onTransitionCancel(@NonNull Transition transition) {

                    }

                    @Override
                    public void onTransitionPause(@NonNull Transition transition) {

                    }

                    @Override
                    public void onTransitionResume(@NonNull Transition transition) {

                    }
                });
                // beginDelayedTransition must run before applyTransformTo: it records the current
                // bounds, and the changes made right after become the animated end state.
                TransitionManager.beginDelayedTransition((ViewGroup)holder.itemView, transition);
                applyTransformTo(v, holder);
            }
        };



        // The transition starts on a later main-thread pass, 10 ms out, rather than inside this
        // call.
        holder.itemView.postDelayed(runnable, 10);


        // Every lifecycle event of the dialog ends the page's transitions at once, jumping them to
        // their end state.
        dialog.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                TransitionManager.endTransitions((ViewGroup) holder.itemView);
            }
        });



    }


    /**
     * With a source view, the page stays opaque for 280 ms and then vanishes in one step (duration
     * 0), just before the 300 ms bounds animation ends. Without one, it fades over the full 300
     * ms.
     */
    private static void fadeOut(RecyclerView.ViewHolder holder, View v) {
        if (holder instanceof PhotoViewHolder) {
            PhotoView2 photoView = ((PhotoViewHolder) holder).itemView.findViewById(R.id.photoView);
            if (v != null) {
                photoView.animate().setDuration(0).setStartDelay(Math.max(280, 0)).alpha(0f).start();
            } else {
                photoView.animate().setDuration(300).alpha(0f).start();
            }
        } else if (holder instanceof VideoViewHolder) {
            VideoPlayer2 videoPlayer = ((VideoViewHolder) holder).itemView.findViewById(R.id.videoPlayer);
            if (v != null) {
                videoPlayer.animate().setDuration(0).setStartDelay(Math.max(280, 0)).alpha(0f).start();
            } else {
                videoPlayer.animate().setDuration(300).alpha(0f).start();
            }
        }
    }

    /**
     * Fills location with the view's screen position. A coordinate that comes back as 0 is
     * replaced by the Integer in the matching viewer_start_view_location tag, if set, and a null
     * view gives (0, 0). Example: screen (0, 412) with tag 0 holding 36 gives (36, 412).
     */
    private static void readLocation(View view, int[] location) {
        if (view != null) {
            view.getLocationOnScreen(location);
            // fall back to the location stored on the view's tags
            if (location[0] == 0) {
                Object tmp = view.getTag(R.id.viewer_start_view_location_0);
                if (tmp != null) {
                    location[0] = (int)tmp;
                }
            }
            if (location[1] == 0) {
                Object tmp = view.getTag(R.id.viewer_start_view_location_1);
                if (tmp != null) {
                    location[1] = (int)tmp;
                }
            }
        } else {
            location[0] = 0;
            location[1] = 0;
        }
    }


    /**
     * Sets the exit end state: translation cleared, scale 1 to match the source view or 2 when
     * there is none. Size is copied from v, and start and top margins are set to v's screen
     * position, so the page lands over it. For photos v must be an ImageView, since its scale type
     * is copied.
     */
    public static void applyTransformTo(View v, RecyclerView.ViewHolder holder) {
        if (holder instanceof PhotoViewHolder) {
            PhotoView2 photoView = ((PhotoViewHolder) holder).itemView.findViewById(R.id.photoView);
            if (v != null) {
                photoView.setScaleType(((ImageView) v).getScaleType());
            } else {
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            photoView.setTranslationX(0);
            photoView.setTranslationY(0);
            photoView.setScaleX(v != null ? 1.0f : 2.0f);
            photoView.setScaleY(v != null ? 1.0f : 2.0f);

            fadeOut(holder, v);

            ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();

            if (v != null) {
                layoutParams.width = v.getWidth();
                layoutParams.height = v.getHeight();
            }

            int location[] = new int[2];
            readLocation(v, location);
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.setMarginStart(location[0]);
                marginLayoutParams.topMargin = location[1];
                photoView.setLayoutParams(marginLayoutParams);
            } else {
                photoView.setLayoutParams(layoutParams);
            }
        } else if (holder instanceof VideoViewHolder) {
            VideoPlayer2 videoPlayer = ((VideoViewHolder) holder).itemView.findViewById(R.id.videoPlayer);
            videoPlayer.setTranslationX(0);
            videoPlayer.setTranslationY(0);
            videoPlayer.setScaleX(v != null ? 1.0f : 2.0f);
            videoPlayer.setScaleY(v != null ? 1.0f : 2.0f);

            fadeOut(holder, v);
            videoPlayer.stopVideo();

            ViewGroup.LayoutParams layoutParams = videoPlayer.getLayoutParams();
            if (v != null) {
                layoutParams.width = v.getWidth();
                layoutParams.height = v.getHeight();
            }

            int location[] = new int[2];
            readLocation(v, location);
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.setMarginStart(location[0]);
                marginLayoutParams.topMargin = location[1];
                videoPlayer.setLayoutParams(marginLayoutParams);
            } else {
                videoPlayer.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * ChangeBounds animates size and margins, ChangeImageTransform the image matrix as the scale
     * type changes, and ChangeTransform the scale and translation reset, all over 300 ms with
     * deceleration.
     */
    private static Transition createTransition() {
        TransitionSet transitions = new TransitionSet();
        transitions.addTransition(new ChangeBounds());
        transitions.addTransition(new ChangeImageTransform());
        transitions.addTransition(new ChangeTransform());
        transitions.setDuration(300);
        transitions.setInterpolator(new DecelerateInterpolator());
        return transitions;
    }
}
