/*
 * Static shortcuts over the default greenrobot EventBus. Screens call register to receive events
 * in their @Subscribe methods and unregister when done. Each post helper wraps a code, and
 * sometimes a value or payload, in a MainEvent, UiEvent, ToastEvent, PurchaseEvent, EditEvent or
 * CloudEvent and posts it on that same default bus, where subscribers are matched by the event's
 * class.
 */
package com.ralbenex.photoretouch.utils;

import com.ralbenex.photoretouch.bean.CloudBean;
import com.ralbenex.photoretouch.event.CloudEvent;
import com.ralbenex.photoretouch.event.EditEvent;
import com.ralbenex.photoretouch.event.MainEvent;
import com.ralbenex.photoretouch.event.PurchaseEvent;
import com.ralbenex.photoretouch.event.ToastEvent;
import com.ralbenex.photoretouch.event.UiEvent;
import com.ralbenex.photoretouch.progress.image.PathSize;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {
    private static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    public static void register(Object subscriber) {
        getEventBus().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        getEventBus().unregister(subscriber);
    }

    /**
     * Accepts any object; it reaches only subscribers whose parameter type matches its class, and
     * with no match EventBus posts a NoSubscriberEvent instead.
     */
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postMainEvent(int code) {
        EventBus.getDefault().post(new MainEvent(code));
    }

    public static void postMainEvent(int code, int value) {
        EventBus.getDefault().post(new MainEvent(code, value));
    }

    public static void postUpdateUI() {
        EventBus.getDefault().post(new UiEvent(UiEvent.UPDATE_UI));
    }

    public static void postShowRateDialog() {
        EventBus.getDefault().post(new MainEvent(MainEvent.SHOW_RATE_DIALOG));
    }

    /**
     * The String overload carries ready text; the int overload carries a number, such as the
     * string resource ids DialogUtils passes.
     */
    public static void postToast(int code, String content) {
        EventBus.getDefault().post(new ToastEvent(code, content));
    }

    public static void postToast(int code, int flag) {
        EventBus.getDefault().post(new ToastEvent(code, flag));
    }

    public static void postPurchase(int code) {
        EventBus.getDefault().post(new PurchaseEvent(code));
    }

    public static void postPurchase(int code, int appId, float appOldPrice) {
        EventBus.getDefault().post(new PurchaseEvent(code, appId, appOldPrice));
    }

    public static void postShowLoadView() {
        EventBus.getDefault().post(new MainEvent(MainEvent.SHOW_LOAD_VIEW));
    }

    public static void postHideLoadView() {
        EventBus.getDefault().post(new MainEvent(MainEvent.HIDE_LOAD_VIEW));
    }

    /**
     * fromActivity fills the same second MainEvent slot that value fills in postMainEvent(code,
     * value).
     */
    public static void postHideLoadView(int fromActivity) {
        EventBus.getDefault().post(new MainEvent(MainEvent.HIDE_LOAD_VIEW, fromActivity));
    }

    public static void postShowProLoadView() {
        EventBus.getDefault().post(new MainEvent(MainEvent.SHOW_LOAD_PRO_BAR_VIEW));
    }

    public static void postHideProLoadView() {
        EventBus.getDefault().post(new MainEvent(MainEvent.HIDE_LOAD_PRO_BAR_VIEW));
    }

    public static void postHideProLoadView(int fromActivity) {
        EventBus.getDefault().post(new MainEvent(MainEvent.HIDE_LOAD_PRO_BAR_VIEW, fromActivity));
    }

    public static void postEditEvent(int code) {
        EventBus.getDefault().post(new EditEvent(code));
    }

    /**
     * Both lists go out in one UPDATE_UI EditEvent so a subscriber receives them together.
     */
    public static void postEditUpdateUI(LinkedList<PathSize> listUrl, LinkedList<PathSize> listPro) {
        EventBus.getDefault().post(new EditEvent(EditEvent.UPDATE_UI, listUrl, listPro));
    }

    public static void postCloud(CloudBean bean) {
        EventBus.getDefault().post(new CloudEvent(CloudEvent.UPLOAD_PROGRESS, bean));
    }

    /**
     * Uploads and downloads share CloudBean and CloudEvent and are told apart only by the
     * UPLOAD_PROGRESS or DOWNLOAD_PROGRESS code.
     */
    public static void postCloudRecovery(CloudBean bean) {
        EventBus.getDefault().post(new CloudEvent(CloudEvent.DOWNLOAD_PROGRESS, bean));
    }
}
