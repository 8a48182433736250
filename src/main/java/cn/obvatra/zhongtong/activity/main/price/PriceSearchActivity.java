/*
 * Lets the user pick an origin and destination city and a weight, asks the server for a shipping
 * quote, and shows the fee and delivery hours, or hands the route on to the send screen. Address
 * choices go through searchTarget: the from/to handlers set it to 1 or 2 before the base class's
 * location or picker flow runs, and fillAddressText later writes the result into the matching
 * field. Both address fields hold "province city district" joined by single spaces. queryPrice and
 * sendGoods proceed only when each field splits into exactly three parts and the weight rounds up
 * to a non-zero integer. A successful quote is kept in priceData and drawn by updatePriceFromData,
 * which prices it against the weight typed at that moment.
 */
package cn.obvatra.zhongtong.activity.main.price;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.AdrLocActivity;
import cn.obvatra.zhongtong.activity.main.send.SendActivity;
import cn.obvatra.zhongtong.bean.MyRoutesResponse;
import cn.obvatra.zhongtong.bean.PriceSearchRequest;
import cn.obvatra.zhongtong.bean.PriceSearchResponse;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.ClickTracker;
import cn.obvatra.zhongtong.util.TextUtil;
import cn.obvatra.zhongtong.util.InputValidator;
import cn.obvatra.zhongtong.util.CityUtil;
import cn.obvatra.zhongtong.util.ConfirmDialogUtils;
import cn.obvatra.zhongtong.util.http.api.OrderApi;
import cn.obvatra.zhongtong.util.net.api.ResponseHandler;
import cn.obvatra.zhongtong.util.SiteListParser;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.baidu.location.BDLocation;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 报价查询页面
 */
public class PriceSearchActivity extends AdrLocActivity implements View.OnClickListener {

    View backView;
    TextView valuePriceView;
    TextView valueTimeView;
    TextView bottomExplainView;

    TextView fromAddressInput;
    TextView toAddressInput;
    ImageView fromPositionButton;
    ImageView toPositionButton;
    EditText weightInput;
    TextView submitButton;
    private TextView sendButton;


    private ImageView weightAddImage;
    private ImageView weightMinusImage;


