/*
 * Bottom-sheet dialog that offers three sources (album image, camera photo, album video) and hands
 * the chosen file path back through an AddImageListener. The overridden setContentView builds the
 * source buttons in rows of col items inside rootLayout and points each one's clicks at onClick.
 * For each source, onClick first sets a callback on the shared PermissionUtils and then requests
 * permissions with that source's code. The callback starts the matching Album screen only when it
 * gets that same code as granted; the picked path goes to the listener and the dialog then
 * dismisses.
 */
package com.ralbenex.photoretouch.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allen.library.SuperTextView;
import com.ralbenex.photoretouch.event.MainEvent;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.adapter.ChooseSrcAdapter;
import com.ralbenex.photoretouch.listener.AddImageListener;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.IntentHelper;
import com.ralbenex.photoretouch.utils.L;
import com.ralbenex.photoretouch.utils.PermissionUtils;
import com.ralbenex.photoretouch.weight.CustomTextView;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;
import java.util.List;

public class AddImageDialog extends BottomSheetDialog implements View.OnClickListener {
  /**
   * Number of rows in the grid; setContentView recomputes it from the item count, so this starting
   * value of 3 is always overwritten.
   */
  int span = 3;
  /**
   * Items per row; used both to compute span and to slice the item list into rows.
   */
  int col = 3;
  Activity _mActivity;
  LinearLayout layout;
  AddImageListener listener;
  PermissionUtils permissionUtils;

  /**
   * _mActivity is assigned before setContentView because the overridden setContentView reads it
   * for resources and to create views; listener and permissionUtils are needed later by onClick.
   */
  public AddImageDialog(Activity context, AddImageListener listener, PermissionUtils permissionUtils) {
    super(context);
    this._mActivity = context;
    this.listener = listener;
    this.permissionUtils = permissionUtils;
    setContentView(R.layout.dialog_add_imagee);
  }

  /**
   * Inflates the layout and passes the View, which goes to the View overload of setContentView
   * rather than the int overload overridden below, so the rows of source buttons are not built on
   * this path.
   */
  public AddImageDialog(Context context) {
    super(context);
    this._mActivity = (Activity) context;
    layout = (LinearLayout) _mActivity.getLayoutInflater()
                                     .inflate(R.layout.dialog_add_imagee, null);
    setContentView(layout);
  }


  public AddImageDialog(Context context, int themeResId) {
    super(context, themeResId);
    // setContentView reads _mActivity, as in the constructor above.
    this._mActivity = (Activity) context;
    setContentView(R.layout.dialog_add_imagee);
  }


  @Override
  public void setContentView(@LayoutRes int layoutResId) {
    super.setContentView(layoutResId);
    // rootLayout must exist in the layout; the generated rows are appended after whatever views it
    // already holds.
    layout = findViewById(R.id.rootLayout);

    topSuperTextView = findViewById(R.id.topSuperTextView);
    // The left icon of the title bar closes the dialog without choosing anything.
    topSuperTextView.setLeftImageViewClickListener(new SuperTextView.OnLeftImageViewClickListener() {
      @Override
      public void onClickListener(ImageView leftImageView) {
        dismiss();
      }
    });

    // Each item holds its top icon, label, icon width and height (both dp_50), and the view id
    // that onClick later switches on.
    List<ChooseSrcAdapter.ChooseSrcItem> chooseSrcItems = new ArrayList<>();
    chooseSrcItems.add(new ChooseSrcAdapter.ChooseSrcItem(R.drawable.cm1, R.string.label_Album, _mActivity.getResources()
                                                                                                          .getDimensionPixelSize(R.dimen.dp_50),
                                                          _mActivity.getResources()
                                                                    .getDimensionPixelSize(R.dimen.dp_50),
                                                          R.id.choose_album));
    chooseSrcItems.add(new ChooseSrcAdapter.ChooseSrcItem(R.drawable.cm2, R.string.label_camera, _mActivity.getResources()
                                                                                                            .getDimensionPixelSize(R.dimen.dp_50),
                                                          _mActivity.getResources()
                                                                    .getDimensionPixelSize(R.dimen.dp_50),
                                                          R.id.choose_camera));
    chooseSrcItems.add(new ChooseSrcAdapter.ChooseSrcItem(R.drawable.cm3, R.string.label_video_re_watermark,
                                                          _mActivity.getResources()
                                                                    .getDimensionPixelSize(R.dimen.dp_50),
                                                          _mActivity.getResources()
                                                                    .getDimensionPixelSize(R.dimen.dp_50),
                                                          R.id.choose_video));

    // one row per "col" items
    span = (int) Math.ceil(1.0f * chooseSrcItems.size() / col);
    // With the three items here and col 3, span is ceil(3/3) = 1, so one row; four items would
    // give ceil(4/3) = 2 rows.
    for (int index = 0; index < span; index++) {
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, _mActivity.getResources()
                                                                                                                         .getDimensionPixelSize(R.dimen.album_dp_100));

      LinearLayout linearLayout = new LinearLayout(_mActivity);
      int padding = _mActivity.getResources().getDimensionPixelSize(R.dimen.dp_15);
      linearLayout.setPadding(padding, padding, padding, padding);
      linearLayout.setLayoutParams(layoutParams);

      // Exclusive end of this row's slice, clamped to the list size: with four items, row 1 runs
      // from 3 to min(6, 4) = 4, so it holds only item 3.
      int colIndex = (index + 1) * col > chooseSrcItems.size() ? chooseSrcItems.size() :
                     (index + 1) * col;
      for (int i = index * col; i < colIndex; i++) {

        ChooseSrcAdapter.ChooseSrcItem chooseSrcItem = chooseSrcItems.get(i);
        CustomTextView customTextView = new CustomTextView(_mActivity);
        // Giving the view the item's id is what lets onClick tell the sources apart.
        customTextView.setId(chooseSrcItem.getId());
        customTextView.setText(chooseSrcItem.getTitleRes());
        customTextView.setGravity(Gravity.CENTER);
        customTextView.setTextColor(_mActivity.getResources()
                                              .getColor(R.color.black));
        customTextView.getPaint()
                      .setFakeBoldText(true);
        customTextView.setTextSize(12f);
        customTextView.setDrawableWidth(chooseSrcItem.getDw());
        customTextView.setDrawableHeight(chooseSrcItem.getDh());
        Drawable top = customTextView.setDrawableSize(_mActivity.getResources()
                                                                .getDrawable(chooseSrcItem.getDrawableTopRes()));
        customTextView.setCompoundDrawables(null, top, null, null);


        // Zero width with weight 1 gives every item in a row an equal share of the row's width.
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        customTextView.setLayoutParams(itemLayoutParams);
        customTextView.setOnClickListener(this);

        linearLayout.addView(customTextView);
      }

      layout.addView(linearLayout);
    }

