/*
 * Feedback form where the user enters content, an optional name and a phone number, and submit
 * sends them to a server. onClick checks the input, then builds a parameter map: user values are
 * URL-encoded, and a timestamp and verify code come from RequestSigner. buildQuery joins the map
 * into a query string, which goes to the shared HttpManager with an OpinionSubmitCallback. The
 * back button just finishes the activity.
 */
package cn.obvatra.zhongtong.activity.myzto.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.util.net.HttpManager;
import cn.obvatra.zhongtong.util.RequestSigner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SettingOpinion extends BaseActivity implements View.OnClickListener {
  EditText contentEdit;
  EditText nameEdit;
  EditText phoneEdit;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting_opinion);

    View title = findViewById(R.id.hehe);
    ((TextView) title.findViewById(R.id.title)).setText("意见反馈");
    title.findViewById(R.id.back).setOnClickListener(this);

    TextView button = (TextView) findViewById(R.id.setting_button_submit);
    button.setOnClickListener(this);
    button.setText("确定");

    contentEdit = (EditText) findViewById(R.id.setting_opinion_edit);
    contentEdit.addTextChangedListener(new OpinionTextWatcher(this));
    nameEdit = (EditText) findViewById(R.id.setting_opinion_name);
    phoneEdit = (EditText) findViewById(R.id.setting_opinion_phone);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.back:
        finish();
        break;
      case R.id.setting_button_submit:
        String content = contentEdit.getText().toString();
        String pn = phoneEdit.getText().toString();
        // Fallback number when the user leaves the phone field empty
        if (TextUtils.isEmpty(pn)) {
          pn = "13000000000";
        }
        // An empty phone was replaced above by an 11-character value, so it passes this check. A
        // typed number must be exactly 11 characters; a 7-digit entry, for example, shows the
        // toast. Empty content always shows the toast.
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(pn) && pn.length() == 11) {
          // HashMap iteration order is unspecified, so the order of parameters in the query can
          // vary.
          Map<String, String> params = new HashMap<String, String>();
          params.put("GuestTelephone", encodeValue(pn));
          params.put("GuestCategory", encodeValue(contentEdit.getText().toString()));
          params.put("GuestEmail", "feedback@mail.example");
          params.put("GuestName", encodeValue(nameEdit.getText().toString()));
          params.put("Source", "APP");
          // The timestamp and verify code are added without encoding, unlike the user-entered
          // fields.
          params.put("CreateTime", RequestSigner.getTimestamp());
          params.put("VerifyCode", RequestSigner.getVerifyCode());

          String url = "https://appapi.courier.example/SuggestionAndComplaint/AddSuggestion";

          HttpManager manager = HttpManager.getInstance();

          manager.request(this, url, buildQuery(params, ""), new OpinionSubmitCallback(this));
        } else {
          Toast.makeText(this, "请输入建议内容", Toast.LENGTH_SHORT).show();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Java platforms always support UTF-8, so the checked exception is rethrown as an unchecked one
   * instead of being handled.
   */
  private static String encodeValue(String value) {
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  // Appends the entries to the prefix as key=value pairs joined by '&'
  public static String buildQuery(Map<String, String> params, String code) {
    // Example: prefix "" with a=1 and b=2 builds "a=1&b=2&", and cutting the last character gives
    // "a=1&b=2". The map must hold at least one entry, because the cut always happens.
    String result = code;
    for (String queryName : params.keySet()) {
      result += queryName + "=" + params.get(queryName) + "&";
    }

    result = result.substring(0, result.length() - 1);
    return result;
  }
}
