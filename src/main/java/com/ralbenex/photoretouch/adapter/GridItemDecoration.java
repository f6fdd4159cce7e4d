/*
 * Adds even spacing around items in grid-style RecyclerViews. getItemOffsets asks the layout
 * manager for the column count, then uses the row and column tests below to position each item.
 * Every item gets a top and left gap, and only items on the right and bottom edges get the extra
 * right or bottom gap. That way the inner gaps between neighbours are a single mSpace wide rather
 * than doubled.
 */
package com.ralbenex.photoretouch.adapter;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;

    public GridItemDecoration(int space) {
        mSpace = space;
    }

    /**
     * Returns the column count for a GridLayoutManager or StaggeredGridLayoutManager, and 0 for
     * any other layout manager.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = 0;
        // 获取布局管理器
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // 判断是gridview还是瀑布流
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //获取列数
        int spanCount = getSpanCount(parent);
        //获取总条目数
        int childCount = parent.getAdapter().getItemCount();
        //获取当前条目位置
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition(); // item position
        boolean isLastRaw = isLastRow(spanCount, childCount, itemPosition);//是否是最后一行
        boolean isFirstRaw = isFirstRow(spanCount, childCount, itemPosition);//是否是第一行
        boolean isEveryRowFirst = isRowStart(spanCount, childCount, itemPosition);//是否是每行第一个
        boolean isEveryRowLast = isRowEnd(spanCount, childCount, itemPosition);//是否是每行最后一个
        // Every item gets a top and left gap, plus a right gap in the last column and a bottom gap
        // in the last row. With 3 columns and 7 items, item 5 gets top, left and right, and item 6
        // gets top, left and bottom.
        outRect.top = mSpace;//每个条目上边留下空隙
        outRect.left = mSpace;
        if (isEveryRowLast) {
            outRect.right = mSpace;//每一行最后一个留出右边的空隙
        }
        if (isLastRaw) {
            outRect.bottom = mSpace;//最后一行留出下边隙
        }
    }

    /**
     * 判断是否是最后一行
     *
     * @param spanCount
     * @param childCount
     * @param itemPosition
     */
    public boolean isLastRow(int spanCount, int childCount, int itemPosition) {
        // The last row holds childCount % spanCount items, or a full spanCount when that remainder
        // is 0. For example, 9 items in 3 columns puts positions 6 to 8 in the last row.
        int lastRowCount = childCount % spanCount;
        //最后一行
        lastRowCount = lastRowCount == 0 ? spanCount : lastRowCount;
        return itemPosition >= childCount - lastRowCount;
    }

    /**
     * 每行最后一个
     *
     * @param spanCount
     * @param childCount
     * @param itemPosition
     * @return
     */
    public boolean isRowEnd(int spanCount, int childCount, int itemPosition) {
        // With 3 columns, positions 2, 5 and 8 are row ends.
        return (itemPosition + 1) % spanCount == 0;
    }

    /**
     * 每行第一个
     *
     * @param spanCount
     * @param childCount
     * @param itemPosition
     * @return
     */
    public boolean isRowStart(int spanCount, int childCount, int itemPosition) {
        // With 3 columns, positions 0, 3 and 6 are row starts.
        return (itemPosition + 1) % spanCount == 1;
    }

    /***
     * 第一行
     * @param spanCount
     * @param childCount
     * @param itemPosition
     * @return
     */
    public boolean isFirstRow(int spanCount, int childCount, int itemPosition) {
        return !(itemPosition >= spanCount);
    }
}
