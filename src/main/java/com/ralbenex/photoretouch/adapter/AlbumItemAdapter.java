/*
 * Shows the files of one folder as a three-column grid of square thumbnails that can be
 * multi-selected. init lists the folder, creating it if needed, and resets the selection. Each tap
 * toggles the tile's file in checkList and passes the whole list to the listener. The listener
 * receives checkList itself, so it sees every later change to the selection.
 */
package com.ralbenex.photoretouch.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.utils.DisplayUtils;
import com.ralbenex.photoretouch.utils.FileUtils;
import com.ralbenex.photoretouch.utils.glide.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlbumItemAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    /**
     * Holds the selected files in tap order. It is replaced by a new empty list whenever init
     * runs.
     */
    List<File> checkList;
    File dir;
    OnCheckClickListener listener;

    public AlbumItemAdapter(File dir, OnCheckClickListener listener) {
        super(R.layout.layout_recent_content);
        checkList = new ArrayList<>();
        this.dir = dir;
        this.listener = listener;
        init();
    }

    /**
     * Calling init again clears the selection and reloads the folder. When listFiles returns null,
     * for example on an I/O error, the adapter keeps its previous data.
     */
    public void init() {
        checkList = new ArrayList<>();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File[] files = dir.listFiles();
        if (files != null) {
            // Arrays.asList returns a fixed-size view of the array. Adding or removing items
            // through this data list would throw UnsupportedOperationException.
            List<File> fileList = Arrays.asList(files);
            setNewData(fileList);
        }
    }


    @Override
    protected void convert(BaseViewHolder helper, File item) {
        RelativeLayout view = helper.getView(R.id.rootView);
        RelativeLayout borderLayout = helper.getView(R.id.borderLayout);
        // Views are recycled, so the border and the selected state are set from checkList on every
        // bind. contains compares Files by path.
        borderLayout.setSelected(checkList.contains(item));
        if (checkList.contains(item)) {
            borderLayout.setBackgroundResource(R.drawable.boder_orange);
        } else {
            borderLayout.setBackgroundResource(0);
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int margin = DisplayUtils.dp2px(mContext, 5);
        // The width subtracts four margins: left, right and the two gaps between the columns. For
        // example, with a 1080px screen and a 5dp margin at density 3 (15px), each side is (1080 -
        // 60) / 3 = 340px.
        int width = (mContext.getResources().getDisplayMetrics().widthPixels - margin * 4) / 3;
        layoutParams.width = width;
        layoutParams.height = width;
        view.setLayoutParams(layoutParams);
        // The video badge shows only when FileUtils treats the path as a video.
        helper.setVisible(R.id.ic_video, FileUtils.isVedioFile(item.getAbsolutePath()));
        ImageView recentImg = helper.getView(R.id.recentImg);
        GlideUtils.loadImage(mContext, item, recentImg);


        // The listener is attached again on every bind so that it captures this row's current
        // item. The flipped selected state decides whether the file is added to or removed from
        // checkList.
        borderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                borderLayout.setSelected(!borderLayout.isSelected());

                if (borderLayout.isSelected()) {
                    checkList.add(item);
                    borderLayout.setBackgroundResource(R.drawable.boder_orange);
                } else {
                    checkList.remove(item);
                    borderLayout.setBackgroundResource(0);
                }

                if (listener != null) {
                    listener.onCheckClick(checkList);
                }
            }
        });
    }

    public interface OnCheckClickListener {
        void onCheckClick(List<File> checkList);
    }
}
