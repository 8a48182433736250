package com.brivitro.print.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.AppBackend;
import backend.BackendStandIn;
import cn.obvatra.zhongtong.task.PrintTask;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.print.console.model.cpcl.ConsoleModel;
import com.brivitro.utils.common.AppCache;

import java.util.List;
import kotlin.Unit;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The print task of the start (once the privacy policy is accepted) sets the console up and applies
 * its ISV code: the templates published for that code are fetched from the print middle platform
 * and stored, a newer published version replaces the stored one on the next apply, and a stored
 * template parses into its print model.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PrintConsoleTemplateTest {

    private static final String ISV = "YOUR_FAT_APP_ID";

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void startSyncsTheIsvTemplatesAndANewerVersionReplacesTheStoredOne() throws Exception {
        AppBackend.start();
        BackendStandIn.publishTemplate(ISV, "T-100", "一联单", 3, "{\"pageWidth\":76,\"pageHeight\":130}");
        AppCache.init(RuntimeEnvironment.getApplication());
        AppCache.getInstance().setPrivacyPolicy(true);

        new PrintTask().run();

        PrintConsole console = PrintConsole.getInstance();
        waitFor(() -> console.hasTemplate(ISV, "T-100"));
        assertEquals(ISV, console.getCurrentIsvCode());

        BackendStandIn.publishTemplate(ISV, "T-100", "一联单", 4, "{\"pageWidth\":100,\"pageHeight\":130}");
        assertEquals(76, pageWidthOf(console, "T-100"));
        console.apply(ISV);
        int width = -1;
        for (int i = 0; i < 40 && width != 100; i++) {
            Thread.sleep(100);
            width = pageWidthOf(console, "T-100");
        }
        assertEquals(100, width);
    }

    private static int pageWidthOf(PrintConsole console, String templateCode) throws InterruptedException {
        List<ConsoleModel> out = new CopyOnWriteArrayList<>();
        console.parseTemplateWithCode(templateCode, null, ISV, models -> {
            out.addAll(models);
            return Unit.INSTANCE;
        });
        waitFor(() -> !out.isEmpty());
        return out.get(0).getPageWidth();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