    /**
     * Chooses which field fillAddressText writes to: 1 for the origin, 2 for the destination; any
     * other value makes it write nothing.
     */
    int searchTarget = 1;
    DialogPlus explainPopup;
    /**
     * Last quote from searchPrice; null until the first success, and updatePriceFromData hides the
     * result panel while it is null.
     */
    PriceSearchResponse.DataBean priceData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aging);

        // Binds every view and listener, so it has to follow setContentView, since it looks each
        // view up by id.
        initLocationClient();
    }

    /**
     * 初始化控件
     */
    private void initLocationClient() {

        backView = findViewById(R.id.back);
        TextView titleView = (TextView) findViewById(R.id.title);
        // Both address rows reuse one layout, so each input and position icon is looked up inside
        // its own row container rather than by a unique id.
        fromAddressInput = (TextView) findViewById(R.id.from).findViewById(R.id.address_input);
        fromPositionButton = (ImageView) findViewById(R.id.from).findViewById(R.id.position);
        toAddressInput = (TextView) findViewById(R.id.to).findViewById(R.id.address_input);

        toPositionButton = (ImageView) findViewById(R.id.to).findViewById(R.id.position);
        weightInput = (EditText) findViewById(R.id.weight);
        // The watcher puts 1 back whenever the weight is cleared or set to "0".
        weightInput.addTextChangedListener(new WeightWatcher());
        submitButton = (TextView) findViewById(R.id.submit);
        valuePriceView = (TextView) findViewById(R.id.value_price);
        valueTimeView = (TextView) findViewById(R.id.value_time);
        sendButton = (TextView) findViewById(R.id.send);
        bottomExplainView = (TextView) findViewById(R.id.bottom);

        // Built once here and reused, so each tap on the explanation text shows the same bottom
        // sheet.
        explainPopup = vibrateDevice();

        backView.setOnClickListener(this);
        titleView.setText("运费时效");
        fromAddressInput.setOnClickListener(this);
        fromPositionButton.setOnClickListener(this);
        toAddressInput.setOnClickListener(this);
        toAddressInput.setHint("请选择目的城市");
        toPositionButton.setOnClickListener(this);

        weightAddImage = (ImageView) findViewById(R.id.weight_add_image);
        weightMinusImage = (ImageView) findViewById(R.id.weight_minus_image);


        weightAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds one kilogram, starting from 1 when the field is empty; the text is read
                // with parseInt, so it is expected to be a whole number.
                String text = weightInput.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    int i = Integer.parseInt(text);
                    weightInput.setText(i + 1 + "");
                } else {
                    weightInput.setText(1 + "");
                }
            }
        });
        weightMinusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subtracts one kilogram but never goes below 1: "5" becomes "4", "1" stays "1",
                // and empty text becomes "1".
                String textMinus = weightInput.getText().toString();
                if (!TextUtils.isEmpty(textMinus)) {
                    int integerMinus = Integer.parseInt(textMinus);
                    if (integerMinus > 1) {
                        weightInput.setText(integerMinus - 1 + "");
                    } else {
                        weightInput.setText(1 + "");
                    }
                } else {
                    weightInput.setText(1 + "");
                }
            }
        });
        submitButton.setText("查询");
        submitButton.setOnClickListener(this);
        sendButton.setText("马上寄件");
        sendButton.setOnClickListener(this);
        bottomExplainView.setText("时效说明");
        bottomExplainView.setOnClickListener(this);
    }

    /**
     * 将时效说明部分设置成底部弹出框
     *
     * @return 弹出框
     */
    private DialogPlus vibrateDevice() {
        return DialogPlus.newDialog(this).setContentHolder(new ViewHolder(R.layout.aging_explain)).setCancelable(true).setGravity(Gravity.BOTTOM).create();
    }

    @Override
    public void onClick(View v) {
        // Dispatch compares view references, so each branch matches only the exact view bound in
        // initLocationClient.
        if (v == backView) {
            onBackPressed();
        } else if (v == fromAddressInput) {
            pickFromAddress();
        } else if (v == fromPositionButton) {
            selectFromAddress();
        } else if (v == toAddressInput) {
            pickToAddress();
        } else if (v == toPositionButton) {
            selectToAddress();
        } else if (v == submitButton) {
            queryPrice();
        } else if (v == bottomExplainView) {
            explainPopup.show();
        } else if (v == sendButton) {
            sendGoods();
        }
    }

    @Override
    public boolean netResult(int code, Object result) {
        // The base class sees the result first; if it returns false, this returns false without
        // touching the views.
        if (!super.netResult(code, result)) {
            return false;
        }

        String resultString = (String) result;
        // The response text is parsed into a key/value map: status "true" carries firstMoney,
        // addMoney and hour, and any other status carries msg for the toast.
        Map<String, String> strings = SiteListParser.parseMap(resultString);
        if ("true".equals(strings.get("status"))) {

            String h = strings.get("hour");
            // The fee is computed from the weight text at the time the response arrives, not the
            // weight that was in the field when the request went out.
            String fee = calculateFee(strings.get("firstMoney"), strings.get("addMoney"),
                    parseWeight(String.valueOf(weightInput.getText())));
            // hour may arrive as "12.0"; parseHour turns it into "12" before the suffix is added.
            String hStr = parseHour(h);
            valuePriceView.setText(fee + "元");
            valueTimeView.setText(hStr + "小时");

            showContent();
        } else {
            ToastUtils.show(this, strings.get("msg"));
        }
        return true;
    }

    @Override
    public void onSelectorFinished() {
        // Queries on its own only once both cities are filled, so choosing just one side sends no
        // request.
        if (!TextUtils.isEmpty(fromAddressInput.getText().toString())
                && !TextUtils.isEmpty(toAddressInput.getText().toString())) {
            queryPrice();
        }
    }

    /**
     * Called from the searchPrice success callback, after priceData has been replaced.
     */
    final void refreshPrice() {
        updatePriceFromData();
    }

    final void updatePriceFromData() {

        if (priceData == null) {
            hideContent();
            return;
        }

        String fi = priceData.getFirstMoney();
        String ad = priceData.getAddMoney();
        String fee = calculateFee(fi, ad, parseWeight(String.valueOf(weightInput.getText())));

        valuePriceView.setText(fee + "元");

        // Hours are cut to a whole number for display, so 36.8 shows as "36小时"; zero or a negative
        // value shows "暂无" instead.
        double h = priceData.getHour();

        if (Double.compare(h, 0) > 0) {
            valueTimeView.setText((int) h + "小时");
        } else {
            valueTimeView.setText("暂无");
        }

        showContent();
    }

    /**
     * 时长取整数
     *
     * @param hStr "12.0"
     * @return "12"
     */
    private String parseHour(String hStr) {
        String h = hStr;
        try {
            // Truncates rather than rounds, so "12.9" gives "12"; text that does not parse as a
            // number is returned unchanged.
            h = String.valueOf((int) Float.parseFloat(h));
        } catch (NumberFormatException e) {
            // ignored
        }
        return h;
    }

    private void showContent() {
        findViewById(R.id.aging_content_parent).setVisibility(View.VISIBLE);
    }

    private void hideContent() {
        findViewById(R.id.aging_content_parent).setVisibility(View.GONE);
    }

    /**
     * 当获取城市成功时调用
     */
    @Override
    public void onAddressPicked(String province, String provinceLocation,
                  String city, String cityLocation,
                  String provinceShortLabel, String cityShortLabel) {
        super.onAddressPicked(province, provinceLocation, city, cityLocation, provinceShortLabel, cityShortLabel);
        // searchTarget, set by whichever handler opened the picker, decides which field gets the
        // space-joined text; the fifth argument fills the third slot.
        fillAddressText(province, city, provinceShortLabel);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        super.onReceiveLocation(location);
        if (location != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                }
            });
        }
    }

    @Override
    protected void performQQ() {
        ConfirmDialogUtils.showQQDialog(this);
    }

    private void selectFromAddress() {
        // The target must be set before startLocation so that the located city lands in the origin
        // field.
        searchTarget = 1;
        startLocation();
    }

    private void selectToAddress() {
        searchTarget = 2;
        startLocation();
    }

    private void pickFromAddress() {
        searchTarget = 1;

        // A complete three-part value reopens the base picker positioned at that region; anything
        // else starts a fresh pick.
        String text = TextUtil.getText(fromAddressInput);
        String[] split = text.split(" ");

        if (3 == split.length) {
            // 可进行下级的定位
            setAddress(split[0], split[1], split[2]);
        } else {
            // 开始选择界面
            pickAddress();
        }
    }

    private void pickToAddress() {
        searchTarget = 2;

        // Same as pickFromAddress, but the result goes to the destination field.
        String text = TextUtil.getText(toAddressInput);
        String[] split = text.split(" ");

        if (3 == split.length) {
            // 可进行下级的定位
            setAddress(split[0], split[1], split[2]);
        } else {
            // 开始选择界面
            pickAddress();
        }
    }

    private void sendGoods() {
        // Same checks as queryPrice: both fields filled, three space-separated parts in each, and
        // a weight that rounds up to a non-zero integer.
        if (!InputValidator.isFilled(fromAddressInput, toAddressInput)) {
            return;
        }

        String fromAddress = fromAddressInput.getText().toString();
        String toAddress = toAddressInput.getText().toString();

        String[] fromAddressSplit = fromAddress.split(" ");
        String[] toAddressSplit = toAddress.split(" ");
        String weight = String.valueOf(weightInput.getText());
        if (3 != fromAddressSplit.length
                || 3 != toAddressSplit.length
                || TextUtils.isEmpty(weight)
                || 0 == parseWeight(weight)) {

            ToastUtils.show(this, "请填写完整信息");
            return;
        }

        // The route carries all three levels of both addresses; the weight is not passed to the
        // send screen.
        MyRoutesResponse.DataBean.ItemsBean address = new MyRoutesResponse.DataBean.ItemsBean();
        address.setOutProvince(fromAddressSplit[0]);
        address.setOutCity(fromAddressSplit[1]);
        address.setOutDistrict(fromAddressSplit[2]);
        address.setGetProvince(toAddressSplit[0]);
        address.setGetCity(toAddressSplit[1]);
        address.setGetDistrict(toAddressSplit[2]);
        SendActivity.startSendWithRoute(this, address);
    }

    /**
     * 地址选择成功后，更新地址文本。
     */
    final void fillAddressText(String province, String city, String area) {
        // Cases match the values set by the select and pick handlers; any other value leaves both
        // fields as they are.
        switch (searchTarget) {
            case 1:
                fromAddressInput.setText(province + " "
                        + city + " "
                        + area);
                break;
            case 2:
                toAddressInput.setText(province + " "
                        + city + " "
                        + area);
                break;
        }
    }

    /**
     * 查询报价
     */
    private void queryPrice() {
        if (!InputValidator.isFilled(fromAddressInput, toAddressInput)) {
            return;
        }

        String fromAddress = fromAddressInput.getText().toString();
        String toAddress = toAddressInput.getText().toString();
        final String[] fromAddressSplit = fromAddress.split(" ");
        String[] toAddressSplit = toAddress.split(" ");
        String weight = String.valueOf(weightInput.getText());
        // parseWeight returns 0 for text it cannot parse, so "abc" fails this check just as an
        // empty field does.
        if (3 != fromAddressSplit.length
                || 3 != toAddressSplit.length
                || TextUtils.isEmpty(weight)
                || 0 == parseWeight(weight)) {

            ToastUtils.show(this, "请填写完整信息");
            return;
        }


        PriceSearchRequest.DataBean info = new PriceSearchRequest.DataBean();
        // The request carries province and city only, and each province goes through
        // normalizeProvince first.
        info.setSendProv(CityUtil.normalizeProvince(fromAddressSplit[0]));
        info.setSendCity(fromAddressSplit[1]);
        info.setDispProv(CityUtil.normalizeProvince(toAddressSplit[0]));
        info.setDispCity(toAddressSplit[1]);
        // On success the response replaces priceData and is redrawn; on failure there is only a
        // toast, and the previous quote stays on screen.
        OrderApi.searchPrice(this, info, new ResponseHandler<PriceSearchResponse.DataBean>() {
            @Override
            public void onSuccess(PriceSearchResponse.DataBean response) {
                priceData = response;
                refreshPrice();
            }

            @Override
            public void onFailure(String errMsg) {
                ToastUtils.show(PriceSearchActivity.this, "查询报价失败，请稍后重试 " + errMsg);
            }
        });

        // Tracking runs as soon as the request has been sent, whatever its outcome.
        ClickTracker.trackPriceSearch(this);
    }

    /**
     * 解析填入的重量，向上取整；无法解析时返回0
     *
     * @param weightStr 重量
     * @return 取整后的重量
     */
    private int parseWeight(String weightStr) {
        int weight = 0;
        try {
            BigDecimal bigDecimal = new BigDecimal(weightStr);
            // ROUND_UP rounds away from zero, so "2.1" becomes 3 and "2" stays 2; text BigDecimal
            // cannot parse, empty text included, leaves the result at 0.
            bigDecimal = bigDecimal.setScale(0, BigDecimal.ROUND_UP);
            weight = bigDecimal.intValue();
        } catch (NumberFormatException e) {
            // ignored
        }
        return weight;
    }

    /**
     * 运费计算方式
     *
     * @param firstFee 首重运费
     * @param addFee   续重费
     * @param weight   重量
     */
    private String calculateFee(String firstFee, String addFee, int weight) {

        String fee = "";
        try {
            int fistMoney = Integer.valueOf(firstFee);
            int addMoney = Integer.valueOf(addFee);//续重费
            int overweightNum = weight - 1;//续重重量
            if (overweightNum > 0) {
                // The first kilogram costs firstFee and each further kilogram costs addFee:
                // firstFee 12, addFee 2 and weight 3 give 12 + 2 × 2 = 16, and a weight of 1 or
                // less gives 12. Both fees must be integer text; otherwise the toast shows and an
                // empty string is returned.
                int total = 1 * fistMoney + overweightNum * addMoney;
                fee = total + "";
            } else {
                int total = 1 * fistMoney;
                fee = total + "";

            }
        } catch (Exception e) {
            e.printStackTrace();


            ToastUtils.show(PriceSearchActivity.this, "计算价格时出现了失误");
        }

        return fee;
    }

    /**
     * 检查重量输入框是否为空
     */
    private class WeightWatcher implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Setting "1" runs this method again, but "1" matches neither branch, so the re-entry
            // stops after one pass.
            if (s.toString().isEmpty()) {
                weightInput.setText(1 + "");
            } else if (s.toString().equals("0")) {

                ToastUtils.show(PriceSearchActivity.this, "重量不可小于1kg");
                weightInput.setText(1 + "");
            }

        }
    }
}
