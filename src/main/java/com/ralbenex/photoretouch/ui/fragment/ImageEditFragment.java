/*
 * Runs the photo-editing screen: it reads an image path from its arguments, decodes and upscales
 * the image on an io thread, and gives it to the ImageEditView with a transform controller and a
 * remove-object controller. A horizontal RecyclerView of tools chooses the view's active
 * controller through onItemClick, and onUiEvent rebuilds the controller from the last chosen
 * index. Undo and redo buttons, the go button and repaints are driven by EditEvents delivered on
 * the main thread through EventBus, so the fragment registers in onCreateView and unregisters in
 * onDestroyView. Saving writes the result bitmap to a disk cache under a fixed key and starts
 * SaveShareFragment with that key.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.hubert.guide.NewbieGuide;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.adapter.EditCtlAdapter;
import com.ralbenex.photoretouch.cache.disk.DiskLruCacheHelper;
import com.ralbenex.photoretouch.event.EditEvent;
import com.ralbenex.photoretouch.event.ToastEvent;
import com.ralbenex.photoretouch.event.UiEvent;
import com.ralbenex.photoretouch.instance.UserInstance;
import com.ralbenex.photoretouch.progress.image.TransitionStack;
import com.ralbenex.photoretouch.progress.image.controller.ControllerFactory;
import com.ralbenex.photoretouch.utils.AnalyticsHelper;
import com.ralbenex.photoretouch.utils.AnimUtils;
import com.ralbenex.photoretouch.utils.BitmapUtils;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.FileUtils;
import com.ralbenex.photoretouch.utils.GuidePageUtils;
import com.ralbenex.photoretouch.utils.PrefHelper;
import com.ralbenex.photoretouch.utils.constants.Constants;
import com.ralbenex.photoretouch.weight.ImageEditView;
import com.bigkoo.alertview.AlertUtils;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the adapter item listener so that taps on the tool bar arrive in onItemClick;
 * onLazyInitView sets this fragment as the listener on ctlAdapter.
 */
public class ImageEditFragment extends SupportFragment implements BaseQuickAdapter.OnItemClickListener {


    /**
     * Argument key under which newInstance stores the image path and onCreate reads it back.
     */
    public static final String IMG_PATH = "IMG_PATH";

    /**
     * The BindView fields are filled by ButterKnife.bind in onCreateView and set back to null by
     * unbind in onDestroyView, so they are null outside that span; the image subscriber and
     * onUiEvent check editView for null.
     */
    @BindView(R.id.btn_last)
    ImageView btnLast;
    @BindView(R.id.btn_next)
    ImageView btnNext;
    @BindView(R.id.btn_refresh)
    ImageView btnRefresh;
    @BindView(R.id.ctlView)
    RecyclerView ctlView;
    @BindView(R.id.editView)
    ImageEditView editView;
    @BindView(R.id.tv_go)
    TextView tvGo;
    @BindView(R.id.btnGo)
    RelativeLayout btnGo;
    @BindView(R.id.btn_see)
    ImageView btnSee;
    @BindView(R.id.head_layout)
    LinearLayout headLayout;

    /**
     * Leave-confirmation dialog built by initAlert during onLazyInitView; the home button shows it
     * and a back press toggles it.
     */
    AlertView backAlertView;

    /**
     * Root view inflated in onCreateView; ControllerFactory.create receives it for every
     * controller it builds, and the guide pages look up their highlighted views in it.
     */
    View layout;

    /**
     * Image file path taken from the arguments in onCreate and decoded by
     * BitmapUtils.compressImageToBitmap on an io thread.
     */
    String path;

    Unbinder unbinder;

    EditCtlAdapter ctlAdapter;

    /**
     * Index of the last tool tapped in the bar, 0 until a tap; onUiEvent rebuilds the controller
     * from it.
     */
    int currentBarIndex = 0;

