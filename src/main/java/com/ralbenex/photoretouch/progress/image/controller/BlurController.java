/*
 * Subclasses MosaicController and overrides only setGPUImage, so the inherited flow runs with a
 * Gaussian blur of size 5.9 on gpuImage.
 */
package com.ralbenex.photoretouch.progress.image.controller;

import android.view.View;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

public class BlurController extends MosaicController {

    public BlurController(View view) {
        super(view);
    }

    @Override
    public void setGPUImage() {
        gpuImage.setFilter(new GPUImageGaussianBlurFilter(5.9f));

    }
}
