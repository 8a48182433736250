/*
 * Full-screen dialog paging through the ViewerItems passed in its arguments. onViewCreated fills a
 * ViewPager2 through ImageViewerAdapter, keeps the indicator in step, fades the background to
 * black and, once the pager is laid out, runs the opening transition from the source view. Pages
 * report back through ViewerItemListener: a drag blends the background, a released drag restores
 * black, and a tap fades it out while the closing transition returns to the source view. A
 * ViewModel flag switches hand swiping on and off.
 */
package com.brivitro.framework.imageviewer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.brivitro.framework.imageviewer.adapter.ImageViewerAdapter;
import com.brivitro.framework.imageviewer.adapter.ViewerItem;
import com.brivitro.framework.imageviewer.ref.ImageRefs;
import com.brivitro.framework.imageviewer.utils.TransitionEndHelper;
import com.brivitro.framework.imageviewer.utils.TransitionStartHelper;
import com.brivitro.framework.imageviewer.widgets.BackgroundView;
import com.brivitro.framework.imageviewer.widgets.PagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览弹窗: 全屏分页浏览图片与视频，从来源视图放大进入，点击或拖拽后缩回来源视图退出
 */
public class ImageViewerDialogFragment extends DialogFragment implements ViewerItemListener {

    private static final String KEY_ITEMS = "items";
    private static final String KEY_POSITION = "position";

    private BackgroundView background;
    private ViewPager2 viewer;
    private List<ViewerItem> items;

    /**
     * Opens the viewer on the activity in front (kept by ImageViewerInitializer), at the given page.
     */
    public static void show(ArrayList<ViewerItem> items, int position) {
        // Needs a resumed FragmentActivity recorded by ImageViewerInitializer; there is no
        // fallback when none is set.
        FragmentActivity activity = (FragmentActivity) ImageViewerConfig.getInstance().activity;
        ImageViewerDialogFragment fragment = new ImageViewerDialogFragment();
        Bundle args = new Bundle();
        // ArrayList and ViewerItem are both Serializable, which lets the items live in the
        // arguments Bundle.
        args.putSerializable(KEY_ITEMS, items);
        args.putInt(KEY_POSITION, position);
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), "ImageViewerDialogFragment");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame and a translucent full-screen theme, so the BackgroundView alone decides how
        // dark the backdrop is.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.imageviewer_dialog_layout, container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        items = (List<ViewerItem>) requireArguments().getSerializable(KEY_ITEMS);
        final int position = requireArguments().getInt(KEY_POSITION);

        background = view.findViewById(R.id.background);
        viewer = view.findViewById(R.id.viewer);
        final PagerIndicator indicator = view.findViewById(R.id.indicator);

        viewer.setAdapter(new ImageViewerAdapter(items, this));
        // false jumps to the page without a scroll animation.
        viewer.setCurrentItem(position, false);
        indicator.setPageCount(items.size(), 15);
        indicator.setCurrentPosition(position, 0f);
        viewer.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The offset lets the indicator follow the finger: halfway from page 2 to page 3
                // gives (2, 0.5).
                indicator.setCurrentPosition(position, positionOffset);
            }
        });

        // The ViewModel is scoped to this fragment. The observer follows the view's lifecycle and
        // receives the starting value true at once.
        new ViewModelProvider(this).get(ImageViewerViewModel.class).getUserInputEnabled()
                .observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean enabled) {
                        viewer.setUserInputEnabled(enabled);
                    }
                });

        background.animateToColor(Color.BLACK);
        // Posted so the pager has laid out and bound the start page. If its holder still cannot be
        // found, the opening transition is skipped.
        viewer.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder holder = findHolder(position);
                if (holder != null) {
                    TransitionStartHelper.start(ImageViewerDialogFragment.this, sourceView(position), holder);
                }
            }
        });
    }

    private RecyclerView.ViewHolder findHolder(int position) {
        // ViewPager2's child at index 0 is its internal RecyclerView. Returns null when that
        // position is not bound.
        return ((RecyclerView) viewer.getChildAt(0)).findViewHolderForAdapterPosition(position);
    }

    /**
     * The view the page was opened from, registered in ImageRefs under the item's id; null if none.
     */
    private View sourceView(int position) {
        return new ImageRefs.ImageRefRegistry().getView(items.get(position).id);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, View view) {
        background.animateToColor(Color.TRANSPARENT);
        // Uses the tapped holder's current position, so the closing transition targets the source
        // view of the page being viewed, not the page the dialog opened on.
        TransitionEndHelper.dismissWithTransition(this, sourceView(holder.getAdapterPosition()), holder);
    }

    @Override
    public void onDragging(RecyclerView.ViewHolder holder, View view, float ratio) {
        // ratio is passed on to blend the backdrop between black and transparent while the page is
        // dragged.
        background.updateColor(ratio, Color.BLACK, Color.TRANSPARENT);
    }

    @Override
    public void onDragReset(RecyclerView.ViewHolder holder, View view, float ratio) {
        background.animateToColor(Color.BLACK);
    }
}
