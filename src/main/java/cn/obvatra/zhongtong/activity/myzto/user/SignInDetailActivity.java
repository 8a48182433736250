/*
 * Shows a user's sign-in history. The screen has seven day labels running from three days ago to
 * three days ahead, three dots marking whether each of the past three days had a sign-in, a list
 * of sign-in records and a tips dialog. onCreate reads the IntergralExperienceBean from the "data"
 * extra and finds the views. It then requests the sign summary and fills the day labels, but only
 * when the bean is present. Finally it sets up the list and requests the sign detail.
 * showSignStatus marks the dots from a record list it is given, and SignDetailAdapter reads its
 * rows from signItems.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.bean.IntergralExperienceBean;
import cn.obvatra.zhongtong.bean.SignDetailSearchResponse;
import cn.obvatra.zhongtong.util.DateFormatter;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.net.ApiClient;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.Date;
import java.util.List;

/**
 * 签到明细
 */
public class SignInDetailActivity extends BaseActivity {
    private static final String TAG = "SignInDetailActivity";

    TextView integralText;
    TextView integralTodayText;
    TextView signContinueDayText;
    TextView integralTomorrowText;
    ImageView oneImage;
    ImageView twoImage;
    ImageView threeImage;
    TextView dayOneText;
    TextView dayTwoText;
    TextView dayThreeText;
    TextView dayFourText;
    TextView dayFiveText;
    TextView daySixText;
    TextView daySevenText;
    RecyclerView recyclerView;
    ProgressBar loadingBar;

    IntergralExperienceBean experienceBean;
    /**
     * Records read by SignDetailAdapter. While this is null, the adapter reports no items.
     */
    List<SignDetailSearchResponse.DataBean.ItemsBean> signItems;

    /**
     * Stores the bean under "data", which is the key getBeanFromIntent reads.
     */
    public static void start(Activity activity, IntergralExperienceBean bean) {
        Intent starter = new Intent(activity, SignInDetailActivity.class);
        starter.putExtra("data", bean);
        activity.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_detail);

        experienceBean = getBeanFromIntent();
        // A missing bean only shows an error toast and the screen is still built. initDateTexts
        // then skips the summary request and the day labels.
        if (experienceBean == null) {
            ToastUtils.showError(SignInDetailActivity.this, "连网了吗");
        }

