/*
 * Drives the printer management screen under Robolectric through one cloud printer's whole life. A
 * scan result that carries a printer id adds the printer. A tap on the current printer renames it
 * through an edit dialog. A row's delete button removes it once a confirm dialog is accepted. The
 * test starts and signs in the backend itself, tearDown stops it, and the main looper is idled
 * after each click so that posted work and dialogs exist before the asserts.
 */
package cn.obvatra.zhongtong.module.printe.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.AppBackend;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog;
import cn.obvatra.zhongtong.common.ui.dialog.CommonEditDialog;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.utils.common.AppCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Job: 打印机管理 → 添加云打印机 by its QR code; the printer joins the list, is renamed, and is deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PrinterManagementActivityTest {

    @After
    public void tearDown() {
        // Runs after every test, including a failing one, so each test starts the backend afresh.
        AppBackend.stop();
    }

    @Test
    public void aCloudPrinterAddedByItsQrCodeIsRenamedAndDeleted() throws Exception {
        // The cache must be initialised with the application before the login flag is set on its
        // instance.
        AppCache.init(RuntimeEnvironment.getApplication());
        AppCache.getInstance().setLogin(true);
        AppBackend.start();
        AppBackend.signIn("13800000095");
        PrinterManagementActivity screen = Robolectric.buildActivity(PrinterManagementActivity.class).setup().get();

        screen.findViewById(R.id.addCloudPrinter).performClick();
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Hands the screen a result for the scan it started, with the scanned code under the
        // "bill" extra. The title asserted below, ending in CP0095, shows that the printer id was
        // taken from the code's query.
        shadowOf(screen).receiveResult(scan, 3, new Intent().putExtra("bill", "https://print.example/p?printerId=CP0095"));
        ShadowLooper.idleMainLooper();
        TextView current = screen.findViewById(R.id.mPrinter);
        assertEquals("云-云打印机 CP0095", current.getText().toString());

        current.performClick();
        CommonEditDialog rename = shown(screen, CommonEditDialog.class);
        ((EditText) rename.requireView().findViewById(R.id.etOther)).setText("前台");
        rename.requireView().findViewById(R.id.tvSubmit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("云-前台", current.getText().toString());

        // After disconnecting, the added printer must still be a single row in the adapter. The
        // delete step relies on that row being at position 0.
        screen.findViewById(R.id.mDisconnect).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, screen.getPrinterAdapter().getData().size());
        RecyclerView rows = screen.findViewById(R.id.mRvPrinters);
        // findViewHolderForAdapterPosition only returns rows that are laid out, so this relies on
        // setup() having laid out the list. It returns null otherwise.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mDelete).performClick();
        shown(screen, CommonDialog.class).requireView().findViewById(R.id.tvSubmit).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.getPrinterAdapter().getData().isEmpty());
    }

    /**
     * Idles first so that a dialog shown by the last click is committed, then returns the first
     * fragment of the wanted type. It throws rather than returning null, so a missing dialog fails
     * with its class name.
     */
    private static <T extends Fragment> T shown(PrinterManagementActivity screen, Class<T> type) {
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
