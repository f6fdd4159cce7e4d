/*
 * Abstract base for the video edit tools: the constructor stores the context, the shared layout
 * and the video view that subclasses look up widgets in and drive, subclasses pair begin with end
 * (optionally passing an index), and getCmdString builds an FFmpeg argument array.
 */
package com.ralbenex.photoretouch.progress.video.controller;

import android.content.Context;
import android.view.View;

import com.ralbenex.photoretouch.weight.RatioVideoView;

public abstract class BaseVideoController {

    Context context = null;
    View layout = null;
    RatioVideoView ratioVideoView;

    /**
     * 构造方法!
     */
    public BaseVideoController(Context context, View layout,RatioVideoView ratioVideoView) {
        this.context = context;
        this.layout = layout;
        this.ratioVideoView = ratioVideoView;
    }


    /**
     * 初始化数据 !
     */
    public abstract void init();

    /**
     * 开始调用!
     */
    public abstract void begin();
    public abstract void begin(int index);

    /**
     * 关闭调用!
     */
    public abstract void end();
    public abstract void end(int index);

    /**
     * 获取FFmpeg命令集合!
     */
    public abstract String[] getCmdString();

    /**
     * Returns null unless a subclass overrides it; FilterController returns its adapter.
     */
    public Object getObject(){
        return null;
    }


}
