/*
 * Lists recently used media from the LitePal RecentBean table as thumbnails, with a badge on video
 * entries. The constructor calls init, which loads every stored row and drops the ones whose file
 * no longer exists. Those rows are removed from both the list and the database, and the rest are
 * handed to the adapter. Calling init again reloads the list the same way.
 */
package com.ralbenex.photoretouch.adapter;

import android.widget.ImageView;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.database.bean.RecentBean;
import com.ralbenex.photoretouch.utils.glide.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class RecentAdapter extends BaseQuickAdapter<RecentBean, BaseViewHolder> {

    public RecentAdapter( ) {
        super(R.layout.layout_recent_content);
        init();
    }

    // Loads recent entries, dropping those whose file no longer exists
    public void init() {
        List<RecentBean> newLRrry = new ArrayList<>();
        List<RecentBean> recentBeen = LitePal.findAll(RecentBean.class);
        List<Integer> recentIds = new ArrayList<>();
        for (RecentBean recentBean : recentBeen) {
            File file = new File(recentBean.getPath());
            if(!file.exists()){
                recentIds.add(recentBean.getId());
            }else {
                newLRrry.add(recentBean);
            }
        }
        // Deletion runs after the scan, one collected id at a time, so the table loses only the
        // entries whose path was found missing.
        for (Integer recentId : recentIds) {
            LitePal.delete(RecentBean.class, recentId);
        }
        setNewData(newLRrry);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecentBean item) {
        helper.setVisible(R.id.ic_video, item.isVideo());
        ImageView view = helper.getView(R.id.recentImg);
        GlideUtils.loadImage(mContext, item.getPath(), view);
    }

}
