/*
 * Hosts the selection grid and listens on the shared view model's clicked position to stack a
 * full-list preview above it.
 */
package com.brivitro.framework.photo.ui;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.brivitro.framework.photo.R;

/**
 * 选图页: 承载选图网格，点击单个文件时在其上打开大图预览
 */
public class PhotoSelectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_zmas_sdk_photo_select_layout);
        // On recreation the fragment manager restores the grid, so adding it again would duplicate
        // it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, new PhotoSelectFragment()).commit();
        }
        PhotoSelectVM selectVM = new ViewModelProvider(this).get(PhotoSelectVM.class);
        selectVM.clickedPosition.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                // all is true, so the position indexes the current folder's full list; the back
                // stack entry lets Back return to the grid.
                getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, PreViewFragment.newInstance(position, true)).addToBackStack(null).commit();
            }
        });
    }
}
