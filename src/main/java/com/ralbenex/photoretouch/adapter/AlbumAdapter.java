/*
 * Shows the saved albums as cover tiles. On construction it reads every AlbumBean from the LitePal
 * database, and if the table is empty it first saves a default album. Each bound tile shows the
 * album name and one file from that album's folder under Constants.ALBUM.
 */
package com.ralbenex.photoretouch.adapter;

import android.widget.ImageView;

import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.database.bean.AlbumBean;
import com.ralbenex.photoretouch.utils.constants.Constants;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.List;

import org.litepal.LitePal;

public class AlbumAdapter extends BaseQuickAdapter<AlbumBean, BaseViewHolder> {
    public AlbumAdapter() {
        super(R.layout.item_album_cover);
        init();
    }

    public void init() {
        List<AlbumBean> list = LitePal.findAll(AlbumBean.class);
        // On an empty table a default album is created and saved. It joins the list only if the
        // save succeeds, so a failed save leaves the adapter with no items.
        if (list.size() == 0) {
            AlbumBean bean = new AlbumBean(BaseApp.getContext().getResources().getString(R.string.label_default_album));
            boolean save = bean.save();
            if (save) {
                list.add(bean);
            }
        }
        setNewData(list);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumBean item) {
        helper.setText(R.id.item_album_name, item.getAlbumName());

        ImageView item_album_img = helper.getView(R.id.item_album_img);

        File dir = new File(Constants.ALBUM, item.getAlbumName());
        // The folder is created on bind, so every album that is shown has a directory even before
        // anything is saved into it.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File[] files = dir.listFiles();
        if (files != null && files.length != 0) {
            // listFiles returns entries in no guaranteed order, so the cover is whichever entry
            // comes first, not necessarily the newest.
            Glide.with(item_album_img).load(files[0]).into(item_album_img);
        } else {
            item_album_img.setImageResource(R.drawable.ic_no_photo_big);
        }

    }


}
