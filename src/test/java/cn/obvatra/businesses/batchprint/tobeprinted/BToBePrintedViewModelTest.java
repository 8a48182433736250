/*
 * Exercises the batch-print list against the local backend. Setup signs in, registers the account
 * as a merchant and converts it to a business token, passing a null callback because nothing waits
 * on it. The test places an order and adds a cloud printer through BPrinterManagementViewModel. It
 * then drives BToBePrintedViewModel through load, select, print and reload. Each view model is
 * passed through AppBackend.attach before use.
 */
package cn.obvatra.businesses.batchprint.tobeprinted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.AppBackend;
import backend.BackendStandIn;
import cn.obvatra.businesses.api.bbus.entity.BillPrintListItem;
import cn.obvatra.businesses.api.bbus.repository.BTokenManager;
import cn.obvatra.businesses.printer.BPrinterManagementViewModel;
import cn.obvatra.zhongtong.common.constants.SpConstants;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.utils.common.AppCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Job (business batch print): the bills to print are listed, a selected batch prints on the cloud printer and leaves the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BToBePrintedViewModelTest {

    @Before
    public void signInAsBusiness() throws Exception {
        AppCache.init(RuntimeEnvironment.getApplication());
        AppBackend.start();
        SpConstants.setToken(AppBackend.signIn("13800000071"));
        BackendStandIn.registerMerchant("13800000071", "示例商家", 10);
        new BTokenManager().convertTokenC2B(null, true);
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void aSelectedBatchPrintsOnTheCloudPrinter() throws Exception {
        // placeOrder returns an array whose element 1 is the bill code; the list row is checked
        // against it below.
        String billCode = AppBackend.placeOrder("13900000072")[1];
        // The printer is added by its QR code value before anything is printed.
        AppBackend.attach(new BPrinterManagementViewModel()).addPrinterByQrCode("CP0071");
        BToBePrintedViewModel toPrint = AppBackend.attach(new BToBePrintedViewModel());

        toPrint.loadData();
        List<BillPrintListItem> rows = toPrint.getData().getValue();
        assertEquals(1, rows.size());
        assertEquals(billCode, rows.get(0).getBillCode());
        // Selection is marked on the row object held by the LiveData, not through a view-model
        // call.
        rows.get(0).setSelected(true);
        toPrint.printSelectedBillCodes();
        // Runs main-looper tasks for up to two seconds of shadow time, so the print result reaches
        // the message LiveData before it is read.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals("打印成功", toPrint.getMessage().getValue());
        // A fresh load from the backend no longer returns the printed bill.
        toPrint.loadData();
        assertTrue(toPrint.getData().getValue().isEmpty());
    }
}