    /**
     * The path travels in the argument Bundle rather than a constructor parameter, so it is still
     * there when the platform recreates the fragment through its empty constructor.
     */
    public static ImageEditFragment newInstance(String path) {
        Bundle args = new Bundle();
        args.putString(IMG_PATH, path);
        ImageEditFragment fragment = new ImageEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires that the fragment was built through newInstance; without arguments getArguments
        // returns null and this call throws.
        path = getArguments().getString(IMG_PATH);
        AnalyticsHelper.logInfo("show--" + this.getClass().getSimpleName() + "==>", "onCreate--load-- path: " + path);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        layout = inflater.inflate(R.layout.fragment_image_edit, null);
        unbinder = ButterKnife.bind(this, layout);
        // Registering here and unregistering in onDestroyView limits onEditEvent and onUiEvent to
        // the time the view exists.
        EventBusUtil.register(this);


        try {
            AnalyticsHelper.logInfo("show--" + this.getClass().getSimpleName() + "==>", "开始初始化界面");
            // Loads the image once on an io thread and shows it on the main thread. The emitter
            // never calls onComplete, so the chain ends only through the subscriber or the error
            // consumer.
            Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> e) throws Exception {
                            e.onNext(path);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .map(new Function<String, SparseArray<Object>>() {
                        @Override
                        public SparseArray<Object> apply(String s) throws Exception {
                            // Capacity 1 because only key 0 is used; the key stays empty when
                            // decoding fails, so the subscriber detects failure through a null
                            // lookup.
                            SparseArray<Object> arrays = new SparseArray<>(1);
                            Bitmap bitmap = BitmapUtils.compressImageToBitmap(s);
                            if (bitmap != null) {
                                int width = bitmap.getWidth();
                                int height = bitmap.getHeight();
                                // Worked examples: 300x600 gives ratio 0.5, so width becomes 500
                                // and height (int)(500 / 0.5) = 1000; 800x400 gives ratio 2, so
                                // height becomes 500 and width 1000; a 400x400 square takes the
                                // else branch and becomes 500x500; an image with both sides at 500
                                // or more keeps its decoded size.
                                float ratio = 1.0F * width / height;
                                // scale up so that the shorter side is at least 500 px
                                if (width < height) {
                                    if (width < 500) {
                                        height = (int) (500 / ratio);
                                        width = 500;
                                    }
                                } else if (height < 500) {
                                    width = (int) (500 * ratio);
                                    height = 500;
                                }
                                arrays.put(0, Bitmap.createScaledBitmap(bitmap, width, height, true));
                            }
                            return arrays;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SparseArray<Object>>() {
                        @Override
                        public void accept(SparseArray<Object> arrays) throws Exception {

                            // An empty array returns null for key 0, which the check below handles
                            // the same way as a recycled bitmap.
                            Bitmap bitmap = (Bitmap) arrays.get(0);

                            // editView is null when the view was unbound before the io work
                            // finished; in all three cases the loader is hidden, an error toast is
                            // posted and the fragment pops back.
                            if (bitmap == null || bitmap.isRecycled() || editView == null) {
                                AnalyticsHelper.logInfo(getClass().getSimpleName() + "==>", "1bitmap为NULL");
                                EventBusUtil.postHideLoadView(100);
                                EventBusUtil.postToast(ToastEvent.SHOW_TOAST_E, R.string.label_select_bitmap_error);
                                pop();
                                return;
                            }

                            // A transform controller is installed separately and remove-object
                            // becomes the first active controller; onItemClick later replaces only
                            // the active one through setController.
                            editView.setImage(bitmap);
                            editView.setTransformController(ControllerFactory.create(ControllerFactory.ImageCtlType.TRANSFORM, layout));
                            editView.setController(ControllerFactory.create(ControllerFactory.ImageCtlType.REMOVE_OBJECT, layout));
                            EventBusUtil.postHideLoadView(100);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Any exception thrown while decoding or scaling ends here, with the
                            // same outcome as a null bitmap.
                            AnalyticsHelper.logInfo(getClass().getSimpleName() + "==>", "2bitmap为NULL");
                            EventBusUtil.postHideLoadView(100);
                            EventBusUtil.postToast(ToastEvent.SHOW_TOAST_E, R.string.label_select_bitmap_error);
                            pop();
                        }
                    });
            AnalyticsHelper.logInfo(this.getClass().getName(), "------------->初始化完毕");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return layout;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {

        try {
            AnalyticsHelper.logInfo(this.getClass().getName(), "------------->开始懒加载");

            ctlAdapter = new EditCtlAdapter();

            // Horizontal, not reversed: the tool items scroll sideways in adapter order.
            ctlView.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));
            ctlView.setAdapter(ctlAdapter);
            ctlAdapter.setOnItemClickListener(this);

            initAlert();

            try {
                // Empties the disk cache and the undo/redo stack so a new editing session starts
                // with neither; if delete throws IOException, the stack clear on the next line is
                // skipped.
                new DiskLruCacheHelper().delete();
                TransitionStack.inst().clear();
            } catch (IOException e) {
                e.printStackTrace();
            }


            // Holding the button shows the source image (ACTION_DOWN) and releasing it returns to
            // the edited image (ACTION_UP); returning false leaves the touch for the normal click
            // handling as well.
            btnSee.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        editView.setSeeSrc(false);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        editView.setSeeSrc(true);
                    }
                    return false;
                }
            });

