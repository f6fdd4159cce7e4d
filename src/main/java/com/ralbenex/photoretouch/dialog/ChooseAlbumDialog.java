/*
 * Bottom sheet that lists albums vertically and reports the tapped album to a listener given at
 * construction. The constructor stores the activity and listener first and then calls the
 * overridden setContentView. That method finds the views, builds the list with a new AlbumAdapter
 * and wires item taps to the listener. The order matters because setContentView reads the activity
 * for the layout manager and the spacing. The dialog is passed back along with the album, and it
 * does not dismiss itself on a tap.
 */
package com.ralbenex.photoretouch.dialog;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.adapter.AlbumAdapter;
import com.ralbenex.photoretouch.adapter.SpaceItemDecoration;
import com.ralbenex.photoretouch.database.bean.AlbumBean;
import com.ralbenex.photoretouch.utils.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class ChooseAlbumDialog extends BottomSheetDialog {
    public interface OnChooseAlbumListener {
        void onChooseAlbumListener(ChooseAlbumDialog dlg, AlbumBean item);
    }

    AlbumAdapter albumAdapter;
    TextView dialogTitle;
    Activity _mActivity;
    OnChooseAlbumListener _listener;
    RecyclerView albumRecycleView;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        dialogTitle = findViewById(R.id.dialog_title);
        albumRecycleView = findViewById(R.id.albumRecycleView);
        albumRecycleView.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false));
        // Spacing of 5 dp on all sides, converted to pixels for the device density.
        albumRecycleView.addItemDecoration(new SpaceItemDecoration(SpaceItemDecoration.ALL, DisplayUtils.dp2px(_mActivity, 5)));
        albumAdapter = new AlbumAdapter();
        albumRecycleView.setAdapter(albumAdapter);

        albumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With a null listener a tap does nothing and the sheet stays open.
                if (_listener != null) {
                    _listener.onChooseAlbumListener(ChooseAlbumDialog.this,albumAdapter.getItem(position));
                }
            }
        });

    }

    public ChooseAlbumDialog(Activity activity, OnChooseAlbumListener listener) {
        super(activity);
        _mActivity = activity;
        _listener = listener;
        // Must follow the two assignments above, since setContentView uses the stored activity.
        setContentView(R.layout.dialog_choose_album);

    }


}