    if (Build.VERSION.SDK_INT >= 19) {
    }
  }

  /**
   * Title bar view, looked up in setContentView.
   */
  SuperTextView topSuperTextView;

  @Override
  public void onClick(View view) {
    int id = view.getId();
    switch (id) {
      case R.id.choose_album: {

        // The callback is set before requestAllPermissions so it is in place when the result is
        // reported. It checks for request code 3, so a result reported under another code does not
        // open the album.
        permissionUtils.setAfterPermissionGranted(new PermissionUtils.OnAfterPermissionGranted() {
          @Override
          public void afterGet(int requestCode, boolean isGet) {
            L.i("requestCode:" + requestCode + "," + isGet);
            if (isGet && requestCode == 3) {
              // Opens a single-choice image picker with three columns and a camera entry.
              Album.image(_mActivity)
                   .singleChoice()
                   .widget(Widget.newLightBuilder(_mActivity)
                                 .title(R.string.label_Album)
                                 .build())
                   .afterFilterVisibility(false)
                   .camera(true)
                   .columnCount(3)
                   .onResult(new Action<ArrayList<AlbumFile>>() {
                     @Override
                     public void onAction(@NonNull ArrayList<AlbumFile> result) {
                       // Only the first file is forwarded, which matches singleChoice; the dialog
                       // dismisses even when nothing was returned.
                       if (result != null && result.size() > 0) {
                         listener.onChooseAlbumListener(result.get(0).getPath());
                       }
                       dismiss();
                     }
                   }).start();
            }

          }
        });
        permissionUtils.requestAllPermissions(3);
      }break;
      case R.id.choose_video: {
        // Same pattern as the album case, with request code 5 opening a single-choice video
        // picker.
        permissionUtils.setAfterPermissionGranted(new PermissionUtils.OnAfterPermissionGranted() {
          @Override
          public void afterGet(int requestCode, boolean isGet) {
            if (isGet && requestCode == 5) {
              Album.video(_mActivity)
                   .singleChoice()
                   .camera(true)
                   .columnCount(3)
                   .afterFilterVisibility(false)
                   .onResult(new Action<ArrayList<AlbumFile>>() {
                     @Override
                     public void onAction(@NonNull ArrayList<AlbumFile> result) {
                       // The first picked video's path goes to the listener, and then the dialog
                       // closes.
                       listener.onChooseVideoListener(result.get(0).getPath());
                       dismiss();
                     }
                   }).start();
            }

          }
        });
        permissionUtils.requestAllPermissions(5);

      }break;
      case R.id.choose_camera: {
        // Request code 4 opens the camera in image mode; its result is a single path string rather
        // than a list.
        permissionUtils.setAfterPermissionGranted(new PermissionUtils.OnAfterPermissionGranted() {
          @Override
          public void afterGet(int requestCode, boolean isGet) {
            if (isGet && requestCode == 4) {
              Album.camera(_mActivity)
                   .image()
                   .onResult(new Action<String>() {
                     @Override
                     public void onAction(@NonNull String result) {
                       // An empty path is not forwarded, but the dialog still closes.
                       if (result != null && !"".equals(result)) {
                         listener.onChooseCameraListener(result);
                       }
                       dismiss();
                     }
                   })
                   .start();
            }

          }
        });
        permissionUtils.requestAllPermissions(4);

      }break;
      case R.id.choose_knockout: {
        // The two literals being compared differ, so the check is always false and the package
        // name always comes from knockout_google_package_name; that package's market link is then
        // opened.
        IntentHelper.openURL(_mActivity, IntentHelper.getMarketLink(_mActivity.getResources()
                                                      .getString(TextUtils.equals("global", "china") ? R.string.knockout_package_name
                                                                                                            : R.string.knockout_google_package_name)));
      }break;
      case R.id.choose_hair: {
        // Opens the market link built from the hair_package_name string.
        IntentHelper.openURL(_mActivity, IntentHelper.getMarketLink(_mActivity.getResources()
                                                      .getString(R.string.hair_package_name)));
      }break;
      case R.id.share_qq: {
        // Posts SHARE_QQ_WX through EventBusUtil instead of acting here; whatever subscribes to
        // MainEvent handles the share.
        EventBusUtil.postMainEvent(MainEvent.SHARE_QQ_WX);
      }break;
      case R.id.share_wx: {
      }break;

    }
  }
}
