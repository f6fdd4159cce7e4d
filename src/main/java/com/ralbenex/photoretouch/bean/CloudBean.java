/*
 * Mutable holder pairing an index and a sum with a float progress and an optional FilesBean; it
 * only stores and returns these values.
 */
package com.ralbenex.photoretouch.bean;

public class CloudBean {
    private int index;
    private float progress;
    private int sum;

    @Override
    public String toString() {
        // Only index and progress are printed; sum and filesBean are left out.
        return "CloudBean{" +
                "index=" + index +
                ", progress=" + progress +
                '}';
    }

    public CloudBean() {
    }

    /**
     * This constructor leaves sum at 0 and filesBean null.
     */
    public CloudBean(int index, float progress) {
        this.index = index;
        this.progress = progress;
    }

    private FilesBean filesBean;

    public CloudBean(int index, int sum,float progress,FilesBean filesBean) {
        this.index = index;
        this.sum = sum;
        this.progress = progress;
        this.filesBean = filesBean;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public float getProgress() {
        return progress;
    }


    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public FilesBean getFilesBean() {
        return filesBean;
    }

    public void setFilesBean(FilesBean filesBean) {
        this.filesBean = filesBean;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public CloudBean(int index, int sum, float progress) {
        this.index = index;
        this.sum = sum;
        this.progress = progress;
    }
}
