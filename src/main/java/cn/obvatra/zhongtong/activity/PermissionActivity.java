/*
 * A base activity that puts each feature behind runtime permissions. A task method checks its
 * permissions and either runs the matching perform method at once or requests the missing ones;
 * onRequestPermissionsResult then runs it once every permission is granted. Request codes link
 * each request to its perform method through the switch in perform. Subclasses override only the
 * perform methods they need, and every default does nothing.
 */
package cn.obvatra.zhongtong.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import cn.obvatra.zhongtong.util.LoginEvents;

/**
 * 需要权限的操作：xxxTask() 先申请权限，得到后调用 performXxx()，由页面重写
 */
public class PermissionActivity extends AppCompatActivity implements LoginEvents.LoginStateListener {

    /**
     * Each code only has to be unique within this activity. The two READ_PHONE_STATE tasks, and
     * likewise the two location tasks, keep separate codes so that a result reaches the right
     * perform method.
     */
    private static final int REQUEST_UMENG = 1;
    private static final int REQUEST_JPUSH = 2;
    private static final int REQUEST_LOCATION = 3;
    private static final int REQUEST_CONTACTS = 4;
    private static final int REQUEST_CALL_PHONE = 5;
    private static final int REQUEST_BAIDU = 6;
    private static final int REQUEST_QQ = 7;
    private static final int REQUEST_CAMERA = 8;

    protected void umengTask() {
        runTask(REQUEST_UMENG, Manifest.permission.READ_PHONE_STATE);
    }

    protected void jpushTask() {
        runTask(REQUEST_JPUSH, Manifest.permission.READ_PHONE_STATE);
    }

    protected void locationTask() {
        runTask(REQUEST_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    protected void contactsTask() {
        runTask(REQUEST_CONTACTS, Manifest.permission.READ_CONTACTS);
    }

    protected void callPhoneTask() {
        runTask(REQUEST_CALL_PHONE, Manifest.permission.CALL_PHONE);
    }

    protected void baiduTask() {
        runTask(REQUEST_BAIDU, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    protected void qqTask() {
        // No permissions are passed, so the loop in runTask has nothing to check and performQQ
        // runs at once.
        runTask(REQUEST_QQ);
    }

    protected void cameraTask() {
        runTask(REQUEST_CAMERA, Manifest.permission.CAMERA);
    }

    /**
     * The permissions are checked in order, and the first missing one triggers the request.
     */
    private void runTask(int requestCode, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // All of the task's permissions are requested together, including any that are
                // already granted, and the matching perform method waits for the result callback.
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return;
            }
        }
        perform(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            // A single denial stops the task and shows a toast, so a task with two permissions
            // needs both to be granted.
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "没有权限，无法使用此功能", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        perform(requestCode);
    }

    private void perform(int requestCode) {
        // Codes not listed here, such as those from requests made elsewhere in a subclass, fall
        // through and do nothing.
        switch (requestCode) {
            case REQUEST_UMENG:
                performUmeng();
                break;
            case REQUEST_JPUSH:
                performJPush();
                break;
            case REQUEST_LOCATION:
                performLocation();
                break;
            case REQUEST_CONTACTS:
                performContacts();
                break;
            case REQUEST_CALL_PHONE:
                performCallPhone();
                break;
            case REQUEST_BAIDU:
                performBaidu();
                break;
            case REQUEST_QQ:
                performQQ();
                break;
            case REQUEST_CAMERA:
                performCamera();
                break;
        }
    }

    protected void performUmeng() {
    }

    protected void performJPush() {
    }

    protected void performLocation() {
    }

    protected void performContacts() {
    }

    protected void performCallPhone() {
    }

    protected void performBaidu() {
    }

    protected void performQQ() {
    }

    protected void performCamera() {
    }

    /**
     * The login state listener does nothing by default; subclasses override it to react to login
     * changes.
     */
    @Override
    public void onLoginStateChanged(boolean isLogin) {
    }
}
