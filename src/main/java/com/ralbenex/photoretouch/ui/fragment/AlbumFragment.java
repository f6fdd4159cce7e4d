/*
 * Shows the files of one album folder in a three-column grid and runs the album's actions: edit,
 * share, move, delete, lock with a password, and import from the gallery picker or the camera. The
 * album comes in through the arguments set by newInstance and is read in onCreate. Its name picks
 * the folder under Constants.ALBUM that onLazyInitView hands to the adapter. The adapter reports
 * checked files to onCheckClick, which stores them in checkFileList and sets the bottom buttons'
 * look; the button handlers then act on that list. File work runs through RxJava observables that
 * show a loading view first, and on completion post a refresh event and reset the selection or
 * reload the adapter.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.ralbenex.photoretouch.event.ToastEvent;
import com.ralbenex.photoretouch.event.MainEvent;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.adapter.AlbumItemAdapter;
import com.ralbenex.photoretouch.adapter.GridItemDecoration;
import com.ralbenex.photoretouch.base.BaseFragment;
import com.ralbenex.photoretouch.database.bean.AlbumBean;
import com.ralbenex.photoretouch.dialog.AlertDialog;
import com.ralbenex.photoretouch.dialog.AllowAddDialog;
import com.ralbenex.photoretouch.dialog.ChooseAlbumDialog;
import com.ralbenex.photoretouch.utils.AnalyticsHelper;
import com.ralbenex.photoretouch.utils.AnimUtils;
import com.ralbenex.photoretouch.utils.DisplayUtils;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.FileUtils;
import com.ralbenex.photoretouch.utils.ShareUtil;
import com.ralbenex.photoretouch.utils.constants.Constants;
import com.ralbenex.photoretouch.weight.CustomTextView;
import com.bigkoo.alertview.AlertUtils;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import butterknife.BindView;
import butterknife.OnClick;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for three sources: the import action sheet (OnItemClickListener), the
 * adapter's check changes (OnCheckClickListener) and the target-album picker
 * (OnChooseAlbumListener).
 */
