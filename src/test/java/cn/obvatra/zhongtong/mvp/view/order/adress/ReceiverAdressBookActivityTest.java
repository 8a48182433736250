/*
 * Checks that the multi-pick receiver book returns only the receivers checked on the list now
 * shown, after that list reloads on the new-receiver screen's result. setUp starts AppBackend,
 * gives the Robolectric application to BaseApplication and AppCache, and stores a sign-in token
 * before any screen is built, so the book's first load is made as a signed-in user. tearDown stops
 * the backend. laidOut is called again after the reload, so the clicks land on holders of the list
 * currently shown.
 */
package cn.obvatra.zhongtong.mvp.view.order.adress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.AppBackend;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.api.entity.request.AdressBean;
import cn.obvatra.zhongtong.common.constants.SpConstants;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.utils.common.AppCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Job: the receiver book of the old order flow hands the checked receivers back to the order form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReceiverAdressBookActivityTest {

    @Before
    public void setUp() throws Exception {
        AppBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.setContext(app);
        AppCache.init(app);
        SpConstants.INSTANCE.setToken(AppBackend.signIn("13800000361"));
        // Gives the signed-in account the addresses the book lists, so the list has rows at
        // positions 0 and 1.
        AppBackend.twoAddresses("13900000361", 2);
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    /**
     * The explicit 1080×1920 measure and layout pass makes the RecyclerView lay out its rows, so
     * findViewHolderForAdapterPosition can find holders to click.
     */
    private static RecyclerView laidOut(ReceiverAdressBookActivity book) {
        RecyclerView list = book.findViewById(R.id.recycle);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** A receiver checked before the list reloads on the return from 新建收件人 is not handed back; the one checked after is. */
    @Test
    public void handsBackOnlyTheReceiversCheckedOnTheListShown() {
        ReceiverAdressBookActivity book = Robolectric.buildActivity(ReceiverAdressBookActivity.class).setup().get();
        // Checks the row at position 1 on the list as it was first loaded.
        laidOut(book).findViewHolderForAdapterPosition(1).itemView.performClick();
        book.findViewById(R.id.add).performClick();
        // getNextStartedActivity takes the intent the add button started, and receiveResult hands
        // an empty Intent back to the book under request code 1, as the new-receiver screen would
        // on return.
        shadowOf(book).receiveResult(shadowOf(book).getNextStartedActivity(), 1, new Intent());
        // Advances the main looper by one second so the reload queued by that result finishes
        // before the list is laid out again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // Position 0 is checked on the reloaded list; the earlier check at position 1 was made on
        // the list before the reload.
        laidOut(book).findViewHolderForAdapterPosition(0).itemView.performClick();
        book.findViewById(R.id.tv_sure).performClick();

        List<String> names = new ArrayList<>();
        // The "adress" extra is read as a list of AdressBean and reduced to contact names, so the
        // assertion below compares only names and their order.
        for (AdressBean a : (List<AdressBean>) shadowOf(book).getResultIntent().getSerializableExtra("adress")) names.add(a.getContactName());
        assertEquals(Collections.singletonList("韩梅梅"), names);
    }
}