        // initViews must run before initDateTexts and initRecyclerView, because both use the
        // fields it assigns.
        initTitleBar();
        initViews();
        initDateTexts();
        initRecyclerView();
    }

    private IntergralExperienceBean getBeanFromIntent() {
        Object bean = getIntent().getExtras().getSerializable("data");
        return (bean == null || !(bean instanceof IntergralExperienceBean)) ? null : (IntergralExperienceBean) bean;
    }

    private void initViews() {
        integralText = (TextView) findViewById(R.id.integralTV);
        integralTodayText = (TextView) findViewById(R.id.integral_today);
        signContinueDayText = (TextView) findViewById(R.id.sign_continue_day);
        integralTomorrowText = (TextView) findViewById(R.id.integral_tomorrow);
        oneImage = (ImageView) findViewById(R.id.one_img);
        twoImage = (ImageView) findViewById(R.id.two_img);
        threeImage = (ImageView) findViewById(R.id.three_img);
        dayOneText = (TextView) findViewById(R.id.one);
        dayTwoText = (TextView) findViewById(R.id.two);
        dayThreeText = (TextView) findViewById(R.id.three);
        dayFourText = (TextView) findViewById(R.id.four);
        dayFiveText = (TextView) findViewById(R.id.five);
        daySixText = (TextView) findViewById(R.id.six);
        daySevenText = (TextView) findViewById(R.id.seven);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds a divider of size 1 in gray_light_new between rows, then starts loading.
        recyclerView.addItemDecoration((new HorizontalDividerItemDecoration.Builder(this)).colorResId(
                R.color.gray_light_new).size(1).build());
        loadSignDetail();
    }

    private void loadSignDetail() {
        // The loading bar is shown before the request is sent. The reply goes to
        // SignDetailResultListener.
        loadingBar.setVisibility(View.VISIBLE);
        ApiClient.IntegralApi.querySignDetail(this, getOpenId(), 1, 500, new SignDetailResultListener(this));
    }

    /**
     * 根据数据显示上方的三点状态
     *
     * @param items 数据集
     */
    final void showSignStatus(List<SignDetailSearchResponse.DataBean.ItemsBean> items) {
        // The three dots map to three, two and one days before today, matching the first three day
        // labels.
        setDotImage(oneImage, DateFormatter.offsetDays(-3), items);
        setDotImage(twoImage, DateFormatter.offsetDays(-2), items);
        setDotImage(threeImage, DateFormatter.offsetDays(-1), items);
    }

    private void setDotImage(ImageView image, Date date, List<SignDetailSearchResponse.DataBean.ItemsBean> items) {
        // The ring is on for a day that has a matching record and off otherwise, including when
        // items is null.
        if (hasSignedOn(date, items)) {
            image.setImageResource(R.drawable.dot_ring_on);
        } else {
            image.setImageResource(R.drawable.dot_ring_off);
        }
    }

    /**
     * 判断某天是否签到
     *
     * @param day   某天
     * @param items 数据集
     * @return 是否签到
     */
    private boolean hasSignedOn(Date day, List<SignDetailSearchResponse.DataBean.ItemsBean> items) {
        if (items != null) {
            String dayString = DateFormatter.formatDate(day);
            for (SignDetailSearchResponse.DataBean.ItemsBean it : items) {
                String time = it.getSignTime();
                // Records whose sign time has ten characters or fewer are skipped, so only times
                // with more than the date part are compared.
                if (TextUtils.isEmpty(dayString) || time.length() <= 10)
                    continue;
                // Compares the first ten characters of the record time with the first ten of the
                // formatted day, as strings. The loop stops at the first record earlier than the
                // day. A match is therefore found only when records come newest first; if an
                // earlier record appears before the day's record, the method returns false.
                int signCompare = time.substring(0, 10).compareTo(dayString.substring(0, 10));
                if (signCompare == 0) {
                    return true;
                } else if (signCompare < 0) {
                    return false;
                }
            }
        }
        return false;
    }

    private void initDateTexts() {
        if (experienceBean != null) {
            // The summary request uses the bean's grade id, which is why it sits inside the null
            // check.
            ApiClient.IntegralApi.querySignSummary(this, getOpenId(), experienceBean.getGradId(), new SignGradeResultListener(this));
            // The seven labels run from three days ago to three days ahead, which puts today in
            // dayFourText.
            dayOneText.setText(DateFormatter.formatDay(DateFormatter.offsetDays(-3)));
            dayTwoText.setText(DateFormatter.formatDay(DateFormatter.offsetDays(-2)));
            dayThreeText.setText(DateFormatter.formatDay(DateFormatter.offsetDays(-1)));
            dayFourText.setText(DateFormatter.formatDay(DateFormatter.offsetDays(0)));
            dayFiveText.setText(DateFormatter.formatDay(DateFormatter.offsetDays(1)));
            daySixText.setText(DateFormatter.formatDay(DateFormatter.offsetDays(2)));
            daySevenText.setText(DateFormatter.formatDay(DateFormatter.offsetDays(3)));
        }
    }

    private void initTitleBar() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("签到明细");
        TextView rightView = (TextView) findViewById(R.id.right);
        rightView.setText("签到秘籍");
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹出窗口
                showSignCheats();
            }
        });
    }

    /**
     * 弹出窗口
     */
    final void showSignCheats() {
        // Shows the element_sign_cheats layout in a centred dialog with a transparent background,
        // which the user can cancel.
        com.orhanobut.dialogplus.DialogPlus.newDialog(this)
                .setBackgroundColorResId(android.R.color.transparent)
                .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.element_sign_cheats))
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .create()
                .show();
    }

    class SignDetailAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            // Reports zero rows until signItems is set.
            return signItems != null ? signItems.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because every holder this adapter creates comes from
            // createItemViewHolder.
            bindViewHolder((SignDetailViewHolder) holder, position);
        }

        public SignDetailViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot set to false so that the RecyclerView adds the row
            // itself.
            View view = LayoutInflater.from(SignInDetailActivity.this).inflate(R.layout.item_sign_detail, parent, false);
            return new SignDetailViewHolder(view);
        }

        public void bindViewHolder(SignDetailViewHolder holder, int position) {
            SignDetailSearchResponse.DataBean.ItemsBean bean = signItems.get(position);
            // Keeps the text before the first "T": a time written as date, "T", clock shows only
            // the date. A time without "T" is shown whole.
            String[] date = bean.getSignTime().split("T");
            holder.dateText.setText(date[0]);
            // Every row is labelled 签到, and the points get a plus sign, e.g. 5 becomes "+5".
            holder.typeText.setText("签到");
            holder.valueText.setText("+" + String.valueOf(bean.getTheIntegral()));
        }

        class SignDetailViewHolder extends RecyclerView.ViewHolder {
            TextView dateText;
            TextView typeText;
            TextView valueText;

            SignDetailViewHolder(View itemView) {
                super(itemView);
                dateText = (TextView) itemView.findViewById(R.id.date);
                typeText = (TextView) itemView.findViewById(R.id.type);
                valueText = (TextView) itemView.findViewById(R.id.value);
            }
        }
    }
}
