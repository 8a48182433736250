/*
 * Shows one product's introduction page. onCreate reads the Product extra, puts its name in the
 * title bar and loads its URL in a WebFragment passed through the "url" argument.
 */
package cn.obvatra.zhongtong.activity.main.product;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.util.WebFragment;

/**
 * @Description 产品介绍详情
 *
 */

public class ZTOProductInfoActivity extends BaseActivity {

    public static final String PRODUCT_KEY = "product_key";

    ZTOProductActivity.Product product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_info);
        // Needs the extra; without it product is null and the title line throws.
        product = (ZTOProductActivity.Product) getIntent().getSerializableExtra(PRODUCT_KEY);

        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.title)).setText(product.getProductName());
        Fragment f = new WebFragment();
        Bundle arg = new Bundle();
        arg.putString("url", product.getProductUrl());
        f.setArguments(arg);
        // On recreation the fragment manager restores the earlier fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.frame_product, f).commit();
        }
    }

}
