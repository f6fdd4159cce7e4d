/*
 * Runs the home screen. It fills a horizontal list of recent items and a vertical album list with
 * swipe menus, and it shows a first-run guide. Taps either push another fragment with start() or
 * post an event-bus message for other screens. Most taps first go through PermissionUtils: the
 * handler sets a callback with setAfterPermissionGranted, then calls requestFilePermissions with a
 * request code. The codes are 0 for header buttons, 1 for creating an album and 2 for album rows.
 * The callback acts only when that same code comes back granted. The fragment is registered on the
 * event bus from onCreateView until onDestroyView, so MainEvent and UiEvent can refresh its lists
 * and hide the upgrade button.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.ralbenex.photoretouch.event.ToastEvent;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.adapter.AlbumAdapter;
import com.ralbenex.photoretouch.adapter.RecentAdapter;
import com.ralbenex.photoretouch.adapter.SpaceItemDecoration;
import com.ralbenex.photoretouch.database.bean.AlbumBean;
import com.ralbenex.photoretouch.database.bean.RecentBean;
import com.ralbenex.photoretouch.dialog.AddImageDialog;
import com.ralbenex.photoretouch.dialog.AlertDialog;
import com.ralbenex.photoretouch.event.FragmentEvent;
import com.ralbenex.photoretouch.event.MainEvent;
import com.ralbenex.photoretouch.event.UiEvent;
import com.ralbenex.photoretouch.instance.UserInstance;
import com.ralbenex.photoretouch.listener.AddImageListener;
import com.ralbenex.photoretouch.utils.AnalyticsHelper;
import com.ralbenex.photoretouch.utils.DisplayUtils;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.GuidePageUtils;
import com.ralbenex.photoretouch.utils.PermissionUtils;
import com.ralbenex.photoretouch.utils.PrefHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainFragment extends SupportFragment implements AddImageListener, BaseQuickAdapter.OnItemClickListener, EasyPermissions.RationaleCallbacks {

    /**
     * These four views are assigned by MainFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView, and they are set back to null by unbinder.unbind() in onDestroyView.
     */
    RecyclerView recentView;
    SuperTextView stAlbum;
    SwipeMenuRecyclerView albumView;
    SuperButton btnUpgradeVip;
    /**
     * Assigned only on the run where the guide is shown; otherwise it stays null.
     */
    private Controller mController;


    private int pageIndex;
    /**
     * Both adapters are created in onLazyInitView and are null before that, which is why the event
     * handlers and the pick callbacks check them for null.
     */
    RecentAdapter recentAdapter;
    AlbumAdapter albumAdapter;

    private View rootLayout;

    /**
     * Both dialogs are built once in initAlert and then shown again and again, so each confirm
     * path clears its EditText to start the next showing empty.
     */
    AlertDialog inputPwdDialog;
    AlertDialog inputNameDialog;

    /**
     * A new dialog is created on each add-image tap; onDestroyView dismisses the latest one if any
     * was ever created.
     */
    private AddImageDialog addImageDialog;
    Unbinder unbinder;

    /**
     * Holds the album chosen through the swipe menu's open item, so the password dialog's confirm
     * handler knows which album to check and open.
     */
    private AlbumBean currentAlbum;

    /**
     * Created in onLazyInitView; every permission-gated handler sets its callback on it just
     * before it calls requestFilePermissions.
     */
    private PermissionUtils permissionUtils;


    /**
     * Arguments are an empty Bundle; the fragment reads nothing from them.
     */
    public static MainFragment newInstance() {

        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = inflater.inflate(R.layout.fragment_main, null);
        // Binding must follow the inflate because the views are looked up inside rootLayout; the
        // returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootLayout);

        // Paired with the unregister in onDestroyView, so MainEvent and UiEvent reach this
        // fragment only while its view exists.
        EventBusUtil.register(this);


        return rootLayout;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // The four resources are used, in order, for enter, exit, pop enter and pop exit, so every
        // transition here is a plain fade.
        return new FragmentAnimator(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * All list, adapter and dialog setup lives here, not in onCreateView, so none of it exists
     * until this runs.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        PrefHelper prefHelper = new PrefHelper();
        permissionUtils = new PermissionUtils(this);

        // The button is hidden here only once the guide has already been shown; on a run that
        // shows the guide it stays visible until a UiEvent.UPDATE_UI arrives for a VIP user.
        if (UserInstance.getInstance().isVip() && !prefHelper.isShowMainGuide()) {
            btnUpgradeVip.setVisibility(View.GONE);
        }

        // Any exception while building or showing the guide is logged to analytics and printed,
        // and the rest of the setup still runs.
        try {
            if (prefHelper.isShowMainGuide()) {
                GuidePageUtils.setPageNum(0);
                // The first page points at the four header controls, the second at the recent
                // label, the album header and the add button. With alwaysShow(true) the library
                // shows the guide every time it is asked, so the preference flag below is what
                // limits it to one run.
                mController = NewbieGuide.with(this)
                        .setLabel("guide1")
                        .alwaysShow(true)
                        .addGuidePage(GuidePageUtils.getMainGuidePage(rootLayout,
                                new int[]{R.id.btn_cloud, R.id.btn_info, R.id.app_img, R.id.btn_upload_cloud},
                                R.layout.guide_fragment_main))
                        .addGuidePage(GuidePageUtils.getMainGuidePage(rootLayout,
                                new int[]{R.id.recentContentTextView, R.id.st_album, R.id.btnAddImage},
                                R.layout.guide_fragment_main))
                        .build();
                mController.show();

                // The flag is cleared only after show() returns without throwing; if building
                // fails, isShowMainGuide stays true and the guide is tried again on the next run.
                prefHelper.setShowMainGuide(false).commit();
            }
        } catch (Exception e) {
            AnalyticsHelper.logInfo(getClass().getName(), "Guide Error Message:  " + e.getMessage());
            e.printStackTrace();
        }

        // Albums scroll vertically and recents horizontally, each with 5 dp spacing converted to
        // pixels for the current display.
        albumView.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false));
        albumView.addItemDecoration(new SpaceItemDecoration(SpaceItemDecoration.ALL, DisplayUtils.dp2px(_mActivity, 5.0F)));

        recentView.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));
        recentView.addItemDecoration(new SpaceItemDecoration(SpaceItemDecoration.SE, DisplayUtils.dp2px(_mActivity, 5.0F)));

        // Each album row gets a right-hand swipe menu from mSwipeMenuCreator, and taps on its
        // items go to mMenuItemClickListener.
        albumView.setSwipeMenuCreator(mSwipeMenuCreator);
        albumView.setSwipeMenuItemClickListener(mMenuItemClickListener);

        // Tapping a row does not open the album. Once file permission for request code 2 is
        // granted, it closes any open menu and opens that row's right menu over 450 ms, so the
        // user then picks open or delete.
        albumView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int mPosition) {

                permissionUtils.setAfterPermissionGranted(new PermissionUtils.OnAfterPermissionGranted() {
                    @Override
                    public void afterGet(int requestCode, boolean isGranted) {
                        // Checking the code keeps a grant for a different request from reopening a
                        // menu.
                        if (isGranted && requestCode == 2) {
                            albumView.smoothCloseMenu();
                            albumView.smoothOpenRightMenu(mPosition, 450);
                        }
                    }
                });
                permissionUtils.requestFilePermissions(2);

            }
        });


        recentAdapter = new RecentAdapter();
        albumAdapter = new AlbumAdapter();
        // With isFirstOnly(false), the item animation plays every time a row comes into view, not
        // only the first time.
        albumAdapter.isFirstOnly(false);
        recentAdapter.isFirstOnly(false);


        albumView.setAdapter(albumAdapter);
        recentView.setAdapter(recentAdapter);


        // Only the recent list uses the adapter click listener; album rows are handled through the
        // swipe listeners above.
        recentAdapter.setOnItemClickListener(this);

        initAlert();

        // The right icon on the album header opens the name dialog, but only after permission for
        // request code 1 is granted.
        stAlbum.setRightImageViewClickListener(new SuperTextView.OnRightImageViewClickListener() {
            @Override
            public void onClickListener(ImageView imageView) {

                permissionUtils.setAfterPermissionGranted(new PermissionUtils.OnAfterPermissionGranted() {
                    @Override
                    public void afterGet(int requestCode, boolean isGranted) {

                        if (isGranted && requestCode == 1) {

                            inputNameDialog.show(getFragmentManager(), "name");
                        }
                    }
                });
                permissionUtils.requestFilePermissions(1);

            }
        });

    }

    /**
     * Called from onLazyInitView before either dialog can be shown; the confirm handlers read
     * currentAlbum, albumAdapter and the event bus, so they depend on the setup done there.
     */
    public void initAlert() {

        inputPwdDialog = AlertDialog.create(AlertDialog.DialogStyle.TYPE_INPUT)
                .setTitleAndMessageRes(R.string.alert_input_pwd, 0)
                .setConfirmAndCancelRes(R.string.alert_confirm, R.string.alert_cancel)
                .setEditTextInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)
                .setEditTextHint(R.string.hint_pwd)
                .setOnClickListener(new AlertDialog.OnAlertClickListener() {
                    @Override
                    public void onCancelListener(DialogFragment dialog, int confirmId, EditText editText) {
                        hideSoftInput();
                        inputPwdDialog.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onConfirmListener(DialogFragment dialog, int confirmId, EditText editText) {
                        // If editText is null, validation is skipped and the dialog just closes
                        // below.
                        if (editText != null) {
                            if (TextUtils.isEmpty(editText.getText())) {
                                editText.setError(getString(R.string.err_pwd_empty));
                                editText.requestFocus();
                                return;
                            }

                            // TextUtils.equals treats null as a value, so an album with a null
                            // password never matches the non-empty text that reached this point.
                            // If currentAlbum is null, the dialog simply closes.
                            if (currentAlbum != null) {
                                if (!TextUtils.equals(currentAlbum.getPassword(), editText.getText().toString())) {
                                    editText.setError(getString(R.string.err_pwd));
                                    editText.requestFocus();
                                    return;
                                }

                                // Clears the field so the next password prompt starts empty, then
                                // pushes the album screen; the dialog is dismissed below.
                                editText.setText("");
                                start(AlbumFragment.newInstance(currentAlbum));
                            }
                        }

                        hideSoftInput();
                        inputPwdDialog.dismissAllowingStateLoss();
                    }
                });


        // The name dialog creates a new album from the typed name.
        inputNameDialog = AlertDialog.create(AlertDialog.DialogStyle.TYPE_INPUT)
                .setTitleAndMessageRes(R.string.alert_creater_album, R.string.alert_album_enter_name)
                .setConfirmAndCancelRes(R.string.alert_save, R.string.alert_cancel)
                .setEditTextHint(R.string.hint_name)
                .setOnClickListener(new AlertDialog.OnAlertClickListener() {
                    @Override
                    public void onCancelListener(DialogFragment dialog, int confirmId, EditText editText) {
                        hideSoftInput();
                        inputNameDialog.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onConfirmListener(DialogFragment dialog, int confirmId, EditText editText) {
                        if (editText != null) {
                            if (TextUtils.isEmpty(editText.getText())) {
                                editText.setError(getString(R.string.err_empty));
                                editText.requestFocus();
                                return;
                            }

                            // On a successful save, onEvent is called directly, not posted, so the
                            // album list reloads right away and only in this fragment. On failure
                            // a toast event is posted, and the dialog still closes below.
                            AlbumBean albumBean = new AlbumBean(editText.getText().toString());
                            editText.setText("");
                            if (albumBean.save()) {
                                onEvent(new MainEvent(MainEvent.REFRESH_ALBUM_DATA));
                                inputNameDialog.dismissAllowingStateLoss();


                            } else {
                                EventBusUtil.postToast(ToastEvent.SHOW_TOAST_N, R.string.toast_add_album_failed);
                            }
                        }

                        hideSoftInput();
                        inputNameDialog.dismissAllowingStateLoss();
                    }
                });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding nulls the view fields and detaches the click listeners; the binding throws if
        // unbind runs a second time.
        unbinder.unbind();

        if (addImageDialog != null) {
            addImageDialog.dismiss();
        }
        EventBusUtil.unregister(this);

    }

    /**
     * Only app_img and btnAddImage have cases here; any other id passed in falls through with no
     * action.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.app_img:
                // A logged-in user goes to the account screen; otherwise SHOW_LOGIN is posted for
                // another subscriber to handle.
                if (UserInstance.getInstance().isLogin()) {
                    start(MyAccountFragment.newInstance());
                } else {
                    EventBusUtil.postMainEvent(MainEvent.SHOW_LOGIN);

                }

                break;
            case R.id.btnAddImage:
                // The fragment is passed as the AddImageListener, so the chosen file comes back
                // through one of the onChoose callbacks below.
                addImageDialog = new AddImageDialog(_mActivity, this, permissionUtils);
                addImageDialog.show();
                break;
        }
    }


    /**
     * Every header button here waits for file permission with request code 0; the button's id is
     * read only inside the callback, after the grant.
     */
    public void onViewVipClicked(final View mView) {
        permissionUtils.setAfterPermissionGranted(new PermissionUtils.OnAfterPermissionGranted() {
            @Override
            public void afterGet(int requestCode, boolean isGranted) {
                if (isGranted && requestCode == 0) {
                    switch (mView.getId()) {
                        // btn_cloud and btn_upload_cloud act the same: without a login they post
                        // SHOW_LOGIN with TO_CLOUD, otherwise SHOW_CLOUD.
                        case R.id.btn_cloud:
                            if (!UserInstance.getInstance().isLogin()) {
                                EventBusUtil.postMainEvent(MainEvent.SHOW_LOGIN, LoginFragment.PopToType.TO_CLOUD);

                            } else {
                                EventBusUtil.postMainEvent(MainEvent.SHOW_CLOUD);
                            }
                            break;
                        case R.id.btn_info:

                            start(SettingFragment.newInstance());
                            break;
                        case R.id.btn_upload_cloud:
                            if (!UserInstance.getInstance().isLogin()) {
                                EventBusUtil.postMainEvent(MainEvent.SHOW_LOGIN, LoginFragment.PopToType.TO_CLOUD);

                            } else {
                                EventBusUtil.postMainEvent(MainEvent.SHOW_CLOUD);
                            }

                            break;
                        case R.id.btn_upgrade_vip:

                            // Without a login this posts SHOW_LOGIN with TO_VIP instead of
                            // TO_CLOUD; a logged-in user goes straight to the upgrade screen.
                            if (!UserInstance.getInstance().isLogin()) {
                                EventBusUtil.postMainEvent(MainEvent.SHOW_LOGIN, LoginFragment.PopToType.TO_VIP);

                            } else {
                                start(UpgradeMemFragment.newInstance());
                            }
                            break;
                    }
                }


            }
        });

        permissionUtils.requestFilePermissions(0);
    }


    /**
     * Runs for each row and builds two full-height items 80 dp wide. They are added in order open
     * then delete, giving menu positions 0 and 1, which mMenuItemClickListener relies on.
     */
    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int i) {
            SwipeMenuItem openItem = new SwipeMenuItem(_mActivity)
                    .setBackgroundColorResource(R.color.green_500)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(DisplayUtils.dp2px(_mActivity, 80.0F))
                    .setText(getString(R.string.album_open))
                    .setTextColor(Color.WHITE);

            SwipeMenuItem deleteItem = new SwipeMenuItem(_mActivity)
                    .setBackgroundColorResource(R.color.red_500)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(DisplayUtils.dp2px(_mActivity, 80.0F))
                    .setText(getString(R.string.album_delete))
                    .setTextColor(Color.WHITE);

            rightMenu.addMenuItem(openItem);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The row's adapter position is read before the menu is closed; the menu position
            // picks the action.
            int adapterPosition = menuBridge.getAdapterPosition();
            menuBridge.closeMenu();

            int position = menuBridge.getPosition();

            if (position == 0) {
                currentAlbum = albumAdapter.getItem(adapterPosition);
                // A locked album goes through the password dialog, which reads currentAlbum when
                // confirmed; an unlocked one opens at once.
                if (currentAlbum.isLock()) {
                    inputPwdDialog.show(getFragmentManager(), "pwd");
                } else {
                    start(AlbumFragment.newInstance(currentAlbum));
                }
            } else if (position == 1) {
                AlbumBean albumBean = albumAdapter.getItem(adapterPosition);
                // The bean is deleted and then removed from the adapter at the same position, so
                // the list changes without a full reload.
                albumBean.delete();
                albumAdapter.remove(adapterPosition);
            }

        }
    };


    /**
     * The three pick callbacks share one pattern: reload the recent list, show the loading view,
     * then post a FragmentEvent with the path. Album and camera picks open the image editor; video
     * picks use SHOW_VIDEO_EDIT.
     */
    @Override
    public void onChooseAlbumListener(final String path) {

        if (recentAdapter != null) {
            recentAdapter.init();
        }

        EventBusUtil.postShowLoadView();

        EventBusUtil.post(new FragmentEvent(FragmentEvent.SHOW_IMAGE_EDIT, path));

    }

    @Override
    public void onChooseCameraListener(final String path) {

        if (recentAdapter != null) {
            recentAdapter.init();
        }


        EventBusUtil.postShowLoadView();
        EventBusUtil.post(new FragmentEvent(FragmentEvent.SHOW_IMAGE_EDIT, path));

    }

    @Override
    public void onChooseVideoListener(final String path) {

        if (recentAdapter != null) {
            recentAdapter.init();
        }

        EventBusUtil.postShowLoadView();

        EventBusUtil.post(new FragmentEvent(FragmentEvent.SHOW_VIDEO_EDIT, path));


    }

    /**
     * A tap on a recent item opens the video or image editor with that item's path, chosen by
     * isVideo().
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        RecentBean recentBean = recentAdapter.getItem(position);

        if (recentBean.isVideo()) {

            EventBusUtil.postShowLoadView();
            EventBusUtil.post(new FragmentEvent(FragmentEvent.SHOW_VIDEO_EDIT, recentBean.getPath()));

        } else {

            EventBusUtil.postShowLoadView();
            EventBusUtil.post(new FragmentEvent(FragmentEvent.SHOW_IMAGE_EDIT, recentBean.getPath()));


        }
    }

    /**
     * Runs on the main thread, so it can update the adapters directly. The null checks cover
     * events that arrive before onLazyInitView has created them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainEvent event) {

        Log.e("test_", "---------------------------onEvent");


        switch (event.getType()) {
            case MainEvent.REFRESH_ALBUM_DATA:
                if (albumAdapter != null) {
                    albumAdapter.init();
                }
                break;

            case MainEvent.REFRESH_RECENT_DATA:
                if (recentAdapter != null) {
                    recentAdapter.init();
                }
                break;
        }
    }


    /**
     * Priority 99 puts this subscriber ahead of lower-priority subscribers in the same thread
     * mode. UPDATE_UI only ever hides the button; nothing here shows it again.
     */
    @Subscribe(priority = 99, threadMode = ThreadMode.MAIN)
    public void onUiEvent(UiEvent event) {

        Log.e("test_", "-------------------main--------on ui Event");


        switch (event.getType()) {
            case UiEvent.UPDATE_UI:
                if (UserInstance.getInstance().isVip()) {
                    btnUpgradeVip.setVisibility(View.GONE);
                }
                break;
        }
    }


    @Override
    public boolean onBackPressedSupport() {

        return super.onBackPressedSupport();
    }

    /**
     * When the user returns from the app settings screen opened by AppSettingsDialog, control goes
     * back to PermissionUtils through setAfterGet.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("test_Permissions--->","onActivityResult requestCode:"+requestCode);


        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            permissionUtils.setAfterGet();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.e("test_Permissions--->","onRequestPermissionsResult requestCode:"+requestCode);


        // System permission results are handed to PermissionUtils, which matches them to the code
        // given to requestFilePermissions and fires the pending callback.
        permissionUtils.setRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    /**
     * An accepted rationale needs no action here; a denied one also hands back to PermissionUtils
     * through setAfterGet.
     */
    @Override
    public void onRationaleDenied(int requestCode) {
        permissionUtils.setAfterGet();

    }
}
