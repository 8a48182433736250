// Stand-in for Skeleton's ViewSkeletonScreen (com.ethanhua.skeleton, not served): while shown, the bound view
// is swapped in its parent for the skeleton layout; hide() puts the view back. No shimmer is drawn.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewSkeletonScreen implements SkeletonScreen {
    private final View actualView;
    private final int layoutRes;
    private View skeletonView;

    private ViewSkeletonScreen(Builder builder) {
        this.actualView = builder.view;
        this.layoutRes = builder.layoutRes;
    }

    @Override
    public void show() {
        ViewGroup parent = (ViewGroup) actualView.getParent();
        if (parent == null || layoutRes == 0 || (skeletonView != null && skeletonView.getParent() != null)) return;
        if (skeletonView == null) skeletonView = LayoutInflater.from(actualView.getContext()).inflate(layoutRes, parent, false);
        int index = parent.indexOfChild(actualView);
        ViewGroup.LayoutParams lp = actualView.getLayoutParams();
        parent.removeView(actualView);
        parent.addView(skeletonView, index, lp);
    }

    @Override
    public void hide() {
        if (skeletonView == null) return;
        ViewGroup parent = (ViewGroup) skeletonView.getParent();
        if (parent == null) return;
        int index = parent.indexOfChild(skeletonView);
        ViewGroup.LayoutParams lp = skeletonView.getLayoutParams();
        parent.removeView(skeletonView);
        parent.addView(actualView, index, lp);
    }

    public static class Builder {
        private final View view;
        private int layoutRes;
        /**
         * shimmer and angle are stored but never read, so shimmer(false) and angle() change
         * nothing here, unlike the library, which uses them to draw the shimmer over the skeleton.
         */
        private boolean shimmer = true;
        private int angle = 20;

        public Builder(View view) {
            this.view = view;
        }

        public Builder load(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        public Builder angle(int angle) {
            this.angle = angle;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
