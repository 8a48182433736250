/*
 * Popup listing folders in a vertical RecyclerView, full width and half the screen tall, shown
 * below an anchor. A row click passes its position to the registered listener. setFolders replaces
 * the rows and redraws the whole list.
 */
package com.brivitro.framework.photo.ui.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.photo.adapter.MediaFolderAdapter;

import java.util.List;

import bean.MediaFolder;

/**
 * 文件夹选择弹窗，显示在文件夹名称下方
 */
public class MediaFolderSelectPop extends PopupWindow {

    private final MediaFolderAdapter folderAdapter;
    private OnFolderSelectListener listener;

    public MediaFolderSelectPop(Context context) {
        // The last argument makes the popup focusable, so it takes key events such as Back while
        // open.
        super(new RecyclerView(context), ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDisplayMetrics().heightPixels / 2, true);
        RecyclerView recyclerView = (RecyclerView) getContentView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        folderAdapter = new MediaFolderAdapter(context);
        folderAdapter.setOnFolderClickListener(new MediaFolderAdapter.FolderClickListener() {
            @Override
            public void onFolderClick(int position) {
                // Clicks made before a listener is set are ignored.
                if (listener != null) listener.onFolderSelected(position);
            }
        });
        recyclerView.setAdapter(folderAdapter);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // With a background set, touches outside the popup dismiss it.
        setOutsideTouchable(true);
    }

    public void setOnFolderSelectListener(OnFolderSelectListener listener) {
        this.listener = listener;
    }

    public void setFolders(List<MediaFolder> folders) {
        folderAdapter.setData(folders);
        // notifyDataSetChanged redraws every row, since the list may change entirely.
        folderAdapter.notifyDataSetChanged();
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public interface OnFolderSelectListener {
        void onFolderSelected(int position);
    }
}
