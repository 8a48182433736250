/*
 * Checks that ImageViewerDialogFragment.show, given no activity, attaches to the activity in
 * front, pages to the second photo and closes on a tap on the image. CacheHelper and
 * ImageViewerInitializer are set up with the application before anything is shown. Each photo is a
 * small one-colour PNG in the cache folder, referred to by its local path. After each step the
 * main looper is idled so fragment transactions, page binding and image loading can finish before
 * the views are read.
 */
package com.brivitro.framework.imageviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.brivitro.cache.CacheHelper;
import com.brivitro.framework.imageviewer.adapter.ViewerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageViewerDialogFragmentTest {

    /**
     * Writes a 40×30 PNG in one colour, named after id, and returns a ViewerItem whose url is that
     * file's path. The id is what the bound page is matched on below.
     */
    private ViewerItem photo(Application app, long id, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getCacheDir(), "p" + id + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ViewerItem item = new ViewerItem();
        item.id = id;
        item.url = file.getPath();
        return item;
    }

    @Test
    public void opensOnTheActivityInFrontPagesToTheSecondAndClosesOnTap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CacheHelper.initWithContext(app);
        ImageViewerInitializer.getInstance().init(app);
        // The only activity in front; show() is not passed it, so the dialog has to find it.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        ArrayList<ViewerItem> items = new ArrayList<>();
        items.add(photo(app, 1, 0xFFFF0000));
        items.add(photo(app, 2, 0xFF00FF00));
        // Opens on index 0; paging to index 1 is done on the pager itself below.
        ImageViewerDialogFragment.show(items, 0);
        shadowOf(Looper.getMainLooper()).idle();

        ImageViewerDialogFragment dialog = (ImageViewerDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ImageViewerDialogFragment");
        assertNotNull(dialog);
        ViewPager2 pager = dialog.requireView().findViewById(R.id.viewer);
        // Jumps without smooth scrolling, so no scroll animation has to finish before the page is
        // bound.
        pager.setCurrentItem(1, false);
        // One second of looper time lets the new page bind and its image load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // ViewPager2's first child is the RecyclerView it pages with, so the page's holder is
        // found by adapter position.
        RecyclerView.ViewHolder holder = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(1);
        // The item view's tag carries the bound ViewerItem, so comparing ids shows that page 1
        // holds the second photo.
        assertEquals(items.get(1).id, ((ViewerItem) holder.itemView.getTag()).id);
        // The ImageView sits two levels down inside the photoView container; this path follows
        // that nesting as laid out.
        ImageView image = (ImageView) ((android.view.ViewGroup) ((android.view.ViewGroup) holder.itemView.findViewById(R.id.photoView)).getChildAt(0)).getChildAt(0);
        assertNotNull(image.getDrawable());

        image.performClick();
        // Two seconds of looper time let the dismissal complete before the fragment manager is
        // queried.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ImageViewerDialogFragment"));
    }
}
