/*
 * Lists product introductions in an expandable list grouped by category and opens each one's web
 * page in a detail screen. loadProductGroups builds the fixed group and product data before the
 * adapter is created on that list. The child-click handler indexes the same list, so list
 * positions and data stay aligned. Three shortcut buttons open fixed products directly. Every path
 * ends in openProduct, which sends the chosen Product as a serialized intent extra.
 */
package cn.obvatra.zhongtong.activity.main.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.view.adapter.ProductGroupAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 产品介绍
 *
 */

public class ZTOProductActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener {


    private static final String IMG_KEY = "img_key";
    private static final String TEXT_KEY = "text_key";

    /**
     * Five groups holding 4, 7, 2, 2 and 1 products in display order; built once in onCreate and
     * not changed afterwards.
     */
    private List<ProductGroup> productGroups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("产品介绍");

        findViewById(R.id.pc_order).setOnClickListener(this);
        findViewById(R.id.europe).setOnClickListener(this);
        findViewById(R.id.storage).setOnClickListener(this);

        ExpandableListView groupView = (ExpandableListView) findViewById(R.id.list_expanded);
        // Must run before the adapter is created, because the adapter is handed this list and
        // productGroups is null until then.
        loadProductGroups();
        groupView.setAdapter(new ProductGroupAdapter(this, productGroups));
        groupView.setOnChildClickListener(this);
    }

    /**
     * Each ProductGroup keeps the list passed in, so the order of the add calls is the order
     * shown, both for groups and for the products within a group.
     */
    private void loadProductGroups() {
        productGroups = new ArrayList<>();

        List<Product> products0 = new ArrayList<>();
        products0.add(new Product("8小时同城区域当天件", "http://www.parcel.example/wapSite/effectiveness/today8.html"));
        products0.add(new Product("12小时次晨达", "http://www.parcel.example/wapSite/effectiveness/today12.html"));
        products0.add(new Product("12小时次日达", "http://www.parcel.example/wapSite/effectiveness/nextday12.html"));
        products0.add(new Product("36小时隔日上午达", "http://www.parcel.example/wapSite/effectiveness/nextday36.html"));
        ProductGroup times = new ProductGroup("时效件", products0);
        productGroups.add(times);

        List<Product> products1 = new ArrayList<>();
        products1.add(new Product("电子面单", "http://www.parcel.example/wapSite/addValue/dianzimiandan.html"));
        products1.add(new Product("到付件业务", "http://www.parcel.example/wapSite/addValue/daofujian.html"));
        products1.add(new Product("代收货款", "http://www.parcel.example/wapSite/addValue/daishouhuokuan.html"));
        products1.add(new Product("代取件业务", "http://www.parcel.example/wapSite/addValue/daiqujian.html"));
        products1.add(new Product("签单返还", "http://www.parcel.example/wapSite/addValue/qiandanfanhuan.html"));
        products1.add(new Product("保价快件", "http://www.parcel.example/wapSite/addValue/baojia.html"));
        products1.add(new Product("仓配一体化", "http://www.parcel.example/wapSite/addValue/canpeiyiti.html"));
        ProductGroup addedValue = new ProductGroup("增值服务", products1);
        productGroups.add(addedValue);

        List<Product> products2 = new ArrayList<>();
        products2.add(new Product("香港件专递", "http://www.parcel.example/wapSite/HongKong/HongKong.html"));
        products2.add(new Product("台湾件专递", "http://www.parcel.example/wapSite/HongKong/Taiwan.html"));
        ProductGroup hongKong = new ProductGroup("港台件", products2);
        productGroups.add(hongKong);

        List<Product> products3 = new ArrayList<>();
        products3.add(new Product("俄罗斯专线", "http://www.parcel.example/wapSite/International/Russia.html"));
        products3.add(new Product("欧洲专线", "http://www.parcel.example/wapSite/International/Europe.html"));
        ProductGroup international = new ProductGroup("国际件", products3);
        productGroups.add(international);

        List<Product> products4 = new ArrayList<>();
        products4.add(new Product("售后宝", "http://www.parcel.example/wapSite/CustomerService/CustomerService.html"));
        ProductGroup afterSale = new ProductGroup("售后服务", products4);
        productGroups.add(afterSale);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.pc_order:
                // The shortcut buttons build new Product objects instead of taking them from
                // productGroups, so their names and URLs are set here, separately from the list.
                openProduct(new Product("电子面单", "http://www.parcel.example/wapSite/addValue/dianzimiandan.html"));
                break;
            case R.id.europe:
                openProduct(new Product("欧洲专线", "http://www.parcel.example/wapSite/International/Europe.html"));
                break;
            case R.id.storage:
                openProduct(new Product("仓配一体", "http://www.parcel.example/wapSite/addValue/canpeiyiti.html"));
                break;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, int childPosition, long id) {
        openProduct(productGroups.get(groupPosition).getProducts().get(childPosition));
        return true;
    }

    private void openProduct(Product product) {
        // The extra key matches ZTOProductInfoActivity.PRODUCT_KEY, which the detail screen reads
        // back.
        Intent intent = new Intent(ZTOProductActivity.this, ZTOProductInfoActivity.class);
        intent.putExtra("product_key", product);
        startActivity(intent);
    }

    /**
     * Serializable so it can travel in an Intent extra; the detail screen uses the name as its
     * title and the URL for its web fragment.
     */
    public static class Product implements Serializable {
        private String iProductName;
        private String iProductUrl;

        public Product(String productName, String productUrl) {
            this.iProductName = productName;
            this.iProductUrl = productUrl;
        }

        public String getProductName() {
            return iProductName;
        }

        public String getProductUrl() {
            return iProductUrl;
        }
    }

    /**
     * Pairs a category name with the product list passed in, kept by reference.
     */
    public static class ProductGroup {
        private String name;
        private List<Product> products;

        public ProductGroup(String groupName, List<Product> products) {
            this.name = groupName;
            this.products = products;
        }

        public String getName() {
            return name;
        }

        public List<Product> getProducts() {
            return products;
        }
    }

}