            /* 初始化引导页 */

            PrefHelper prefHelper = new PrefHelper();
            // alwaysShow(true) hands the once-only decision to the preference, and the flag is
            // cleared right after the two pages are shown, so later sessions skip the guide.
            if (prefHelper.isShowImageEditGuide()) {
                // Resets the page counter in GuidePageUtils before the two pages are built.
                GuidePageUtils.setPageNum(0);
                NewbieGuide.with(this)
                        .setLabel("guide2")
                        .alwaysShow(true)
                        .addGuidePage(GuidePageUtils.getImageEditGuidePage(layout, new int[]{R.id.head_layout}, R.layout.guide_fragment_image_edit, _mActivity, true))
                        .addGuidePage(GuidePageUtils.getImageEditGuidePage(layout, new int[]{R.id.ctlView}, R.layout.guide_fragment_image_edit, _mActivity, true))
                        .show();
                prefHelper.setShowImageEditGuide(false).commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logError(this.getClass().getName(), "------------->懒加载失败：e-" + e.toString());
        }
    }

    /**
     * Builds the leave dialog with a cancel button labelled alt_no and a single other button
     * labelled alt_out.
     */
    public void initAlert() {
        try {
            backAlertView = new AlertView(getString(R.string.alt_back_title), getString(R.string.alt_back_msg), getString(R.string.alt_no), new String[]{getString(R.string.alt_out)}, null, _mActivity, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Both branches close the dialog through AlertUtils.backListener; only
                    // positions other than -1 also pop the fragment.
                    if (position == -1) {
                        AlertUtils.backListener(backAlertView);
                    } else {
                        AlertUtils.backListener(backAlertView);
                        pop();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logError(this.getClass().getName(), "------------->initAlert失败  " + e.toString());
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {

            FileUtils.delFile(new File(Constants.CATCH_IMAGE));

            EventBusUtil.unregister(this);
            unbinder.unbind();
            EventBusUtil.postHideProLoadView();
            AnalyticsHelper.logInfo(this.getClass().getName(), "------------->销毁界面成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each click is logged and plays the small-scale animation before the switch on the view id
     * picks the action.
     */
    @OnClick({R.id.btn_last, R.id.btn_next, R.id.btn_refresh, R.id.btn_see, R.id.btn_home, R.id.btn_share})
    public void onViewClicked(View view) {

        try {

            AnalyticsHelper.logInfo(this.getClass().getName(), "------------->点击按钮");
            AnimUtils.setClickSmallScaleAnim(view);
            switch (view.getId()) {

                case R.id.btn_home:

                    AlertUtils.show(backAlertView);
                    AnalyticsHelper.logInfo(this.getClass().getName(), "------------->点击返回住界面");
                    break;

                case R.id.btn_refresh:

                    AnalyticsHelper.logInfo(this.getClass().getName(), "------------->点击刷新");
                    editView.onRefreshAll();

                    break;
                case R.id.btn_share:

                    AnalyticsHelper.logInfo(this.getClass().getName(), "------------->点击保存");
                    // Saving needs a result bitmap that exists and is not recycled; otherwise the
                    // click returns before any loader is shown.
                    if (editView == null) {
                        return;
                    } else if (editView.getResultBitmap() == null || editView.getResultBitmap().isRecycled()) {
                        return;
                    }
                    //保存图片至内存 并跳转至下一界面

                    EventBusUtil.postShowLoadView();

                    // The result bitmap is read on the main thread, written to the disk cache on
                    // an io thread, and the next fragment is started back on the main thread.
                    Observable.create(new ObservableOnSubscribe<Bitmap>() {
                                @Override
                                public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                                    e.onNext(editView.getResultBitmap());
                                }
                            })
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(Schedulers.io())
                            .map(new Function<Bitmap, String>() {
                                @Override
                                public String apply(Bitmap bitmap) throws Exception {
                                    AnalyticsHelper.logInfo(getClass().getName(), "---------->保存bitmap至内存");

                                    DiskLruCacheHelper saveDisk = new DiskLruCacheHelper(Constants.DIR_DISK_CACHE);
                                    // Each save uses the same fixed key, and that key, not the
                                    // bitmap, is passed on to SaveShareFragment.
                                    saveDisk.put(Constants.DIR_SAVE_KEY, bitmap);

                                    return Constants.DIR_SAVE_KEY;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    start(SaveShareFragment.newInstance(s));
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // On failure only the loader is hidden; no error toast is
                                    // posted.
                                    throwable.printStackTrace();
                                    EventBusUtil.postHideLoadView();
                                }
                            });

                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logError(this.getClass().getName(), "------------->e" + e.toString());
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        try {

            AnalyticsHelper.logInfo(this.getClass().getName(), "---------->点击下部控制器" + position);

            // Kept so that onUiEvent can rebuild the same controller later.
            currentBarIndex = position;
            ctlAdapter.setClickIndex(currentBarIndex);

            editView.setTransform(false);
            if (position == ControllerFactory.ImageCtlType.TRANSFORM) {
                editView.setTransform(true);
                editView.setController(null);
            }

            editView.setController(ControllerFactory.create(position, layout));
            EventBusUtil.postEditUpdateUI(null,null);

        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logInfo(this.getClass().getName(), "---------->点击下部控制器 出错--" + e.toString());
        }
    }


    @Override
    public boolean onBackPressedSupport() {
        AlertUtils.backToggle(backAlertView);
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(EditEvent editEvent) {
        try {
            switch (editEvent.getType()) {
                case EditEvent.REFRESH_EDIT_VIEW:

                    editView.invalidate();

                    break;
                case EditEvent.SHOW_FAB:

                    btnGo.setVisibility(View.VISIBLE);

                    break;
                case EditEvent.HIDE_FAB:

                    btnGo.setVisibility(View.GONE);

                    break;
                case EditEvent.UPDATE_UI:

                    TransitionStack.inst().selectView(btnLast, editEvent.getUndoList(), true);
                    TransitionStack.inst().selectView(btnNext, editEvent.getRedoList(), false);


                    break;

                case EditEvent.FILTER_ADAPTER_UPDATE_UI:
                    // getController can return null, so updateUI runs only when a controller is
                    // installed.
                    if (editView.getController() != null) {
                        editView.getController().updateUI();
                    }

                    break;
                case EditEvent.OUT_OF_MEMORY_ERROR:

                    pop();
                    EventBusUtil.postToast(ToastEvent.SHOW_TOAST_E, R.string.out_Of_memory_error);

                    break;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread at subscriber priority 98; only type 1001 is handled, only for a VIP
     * user, and it repeats the onItemClick steps for currentBarIndex, turning transform mode on
     * when that index is 4.
     */
    @Subscribe(priority = 98, threadMode = ThreadMode.MAIN)
    public void onUiEvent(UiEvent uiEvent) {
        if (uiEvent.getType() == 1001) {
            if (!UserInstance.getInstance().isVip()) {
                return;
            }
            if (editView != null) {
                ctlAdapter.setClickIndex(currentBarIndex);
                editView.setTransform(false);
                if (currentBarIndex == 4) {
                    editView.setTransform(true);
                    editView.setController(null);
                }

                editView.setController(ControllerFactory.create(currentBarIndex, layout));
                EventBusUtil.postEditUpdateUI(null,null);
            }
        }

    }
}