public class AlbumFragment extends BaseFragment implements
        OnItemClickListener, AlbumItemAdapter.OnCheckClickListener, ChooseAlbumDialog.OnChooseAlbumListener {


    @BindView(R.id.album_recycle)
    RecyclerView albumRecycle;
    @BindView(R.id.tv_edit)
    CustomTextView tvEdit;
    @BindView(R.id.tv_share)
    CustomTextView tvShare;
    @BindView(R.id.tv_zoom)
    CustomTextView tvZoom;
    @BindView(R.id.tv_delete)
    CustomTextView tvDelete;
    @BindView(R.id.tv_lock)
    CustomTextView tvLock;

    /**
     * Folder of this album, Constants.ALBUM joined with the album name; set in onLazyInitView and
     * used as the copy target for every import.
     */
    File dir;
    /**
     * Album read from the arguments in onCreate; onLazyInitView and the lock dialog dereference it
     * without a null check, so the fragment has to be built through newInstance.
     */
    AlbumBean currentAlbumBean;

    /**
     * Files currently checked in the grid, as last reported by the adapter; null before the first
     * report and again after fileOperationComplete, which is what the move and delete handlers
     * test for.
     */
    List<File> checkFileList;
    AlbumItemAdapter albumItemAdapter;
    /**
     * Action sheet offering gallery, photo and video import, built once in onLazyInitView and
     * shown by the add button.
     */
    AlertView addAlertView;

    /**
     * Password dialog for the current lock state; replaced by initLockAlertView each time the lock
     * state changes.
     */
    AlertDialog inputPwdDialog;


    /**
     * The album is stored under the AlbumBean class name, the same key onCreate reads it back
     * with.
     */
    public static AlbumFragment newInstance(AlbumBean albumBean) {
        Log.e("Test_", "---------newInstance " + albumBean);
        Bundle args = new Bundle();
        args.putParcelable(AlbumBean.class.getName(), albumBean);
        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout_id() {
        return R.layout.fragment_album;
    }

    @Override
    public boolean isStartEvent() {
        return false;
    }

    /**
     * If there are no arguments, currentAlbumBean stays null and onLazyInitView will fail on it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.logInfo("album","----------获取相册实体类");
        if (getArguments() != null) {
            currentAlbumBean = getArguments().getParcelable(AlbumBean.class.getName());
            AnalyticsHelper.logInfo("album","----------进入" + currentAlbumBean.getAlbumName() +"相册");
        }
    }


    /**
     * Time in milliseconds when the lock dialog was last shown; the tv_lock handler compares it
     * with MINIMUM_INTERVAL.
     */
    private long time;

    /**
     * Needs currentAlbumBean from onCreate and the bound views. It sets the lock button and dialog
     * first, then the grid and the import sheet.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        AnalyticsHelper.logInfo("album","----------懒加载中。。。");
        initLockAlertView(currentAlbumBean.isLock());

        // The move handler builds its target folder the same way from the chosen album's name, so
        // both sides agree on where an album's files live.
        dir = new File(Constants.ALBUM, currentAlbumBean.getAlbumName());
        albumRecycle.setLayoutManager(new GridLayoutManager(_mActivity, 3));

        GridItemDecoration divider = new GridItemDecoration(DisplayUtils.dp2px(_mActivity, 5));
        albumRecycle.addItemDecoration(divider);

        albumItemAdapter = new AlbumItemAdapter(dir, this);
        albumItemAdapter.isFirstOnly(false);
        albumRecycle.setAdapter(albumItemAdapter);

        AnalyticsHelper.logInfo("album","----------懒加载成功。。。");

        // The three destructive entries arrive in onItemClick as positions 0, 1 and 2, in this
        // order; reordering them changes which picker each position opens.
        AlertView.Builder builder = new AlertView.Builder()
                .setContext(_mActivity)
                .setStyle(AlertView.Style.ActionSheet)
                .setCancelText(getString(R.string.alert_cancel))
                .setTitle(getString(R.string.alert_import_photo))
                .setDestructive(getString(R.string.alert_choose_album),
                        getString(R.string.alert_take_photo),
                        getString(R.string.alert_take_video)
                )
                .setOnItemClickListener(this);
        addAlertView = new AlertView(builder);
    }

    /**
     * Taps on the lock button closer together than this many milliseconds are dropped. For
     * example, a tap 300 ms after the dialog was shown returns at once.
     */
    private final long MINIMUM_INTERVAL = 500;

  /**
   * Sets the lock button text and builds a fresh password dialog whose title, message, confirm
   * text and confirm behaviour all depend on isLock. The listener captures isLock, so after a
   * change the dialog has to be rebuilt, which both confirm branches do by calling this method
   * again with the saved state.
   */
  public   void initLockAlertView(boolean isLock ){

      if (isLock ){
          tvLock.setText(R.string.album_cancel_lock);
      }else {
          tvLock.setText(R.string.alert_album_lock);

      }

        inputPwdDialog = AlertDialog.create(AlertDialog.DialogStyle.TYPE_INPUT)
                .setTitleAndMessageRes(isLock? R.string.alert_album_untie_lock:R.string.alert_album_lock,
                        isLock?R.string.alert_input_pwd: R.string.alert_album_lock_msg)
                .setConfirmAndCancelRes(isLock?R.string.album_cancel_lock:R.string.alert_lock, R.string.alert_cancel)
                .setEditTextInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setEditTextHint(R.string.hint_pwd)
                .setOnClickListener(new AlertDialog.OnAlertClickListener() {
                    @Override
                    public void onCancelListener(DialogFragment fragment, int which, EditText editText) {
                        AnalyticsHelper.logInfo("album","----------取消输入密码。。。");
                        hideSoftInput();
                        fragment.dismissAllowingStateLoss();
                    }
                    // Leaves the dialog open on an empty entry or a wrong password, marking the
                    // field with an error; it only closes after a successful unlock or lock.
                    @Override
                    public void onConfirmListener(DialogFragment fragment, int which, EditText editText) {

                        // A null EditText makes confirm do nothing, and the dialog stays open.
                        if (editText != null  ) {
                            if (TextUtils.isEmpty(editText.getText())){
                                AnalyticsHelper.logInfo("album","----------密码为空。。。");
                                editText.setError(getString(R.string.err_pwd_empty));
                                editText.requestFocus();
                                return;
                            }

                            // Unlocking compares the input as typed with the stored password,
                            // which locking stores as typed too.
                            if (isLock ){
                                // TextUtils.equals also treats two nulls as equal.
                                if (TextUtils.equals(currentAlbumBean.getPassword(),editText.getText().toString())){
                                    hideSoftInput();
                                    // The album is saved unlocked with its password cleared before
                                    // the dialog closes, so the rebuilt dialog below offers
                                    // locking again.
                                    currentAlbumBean.setLock(false);
                                    currentAlbumBean.setPassword("");
                                    currentAlbumBean.save();
                                    EventBusUtil.postToast(ToastEvent.SHOW_TOAST_S,R.string.toast_cancel_lock_success);

                                    AnalyticsHelper.logInfo("album","----------解密成功。。。");

                                    fragment.dismissAllowingStateLoss();
                                    // Rebuilding here replaces inputPwdDialog, so the next tap on
                                    // the lock button shows the dialog for the new state.
                                    initLockAlertView(currentAlbumBean.isLock());
                                }else {
                                    editText.setError(getString(R.string.err_pwd));
                                    editText.requestFocus();
                                }
                            }else {
                                // Locking accepts any non-empty text as the new password, with no
                                // second entry to confirm it.
                                hideSoftInput();
                                currentAlbumBean.setLock(true);
                                currentAlbumBean.setPassword(editText.getText().toString());
                                currentAlbumBean.save();

                                EventBusUtil.postToast(ToastEvent.SHOW_TOAST_S,R.string.toast_lock_success);
                                AnalyticsHelper.logInfo("album","----------设置密码成功。。。");

                                fragment.dismissAllowingStateLoss();
                                initLockAlertView(currentAlbumBean.isLock());

                            }
                        }

                    }
                });



    }


    /**
     * Back pops this fragment; the add button opens the import action sheet.
     */
    @OnClick({R.id.back, R.id.iv_add})
    public void onViewClicked(View view) {
        AnimUtils.setClickSmallScaleAnim(view);
        switch (view.getId()) {
            case R.id.back:
                pop();
                break;
            case R.id.iv_add:
                AlertUtils.show(addAlertView);
                break;
            default:
                break;
        }

    }


    /**
     * Edit and share need exactly one checked file and the selected state set by onCheckClick.
     * Move and delete accept any non-null list.
     */
    @OnClick({R.id.tv_edit, R.id.tv_share, R.id.tv_zoom, R.id.tv_delete ,R.id.tv_lock})
    public void onAlbumClicked(View view) {
        AnimUtils.setClickSmallScaleAnim(view);
        switch (view.getId()) {
            case R.id.tv_edit:
                if (checkFileList != null && checkFileList.size() == 1 && tvEdit.isSelected()) {
                    File file = checkFileList.get(0);
                    AnalyticsHelper.logInfo("album","----------编辑。。。" + file);
                    // The edit screen is chosen from the file path: video files open the video
                    // editor and everything else the image editor.
                    if (FileUtils.isVedioFile(file.getAbsolutePath())) {
                        start(VideoEditFragment.newInstance(file.getAbsolutePath()));
                    } else {
                        start(ImageEditFragment.newInstance(file.getAbsolutePath()));
                    }
                }
                break;
            case R.id.tv_share:

                // Share uses tvEdit's selected state, which OnCheckClickListener always sets
                // together with tvShare's.
                if (checkFileList != null && checkFileList.size() == 1 && tvEdit.isSelected()) {
                    File file = checkFileList.get(0);
                    AnalyticsHelper.logInfo("album","----------分享。。。" + file);
                    if (FileUtils.isVedioFile(file.getAbsolutePath())) {

                        ShareUtil.share(_mActivity, ShareUtil.ShareType.SHARE_TYPE_OTHER, ShareUtil.ShareType.SHARE_MSGTYPE_VIDEO, null, file.getAbsoluteFile());

                    } else {
                        ShareUtil.share(_mActivity, ShareUtil.ShareType.SHARE_TYPE_OTHER, ShareUtil.ShareType.SHARE_MSGTYPE_IMG, null, file.getAbsoluteFile());

                    }
                }
                break;

            case R.id.tv_lock:
                // ignore repeated taps within the minimum interval
                if (System.currentTimeMillis() - time < MINIMUM_INTERVAL){
                    return;
                }
                AnalyticsHelper.logInfo("album","----------显示加密dialog。。。");

                // If the dialog is still attached from an earlier show, it is removed in its own
                // transaction before being shown again. When there is no fragment manager at that
                // point, the tap is dropped and the time is not updated.
                if (inputPwdDialog!= null ){
                    if (inputPwdDialog.isAdded()) {
                        if (getFragmentManager() == null) {
                            return;
                        }
                        getFragmentManager().beginTransaction().remove(inputPwdDialog).commit();
                    }
                    inputPwdDialog.show(getFragmentManager(), "lock");
                    // The throttle time is updated only after a show actually happens.
                    time = System.currentTimeMillis();
                }
                break;


            case R.id.tv_zoom:
                // An empty list also passes this check, so the album picker still opens with
                // nothing checked.
                if (checkFileList != null) {

                    AnalyticsHelper.logInfo("album","----------移动。。。");
                    ChooseAlbumDialog albumDialog = new ChooseAlbumDialog(_mActivity, this);
                    albumDialog.show();
                }

                break;
            case R.id.tv_delete:
                // With an empty list, fromArray completes at once, so the success toast and reset
                // run without deleting anything.
                if (checkFileList != null) {
                    AnalyticsHelper.logInfo("album","----------删除。。。");
                    File[] files = new File[checkFileList.size()];
                    checkFileList.toArray(files);

                    // The loading view shown here is hidden either by the error consumer or by
                    // fileOperationComplete on completion.
                    EventBusUtil.postShowProLoadView();
                    Observable
                            .fromArray(files)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<File>() {
                                @Override
                                public void accept(File file) throws Exception {
                                    // Files are emitted on an io thread and delivered here on the
                                    // main thread. A false result from delete raises no error, so
                                    // completion still follows.
                                    file.delete();
                                }
                            }, new Consumer<Throwable>() {
                                // The first error ends the stream, so files after it are not
                                // processed, and the checked list is left as it was.
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    AnalyticsHelper.logError("album","----------删除失败。。。" + throwable.getMessage());
                                    EventBusUtil.postToast(ToastEvent.SHOW_TOAST_E, R.string.toast_del_failed);
                                    throwable.printStackTrace();
                                    EventBusUtil.postHideProLoadView();
                                }
                            }, new Action() {
                                // Runs once after every file has been handled: the album list is
                                // told to refresh, then the selection and buttons are reset and
                                // the loading view is hidden.
                                @Override
                                public void run() throws Exception {

                                    EventBusUtil.postMainEvent(MainEvent.REFRESH_ALBUM_DATA);

                                    EventBusUtil.postToast(ToastEvent.SHOW_TOAST_S, R.string.toast_del_success);
                                    fileOperationComplete();

                                    AnalyticsHelper.logInfo("album","----------删除成功。。。");

                                }
                            });
                }
                break;
            default:
                break;
        }

    }



    /**
     * Returning true consumes the back press after popping this fragment.
     */
    @Override
    public boolean onBackPressedSupport() {
        pop();
        return true;
    }

    /**
     * Position 0 opens the multi-select gallery picker; positions 1 and 2 open the camera for a
     * photo or a video. Any other position only reaches the backListener call. Exceptions from
     * starting a picker are printed and swallowed.
     */
    @Override
    public void onItemClick(Object o, int position) {
        try {
            // Up to 100 files can be picked, with a camera entry in a three-column picker. The
            // result goes to the keep-or-delete dialog 500 ms later.
            if (position == 0) {
                Album.album(_mActivity)
                        .multipleChoice()
                        .camera(true)
                        .columnCount(3)
                        .selectCount(100)
                        .onResult(new com.yanzhenjie.album.Action<ArrayList<AlbumFile>>() {
                            @Override
                            public void onAction(@NonNull ArrayList<AlbumFile> result) {

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        showImportAlert(result);

                                    }
                                }, 500);
                            }
                        }).start();

            } else if (position == 1) {
                // The captured photo's path is imported 500 ms after the camera returns it,
                // through importFile.
                Album.camera(_mActivity)
                        .image()
                        .onResult(new com.yanzhenjie.album.Action<String>() {
                            @Override
                            public void onAction(@NonNull String result) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        importFile(result);

                                    }
                                }, 500);

                            }
                        }).start();
            } else if (position == 2) {
                // Same flow as the photo case, but the camera records a video.
                Album.camera(_mActivity)
                        .video()
                        .onResult(new com.yanzhenjie.album.Action<String>() {
                            @Override
                            public void onAction(@NonNull String result) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        importFile(result);

                                    }
                                }, 500);

                            }
                        }).start();
            }
            AlertUtils.backListener(addAlertView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ignores a null list, and also ignores reports that arrive before the views are bound, in
     * which case checkFileList is not updated either.
     */
    @Override
    public void onCheckClick(List<File> fileList) {
        if (fileList != null) {
            if (tvEdit != null) {
                checkFileList = fileList;
                // Edit and share are first reset to unselected grey, so only a list of exactly one
                // file turns them back on. For example, three checked files leave edit and share
                // grey while move and delete turn black; zero files greys all four.
                tvEdit.setSelected(false);
                tvShare.setSelected(false);
                tvEdit.setTextColor(getResources().getColor(R.color.grey_500));
                tvShare.setTextColor(getResources().getColor(R.color.grey_500));
                if (fileList.size() >= 1) {
                    if (fileList.size() == 1) {
                        tvEdit.setSelected(true);
                        tvShare.setSelected(true);
                        tvEdit.setTextColor(getResources().getColor(R.color.black));
                        tvShare.setTextColor(getResources().getColor(R.color.black));
                    }
                    tvZoom.setTextColor(getResources().getColor(R.color.black));
                    tvDelete.setTextColor(getResources().getColor(R.color.black));
                } else {
                    tvZoom.setTextColor(getResources().getColor(R.color.grey_500));
                    tvDelete.setTextColor(getResources().getColor(R.color.grey_500));
                }

            }
        }
    }

    /**
     * Picking the album being shown returns without moving anything, and without dismissing the
     * dialog.
     */
    @Override
    public void onChooseAlbumListener(ChooseAlbumDialog dialog, AlbumBean albumBean) {
        if (TextUtils.equals(currentAlbumBean.getAlbumName(), albumBean.getAlbumName())){
            return;
        }
        AnalyticsHelper.logInfo("album","----------开始移动。。。");
        if (checkFileList != null) {

            // The checked list is copied into an array before the stream starts.
            File[] files = new File[checkFileList.size()];
            checkFileList.toArray(files);
            final File desDir = new File(Constants.ALBUM, albumBean.getAlbumName());
            EventBusUtil.postShowProLoadView();
            Observable
                    .fromArray(files)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<File>() {
                        @Override
                        public void accept(File file) throws Exception {

                            // A file is deleted from this album only after its copy into the
                            // target folder reports success. A failed copy leaves it in place and
                            // does not stop the stream.
                            boolean isSuccess = FileUtils.copyFileToDir(file.getAbsolutePath(), desDir.getAbsolutePath(), false);
                            if (isSuccess) {
                                file.delete();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // An error stops the move and hides the loading view, but shows no toast
                        // and keeps the selection.
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                            AnalyticsHelper.logInfo("album","----------移动失败。。。" + throwable.getMessage());
                            throwable.printStackTrace();
                            EventBusUtil.postHideProLoadView();
                        }
                    }, new Action() {
                        // Unlike delete, success shows no toast; the list refresh and selection
                        // reset are the only signs of the move.
                        @Override
                        public void run() throws Exception {
                            AnalyticsHelper.logInfo("album","----------移动成功。。。");
                            EventBusUtil.postMainEvent(MainEvent.REFRESH_ALBUM_DATA);

                            fileOperationComplete();
                        }
                    });

        }
        // Reached after the stream is set up, not after it finishes, so the dialog closes while
        // the move may still be running.
        dialog.dismiss();

    }


    /**
     * Asks whether to keep or delete the picked originals, then imports with that answer and
     * closes the dialog.
     */
    public void showImportAlert(final ArrayList<AlbumFile> albumFiles) {
        final AllowAddDialog allowAddDialog = new AllowAddDialog();
        allowAddDialog.setListener(new AllowAddDialog.OnAllowClickListener() {
            @Override
            public void onClickListener(boolean isAdd) {
                importAlbum(albumFiles, isAdd);
                allowAddDialog.dismissAllowingStateLoss();
            }
        })
                .show(getFragmentManager(), "add");

    }


    /**
     * isDelete comes straight from the import dialog's choice. When it is true, each original is
     * deleted once its copy succeeds.
     */
    public void importAlbum(ArrayList<AlbumFile> albumFiles, final boolean isDelete) {

        AnalyticsHelper.logInfo("album","----------开始导入选中相册。。。");

        // The picked list is copied into an array so fromArray emits each picked file once, in
        // pick order.
        EventBusUtil.postShowProLoadView();
        AlbumFile[] files = new AlbumFile[albumFiles.size()];
        albumFiles.toArray(files);
        // The copies run on the io thread; only the end of the import comes back to the main thread.
        Observable
                .fromArray(files)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<AlbumFile>() {
                    @Override
                    public void accept(AlbumFile file) throws Exception {

                        AnalyticsHelper.logInfo("album","是不是要删除：" + file.getPath());

                        // The original is deleted only when its copy reports success.
                        boolean isSuccess = FileUtils.copyFileToDir(file.getPath(), dir.getAbsolutePath(), true);
                        // When the copy fails, or the user chose to keep originals, the source
                        // file is left alone.
                        if (isSuccess && isDelete) {
                            FileUtils.delete(file.getPath());
                            // After the original is deleted, its path is sent to the media scanner
                            // so the system media index can drop it.
                            Uri fileUri = Uri.fromFile(new File(file.getPath()));
                            _mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                        }

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                }, new Consumer<Throwable>() {
                    // The first failed file ends the import: later files are not copied, an error
                    // toast appears and the loading view is hidden.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AnalyticsHelper.logError("album","----------导入失败---err：" + throwable.getMessage());

                        throwable.printStackTrace();
                        EventBusUtil.postToast(ToastEvent.SHOW_TOAST_E, R.string.toast_add_failed);

                        EventBusUtil.postHideProLoadView();
                    }
                }, new Action() {
                    // Success hides the loading view, refreshes the album list and reloads the
                    // adapter, but leaves checkFileList and the button colours untouched.
                    @Override
                    public void run() throws Exception {

                        EventBusUtil.postHideProLoadView();
                        EventBusUtil.postMainEvent(MainEvent.REFRESH_ALBUM_DATA);

                        EventBusUtil.postToast(ToastEvent.SHOW_TOAST_S, R.string.toast_add_success);

                        if (albumItemAdapter != null) {
                            albumItemAdapter.init();
                        }

                        AnalyticsHelper.logInfo("album","----------导入成功。。。");

                    }
                });

    }


    /**
     * Imports a single captured file. The copy and the delete run in the subscribe consumer, which
     * observeOn places on the main thread.
     */
    public void importFile(String filePath) {
        AnalyticsHelper.logInfo("album","----------导入文件。。。" + filePath);
        EventBusUtil.postShowProLoadView();
        Observable
                .fromArray(filePath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // The captured file is copied into this album's folder, then deleted from
                        // the path the camera wrote it to once the copy reports success.
                        boolean isSuccess = FileUtils.copyFileToDir(s, dir.getAbsolutePath(), true);
                        // The captured file is kept where the camera wrote it if the copy fails.
                        if (isSuccess) {
                            FileUtils.delete(s);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors show the same failure toast as a gallery import and hide the loading
                    // view.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AnalyticsHelper.logError("album","----------导入文件失败---err：" + throwable.getMessage());

                        EventBusUtil.postToast(ToastEvent.SHOW_TOAST_E, R.string.toast_add_failed);
                        throwable.printStackTrace();
                        EventBusUtil.postHideProLoadView();
                    }
                }, new Action() {
                    // Same completion steps as importAlbum: hide loading, refresh the album list,
                    // show success, reload the adapter.
                    @Override
                    public void run() throws Exception {
                        EventBusUtil.postHideProLoadView();
                        EventBusUtil.postMainEvent(MainEvent.REFRESH_ALBUM_DATA);

                        EventBusUtil.postToast(ToastEvent.SHOW_TOAST_S, R.string.toast_add_success);
                        if (albumItemAdapter != null) {
                            albumItemAdapter.init();
                        }
                        AnalyticsHelper.logInfo("album","----------导入成功。。。");

                    }
                });
    }


    /**
     * Resets the selection after a move or delete finishes. Clearing checkFileList makes move and
     * delete inert until the adapter reports checks again.
     */
    public void fileOperationComplete() {
        try {
            checkFileList = null;
            tvEdit.setSelected(false);
            tvShare.setSelected(false);
            tvEdit.setTextColor(getResources().getColor(R.color.grey_500));
            tvShare.setTextColor(getResources().getColor(R.color.grey_500));
            tvZoom.setTextColor(getResources().getColor(R.color.grey_500));
            tvDelete.setTextColor(getResources().getColor(R.color.grey_500));
            // The loading view shown before a move or delete is hidden here on success, since
            // those completion handlers do not hide it themselves.
            EventBusUtil.postHideProLoadView();

            if (albumItemAdapter != null) {
                albumItemAdapter.init();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
