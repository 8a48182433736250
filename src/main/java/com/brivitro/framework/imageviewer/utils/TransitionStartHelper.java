/*
 * Plays the viewer's opening animation, the reverse of TransitionEndHelper. start first lays the
 * page out at the source view's size and screen position. After a 50 ms post it begins a delayed
 * transition and calls resetLayout, so the page grows to fill its parent. Lifecycle events of the
 * fragment cut the animation short, and the static isRunning flag is true while it plays.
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
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.brivitro.framework.imageviewer.R;
import com.brivitro.framework.imageviewer.adapter.ViewerItem;
import com.brivitro.framework.imageviewer.adapter.holder.PhotoViewHolder;
import com.brivitro.framework.imageviewer.adapter.holder.VideoViewHolder;
import com.brivitro.framework.imageviewer.widgets.PhotoView2;
import com.brivitro.framework.imageviewer.widgets.video.VideoPlayer2;

public class TransitionStartHelper {

    /**
     * Set by onTransitionStart and cleared by onTransitionEnd of the opening only; it is separate
     * from TransitionEndHelper.isRunning.
     */
    public static boolean isRunning;

    private static void readTag(RecyclerView.ViewHolder holder) {
        if (holder instanceof PhotoViewHolder) {
            PhotoView2 photoView = ((PhotoViewHolder) holder).itemView.findViewById(R.id.photoView);
            ViewerItem item = (ViewerItem) photoView.getTag(R.id.viewer_adapter_item_data);
        }
    }

    /**
     * Runs before the post, so the page already sits at the source bounds during the 50 ms wait.
     * Photos copy v's scale type (v must then be an ImageView) or fall back to FIT_CENTER; video
     * pages get only size and margins. With v null the size is left as it is and both margins
     * become 0.
     */
    private static void applyStartLayout(View v, RecyclerView.ViewHolder holder) {
        if (holder instanceof PhotoViewHolder) {
            PhotoView2 photoView = ((PhotoViewHolder) holder).itemView.findViewById(R.id.photoView);
            if (v != null) {
                photoView.setScaleType(((ImageView) v).getScaleType());
            } else {
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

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
     * Same rules as TransitionEndHelper's copy: a zero coordinate falls back to the Integer in its
     * viewer_start_view_location tag, and a null view gives (0, 0). Example: screen (120, 0) with
     * tag 1 holding 240 gives (120, 240).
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
     * holder.itemView must be a ViewGroup; v is the view the page opens from and may be null.
     */
    public static void start(final DialogFragment fragment, final View v, final RecyclerView.ViewHolder holder) {
        applyStartLayout(v, holder);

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
                // Bounds are captured here while the start layout is in place, so resetLayout's
                // changes become the animated end state; calling resetLayout first would leave
                // nothing to animate.
                TransitionManager.beginDelayedTransition((ViewGroup)holder.itemView, transition);
                resetLayout(holder);
            }
        };


        // The 50 ms delay leaves time for a layout pass with the start bounds before they are
        // recorded.
        holder.itemView.postDelayed(runnable, 50);

        // Any lifecycle event of the fragment ends the running transition at once, jumping the
        // page to its full-size end state.
        fragment.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                TransitionManager.endTransitions((ViewGroup) holder.itemView);
            }
        });
    }

    /**
     * Puts the page in its full-screen state: width and height -1 (MATCH_PARENT), margins 0, and
     * FIT_CENTER for photos. Called without a transition, it snaps the page there directly.
     */
    public static void resetLayout(RecyclerView.ViewHolder holder) {
        if (holder instanceof PhotoViewHolder) {
            PhotoView2 photoView = ((PhotoViewHolder) holder).itemView.findViewById(R.id.photoView);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = -1;


            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.setMarginStart(0);
                marginLayoutParams.topMargin = 0;
                photoView.setLayoutParams(marginLayoutParams);
            } else {
                photoView.setLayoutParams(layoutParams);
            }
        } else if (holder instanceof  VideoViewHolder) {
            VideoPlayer2 videoPlayer = ((VideoViewHolder) holder).itemView.findViewById(R.id.videoPlayer);
            ViewGroup.LayoutParams layoutParams = videoPlayer.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = -1;


            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.setMarginStart(0);
                marginLayoutParams.topMargin = 0;
                videoPlayer.setLayoutParams(marginLayoutParams);
            } else {
                videoPlayer.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Unlike the exit set there is no ChangeTransform, since the opening changes only bounds and
     * scale type, not scale or translation; it also runs 300 ms with deceleration.
     */
    private static Transition createTransition() {
        TransitionSet transitions = new TransitionSet();
        transitions.addTransition(new ChangeBounds());
        transitions.addTransition(new ChangeImageTransform());
        transitions.setDuration(300);
        transitions.setInterpolator(new DecelerateInterpolator());
        return transitions;
    }

}
