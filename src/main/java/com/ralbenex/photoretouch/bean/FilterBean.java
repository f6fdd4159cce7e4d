/*
 * Mutable settings for one filter: whether it is a lookup filter, its type, title and icon
 * resource ids, and up to two seek bars (X and Y), each with a maximum and a current progress. The
 * constructors set only some fields and leave the rest at 0 or false. The copy constructor copies
 * every field, and since all of them are primitives the copy shares no state with its source.
 */
package com.ralbenex.photoretouch.bean;

public class FilterBean {
    private boolean isLookup;
    private boolean isShowSeekBarY;
    private boolean isShowSeekBarX;
    private int filterType;
    private int titleResId;
    private int iconResId;

    private int maxX;
    private int maxY;
    private int proX;
    private int proY;

    /**
     * titleResId, iconResId, the seek bar flags and all maximum and progress values start at 0 or
     * false.
     */
    public FilterBean(boolean isLookup, int filterType) {
        this.isLookup = isLookup;
        this.filterType = filterType;
    }

    public FilterBean(boolean isLookup, int filterType, int titleResId) {
        this.isLookup = isLookup;
        this.filterType = filterType;
        this.titleResId = titleResId;
    }

    /**
     * Changing the copy later never changes filterBean, and the other way round.
     */
    public FilterBean(FilterBean filterBean) {
        isLookup=filterBean.isLookup;
        isShowSeekBarY=filterBean.isShowSeekBarY;
        isShowSeekBarX=filterBean.isShowSeekBarX;
        filterType=filterBean.filterType;
        titleResId=filterBean.titleResId;
        iconResId=filterBean.iconResId;

        maxX=filterBean.maxX;
        maxY=filterBean.maxY;
        proX=filterBean.proX;
        proY=filterBean.proY  ;

    }

    /**
     * isLookup is false and filterType is 0 here.
     */
    public FilterBean(int titleResId) {
        this.titleResId = titleResId;
    }

    /**
     *
     * @return 是否显示调节Y条
     */
    public boolean isShowSeekBarY() {
        return isShowSeekBarY;
    }

    public void setShowSeekBarY(boolean showSeekBarY) {
        isShowSeekBarY = showSeekBarY;
    }

    /**
     *
     * @return 是否显示调节X条
     */
    public boolean isShowSeekBarX() {
        return isShowSeekBarX;
    }

    public void setShowSeekBarX(boolean showSeekBarX) {
        isShowSeekBarX = showSeekBarX;
    }
    /**
     * Sets both visibility flags at once, X first.
     */
    public void setShowSeekBarXY(boolean showSeekBarX,boolean showSeekBarY){
        isShowSeekBarX = showSeekBarX;
        isShowSeekBarY = showSeekBarY;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public boolean isLookup() {
        return isLookup;
    }

    public void setLookup(boolean lookup) {
        isLookup = lookup;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public int getMaxX() {
        return maxX;
    }

    public void setMaxX(int maxX) {
        this.maxX = maxX;
    }

    public int getMaxY() {
        return maxY;
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }

    public int getProX() {
        return proX;
    }

    public void setProX(int proX) {
        this.proX = proX;
    }

    public int getProY() {
        return proY;
    }

    public void setProY(int proY) {
        this.proY = proY;
    }

    /**
     * Arguments come in per-axis pairs, maximum then progress, so (100, 50, 10, 3) gives X 50 of
     * 100 and Y 3 of 10.
     */
    public void setSeekBarMaxProgressXY(int maxX,int proX,int maxY,int proY){
        this.maxX=maxX;
        this.proX=proX;
        this.maxY=maxY;
        this.proY=proY;
    }
    /**
     * Only the X pair is set; the Y maximum and progress keep their earlier values.
     */
    public void setSeekBarMaxProgressX(int maxX,int proX){
        this.maxX=maxX;
        this.proX=proX;
    }

    @Override
    public String toString() {
        // Prints only the seek bar maxima and progress values.
        return "FilterBean{" +
                "maxX=" + maxX +
                ", maxY=" + maxY +
                ", proX=" + proX +
                ", proY=" + proY +
                '}';
    }
}
