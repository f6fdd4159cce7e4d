/*
 * Adds empty space around RecyclerView items by setting the offset rectangle that RecyclerView
 * reserves around each child. The constructor fixes which sides get space and how much.
 * getItemOffsets then applies that choice the same way to every item, whatever its position.
 * getSpanCount reads the column count from grid or staggered-grid layout managers.
 */
package com.ralbenex.photoretouch.adapter;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 间隔分割线
 */

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Side selectors passed as the constructor's first argument. Each value is distinct, so the
     * switch in getItemOffsets picks exactly one case.
     */
    public static final int ALL=0x03E9;//全部
    public static final int TB=0x03EA;//上下
    public static final int SE=0x03EB;//两边
    public static final int TOP=0x03EC;//顶部
    public static final int BUTTOM=0x03ED;//底部
    public static final int RIGHT=0x03EE;//右边
    public static final int LEFT=0x03EF;//左边

    /**
     * Offset in pixels, because item offsets are measured in pixels. Every item gets the same
     * offset, so with ALL or TB and a space of 10, two stacked items end up 20 apart.
     */
    private int mSpace;
    private int type;

    public SpaceItemDecoration(int _type, int _space) {
        this.mSpace = _space;
        this.type=_type;
    }

    /**
     * 获取布局的列数
     *
     * @return int
     */
    private int getSpanCount(RecyclerView _parent) {
        // Stays 0 when the layout manager is neither a GridLayoutManager nor a
        // StaggeredGridLayoutManager, for example a LinearLayoutManager or no manager at all.
        int spanCount = 0;
        //判断layoutManager的类型
        RecyclerView.LayoutManager layoutManager = _parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    @Override
    public void getItemOffsets(Rect _outRect, View _view, RecyclerView _parent, RecyclerView.State _state) {
        // The base call resets all four offsets to zero. Any side the chosen type does not set,
        // and any type value outside the constants, is left with no space.
        super.getItemOffsets(_outRect, _view, _parent, _state);
        int spanCount = getSpanCount(_parent);
        int childcount = _parent.getAdapter().getItemCount();
        int childPosition = _parent.getChildAdapterPosition(_view);
        final int position = ((RecyclerView.LayoutParams) _view.getLayoutParams()).getViewLayoutPosition();
        switch (type){
            case SpaceItemDecoration.ALL:
                _outRect.top = mSpace;
                _outRect.left = mSpace;
                _outRect.bottom = mSpace;
                _outRect.right = mSpace;
                break;
            case SpaceItemDecoration.TB:
                _outRect.top = mSpace;
                _outRect.bottom = mSpace;
                break;
            case SpaceItemDecoration.SE:
                _outRect.right = mSpace;
                _outRect.left = mSpace;
                break;
            case SpaceItemDecoration.TOP:
                _outRect.top = mSpace;
                break;
            case SpaceItemDecoration.BUTTOM:
                _outRect.bottom = mSpace;
                break;
            case SpaceItemDecoration.RIGHT:
                _outRect.right = mSpace;
                break;
            case SpaceItemDecoration.LEFT:
                _outRect.left = mSpace;
                break;
        }
    }

}
