package cn.obvatra.zhongtong.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * 需要权限的操作（Fragment）：先申请权限，得到后调用对应的方法，由页面重写；被拒绝时 showConfirmDialog()
 */
public class PermissionFragment extends Fragment {

    private static final int REQUEST_AROUND_SITES = 2;
    private static final int REQUEST_CONTACT_SERVICE = 3;
    private static final int REQUEST_CONTACT_COURIER = 4;
    private static final int REQUEST_SHARE = 5;
    private static final int REQUEST_RELOAD = 6;

    protected void openAroundSites() {
        runTask(REQUEST_AROUND_SITES, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    protected void contactService() {
        runTask(REQUEST_CONTACT_SERVICE, Manifest.permission.CALL_PHONE);
    }

    protected void contactCourier() {
        runTask(REQUEST_CONTACT_COURIER, Manifest.permission.CALL_PHONE);
    }

    protected void startShare() {
        runTask(REQUEST_SHARE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected void startReload() {
        runTask(REQUEST_RELOAD);
    }

    private void runTask(int requestCode, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, requestCode);
                return;
            }
        }
        perform(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                showConfirmDialog();
                return;
            }
        }
        perform(requestCode);
    }

    private void perform(int requestCode) {
        switch (requestCode) {
            case REQUEST_AROUND_SITES:
                openAroundSiteActivity();
                break;
            case REQUEST_CONTACT_SERVICE:
                showServiceDialog();
                break;
            case REQUEST_CONTACT_COURIER:
                showCallDialog();
                break;
            case REQUEST_SHARE:
                showShareDialog();
                break;
            case REQUEST_RELOAD:
                reloadData();
                break;
        }
    }

    protected void openAroundSiteActivity() {
    }

    protected void showServiceDialog() {
    }

    protected void showCallDialog() {
    }

    protected void showShareDialog() {
    }

    protected void reloadData() {
    }

    /**
     * 权限被拒绝
     */
    protected void showConfirmDialog() {
    }

    protected void callHotline() {
    }

    public void openService() {
    }
}
