/*
 * Shows the account screen: a three-row list for avatar, bound phone number and password change,
 * built from a user-info object passed in the launching intent under "ca". Tapping a row opens a
 * photo-source chooser, the phone-change screen or the password screen. A new phone number
 * returned by the phone-change screen is written into userInfo and the list is rebuilt. For the
 * avatar, the camera path writes to a file from photoFileManager, sends it to a crop intent, and
 * receives the result under REQUEST_PICK_IMAGE. The gallery path returns under that same code,
 * where the adapter shows the local file and an uploader sends it with the open id. netResult
 * turns a real-name lookup response into a 1/2/3 status and opens the identity screen; userInfo,
 * items, accountAdapter and photoFileManager are the shared state.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.bean.SearchRealNameResultBean;
import cn.obvatra.zhongtong.bean.UserInfoGetResponse;
import cn.obvatra.zhongtong.util.ImageFileManager;
import cn.obvatra.zhongtong.util.ImageUtil;
import cn.obvatra.zhongtong.util.JsonUtil;
import cn.obvatra.zhongtong.util.LogUtil;
import cn.obvatra.zhongtong.util.NetworkHelper;
import cn.obvatra.zhongtong.util.PhotoTypeSelector;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.net.ApiClient;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的账户
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PhotoTypeSelector.OnPhotoTypeListener, NetworkHelper.AvatarUploader.UploadListener {

    /**
     * Tag passed to every LogUtil call in this class.
     */
    static String TAG = "MyAccountActivity";

    /**
     * Keys into each row map that getView reads; IMG_HEAD is put only in the first row, and its
     * presence alone decides whether the avatar view is visible.
     */
    private static final String TEXT = "text";
    private static final String IMG_LEFT = "img_left";
    private static final String IMG_HEAD = "img_head";
    private static final String IMG_RIGHT = "img_right";

    // 从intent获取的用户信息原对象
    private UserInfoGetResponse.DataBean userInfo;

    // 三行列表R.id.list根据内容返回三个类型的子项界面
    private MyAccountAdapter accountAdapter;
    // R.id.list需要的集合
    private List<Map<String, Object>> items = new ArrayList<>();

    /**
     * Sends only userInfo.getData() under the key "ca", the same key getUserInfoFromIntent reads;
     * userInfo itself must be non-null because getData() is called on it.
     */
    public static void start(Context context, UserInfoGetResponse userInfo) {
        Intent intent = new Intent(context, MyAccountActivity.class);
        intent.putExtra("ca", userInfo.getData());
        LogUtil.debug(TAG, "--准备传的：" + userInfo.getData());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaccount);

        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("我的账户");
        TextView tipLogin = (TextView) findViewById(R.id.right);
        tipLogin.setText("退出登录");
        tipLogin.setOnClickListener(new LogoutClickListener(this));

        // Created before the list so row 0 can open it; this activity receives the choice through
        // onPhotoTypeSelected.
        photoSelector = new PhotoTypeSelector(this, this);

        // When the extra is missing the list is never built and accountAdapter stays null, which
        // refreshList guards against.
        userInfo = getUserInfoFromIntent();
        if (userInfo == null) {
            ToastUtils.showWarning(getApplicationContext(), "抱歉，点右上角退出");
        } else {
            LogUtil.debug(TAG, "--接收到的：" + userInfo);
            initList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the row order in buildItems (0 avatar, 1 phone, 2 password), so
        // reordering rows there means changing these cases too.
        switch (position) {
            case 0:
                photoSelector.show();
                break;
            case 1:// 2. 修改绑定手机号
                openPhoneChange();
                break;
            case 2:// 3. 修改密码
                openPasswordChange();
                break;
        }
    }

    /**
     * Compared with the response type in netResult to recognise the real-name lookup reply.
     */
    int realNameRequestCode;

    @Override
    public void onPhotoTypeSelected(PhotoTypeSelector.PHOTO_TYPES type) {
        switch (type) {
            case TAKE:
                takePhoto();
                break;
            case SELECT:
                pickImage();
                break;
        }
    }

    @Override
    public boolean netResult(int type, Object data) {
        // Stops here and reports false whenever the base class rejects the response.
        if (!super.netResult(type, data)) return false;
        LogUtil.info(TAG, "--连网得到信息：" + data);
        // 3.我的证件
        if (type == realNameRequestCode) {
            SearchRealNameResultBean realNameResult = JsonUtil.fromJson((String) data, SearchRealNameResultBean.class);
            if (realNameResult == null) ToastUtils.showMessage(this, "稍后请重新操作");
            else {
                // Example: status false gives wocalei 1 and an empty worilei; status true with an
                // empty pseudocode gives 2; status true with pseudocode "X" gives 3 and worilei
                // "X".
                String worIlei = "";
                int waCaLei = 1;//1.暂无认证
                if (realNameResult.isStatus()) {
                    // When status is true, result is dereferenced without a null check, so the
                    // response must carry it.
                    SearchRealNameResultBean.ResultBean result = realNameResult.getResult();
                    if (TextUtils.isEmpty(result.getPseudocodeofid()))
                        waCaLei = 2;//2.待认证
                    else {
                        waCaLei = 3;//3.已认证
                        worIlei = result.getPseudocodeofid();
                    }
                }
                Intent go = new Intent(this, MyIdentityActivity.class);
                go.putExtra("wocalei", waCaLei);
                go.putExtra("worilei", worIlei);//是成功返回的原证件数据
                startActivity(go);
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, leaves all state unchanged.
        if (resultCode == RESULT_OK) {
            if (REQUEST_PHONE_CHANGE == requestCode) {

                // data is read without a null check, so the phone-change screen must return an
                // intent on RESULT_OK.
                String newMobile = data.getStringExtra("mobile");
                if (!TextUtils.isEmpty(newMobile)) {
                    userInfo.setMobile(newMobile);
                    // initList makes a new adapter, so an avatarFile set on the old adapter is
                    // dropped and the avatar row goes back to the remote image.
                    initList();
                }

            } else if (REQUEST_TAKE_PHOTO == requestCode) {

                // A camera result is not uploaded directly; it goes through the crop intent, whose
                // result comes back as REQUEST_PICK_IMAGE.
                cropImage();
            } else if (REQUEST_PICK_IMAGE == requestCode) {

                File newFile = photoFileManager.getFile();

                // The adapter now prefers this local file over the remote avatar and clears cached
                // copies of it before loading.
                accountAdapter.setAvatarFile(newFile);
                accountAdapter.notifyDataSetChanged();

                NetworkHelper.AvatarUploader uploader = new NetworkHelper.AvatarUploader(this);
                // The upload is keyed by the current open id, and this activity is passed in as
                // the upload listener.
                uploader.upload(this, this.getOpenId(), newFile);
            }
        }
    }

    private void openPhoneChange() {
        PhoneChangeActivity.startForResult(this, userInfo, REQUEST_PHONE_CHANGE);
    }

    // 跳转到修改密码页
    private void openPasswordChange() {
        PswChangeActivity.start(this);
    }

    // 从intent获取数据对象
    private UserInfoGetResponse.DataBean getUserInfoFromIntent() {
        // The instanceof test also rejects null, so a missing or wrongly typed extra yields null.
        Serializable serializableExtra = getIntent().getSerializableExtra("ca");
        return ((serializableExtra != null && serializableExtra instanceof UserInfoGetResponse.DataBean))
                ? ((UserInfoGetResponse.DataBean) serializableExtra): null;
    }

    final void requestRealNameSearch() {
        // Starts the real-name lookup for the current open id, passing a callback that holds this
        // activity.
        ApiClient.AccountApi.searchRealName(this, getOpenId(), new RealNameSearchCallback(this));
    }

    // 提供图片
    PhotoTypeSelector photoSelector;
    ImageFileManager photoFileManager = new ImageFileManager();

    /**
     * Request codes that onActivityResult tells apart; REQUEST_PHONE_CHANGE (1) is declared
     * further down.
     */
    private static final int REQUEST_TAKE_PHOTO = 101;
    private static final int REQUEST_PICK_IMAGE = 100;

    /**
     * Creates the target file first; if that throws IOException, a warning is shown and no camera
     * is started.
     */
    private void takePhoto() {
        File targetFile;
        try {
            targetFile = photoFileManager.createFile();
        } catch (IOException ex) {
            ToastUtils.showWarning(this, "555,此手机阻止了我");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image into the target file instead of
        // returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(targetFile));
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    private void pickImage() {
        File targetFile;
        try {
            targetFile = photoFileManager.createFile();
        } catch (IOException ex) {
            ToastUtils.showWarning(this, "555,此手机阻止了我");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Asks the picker for images only, with crop extras for a 1:1 area scaled to 200x200 and
        // written to the target file.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(targetFile));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    private void cropImage() {
        File targetFile;
        try {
            // The crop source and destination are the same file from getCropFile(false).
            targetFile = photoFileManager.getCropFile(false);
        } catch (IOException ex) {
            ToastUtils.showWarning(this, "555,此手机阻止了我");
            return;
        }

        Uri uri = Uri.fromFile(targetFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // Scaling lets a smaller source fill the 200x200 output.
        intent.putExtra("scale", true);                  //黑边

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // return-data false keeps the bitmap out of the result intent; the crop is read from the
        // output file instead.
        intent.putExtra("return-data", false);
        // Uses REQUEST_PICK_IMAGE so the crop result takes the same display-and-upload branch as a
        // gallery pick.
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    private static final int REQUEST_PHONE_CHANGE = 1;

    /**
     * Binds a fresh adapter and click listener each time it is called, then fills the rows.
     */
    private void initList() {
        ListView list = (ListView) findViewById(R.id.list);

        accountAdapter = new MyAccountAdapter();
        list.setAdapter(accountAdapter);
        list.setOnItemClickListener(this);

        buildItems();
    }

    private void buildItems() {
        // Clearing first keeps rows from doubling when the list is rebuilt after a phone change.
        items.clear();

        Map<String, Object> one = new HashMap<>();
        one.put(IMG_LEFT, R.drawable.head_my_account);
        one.put(TEXT, "头像");
        one.put(IMG_HEAD, R.drawable.head_default);
        one.put(IMG_RIGHT, R.drawable.arrow_gray_to);
        items.add(one);

        Map<String, Object> two = new HashMap<>();
        two.put(IMG_LEFT, R.drawable.phone_my_account);
        // String concatenation turns a null mobile into the text "null".
        two.put(TEXT, "已绑定手机号" + this.userInfo.getMobile());
        two.put(IMG_RIGHT, R.drawable.phone_modify_my_account);
        items.add(two);

        Map<String, Object> three = new HashMap<>();
        three.put(IMG_LEFT, R.drawable.psw_my_account);
        three.put(TEXT, "修改密码");
        three.put(IMG_RIGHT, R.drawable.arrow_gray_to);
        items.add(three);

        accountAdapter.notifyDataSetChanged();
    }

    // 刷新子项内容
    @Override
    public void refreshList() {
        // accountAdapter is null when onCreate found no user info.
        if (accountAdapter != null) accountAdapter.notifyDataSetChanged();
    }

    /**
     * Draws each map in items as one row; getItem and getItemId both return the position.
     */
    private class MyAccountAdapter extends BaseAdapter{

        File avatarFile;

        public void setAvatarFile(File avatarFile) {
            this.avatarFile = avatarFile;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Every view is bound again on each call, so a recycled row never keeps an icon, text
            // or avatar visibility from its previous row.
            if (convertView == null) {
                convertView = LayoutInflater.from(MyAccountActivity.this).inflate(R.layout.item_my_account, parent, false);
            }
            ImageView prefix = (ImageView) convertView.findViewById(R.id.prefix);
            TextView content = (TextView) convertView.findViewById(R.id.content);
            SimpleDraweeView head = (SimpleDraweeView) convertView.findViewById(R.id.head_img);
            ImageView suffix = (ImageView) convertView.findViewById(R.id.suffix);

            Map<String, Object> item = items.get(position);
            // Unboxing the Integer casts means every row must hold IMG_LEFT and IMG_RIGHT, or a
            // NullPointerException is thrown.
            prefix.setImageResource((int) item.get(IMG_LEFT));
            content.setText("" + item.get(TEXT));
            suffix.setImageResource((int) item.get(IMG_RIGHT));

            if (item.get(IMG_HEAD) != null) {
                head.setVisibility(View.VISIBLE);
                Uri headUri;
                if (avatarFile != null) {
                    headUri = ImageUtil.fromFile(avatarFile);
                    loadAvatar(head, headUri);
                } else {
                    // The remote avatar URI is a fixed host prefix followed by
                    // userInfo.getHeadportraits().
                    headUri = ImageUtil.parse("https://pic.courier.example" + userInfo.getHeadportraits());
                    head.setImageURI(headUri, MyAccountActivity.this);
                }
            } else {
                // INVISIBLE rather than GONE keeps the avatar's space, so all rows lay out alike.
                head.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        /**
         * Evicts the URI from the memory cache and both disk caches before loading, so any copy
         * cached earlier under the same URI is not shown in place of the file's current contents.
         */
        private void loadAvatar(SimpleDraweeView headView, Uri headUri) {
            if (headUri != null) {
                Fresco.getImagePipeline().evictFromMemoryCache(headUri);

                Fresco.getImagePipelineFactory().getMainFileCache()
                        .remove(new SimpleCacheKey(headUri.toString()));
                Fresco.getImagePipelineFactory().getSmallImageFileCache()
                        .remove(new SimpleCacheKey(headUri.toString()));
                headView.setImageURI(headUri, MyAccountActivity.this);
            }
        }
    }
}
