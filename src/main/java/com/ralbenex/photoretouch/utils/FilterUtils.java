/*
 * Holds a fixed table of slider settings, keyed by an integer index: minimum, maximum and starting
 * position. An index without an entry means no range bar, and every getter then returns 0. hashMap
 * is public, static and mutable, and Bean has setters, so any change made elsewhere is seen by all
 * later lookups.
 */
package com.ralbenex.photoretouch.utils;

import java.util.HashMap;

public class FilterUtils {

    /**
     * The static block fills four entries. Indexes 0 and 2 range from -2 to 2 and start at 1.
     * Index 1 ranges from -1 to 1 and starts at 0. Index 7 ranges from 2 to 6 and starts at 4.
     */
    public static HashMap<Integer, Bean> hashMap = new HashMap<>();

    //添加横竖滑动筛选的数据bean，FilterUtils.hashMap.put(横竖滑动筛选的下标，new Bean(这三个参数的含义见Bean内注释))
    static {
        hashMap.put(0, new Bean(-2, 2, 1));
        hashMap.put(1, new Bean(-1, 1, 0));
        hashMap.put(2, new Bean(-2, 2, 1));
        hashMap.put(7, new Bean(2, 6, 4));
    }


    /**
     * 是否显示横竖滑动筛选
     */
    public static boolean isNeedRangeBar(int index) {
        return hashMap.containsKey(index);
    }

    /**
     * 返回最小值
     */
    public static int getMinPress(int index) {
        // The 0 returned for an unknown index looks the same as a real 0, such as index 1's
        // starting position, so check isNeedRangeBar first.
        return isNeedRangeBar(index) ? hashMap.get(index).getMinPress() : 0;
    }

    /**
     * 返回最大值
     */
    public static int getMaxPress(int index) {
        return isNeedRangeBar(index) ? hashMap.get(index).getMaxPress() : 0;
    }

    /**
     * 返回默认位置
     */
    public static int getPressPosition(int index) {
        return isNeedRangeBar(index) ? hashMap.get(index).getPressPosition() : 0;
    }


    /**
     * A plain mutable holder. The constructor and setValues take the same three values in the same
     * order. Nothing checks that the position lies between the minimum and the maximum.
     */
    public static class Bean {
        /**
         * 最小值
         */
        public int minPress;
        /**
         * 最大值
         */
        public int maxPress;
        /**
         * 初始位置
         */
        public int pressPosition;


        public Bean(int minPress, int maxPress, int pressPosition) {
            this.minPress = minPress;
            this.maxPress = maxPress;
            this.pressPosition = pressPosition;
        }

        public void setValues(int minPress, int maxPress, int pressPosition) {
            this.minPress = minPress;
            this.maxPress = maxPress;
            this.pressPosition = pressPosition;
        }

        public int getMinPress() {
            return minPress;
        }

        public void setMinPress(int minPress) {
            this.minPress = minPress;
        }

        public int getMaxPress() {
            return maxPress;
        }

        public void setMaxPress(int maxPress) {
            this.maxPress = maxPress;
        }

        public int getPressPosition() {
            return pressPosition;
        }

        public void setPressPosition(int pressPosition) {
            this.pressPosition = pressPosition;
        }
    }

}
