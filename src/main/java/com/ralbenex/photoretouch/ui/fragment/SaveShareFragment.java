/*
 * Shows a retouched image from a disk cache, looked up by the key in the fragment arguments, and
 * lets the user write it to a file and optionally pass it to a share target. Format, quality and
 * the "keep settings" flag are read from PrefHelper in onCreate, shown on radio buttons in
 * onLazyInitView, changed by radio clicks, and written back only when the settings panel is closed
 * with the checkbox ticked. A grid item click passes a save-count gate and then calls saveShare,
 * which runs SaveBmpOrFileAsync; its callback stores the file in savePath, records a RecentBean
 * and then shares. savePath and isOperation together let later clicks reuse the last written file
 * until a setting changes.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralbenex.photoretouch.ChannelMainActivity;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.adapter.SaveShareAdapter;
import com.ralbenex.photoretouch.adapter.SpaceItemDecoration;
import com.ralbenex.photoretouch.cache.disk.DiskLruCacheHelper;
import com.ralbenex.photoretouch.database.bean.RecentBean;
import com.ralbenex.photoretouch.event.MainEvent;
import com.ralbenex.photoretouch.event.ToastEvent;
import com.ralbenex.photoretouch.instance.UserInstance;
import com.ralbenex.photoretouch.listener.SaveBmpCallback;
import com.ralbenex.photoretouch.utils.AnalyticsHelper;
import com.ralbenex.photoretouch.utils.AnimUtils;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.PrefHelper;
import com.ralbenex.photoretouch.utils.SaveBmpOrFileAsync;
import com.ralbenex.photoretouch.utils.ShareUtil;
import com.ralbenex.photoretouch.utils.constants.Constants;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.io.IOException;

import me.yokeyword.fragmentation.SupportFragment;

public class SaveShareFragment extends SupportFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Bundle key that newInstance writes and onCreate reads back to get the cache key.
     */
    public static final String IMG_PATH = "img_path";
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_setting)
    TextView tvSetting;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.ll_setting_title)
    View llSettingTitle;
    @BindView(R.id.save_recycle_view)
    RecyclerView saveRecycleView;
    @BindView(R.id.save_layout)
    View saveLayout;
    @BindView(R.id.rb_jpg)
    RadioButton rbJpg;
    @BindView(R.id.rb_png)
    RadioButton rbPng;
    @BindView(R.id.quality_layout)
    View qualityLayout;
    @BindView(R.id.config_layout)
    LinearLayout configLayout;
    @BindView(R.id.rb_quality_100)
    RadioButton rbQuality100;
    @BindView(R.id.rb_quality_75)
    RadioButton rbQuality75;
    @BindView(R.id.rb_quality_25)
    RadioButton rbQuality25;
    @BindView(R.id.cb_save_config)
    CheckBox cbSaveConfig;
    @BindView(R.id.tv_save_config)
    TextView tvSaveConfig;
    Unbinder unbinder;
    /**
     * Bitmap decoded from the disk cache in onCreateView; it is shown in ivImg, handed to the
     * async save, and recycled in onDestroyView.
     */
    private Bitmap saveBmp;

    /**
     * Key used with DiskLruCacheHelper.getAsBitmap to find the image to save; it is also logged as
     * the source address.
     */
    String keyPath;

    SaveShareAdapter adapter;

    /**
     * File written by the last successful save; null until the first onComplete. While it is set
     * and isOperation is false, saveShare reuses it instead of encoding again.
     */
    File savePath;
    PrefHelper prefHelper;

    /**
     * The initial values here are replaced by PrefHelper values in onCreate; suffix is recomputed
     * from compressFormat at the start of every new save.
     */
    int quality = 100;
    Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    String suffix = Constants.SUFFIX_SAVE_JPG;
    boolean isSaveConfig;
    /**
     * Set by every radio click that reaches the end of onRadioClick, so the next saveShare writes
     * a new file with the changed settings.
     */
    boolean isOperation = false;

    public static SaveShareFragment newInstance(String keyPath) {
        Bundle bundle = new Bundle();
        bundle.putString(IMG_PATH, keyPath);
        SaveShareFragment fragment = new SaveShareFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the fragment to be built with newInstance; without arguments, getArguments
        // returns null and this line throws.
        keyPath = getArguments().getString(IMG_PATH);
        prefHelper = new PrefHelper();
        quality = prefHelper.getQuality();
        compressFormat = prefHelper.getFormat();
        isSaveConfig = prefHelper.isSaveConfig();

        AnalyticsHelper.logInfo(getClass().getName(), "-------》成功进入保存图片界面----");
        AnalyticsHelper.logInfo(getClass().getName(), "-------》保存图片原地址----" + keyPath);
        AnalyticsHelper.logInfo(getClass().getName(), "-------》保存的配置 质量：----" + quality);
        AnalyticsHelper.logInfo(getClass().getName(), "-------》保存的配置 格式----" + ((compressFormat == Bitmap.CompressFormat.JPEG) ? "CompressFormat.JPEG" : "CompressFormat.PNG"));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_imag_save, null);
        // Must run before any @BindView field is used; onDestroyView releases the binding through
        // unbinder.
        unbinder = ButterKnife.bind(this, view);

        AnalyticsHelper.logInfo(getClass().getName(), "-------》开始初始化界面----");
        try {
            AnalyticsHelper.logInfo(getClass().getName(), "-------》从内存中取出保存的bitmap----");

            DiskLruCacheHelper diskLruCacheHelper = new DiskLruCacheHelper(Constants.DIR_DISK_CACHE);
            // getAsBitmap can throw IOException, and decoding can throw OutOfMemoryError; both go
            // to the catch below.
            saveBmp = diskLruCacheHelper.getAsBitmap(keyPath);

            // A null bitmap means the key had no usable entry. The loading view is hidden, the
            // screen pops and an error toast is posted; the early return also skips the two
            // listeners below.
            if (saveBmp == null) {
                EventBusUtil.postHideLoadView();
                pop();
                EventBusUtil.postToast(ToastEvent.SHOW_TOAST_E, R.string.save_error);
                return view;
            }

            AnalyticsHelper.logInfo(getClass().getName(), "-------》取出的bitmap宽为----" + saveBmp.getWidth());
            AnalyticsHelper.logInfo(getClass().getName(), "-------》取出的bitmap高为----" + saveBmp.getHeight());
            ivImg.setImageDrawable(new BitmapDrawable(getResources(), saveBmp));
            EventBusUtil.postHideLoadView();
            AnalyticsHelper.logInfo(getClass().getName(), "-------》取出bitmap成功----");
        } catch (IOException | OutOfMemoryError e) {
            // Unreadable like a missing bitmap: the screen closes itself.
            e.printStackTrace();
            AnalyticsHelper.logError(getClass().getName(), "-------》read error ----" + e.toString());
            EventBusUtil.postHideLoadView();
            pop();
            EventBusUtil.postToast(ToastEvent.SHOW_TOAST_E, R.string.save_error);
        }
        // An empty listener still makes the panel clickable, so taps on it are consumed there and
        // don't reach the views underneath; configLayout below works the same way.
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        configLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        try {

            AnalyticsHelper.logInfo(getClass().getName(), "---------->懒加载开始");
            adapter = new SaveShareAdapter();
            // Three-column grid of share targets; position 0 is handled as a plain save in
            // onItemClick.
            saveRecycleView.setLayoutManager(new GridLayoutManager(_mActivity, 3));
            saveRecycleView.addItemDecoration(new SpaceItemDecoration(SpaceItemDecoration.SE, 5));
            saveRecycleView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
            // The panel starts GONE, and the ll_setting_title handler treats any state other than
            // VISIBLE as closed.
            configLayout.setVisibility(View.GONE);
            cbSaveConfig.setChecked(isSaveConfig);
            // The checkbox only updates the field; the preference itself is written when the
            // settings panel closes.
            cbSaveConfig.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isSaveConfig = isChecked;
                }
            });
            updateSaveFormatText();

            if (compressFormat == Bitmap.CompressFormat.JPEG) {
                rbJpg.setChecked(true);
            } else {
                rbPng.setChecked(true);
            }

            // A stored quality other than 25, 75 or 100 leaves every quality radio unchecked.
            if (quality == 25) {
                rbQuality25.setChecked(true);
            } else if (quality == 75) {
                rbQuality75.setChecked(true);
            } else if (quality == 100) {
                rbQuality100.setChecked(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logError(getClass().getName(), "---------->懒加载 error : " + e.toString());
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

        // The drawable is cleared before recycle so the image view never draws a recycled bitmap.
        if (ivImg != null && saveBmp != null && !saveBmp.isRecycled()) {
            ivImg.setImageDrawable(null);
            saveBmp.recycle();
            saveBmp = null;
        }
    }


    @OnClick({R.id.back, R.id.btn_save_share, R.id.iv_close, R.id.ll_setting_title})
    public void onViewClicked(View view) {
        try {
            switch (view.getId()) {
                case R.id.back:
                    AnalyticsHelper.logInfo(getClass().getName(), "---------->点击返回按钮");
                    pop();
                    break;
                case R.id.btn_save_share:
                    // For a non-VIP user, an interstitial ad may play before the save panel slides
                    // in.
                    if (!UserInstance.getInstance().isVip() && ChannelMainActivity.isCanPlayInterstitialAd()) ChannelMainActivity.playInterstitialAd();

                    AnalyticsHelper.logInfo(getClass().getName(), "---------->点击保存即分享");
                    // Opens the save panel with a 450 ms bottom slide; iv_close slides it out over
                    // the same time.
                    AnimUtils.setBottomEnter(saveLayout, 450, null);

                    break;

                case R.id.iv_close:
                    AnalyticsHelper.logInfo(getClass().getName(), "---------->关闭保存layout");
                    AnimUtils.setBottomQuitDefaultListener(saveLayout, 450);
                    break;
                case R.id.ll_setting_title:
                    AnalyticsHelper.logInfo(getClass().getName(), "---------->点击配置");

                    // The title acts as a toggle: when the panel is not visible it slides in, and
                    // the title follows the animated value so it stays on the panel's top edge.
                    if (configLayout.getVisibility() != View.VISIBLE) {
                        AnimUtils.setBottomEnter(configLayout, 450, null, new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (llSettingTitle != null)
                                    llSettingTitle.setTranslationY((Float) animation.getAnimatedValue());
                            }
                        });
                    } else {
                        // Settings are saved only with the checkbox ticked. In this branch a
                        // non-VIP quality of 100 is stored as 75, so the stored preference never
                        // holds 100 for such a user.
                        if (cbSaveConfig.isChecked()) {
                            prefHelper.setSaveConfig(true);
                            if (quality == 100 && !UserInstance.getInstance().isVip()) {
                                if (quality == 25) {
                                    rbQuality25.setChecked(true);
                                } else if (quality == 75) {
                                    rbQuality75.setChecked(true);
                                }
                                prefHelper.setSaveQuality(75);
                            } else {

                                prefHelper.setSaveQuality(quality);
                            }
                            prefHelper.setSaveFormat(compressFormat);
                            prefHelper.commit();
                        }
                        // While the panel slides out, the title follows the animated offset until
                        // it reaches the panel's measured height plus 40; then the panel is set
                        // INVISIBLE. For a 300 px panel that happens at an offset of 340 or more.
                        AnimUtils.setBottomQuit(configLayout, 450, null, new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // Animation callbacks can arrive after unbind has nulled the bound
                                // views, so they stop here.
                                if (configLayout == null || llSettingTitle == null) return;
                                float dif = (Float) animation.getAnimatedValue();
                                if (dif >= (configLayout.getMeasuredHeight() + 40)) {
                                    configLayout.setVisibility(View.INVISIBLE);
                                } else {
                                    llSettingTitle.setTranslationY((Float) animation.getAnimatedValue());
                                }
                            }
                        });
                    }


                    break;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }


    @OnClick({R.id.rb_jpg, R.id.rb_png, R.id.rb_quality_100, R.id.rb_quality_75, R.id.rb_quality_25})
    public void onRadioClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.rb_jpg:
                    AnalyticsHelper.logInfo(getClass().getName(), "---------->点击jpg");
                    compressFormat = Bitmap.CompressFormat.JPEG;
                    // Switching format shows the quality row for JPEG and slides it away for PNG.
                    hideQuality();
                    break;
                case R.id.rb_png:
                    AnalyticsHelper.logInfo(getClass().getName(), "---------->点击png");
                    compressFormat = Bitmap.CompressFormat.PNG;
                    hideQuality();
                    break;
                case R.id.rb_quality_100:
                    AnalyticsHelper.logInfo(getClass().getName(), "---------->质量 100");
                    // IS_LOCK_ONE_PHOTO allows a single choice of 100 and is cleared when used.
                    // Without it, a non-VIP user gets the previous radio checked again and a
                    // MainEvent with code 1017 is posted, and quality stays as it was.
                    if (Constants.IS_LOCK_ONE_PHOTO) {
                        Constants.IS_LOCK_ONE_PHOTO = false;
                    } else if (!UserInstance.getInstance().isVip()) {
                        if (quality == 25) {
                            rbQuality25.setChecked(true);
                        } else if (quality == 75) {
                            rbQuality75.setChecked(true);
                        }
                        EventBusUtil.post(new MainEvent(1017, new Integer[]{1002, 1007}));
                        return;
                    }
                    // Reached by a VIP user or by the one-time allowance above.
                    quality = 100;
                    break;
                case R.id.rb_quality_75:
                    AnalyticsHelper.logInfo(getClass().getName(), "---------->质量 75");
                    quality = 75;
                    break;
                case R.id.rb_quality_25:
                    AnalyticsHelper.logInfo(getClass().getName(), "---------->质量 25");
                    quality = 25;
                    break;
            }

            // Marks the written file as stale so the next saveShare encodes again.
            updateSaveFormatText();
            isOperation = true;
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logError(getClass().getName(), "---------->error: " + e.toString());
        }

    }

    /**
     * A JPEG label is formatted with the current quality, so 75 goes into the string's
     * placeholder; PNG uses a fixed label with no quality.
     */
    public void updateSaveFormatText() {

        try {
            AnalyticsHelper.logInfo(getClass().getName(), "---------->updateSaveFormatText");
            if (compressFormat == Bitmap.CompressFormat.JPEG) {
                tvSaveConfig.setText(getString(R.string.label_save_format_jpeg, quality));
            } else {
                tvSaveConfig.setText(R.string.label_save_format_png);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logError(getClass().getName(), "------updateSaveFormatText---->error: " + e.toString());
        }
    }


    /**
     * Shows the quality row with a 450 ms bottom slide when the format is JPEG, and slides it out
     * otherwise.
     */
    public void hideQuality() {

        try {
            AnalyticsHelper.logInfo(getClass().getName(), "---------->hideQuality");
            if (compressFormat == Bitmap.CompressFormat.JPEG) {
                AnimUtils.setBottomEnter(qualityLayout, 450, null);
            } else {
                AnimUtils.setBottomQuitDefaultListener(qualityLayout, 450);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {

            Log.e("test_", "----------------- " + prefHelper.isCanSavePhoto() + "   " + UserInstance.getInstance().isVip());
            if (!prefHelper.isCanSavePhoto()) {
                if (prefHelper.getSavePhotoNum() == 5 && !UserInstance.getInstance().isVip()) {
                    EventBusUtil.post(new MainEvent(1017, new Integer[]{1001, 1005}));
                    return;
                }
                prefHelper.setSavePhotoNum().commit();
            }
            // Position 0 saves without sharing; any other position shares, taking the share type
            // from the adapter item and the package from ShareUtil.
            if (position == 0) {
                saveShare(0, null, false);
                return;
            }

            SaveShareAdapter.SaveBean saveBean = this.adapter.getItem(position);
            saveShare(saveBean.getShareType(), ShareUtil.getSharePackageToType(saveBean.getShareType()), true);
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logError(getClass().getName(), "----保存出错------> error: " + e.toString());
        }
    }

    /**
     * First call, or the first call after a setting change: encodes saveBmp into a new file
     * asynchronously and shares in the callback. Later calls reuse savePath, sharing at once or
     * only posting a success toast. For example, save then share with no radio change writes one
     * file and shares that same file.
     */
    public void saveShare(int shareType, String sharePackage, boolean isShare) {
        try {
            if (savePath == null || isOperation) {
                // The file extension is taken from the current format so it matches the compressed
                // bytes.
                suffix = compressFormat == Bitmap.CompressFormat.JPEG ? Constants.SUFFIX_SAVE_JPG : Constants.SUFFIX_SAVE_PNG;

                // Cleared before the save starts, so a radio tap during the save marks the new
                // file as stale again.
                isOperation = false;
                EventBusUtil.postShowLoadView();
                SaveBmpOrFileAsync saveBmp2FileAsync = new SaveBmpOrFileAsync(_mActivity).setSaveQualityCompressFormat(quality, suffix, compressFormat).setCallback(new SaveBmpCallback() {
                    @Override
                    public void onComplete(File path) {

                        // For a non-VIP user, a quality of 100 lasts for one save only. After that
                        // it falls back to 75 and the radio follows, matching the one-time unlock
                        // in the rb_quality_100 case. The radio is gone once the screen has left.
                        if (quality == 100 && !UserInstance.getInstance().isVip()) {
                            quality = 75;
                            if (rbQuality75 != null) rbQuality75.setChecked(true);
                        }
                        // savePath is assigned before share, because share reads the file from
                        // this field.
                        savePath = path;
                        // Records the file as a recent item and then asks the main screen to
                        // reload its recent list.
                        Log.e("test_", "--------------------add ?" + new RecentBean(savePath.getAbsolutePath(), false).save());
                        EventBusUtil.postMainEvent(MainEvent.REFRESH_RECENT_DATA);
                        if (isShare) {
                            share(shareType, sharePackage);
                        }
                        AnalyticsHelper.logInfo(getClass().getName(), "------------>保存成功： 地址- " + savePath + "  是否分享？ " + isShare);
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                });
                // The task runs only when a bitmap was loaded in onCreateView.
                if (saveBmp != null) {
                    saveBmp2FileAsync.execute(saveBmp);
                }

            } else {
                if (isShare) {
                    share(shareType, sharePackage);
                } else {

                    EventBusUtil.postToast(ToastEvent.SHOW_TOAST_I, R.string.save_success);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logError(getClass().getName(), "----saveShare------> error: " + e.toString());
        }
    }

    /**
     * Shares the file in savePath as an image to the given target; a false result from ShareUtil
     * posts a share-failed toast.
     */
    public void share(int shareType, String sharePackage) {
        try {
            if (!ShareUtil.share(getActivity(), shareType, ShareUtil.ShareType.SHARE_MSGTYPE_IMG, sharePackage, savePath)) {
                EventBusUtil.postToast(ToastEvent.SHOW_TOAST_E, R.string.share_failed);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logError(getClass().getName(), "----share------> error: " + e.toString());
        }

    }
}
