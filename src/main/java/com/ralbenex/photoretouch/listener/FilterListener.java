/*
 * Reports the chosen filter's list position and its bean.
 */
package com.ralbenex.photoretouch.listener;

import com.ralbenex.photoretouch.bean.FilterBean;

public interface FilterListener {

    void onFilterListener(int position, FilterBean bean);
}
