/*
 * Robolectric checks on the print console against a local backend, where each case publishes the
 * templates it needs. The console fetches templates in the background, so cases poll with waitFor
 * before building sheets through ConsolePrintDataParser. The first case goes through the app's
 * start task, while the others call initApplication, init and apply directly. The sheets then
 * either go to a Print with no printer behind it, for the CPCL check, or are inspected for their
 * gray-rule and watermark results. The last case exercises the bitmap cache alone.
 */
package com.brivitro.print.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import backend.AppBackend;
import backend.BackendStandIn;
import cn.obvatra.zhongtong.task.PrintTask;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.print.console.model.cpcl.ConsoleModel;
import com.brivitro.utils.common.AppCache;

import android.os.Looper;
import com.brivitro.print.console.model.ConsoleData;
import com.brivitro.print.console.parser.ConsolePrintDataParser;
import com.brivitro.print.core.models.BaseModel;
import com.brivitro.print.core.models.BaseModelKt;
import com.brivitro.print.core.models.ImageModel;
import com.brivitro.print.core.models.SheetModel;
import com.brivitro.print.core.models.utlis.BitImage;
import com.brivitro.print.transmit.Print;
import com.brivitro.print.transmit.bean.SheetList;
import com.brivitro.print.transmit.bean.print.PrintSuccess;
import com.brivitro.print.transmit.exception.PrintException;
import java.nio.charset.Charset;
import java.util.List;
import print.bean.PrintComplete;
import print.bean.PrintSend;
import print.callback.PrintEventListener;
import kotlin.Unit;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The print task of the start (once the privacy policy is accepted) sets the console up and applies
 * its ISV code: the templates published for that code are fetched from the print middle platform
 * and stored, a newer published version replaces the stored one on the next apply, and a stored
 * template parses into its print model. Order data built through a stored template (the console
 * data parser) reaches the printer as CPCL with the template's elements scaled to printer dots.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PrintConsoleTemplateTest {

    /**
     * The ISV code under which every template in these cases is published and applied.
     */
    private static final String ISV = "YOUR_FAT_APP_ID";

    @After
    public void tearDown() {
        // Each case starts the backend itself, and it is stopped here after each.
        AppBackend.stop();
    }

    @Test
    public void startSyncsTheIsvTemplatesAndANewerVersionReplacesTheStoredOne() throws Exception {
        AppBackend.start();
        BackendStandIn.publishTemplate(ISV, "T-100", "一联单", 3, "{\"pageWidth\":76,\"pageHeight\":130}");
        AppCache.init(RuntimeEnvironment.getApplication());
        // The start's print task sets the console up only once the privacy policy is accepted, so
        // the flag is set before run.
        AppCache.getInstance().setPrivacyPolicy(true);

        new PrintTask().run();

        PrintConsole console = PrintConsole.getInstance();
        // Templates are fetched in the background, so the case polls for the stored one.
        waitFor(() -> console.hasTemplate(ISV, "T-100"));
        assertEquals(ISV, console.getCurrentIsvCode());

        BackendStandIn.publishTemplate(ISV, "T-100", "一联单", 4, "{\"pageWidth\":100,\"pageHeight\":130}");
        // Publishing version 4 changes nothing stored yet: the page width still reads 76 until
        // apply fetches again.
        assertEquals(76, pageWidthOf(console, "T-100"));
        console.apply(ISV);
        int width = -1;
        // The replacement is asynchronous. The loop polls up to 40 times, 100 ms apart, for
        // version 4's width of 100.
        for (int i = 0; i < 40 && width != 100; i++) {
            Thread.sleep(100);
            width = pageWidthOf(console, "T-100");
        }
        assertEquals(100, width);
    }

    @Test
    public void orderDataBuiltThroughTheStoredTemplateReachesThePrinterAsCpcl() throws Exception {
        AppBackend.start();
        BackendStandIn.publishTemplate(ISV, "T-300", "一联单", 1, "{\"pageWidth\":76,\"pageHeight\":130,\"printElementList\":["
                + "{\"x\":2,\"y\":3,\"width\":50,\"height\":1,\"lineWidth\":2,\"printElementType\":\"2-1\",\"layerDisplay\":true}]}");
        // This case sets the console up directly instead of through the print task.
        PrintConsole console = PrintConsole.getInstance().initApplication(RuntimeEnvironment.getApplication());
        console.init();
        console.apply(ISV);
        waitFor(() -> console.hasTemplate(ISV, "T-300"));

        // Empty order data built through the stored template gives exactly one sheet.
        SheetList sheets = new ConsolePrintDataParser().withIsvCode(ISV).withTemplateCode("T-300")
                .buildCommand(new ConsoleData("{}", "order-300"), null);
        assertEquals(1, sheets.getSheets().size());

        List<PrintSend> prepared = new CopyOnWriteArrayList<>();
        List<PrintComplete> results = new CopyOnWriteArrayList<>();
        // No printer sits behind this id, yet the CPCL is handed to onPrepared before the write is
        // tried.
        Print.getOrCreate("00:11:22:33:44:66").setCallback(new PrintEventListener() {
            @Override public void onPrepared(PrintSend data) { prepared.add(data); }
            @Override public void onPrintError(PrintException exception) { }
            @Override public void onPrintSuccess(PrintSuccess success) { }
            @Override public void onEventMessage(String message) { }
            @Override public void onResult(PrintComplete completeData) { results.add(completeData); }
        }).addSheetList(sheets).pauseOrResume();
        // Each poll idles the main looper so callbacks posted there can deliver the result.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !results.isEmpty();
        });

        String command = new String(prepared.get(0).getCommand(), Charset.forName("GBK"));
        assertTrue(command, command.startsWith("! 0 200 200 "));
        // Template units are scaled by 8 to dots. x 2 gives 16, y 3 gives 24, and x plus width,
        // 52, gives 416. The final 2 is the line width.
        assertTrue(command, command.contains("LINE 16 24 416 24 2"));
    }

    @Test
    public void aGrayRuleWithoutACodeForTheTemplateLeavesTheTemplateToPrint() throws Exception {
        AppBackend.start();
        BackendStandIn.publishTemplate(ISV, "T-400", "一联单", 1, "{\"pageWidth\":76,\"pageHeight\":130,\"printElementList\":["
                + "{\"x\":2,\"y\":3,\"width\":50,\"height\":1,\"lineWidth\":2,\"printElementType\":\"2-1\",\"layerDisplay\":true}]}");
        // The gray rule for this console version and ISV lists T-400 and this device, but maps
        // only T-401 to T-402.
        BackendStandIn.setConfig("consoleBeatRule", "{\"colorfulPrint\":{\"android\":[{\"version\":\"" + PrintConsole.VERSION
                + "\",\"isvCode\":\"" + ISV + "\",\"templateCodeMap\":{\"T-401\":\"T-402\"},\"templateCodes\":[\"T-400\"],"
                + "\"deviceIds\":[\"00:11:22:33:44:77\"]}]}}");
        // Creates the Print for the device id the rule names.
        Print.getOrCreate("00:11:22:33:44:77");
        PrintConsole console = PrintConsole.getInstance().initApplication(RuntimeEnvironment.getApplication());
        console.init();
        console.apply(ISV);
        // Waits for both the template and the gray configs, so the rule is loaded before the sheet
        // is built.
        waitFor(() -> console.hasTemplate(ISV, "T-400") && !console.getInternalColorfulGrayConfigs().isEmpty());

        SheetList sheets = new ConsolePrintDataParser().withIsvCode(ISV).withTemplateCode("T-400")
                .buildCommand(new ConsoleData("{}", "order-400"), null);

        // With no mapping for T-400, building still gives one sheet.
        assertEquals(1, sheets.getSheets().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSameWatermarkOnSmallPagesOfOtherWidthsIsCutToEachPage() throws Exception {
        // The case runs in native graphics mode, so bitmaps such as the watermark image are drawn
        // by real graphics code.
        AppBackend.start();
        String watermark = "\"watermark\":{\"active\":true,\"text\":\"样单样单样单样单样单样单\",\"fontSize\":20,\"opacity\":0.5,\"rotate\":0,"
                + "\"column\":4,\"rows\":2,\"x\":0,\"y\":0}";
        // The two templates share the watermark and differ only in page width, 60 against 76.
        BackendStandIn.publishTemplate(ISV, "T-501", "一联单", 1, "{\"pageWidth\":60,\"pageHeight\":100,\"printElementList\":[]," + watermark + "}");
        BackendStandIn.publishTemplate(ISV, "T-502", "一联单", 1, "{\"pageWidth\":76,\"pageHeight\":100,\"printElementList\":[]," + watermark + "}");
        PrintConsole console = PrintConsole.getInstance().initApplication(RuntimeEnvironment.getApplication());
        console.init();
        console.apply(ISV);
        waitFor(() -> console.hasTemplate(ISV, "T-501") && console.hasTemplate(ISV, "T-502"));

        // Each watermark image is cut to its own page: 60 * 8 - 32 = 448 dots and 76 * 8 - 32 =
        // 576 dots.
        assertEquals(60 * 8 - 32, watermarkWidthOf("T-501"));
        assertEquals(76 * 8 - 32, watermarkWidthOf("T-502"));
    }

    @Test
    public void aBitmapOverAQuarterOfTheHeapIsNotKept() {
        // Its bytes pass the cache's limit, so it is dropped at once and asking for it again makes it anew.
        long capacity = Math.min(Runtime.getRuntime().maxMemory() / 4, Integer.MAX_VALUE);
        // The min above keeps the int cast from overflowing on large heaps. capacity / 100 + 1
        // rows put an image charged 100 bytes a row just over the capacity: a capacity of 100,000
        // gives 1,001 rows and 100,100 bytes.
        int height = (int) (capacity / 100) + 1;
        AtomicInteger made = new AtomicInteger();
        for (int i = 0; i < 2; i++) {
            BaseModelKt.getOrCreateBitmap("over-a-quarter", () -> {
                made.incrementAndGet();
                return new BitImage(799, height);
            });
        }
        // The factory ran for both calls, so the first image was not kept.
        assertEquals(2, made.get());
    }

    /**
     * Returns the width of the first image model on the first sheet, the watermark here, or -1 if
     * there is none.
     */
    private static int watermarkWidthOf(String templateCode) {
        SheetList sheets = new ConsolePrintDataParser().withIsvCode(ISV).withTemplateCode(templateCode)
                .buildCommand(new ConsoleData("{}", "order-" + templateCode), null);
        for (BaseModel model : ((SheetModel) sheets.getSheets().get(0).getData()).getPrintDataArr()) {
            if (model instanceof ImageModel) return ((ImageModel) model).getData().getWidth();
        }
        return -1;
    }

    private static int pageWidthOf(PrintConsole console, String templateCode) throws InterruptedException {
        List<ConsoleModel> out = new CopyOnWriteArrayList<>();
        // Parsing reports through a callback, so models go into a concurrent list and the helper
        // waits until one arrives.
        console.parseTemplateWithCode(templateCode, null, ISV, models -> {
            out.addAll(models);
            return Unit.INSTANCE;
        });
        waitFor(() -> !out.isEmpty());
        return out.get(0).getPageWidth();
    }

    /**
     * Polls up to 200 times, 50 ms apart, about ten seconds in all. It then asserts the condition
     * once more, so a timeout fails the case.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
