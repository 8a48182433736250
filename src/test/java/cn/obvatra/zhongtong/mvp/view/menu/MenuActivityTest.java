/*
 * Robolectric tests of MenuActivity, its NewOrderFragment tab and the address editors it opens,
 * run against AppBackend with the user logged out unless a test signs in. The tests drive the
 * editors by hand: a click on the menu records the started intent, and the test builds the editor
 * from that intent. fill() types a name, a phone and a detail address and takes the area picker's
 * default. edit() feeds the editor's result back to the menu, while pickLabel returns the editor's
 * result intent for inspection.
 */
package cn.obvatra.zhongtong.mvp.view.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.AppBackend;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.api.entity.request.AdressBean;
import cn.obvatra.zhongtong.common.constants.SpConstants;
import cn.obvatra.zhongtong.mvp.view.home.SearchBillActivity;
import cn.obvatra.zhongtong.mvp.view.order.NewOrderFragment;
import cn.obvatra.zhongtong.mvp.view.order.OrderListActivity;
import cn.obvatra.zhongtong.mvp.view.order.adress.AddReceiverActivity;
import cn.obvatra.zhongtong.mvp.view.order.adress.EditAdressActivity;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.utils.common.AppCache;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The mvp main screen opens with its new-order tab (titled 寄件) and a home whose search card opens the waybill search; its tab sends an order filled in the address editors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuActivityTest {

    @Before
    public void setUp() throws Exception {
        AppBackend.start();
        // The same application serves as BaseApplication's context and as AppCache's.
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.setContext(app);
        AppCache.init(app);
        // Each test starts logged out; only the order-submitting test signs in.
        AppCache.getInstance().setLogin(false);
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void opensWithTheNewOrderAndSearchScreens() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

        Fragment newOrder = null;
        // Finds the NewOrderFragment among the attached fragments; if several match, the last one
        // wins.
        for (Fragment tab : menu.getSupportFragmentManager().getFragments()) if (tab instanceof NewOrderFragment) newOrder = tab;
        assertEquals("寄件", ((TextView) newOrder.getView().findViewById(R.id.toolbar_title)).getText().toString());
        menu.findViewById(R.id.cv_search).performClick();
        // The search card starts SearchBillActivity, read back from the recorded start.
        assertEquals(SearchBillActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job: 寄件 with the sender and the receiver filled in their editors, each area picked from the bundled area list. */
    @Test
    public void submitsANewOrderWithTheSenderAndReceiverFromTheEditors() {
        // Stores the token returned by signIn in SpConstants and sets the login flag before the
        // menu is built, so the screen starts signed in.
        SpConstants.INSTANCE.setToken(AppBackend.signIn("13800000093"));
        AppCache.getInstance().setLogin(true);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        edit(menu, R.id.ll_sender_edit, "张三", "13800000093");
        edit(menu, R.id.ll_receiver_edit, "李四", "13800000094");
        ((CheckBox) menu.findViewById(R.id.ck_checked)).setChecked(true);
        // After the confirm click, idling lets the order response arrive before the check for
        // OrderListActivity.
        menu.findViewById(R.id.tv_sure).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(OrderListActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job: 寄件 with more than fifty receivers picked from the address book shows the fifty kept. */
    @Test
    public void anAddressBookPickOverFiftyShowsTheFiftyKept() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Fragment newOrder = null;
        for (Fragment tab : menu.getSupportFragmentManager().getFragments()) if (tab instanceof NewOrderFragment) newOrder = tab;
        ArrayList<AdressBean> picked = new ArrayList<>();
        // 53 empty beans are three more than the 50 rows the tab shows.
        for (int i = 0; i < 53; i++) picked.add(new AdressBean());
        // Delivered straight to the fragment as request 104 with result 1, with the picked list
        // under the adress key.
        newOrder.onActivityResult(104, 1, new Intent().putExtra("adress", picked));
        // Only 50 rows remain, and the single-receiver block is hidden.
        assertEquals(50, ((RecyclerView) newOrder.getView().findViewById(R.id.recycle)).getAdapter().getItemCount());
        assertEquals(View.GONE, newOrder.getView().findViewById(R.id.ll_receiver).getVisibility());
    }

    /** Job: a label picked in a receiver's editor comes back with the receiver when it is not saved to the address book. */
    @Test
    public void theReceiverEditorsReturnThePickedLabel() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Intent edited = pickLabel(menu, R.id.ll_receiver_edit, EditAdressActivity.class);
        // EditAdressActivity returns one AdressBean under adress.
        assertEquals("家庭", ((AdressBean) edited.getSerializableExtra("adress")).getTag());
        Intent added = pickLabel(menu, R.id.tv_add_receiver, AddReceiverActivity.class);
        // AddReceiverActivity returns a list under the same key; its first entry carries the
        // picked label.
        assertEquals("家庭", ((List<AdressBean>) added.getSerializableExtra("adress")).get(0).getTag());
    }

    private static Intent pickLabel(MenuActivity menu, int entry, Class<? extends Activity> editorClass) {
        menu.findViewById(entry).performClick();
        // The editor is built from the intent the menu started for a result, so it sees the same
        // extras.
        Activity editor = Robolectric.buildActivity(editorClass, shadowOf(menu).getNextStartedActivityForResult().intent).setup().get();
        fill(editor, "李四", "13800000094");
        ((ViewGroup) editor.findViewById(R.id.labels)).getChildAt(1).performClick();
        editor.findViewById(R.id.tv_sure).performClick();
        ShadowLooper.idleMainLooper();
        // The result intent is read directly instead of being passed back to the menu.
        return shadowOf(editor).getResultIntent();
    }

    private static void fill(Activity editor, String name, String phone) {
        ((EditText) editor.findViewById(R.id.et_name)).setText(name);
        ((EditText) editor.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) editor.findViewById(R.id.et_detail_adress)).setText("朝阳路一号");
        // Opens the area picker; confirming the latest dialog accepts its default selection.
        editor.findViewById(R.id.adress).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pvp_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void edit(MenuActivity menu, int entry, String name, String phone) {
        menu.findViewById(entry).performClick();
        Intent request = shadowOf(menu).getNextStartedActivityForResult().intent;
        EditAdressActivity editor = Robolectric.buildActivity(EditAdressActivity.class, request).setup().get();
        fill(editor, name, phone);
        editor.findViewById(R.id.tv_sure).performClick();
        // Passes the editor's result code and intent back to the menu, as the system would when
        // the editor closes.
        shadowOf(menu).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        ShadowLooper.idleMainLooper();
    }
}
