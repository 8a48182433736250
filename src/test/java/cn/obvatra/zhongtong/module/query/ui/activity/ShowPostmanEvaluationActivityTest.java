/*
 * Opens the screen that shows a courier rating already given, passing a CourierCommentResult in
 * the COURIER_COMMENT extra. It checks the courier's name, the label and bar for four stars, the
 * hidden description and the list of labels.
 */
package cn.obvatra.zhongtong.module.query.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.base.common.BaseApplication;
import com.brivitro.widget.StarBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.obvatra.zhongtong.module.query.model.resp.CourierCommentResult;

/** Reading the rating already given to a courier. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ShowPostmanEvaluationActivityTest {

    @Test
    public void theGivenRatingIsShownWithItsLabels() {
        // The label text holds an empty entry between two commas. The two-item label list asserted
        // below shows that the empty entry is dropped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPostmanEvaluationActivity.class)
                .putExtra("COURIER_COMMENT", new CourierCommentResult(4, "E1", "西湖区快递员", "", "投递及时,,热情友好", true));

        ShowPostmanEvaluationActivity screen = Robolectric.buildActivity(ShowPostmanEvaluationActivity.class, intent).setup().get();

        assertEquals("西湖区快递员", ((TextView) screen.findViewById(cn.obvatra.zhongtong.R.id.name)).getText().toString());
        // Four stars are shown with the 满意 label.
        assertEquals("满意", ((TextView) screen.findViewById(cn.obvatra.zhongtong.R.id.star_desc)).getText().toString());
        assertEquals(4, ((StarBarView) screen.findViewById(cn.obvatra.zhongtong.R.id.star_bar)).getStar());
        // The description view must be GONE for this comment, not merely empty.
        assertEquals(View.GONE, screen.findViewById(cn.obvatra.zhongtong.R.id.description).getVisibility());
        RecyclerView labels = screen.findViewById(cn.obvatra.zhongtong.R.id.label_receive);
        assertEquals(2, labels.getAdapter().getItemCount());
    }
}
