/*
 * Drives RNPicture.choose end to end with a fake media store. A content provider registered under
 * MediaStore.AUTHORITY returns rows for photo files written to the cache dir. A plain
 * FragmentActivity stands in as the React host page, and the picker activity that choose starts is
 * built by hand from its recorded intent. The tests wait for the picker grid to fill and tap cells
 * and buttons. They then check either the path handed back to the callback or the preview's
 * selection label as the pager moves. The provider paths are static fields, so each test sets them
 * before registering a provider.
 */
package cn.obvatra.businesses.api.bbus.zrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivitro.framework.photo.R;
import com.brivitro.framework.photo.ui.PhotoSelectActivity;
import com.brivitro.framework.photo.ui.PreViewFragment;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** A page asks Picture.choose for one photo: the picker lists the phone's photos, the tapped one is previewed and sent back as its path. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNPictureTest {

    /** The phone's media store holding one photo. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so the test can set it before the provider instance is registered; every query
         * puts this path in its first row.
         */
        static String photoPath;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor's columns are whatever projection the picker asks for; addRow on a
            // MatrixCursor throws if the row length differs from the column count, so this
            // four-value row fits only a four-column projection, with values placed by position.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{photoPath, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 0L, "Camera"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The phone's media store holding a second photo besides the first. */
    public static class TwoPhotosProvider extends MediaProvider {
        static String secondPath;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Reuses the parent's one-row cursor and appends a second row, so the cursor yields
            // the first photo's row and then the second's.
            MatrixCursor cursor = (MatrixCursor) super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursor.addRow(new Object[]{secondPath, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 0L, "Camera"});
            return cursor;
        }
    }

    @Test
    public void chosenPhotoPathComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "IMG_0001.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Each file only has to exist at the reported path; its content is a short byte array,
            // not a full image.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        MediaProvider.photoPath = photo.getAbsolutePath();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaProvider());
        // Granted on the shadow application up front, so a permission check made by the picker
        // finds the permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(app);
        // Makes the FragmentActivity the React context's current activity; the started-activity
        // check below shows that choose launches the picker from it.
        context.onHostResume(page);
        final ReadableArray[] picked = new ReadableArray[1];
        // A one-element array holds the result, because a lambda cannot assign to a local
        // variable; the callback's first argument is cast to ReadableArray.
        new RNPicture(context).choose(1, args -> picked[0] = (ReadableArray) args[0]);

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), opened.getComponent().getClassName());
        // Robolectric records a started activity but does not launch it, so the picker is built
        // here from the recorded intent.
        ActivityController<PhotoSelectActivity> picker = Robolectric.buildActivity(PhotoSelectActivity.class, opened).setup();
        RecyclerView grid = picker.get().findViewById(R.id.recyclerView);
        // Polls up to 100 rounds of 20 ms sleeps, about two seconds, idling the main looper each
        // round, because the grid is filled asynchronously and the loop has to give that work time
        // to post its result.
        for (int i = 0; i < 100 && (grid.getAdapter() == null || grid.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, grid.getAdapter().getItemCount());

        // View holders exist only for laid-out children, so without measure and a 1080 by 1920
        // layout findViewHolderForAdapterPosition would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = picker.get().getSupportFragmentManager().getFragments();
        // The last fragment in the manager is taken as the one just shown, which assumes the
        // preview is added after any fragment the picker already holds.
        Fragment preview = shown.get(shown.size() - 1);
        assertEquals(PreViewFragment.class, preview.getClass());
        // The send tap on the preview delivers the selection; the idle after it runs whatever the
        // tap posted before the asserts read the result.
        preview.requireView().findViewById(R.id.btSend).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(picked[0]);
        assertEquals(1, picked[0].size());
        // The callback receives the absolute path exactly as the provider reported it.
        assertEquals(photo.getAbsolutePath(), picked[0].getString(0));
    }

    @Test
    public void previewLabelFollowsThePhotoPagedTo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File first = new File(app.getCacheDir(), "IMG_0001.jpg");
        File second = new File(app.getCacheDir(), "IMG_0002.jpg");
        for (File photo : new File[]{first, second}) {
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
            }
        }
        MediaProvider.photoPath = first.getAbsolutePath();
        TwoPhotosProvider.secondPath = second.getAbsolutePath();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new TwoPhotosProvider());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(app);
        context.onHostResume(page);
        // The callback is ignored; this test only checks the preview label.
        new RNPicture(context).choose(3, args -> { });
        ActivityController<PhotoSelectActivity> picker = Robolectric.buildActivity(PhotoSelectActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        RecyclerView grid = picker.get().findViewById(R.id.recyclerView);
        // Same wait as the single-photo test, but until both rows are present.
        for (int i = 0; i < 100 && (grid.getAdapter() == null || grid.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Both cells are tapped before the preview button, so the preview opens over a two-photo
        // selection.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        picker.get().findViewById(R.id.btPreView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = picker.get().getSupportFragmentManager().getFragments();
        View preview = shown.get(shown.size() - 1).requireView();
        TextView label = preview.findViewById(R.id.tvSelect);
        // Tapping the label on the first page must change it to 选择; the second photo is left as it
        // was.
        label.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("选择", label.getText().toString());

        ((ViewPager) preview.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Idling delivers the page change; the shared label must now be rewritten for the photo on
        // page 1 and read 已选, not keep the first page's 选择.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已选", label.getText().toString());
    }
}
