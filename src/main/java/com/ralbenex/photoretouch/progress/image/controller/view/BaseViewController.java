/*
 * Looks up the shared tool-bar views from a tool layout: last, next, refresh, the go button with
 * its label, and the floating button. It exposes them as public fields so subclasses can attach
 * their own listeners. toggleGo and setTextGo change only the go button and its label.
 */
package com.ralbenex.photoretouch.progress.image.controller.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.photoretouch.R;
import com.github.clans.fab.FloatingActionButton;

public class BaseViewController {
    public View toolLayout;
    public ImageView btnLast;
    public ImageView btnNext;
    public ImageView btnRefresh;
    public RelativeLayout btnGo;
    public FloatingActionButton fab;
    public TextView tvGo;


    public BaseViewController(View toolLayout) {
        this.toolLayout = toolLayout;
        btnLast = toolLayout.findViewById(R.id.btn_last);
        btnNext = toolLayout.findViewById(R.id.btn_next);
        btnRefresh = toolLayout.findViewById(R.id.btn_refresh);
        btnGo = toolLayout.findViewById(R.id.btnGo);
        fab = toolLayout.findViewById(R.id.fab);
        tvGo = toolLayout.findViewById(R.id.tv_go);

    }

    /**
     * Showing the go button also resets its label to the go string, so any text set earlier by
     * setTextGo is replaced.
     */
    public void toggleGo (boolean visible) {
        if (!visible){
            btnGo.setVisibility(View.GONE);
        }else {
            btnGo.setVisibility(View.VISIBLE);
            tvGo.setText(R.string.go);
        }
    }

    public void setTextGo (int id) {
        tvGo.setText(id);
    }
}
