/*
 * Carries the state of one cloud upload or download step. The state is a code from the constants
 * below, counters of successful, alreadyNum and failed items, an error text or failed positions,
 * and the cloud and file beans involved. Each constructor fills one subset of these fields. Fields
 * a constructor skips stay 0 or null, so a reader must know which constructor built an event for a
 * given code.
 */
package com.ralbenex.photoretouch.event;

import com.ralbenex.photoretouch.bean.CloudBean;
import com.ralbenex.photoretouch.bean.FilesBean;

public class CloudEvent extends BaseEvent {

    /**
     * Codes 1000 to 1005 pair progress, success and failure, first for upload and then for
     * download, and UPDATE_UI below continues at 1006. Other event classes in this package reuse
     * the same numbers, so a code only has meaning together with the event's class.
     */
    public static final int UPLOAD_PROGRESS = 1000;
    public static final int UPLOAD_SUCCESS = 1001;
    public static final int UPLOAD_FAILED = 1002;
    public static final int DOWNLOAD_PROGRESS = 1003;
    public static final int DOWNLOAD_SUCCESS = 1004;
    public static final int DOWNLOAD_FAILED = 1005;
    // 上传数据
    int successNum;
    int alreadyNum;
    int sum;
    int failedNum;
    // 上传失败的下标集合
    Integer[] failedIndexs;

    /**
     * Filled only by the constructor taking a String or by setErr, and null otherwise.
     */
    String err;


    private CloudBean cloudBean;
    private FilesBean filesBean;

    public static final int UPDATE_UI = 1006;

    public CloudEvent(int what) {
        super(what);
    }

    /**
     * Counter form with an error text. sum and failedIndexs keep their defaults, 0 and null.
     */
    public CloudEvent(int what, int successNum, int alreadyNum, int failedNum, String err) {
        super(what);
        this.successNum = successNum;
        this.alreadyNum = alreadyNum;
        this.failedNum = failedNum;
        this.err = err;
    }

    /**
     * Counter form with failed positions instead of an error text, so err stays null. failedNum is
     * stored on its own and is not derived from the array's length.
     */
    public CloudEvent(int what, int successNum, int alreadyNum, int failedNum, Integer[] failedIndexs) {
        super(what);
        this.successNum = successNum;
        this.alreadyNum = alreadyNum;
        this.failedNum = failedNum;
        this.failedIndexs = failedIndexs;
    }

    public CloudEvent(int what, int successNum, int alreadyNum, int failedNum) {
        super(what);
        this.successNum = successNum;
        this.alreadyNum = alreadyNum;
        this.failedNum = failedNum;
    }

    public CloudEvent(int what, CloudBean cloudBean) {
        super(what);
        this.cloudBean = cloudBean;
    }

    /**
     * In the bean forms, the three counters stay 0. sum also stays 0 in the constructors that do
     * not take it.
     */
    public CloudEvent(int what, int sum, CloudBean cloudBean) {
        super(what);
        this.sum = sum;
        this.cloudBean = cloudBean;
    }

    public CloudEvent(int what, CloudBean cloudBean, FilesBean filesBean) {
        super(what);
        this.cloudBean = cloudBean;
        this.filesBean = filesBean;
    }

    public CloudEvent(int what, int sum, CloudBean cloudBean, FilesBean filesBean) {
        super(what);
        this.sum = sum;
        this.cloudBean = cloudBean;
        this.filesBean = filesBean;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public CloudBean getCloudBean() {
        return cloudBean;
    }

    public Integer[] getFailedIndexs() {
        return failedIndexs;
    }

    public void setFailedIndexs(Integer[] failedIndexs) {
        this.failedIndexs = failedIndexs;
    }

    public FilesBean getFilesBean() {
        return filesBean;
    }

    public void setFilesBean(FilesBean filesBean) {
        this.filesBean = filesBean;
    }

    public void setCloudBean(CloudBean cloudBean) {
        this.cloudBean = cloudBean;
    }

    public int getSuccessNum() {
        return successNum;
    }

    public void setSuccessNum(int successNum) {
        this.successNum = successNum;
    }

    public int getAlreadyNum() {
        return alreadyNum;
    }

    public void setAlreadyNum(int alreadyNum) {
        this.alreadyNum = alreadyNum;
    }

    public int getFailedNum() {
        return failedNum;
    }

    public void setFailedNum(int failedNum) {
        this.failedNum = failedNum;
    }

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }
}
