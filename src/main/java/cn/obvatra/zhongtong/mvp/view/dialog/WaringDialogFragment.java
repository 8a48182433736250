/*
 * Shows a general prompt dialog described by a serializable WaringDialogBean. newInstance puts the
 * bean into the arguments, initArguments reads it back, setupView copies its texts, colors,
 * visibility and title size onto the bound views, and initKeyListener attaches the button
 * handlers. Each button calls the listener from the base-class getter, if set, then dismisses.
 */
package cn.obvatra.zhongtong.mvp.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.obvatra.zhongtong.R;

import com.brivitro.oldbase.BaseDialogFragment;
import com.brivitro.utils.common.DimensionUtils;
import com.brivitro.utils.common.StringUtils;

import java.io.Serializable;

/**
 * 通用提示框
 */
public class WaringDialogFragment extends BaseDialogFragment {
    private static final String BEAN_KEY = "waringDialogBean";
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    private WaringDialogBean dialogBean;

    /**
     * The cancel callback runs before the dismiss; with no callback set the button only closes the
     * dialog.
     */
    private void onCancelClicked(View view) {
        if (getCancelListener() != null) {
            getCancelListener().onCancel();
        }
        dismissAllowingStateLoss();
    }

    /**
     * Same order as cancel: the confirm callback first, then a dismiss that does not throw after
     * the host saved its state.
     */
    private void onSubmitClicked(View view) {
        if (getConfirmListener() != null) {
            getConfirmListener().onConfirm();
        }
        dismissAllowingStateLoss();
    }

    /**
     * Keeping the bean in arguments lets it survive fragment re-creation; a null bean is stored as
     * null and makes setupView skip all customisation.
     */
    public static WaringDialogFragment newInstance(WaringDialogBean dialogBean) {
        WaringDialogFragment fragment = new WaringDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BEAN_KEY, dialogBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getDialogWidth() {
        return DimensionUtils.dp2px(hostActivity, 280.0F);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_warning;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The cast is needed because getSerializable returns Serializable.
            dialogBean = (WaringDialogBean) arguments.getSerializable(BEAN_KEY);
        }
    }

    @Override
    protected void initKeyListener() {
        super.initKeyListener();
        // Handlers are attached in code because the view binding only looks up the four text
        // views.
        mTvCancel.setOnClickListener(this::onCancelClicked);
        mTvSubmit.setOnClickListener(this::onSubmitClicked);
    }

    @Override
    protected void setupView() {
        super.setupView();
        // Without a bean, every view keeps the text, color and visibility given by the
        // dialog_warning layout.
        if (dialogBean != null) {
            // Blank strings fall back to fixed texts: a bean with only content set shows title 标题,
            // cancel 取消 and submit 确认 around that content.
            mTvTitle.setText(StringUtils.isBlank(dialogBean.getTitle()) ? "标题" : dialogBean.getTitle());
            mTvContent.setText(StringUtils.isBlank(dialogBean.getContent()) ? "内容" : dialogBean.getContent());
            mTvCancel.setText(StringUtils.isBlank(dialogBean.getCancel()) ? "取消" : dialogBean.getCancel());
            mTvSubmit.setText(StringUtils.isBlank(dialogBean.getSubmit()) ? "确认" : dialogBean.getSubmit());
            // A color of 0 counts as unset and selects a resource color, so the value 0 itself
            // (fully transparent) cannot be requested; any other ARGB value is used as given.
            mTvTitle.setTextColor(dialogBean.getTitleColor() == 0 ? ContextCompat.getColor(requireContext(), R.color.tv_color_title)
                    : dialogBean.getTitleColor());
            mTvContent.setTextColor(dialogBean.getContentColor() == 0 ? ContextCompat.getColor(requireContext(), R.color.tv_color_content)
                    : dialogBean.getContentColor());
            mTvCancel.setTextColor(dialogBean.getCancelColor() == 0 ? ContextCompat.getColor(requireContext(), R.color.tv_color_title)
                    : dialogBean.getCancelColor());
            mTvSubmit.setTextColor(dialogBean.getSubmitColor() == 0 ? ContextCompat.getColor(requireContext(), R.color.base_blue)
                    : dialogBean.getSubmitColor());
            // GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
            mTvCancel.setVisibility(dialogBean.isCancelGone() ? View.GONE : View.VISIBLE);
            mTvSubmit.setVisibility(dialogBean.isSubmitGone() ? View.GONE : View.VISIBLE);
            // A size of 0 becomes 22; setTextSize with a bare number uses scaled pixels, so a bean
            // value of 18 gives 18 sp.
            mTvTitle.setTextSize(dialogBean.getTitleSize() == 0 ? 22 : dialogBean.getTitleSize());
        }
    }


    /**
     * Options object filled through chained setters, each returning this; null or blank text, zero
     * colors and sizes, and false flags all leave the dialog's defaults in place.
     */
    public static class WaringDialogBean implements Serializable {

        private static final long serialVersionUID = 8016423468517301147L;
        private String title;
        private String content;
        private String cancel;
        private String submit;
        /**
         * Color fields hold packed ARGB values, not resource IDs, so callers pass a resolved color
         * such as the result of ContextCompat.getColor.
         */
        @ColorInt
        private int titleColor;
        @ColorInt
        private int contentColor;
        @ColorInt
        private int cancelColor;
        @ColorInt
        private int submitColor;
        private boolean cancelGone;
        private boolean submitGone;
        private int titleSize;

        public WaringDialogBean() {

        }

        public String getCancel() {
            return cancel;
        }

        int getCancelColor() {
            return cancelColor;
        }

        public String getContent() {
            return content;
        }

        public int getContentColor() {
            return contentColor;
        }

        String getSubmit() {
            return submit;
        }

        int getSubmitColor() {
            return submitColor;
        }

        public String getTitle() {
            return title;
        }

        int getTitleColor() {
            return titleColor;
        }

        public int getTitleSize() {
            return titleSize;
        }

        boolean isCancelGone() {
            return cancelGone;
        }

        boolean isSubmitGone() {
            return submitGone;
        }

        public WaringDialogBean setCancel(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public WaringDialogBean setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public WaringDialogBean setCancelGone(boolean cancelGone) {
            this.cancelGone = cancelGone;
            return this;
        }

        public WaringDialogBean setContent(String content) {
            this.content = content;
            return this;
        }

        public WaringDialogBean setContentColor(int contentColor) {
            this.contentColor = contentColor;
            return this;
        }

        public WaringDialogBean setSubmit(String submit) {
            this.submit = submit;
            return this;
        }

        public WaringDialogBean setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public WaringDialogBean setSubmitGone(boolean submitGone) {
            this.submitGone = submitGone;
            return this;
        }

        public WaringDialogBean setTitle(String title) {
            this.title = title;
            return this;
        }

        public WaringDialogBean setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public WaringDialogBean setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }
    }
}
