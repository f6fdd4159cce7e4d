/*
 * Builds the filter and effect lists from app resources and turns a chosen entry's title string id
 * into a configured GPUImage filter. getFilterList and getEffectList read typed arrays.
 * getEffectList passes each title through getEffectBean, which sets which sliders show, their
 * maximum and their starting progress. getEffects turns those slider progress values into filter
 * parameters, so each range set in getEffectBean and the matching formula in getEffects must be
 * changed together. getFilter returns fixed presets keyed by title id, and createBlendFilter
 * creates a two-input filter by reflection and gives it a decoded drawable as its second image.
 */
package com.ralbenex.photoretouch.utils.gpuimage;

import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.bean.FilterBean;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCGAColorspaceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLaplacianFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelThresholdFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSolarizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageThresholdEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Static-only helper with no fields; getFilterList, getEffectList and createBlendFilter read
 * resources through BaseApp.getContext(), while getFilter, getEffects and getEffectBean work only
 * on the ids and values passed in.
 */
public class GPUImageUtils {

    /**
     * 获取滤镜列表
     *
     * @return 滤镜列表
     */
    public static List<FilterBean> getFilterList() {
        List<FilterBean> filterList = new ArrayList<>();
        // filter_title and filter_lookup are parallel arrays read at the same index i, so their
        // entries must stay in the same order.
        TypedArray filterTextArray =  BaseApp.getContext().getResources().obtainTypedArray(R.array.filter_title); //获取 应用 资源
        TypedArray filterLookupArray =  BaseApp.getContext().getResources().obtainTypedArray(R.array.filter_lookup); //获取 应用 资源

        // The entry count comes from the length of filter_title, read again as an int array, and
        // the same count also drives the reads from filter_lookup.
        for (int i = 0; i < BaseApp.getContext().getResources().getIntArray(R.array.filter_title).length; i++) {
            // Entry 0 gets only a title, with no filter type or lookup flag set; if an entry is
            // not a resource reference, its title falls back to filter_linear.
            if (i == 0) {
                filterList.add(new FilterBean(filterTextArray.getResourceId(i, R.string.filter_linear)));
            } else {
                FilterBean filter = new FilterBean(filterTextArray.getResourceId(i, R.string.filter_linear));
                // The filter type is the lookup array's resource id at this index, or 0 when the
                // entry holds no resource.
                filter.setFilterType(filterLookupArray.getResourceId(i, 0));
                // The lookup flag follows the type: an entry whose lookup id is 0 is flagged as
                // not a lookup filter, and any nonzero id flags it as one.
                filter.setLookup((filter.getFilterType() != 0));
                filterList.add(filter);
            }
        }
        return filterList;
    }

    /**
     * 获取效果列表
     *
     * @return 效果列表
     */
    public static List<FilterBean> getEffectList() {
        List<FilterBean> effectList = new ArrayList<>();
        TypedArray effectTextArray =  BaseApp.getContext().getResources().obtainTypedArray(R.array.effects_label); //获取 应用 资源

        for (int i = 0; i < BaseApp.getContext().getResources().getIntArray(R.array.effects_label).length; i++) {
            // Every effect gets the same effect_none icon; slider visibility and ranges come from
            // getEffectBean's switch on the title, and a title falling back to filter_none goes to
            // its default case, which hides both sliders.
            effectList.add(getEffectBean(effectTextArray.getResourceId(i, R.string.filter_none), R.drawable.effect_none));
        }
        return effectList;
    }

    /**
     * GPU滤镜获取
     *
     * @param textId 滤镜文字
     * @return GPU滤镜
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public static GPUImageFilter getFilter(int textId) throws IllegalAccessException, InstantiationException {
        // The group and the vignette are created on every call. The same vignette is either
        // returned alone or added first to the group, so the group draws the vignette before the
        // false-colour step.
        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
        // Vignette centred at (0.5, 0.5) in texture coordinates, with a black colour, a fade
        // starting at 0.3 and ending at 0.75.
        final GPUImageVignetteFilter vignetteFilter = new GPUImageVignetteFilter(new PointF(0.5f, 0.5f),
                new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);

        // Cases are string resource ids, so the title id doubles as the filter key; an id with no
        // case falls to the default.
        switch (textId) {
            case R.string.filter_linear:
                // Scales the red, green and blue channels each by 0.75.
                return new GPUImageRGBFilter(0.75f, 0.75f, 0.75f);
            case R.string.filter_vignette:
                return vignetteFilter;
            case R.string.filter_amethyst:
                // Hue presets differ only in the rotation angle passed to GPUImageHueFilter.
                return new GPUImageHueFilter(84.30f);
            case R.string.filter_aqua:
                return new GPUImageHueFilter(342.40f);
            case R.string.filter_bronce:
                return new GPUImageHueFilter(184.50f);
            case R.string.filter_chrome:
                // White balance presets pass a temperature first and a tint second; for example,
                // chrome uses 7000 with tint 0, and fade uses the same temperature with tint 100.
                return new GPUImageWhiteBalanceFilter(7000.0f, 0.0f);
            case R.string.filter_emerald:
                return new GPUImageHueFilter(269.60f);
            case R.string.filter_fade:
                return new GPUImageWhiteBalanceFilter(7000.0f, 100.0f);
            case R.string.filter_gamma:
                return new GPUImageGammaFilter(3);
            case R.string.filter_gold:
                return new GPUImageHueFilter(197.00f);
            case R.string.filter_instant:
                return new GPUImageWhiteBalanceFilter(4000.0f, -200.0f);
            case R.string.filter_invert:
                return new GPUImageColorInvertFilter();
            case R.string.filter_mono:
                return new GPUImageMonochromeFilter();
            case R.string.filter_nightvision:
                filterGroup.addFilter(vignetteFilter);
                // False colour with black as the first colour and (0, 0.7, 0), a green, as the
                // second.
                filterGroup.addFilter(new GPUImageFalseColorFilter(0.0f, 0.0f, 0.0f, 0.0f, 0.7f, 0.0f));
                return filterGroup;
            case R.string.filter_sepia:
                return new GPUImageSepiaToneFilter();
            case R.string.filter_rose:
                return new GPUImageHueFilter(151.40f);
            case R.string.filter_ruby:
                return new GPUImageHueFilter(144.80f);
            case R.string.filter_predator:
                filterGroup.addFilter(vignetteFilter);
                // Same pipeline as night vision, but the second colour is (0.8, 0, 0), a red.
                filterGroup.addFilter(new GPUImageFalseColorFilter(0.0f, 0.0f, 0.0f, 0.8f, 0.0f, 0.0f));
                return filterGroup;
            case R.string.filter_process:
                return new GPUImageWhiteBalanceFilter(4000.0f, -100.0f);
            case R.string.filter_transfer:
                return new GPUImageWhiteBalanceFilter(4000.0f, 0.0f);
            case R.string.filter_vibrance:
                return new GPUImageVibranceFilter(1f);
            default:
                // An unknown id yields a linear burn blend filter, a two-input filter with no
                // second bitmap set here.
                return new GPUImageLinearBurnBlendFilter();
        }
    }

    /**
     * GPU效果获取
     *
     * @param textId   效果文字
     * @param progress SeekBar进度值
     * @return GPU效果
     */
    public static GPUImageFilter getEffects(int textId, int... progress) {
        // progress holds slider values. Cases that read progress[1] need at least two values, or
        // indexing throws ArrayIndexOutOfBoundsException. Cases with no slider ignore progress.
        switch (textId) {
            case R.string.filter_brightness:
                // Slider 0..100 maps to brightness -1..1; the starting 30 gives 30/50 - 1 = -0.4.
                return new GPUImageBrightnessFilter(progress[0] * 1.0f / 50 - 1);
            case R.string.filter_saturation:
                // Slider 0..20 maps to saturation 0..2; the starting 10 gives 1.0.
                return new GPUImageSaturationFilter(progress[0] * 1.0f / 10);
            case R.string.filter_contrast:
                // Adding 1 keeps contrast above 0: slider 0..30 gives 0.1..3.1, and the starting
                // 15 gives 1.6.
                return new GPUImageContrastFilter((progress[0] + 1) * 1.0f / 10);

            case R.string.filter_exposure:
                // Slider 0..40 maps to exposure -2..6; for example, the starting 20 gives (20 +
                // 40) / 5 - 10 = 2.
                return new GPUImageExposureFilter((progress[0] + 40) * 1.0f / 5 - 10);
            case R.string.filter_hue:
                // Slider 0..3600 maps to 0..360 in steps of 0.1; the starting 1800 gives 180.
                return new GPUImageHueFilter(progress[0] * 1.0f / 10);
            case R.string.filter_cross_hatch:
                // Spacing is (x + 30) / 1000, so x in 0..70 gives 0.03..0.1. Line width is (y + 1)
                // / 1000, so y in 0..30 gives 0.001..0.031, and the starting y of 3 gives 0.004.
                return new GPUImageCrosshatchFilter((progress[0] + 30) * 1.0f / 1000,
                        (progress[1] + 1) * 1.0f / 1000);

            case R.string.filter_b_w:
                return new GPUImageLuminanceFilter();
            case R.string.filter_sharpen:
                // Slider 0..400 maps to sharpness -4..4; the starting 400 gives the maximum, 4.
                return new GPUImageSharpenFilter(progress[0] / 50f - 4);
            case R.string.filter_emboss:
                // Slider 0..400 maps to intensity 0..4; the starting 100 gives 1.
                return new GPUImageEmbossFilter(progress[0] / 100f);

            case R.string.filter_posterize:
                // Adding 1 keeps at least one colour level: slider 0..10 gives 1..11, and the
                // starting 9 gives 10.
                return new GPUImagePosterizeFilter(progress[0] + 1);
            case R.string.filter_toon:
                // Threshold is (x + 1) / 100, so x in 0..99 gives 0.01..1.0 and the starting 20
                // gives 0.21. Quantization levels are y + 1, so y in 0..20 gives 1..21 and the
                // starting 10 gives 11.
                return new GPUImageToonFilter((progress[0] + 1) * 1.0f / 100, progress[1] + 1);
            case R.string.filter_toon_hard:
                return new GPUImageSmoothToonFilter();
            case R.string.filter_solarize:
                // Slider 0..100 maps to threshold 0..1; the starting 50 gives 0.5.
                return new GPUImageSolarizeFilter(progress[0] / 100.0f);
            case R.string.filter_kuwahara:
                // The raw slider value 0..10 is the radius, with no offset, so 0 can be passed;
                // the starting value is 3.
                return new GPUImageKuwaharaFilter(progress[0]);
            case R.string.filter_rgb_dilation:
                // Adding 1 keeps the radius at least 1: slider 0..3 gives 1..4, and the starting 0
                // gives 1. The next case uses the same mapping.
                return new GPUImageRGBDilationFilter(progress[0] + 1);
            case R.string.filter_dilation:
                return new GPUImageDilationFilter(progress[0] + 1);

            case R.string.filter_cga:
                return new GPUImageCGAColorspaceFilter();
            case R.string.filter_spot:
                // Same centre, colour and fade start as getFilter's vignette. Only the fade end
                // moves: (x + 30) / 100 maps 0..70 to 0.3..1.0, so the end never falls below the
                // 0.3 start. The starting 35 gives 0.65.
                return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f),
                        new float[]{0.0f, 0.0f, 0.0f}, 0.3f, (progress[0] + 30) * 1.0f / 100);
            case R.string.filter_opacity:
                // Slider 0..100 maps to opacity 0..1, and the starting 100 gives full opacity.
                return new GPUImageOpacityFilter(progress[0] / 100.0f);
            case R.string.filter_highlight:
                // Both sliders run 0..100 and map to 0..1; x starts at 100, giving 1.0, and y
                // starts at 0, giving 0.
                return new GPUImageHighlightShadowFilter(progress[0] * 1.0f / 100,
                        progress[1] * 1.0f / 100);
            case R.string.filter_gaussian_blur:
                // Slider 0..100 maps to 0..10; the starting 10 gives 1. Box blur uses the same
                // mapping, and bilateral blur's slider 0..80 starting at 80 gives 8.
                return new GPUImageGaussianBlurFilter(progress[0] / 10f);
            case R.string.filter_bilateral_blur:
                return new GPUImageBilateralBlurFilter(progress[0] / 10f);
            case R.string.filter_box_blur:
                return new GPUImageBoxBlurFilter(progress[0] / 10f);

            case R.string.filter_haze:
                // Each slider 0..300 maps through (p / 50 - 3) / 10 to -0.3..0.3. The starting 150
                // gives (3 - 3) / 10 = 0 for both parameters.
                return new GPUImageHazeFilter((progress[0] / 50f - 3) / 10, (progress[1] / 50f - 3) / 10);
            case R.string.filter_pixel:
                GPUImagePixelationFilter pixelationFilter = new GPUImagePixelationFilter();
                // Adding 5 keeps pixel size at least 0.5: slider 0..495 gives 0.5..50, and the
                // starting 45 gives 5.
                pixelationFilter.setPixel((progress[0] + 5f) / 10);
                return pixelationFilter;
            case R.string.filter_sketch:
                return new GPUImageSketchFilter();
            case R.string.filter_sketch_hard:
                // Slider 0..100 maps to threshold 0..1; the starting 90 gives 0.9.
                return new GPUImageSobelThresholdFilter(progress[0] * 1.0f / 100);
            case R.string.filter_halftone:
                // Slider 0..100 maps to 0..0.1; the starting 15 gives 0.015.
                return new GPUImageHalftoneFilter(progress[0] / 1000f);
            case R.string.filter_directional_sobel:
                return new GPUImageDirectionalSobelEdgeDetectionFilter();
            case R.string.filter_threshold_edge:
                GPUImageThresholdEdgeDetectionFilter thresholdEdgeFilter = new GPUImageThresholdEdgeDetectionFilter();
                // Line size is x + 1, so x in 0..30 gives 1..31 and the starting 1 gives 2.
                // Threshold is y / 100, so 0..100 gives 0..1 and the starting 90 gives 0.9.
                thresholdEdgeFilter.setLineSize(progress[0] + 1);
                thresholdEdgeFilter.setThreshold(progress[1] / 100f);
                return thresholdEdgeFilter;
            case R.string.filter_laplacian:
                return new GPUImageLaplacianFilter();
            case R.string.filter_sobel:
                GPUImageSobelEdgeDetectionFilter edgeDetectionFilter = new GPUImageSobelEdgeDetectionFilter();
                // Same line-size mapping as the threshold edge case: the starting 1 gives 2.
                edgeDetectionFilter.setLineSize(progress[0] + 1);
                return edgeDetectionFilter;

            case R.string.filter_sphere_refraction:
                // Centre fixed at the image middle. The first value divided by 100 comes from x,
                // starting at 25, giving 0.25; the second comes from y, starting at 71, giving
                // 0.71. The glass sphere case uses the same mapping.
                return new GPUImageSphereRefractionFilter(new PointF(0.5f, 0.5f), progress[0] / 100f,
                        progress[1] / 100f);
            case R.string.filter_glass_sphere_refraction:
                return new GPUImageGlassSphereFilter(new PointF(0.5f, 0.5f), progress[0] / 100f,
                        progress[1] / 100f);
            case R.string.filter_bulge:
                // The first value is x / 100, starting at 0.25. The scale is (y + 50) / 50 - 1, so
                // y in 0..50 gives 0..1, and the starting 25 gives 0.5.
                return new GPUImageBulgeDistortionFilter(progress[0] / 100f, (progress[1] + 50) / 50f - 1,
                        new PointF(0.5f, 0.5f));
            case R.string.filter_swirl:
                // Radius is x / 100, starting at 0.5; the second value is the raw y slider 0..10,
                // starting at 1.
                return new GPUImageSwirlFilter(progress[0] / 100f, progress[1], new PointF(0.5f, 0.5f));
            case R.string.filter_pinch:
                // Same filter class as bulge, but y / 50 - 1 maps 0..50 to -1..0, so the starting
                // 25 gives -0.5, a negative scale instead of bulge's positive one.
                return new GPUImageBulgeDistortionFilter(progress[0] / 100f, progress[1] / 50f - 1,
                        new PointF(0.5f, 0.5f));
            default:
                // An unknown id gets the base GPUImageFilter with no parameters.
                return new GPUImageFilter();
        }
    }

    /**
     * 获取效果滤镜
     *
     * @param resText 效果滤镜标题
     * @param iconId  效果滤镜预览图资源
     * @return 效果滤镜
     */
    public static FilterBean getEffectBean(int resText, int iconId) {
        // Sets slider visibility and ranges for one effect title. X-only calls pass the X maximum
        // and starting progress. XY calls pass X maximum, X start, Y maximum and Y start.
        // getEffects assumes these ranges when it converts progress.
        FilterBean effect = new FilterBean(resText);
        effect.setIconResId(iconId);
        switch (resText) {
            case R.string.filter_brightness:
                // X slider 0..100 starting at 30, which getEffects turns into brightness -0.4.
                effect.setShowSeekBarXY(true, false);
                effect.setSeekBarMaxProgressX(100, 30);
                break;
            case R.string.filter_saturation:
                effect.setShowSeekBarXY(true, false);
                effect.setSeekBarMaxProgressX(20, 10);
                break;
            case R.string.filter_contrast:
                effect.setShowSeekBarXY(true, false);
                effect.setSeekBarMaxProgressX(30, 15);
                break;

            case R.string.filter_exposure:
                effect.setShowSeekBarXY(true, false);
                effect.setSeekBarMaxProgressX(40, 20);
                break;
            case R.string.filter_hue:
                effect.setShowSeekBarXY(true, false);
                effect.setSeekBarMaxProgressX(3600, 1800);
                break;
            case R.string.filter_cross_hatch:
                effect.setShowSeekBarXY(true, true);
                // X range 0..70 starting at 0, and Y range 0..30 starting at 3, matching the
                // crosshatch offsets of +30 and +1 in getEffects.
                effect.setSeekBarMaxProgressXY(70, 0, 30, 3);
                break;
            case R.string.filter_b_w:
                // Effects with no parameters hide both sliders; getEffects ignores progress for
                // them.
                effect.setShowSeekBarXY(false, false);
                break;
            case R.string.filter_sharpen:
                effect.setShowSeekBarXY(true, false);
                // The slider starts at its maximum, 400, so the first preview uses sharpness 4.
                effect.setSeekBarMaxProgressX(400, 400);
                break;
            case R.string.filter_emboss:
                effect.setShowSeekBarXY(true, false);
                effect.setSeekBarMaxProgressX(400, 100);
                break;
            case R.string.filter_posterize:
                effect.setShowSeekBarXY(true, false);
                // Maximum 10 starts at 9, which getEffects turns into 10 colour levels.
                effect.setSeekBarMaxProgressX(10, 9);
                break;
            case R.string.filter_toon:
                effect.setShowSeekBarXY(true, true);
                effect.setSeekBarMaxProgressXY(99, 20, 20, 10);
                break;
            case R.string.filter_toon_hard:
                effect.setShowSeekBarXY(false, false);
                break;
            case R.string.filter_solarize:
                effect.setShowSeekBarXY(true, false);
                effect.setSeekBarMaxProgressX(100, 50);
                break;
            case R.string.filter_kuwahara:
                effect.setShowSeekBarXY(true, false);
                effect.setSeekBarMaxProgressX(10, 3);
                break;
            case R.string.filter_rgb_dilation:
                effect.setShowSeekBarXY(true, false);
                // Range 0..3 starting at 0, which getEffects turns into radius 1.
                effect.setSeekBarMaxProgressX(3, 0);
                break;
            case R.string.filter_dilation:
                effect.setShowSeekBarXY(true, false);
                effect.setSeekBarMaxProgressX(3, 0);
                break;

            case R.string.filter_cga:
                effect.setShowSeekBarXY(false, false);
                break;
            case R.string.filter_spot:
                effect.setShowSeekBarXY(true, false);
                effect.setSeekBarMaxProgressX(70, 35);
                break;
            case R.string.filter_opacity:
                effect.setShowSeekBarXY(true, false);
                // Starts at 100, which is full opacity.
                effect.setSeekBarMaxProgressX(100, 100);
                break;
            case R.string.filter_highlight:
                effect.setShowSeekBarXY(true, true);
                // Shadows start at the top of the range and highlights at the bottom.
                effect.setSeekBarMaxProgressXY(100, 100, 100, 0);
                break;
            case R.string.filter_gaussian_blur:
                effect.setShowSeekBarXY(true, false);
                effect.setSeekBarMaxProgressX(100, 10);
                break;
            case R.string.filter_bilateral_blur:
                effect.setShowSeekBarXY(true, false);
                effect.setSeekBarMaxProgressX(80, 80);
                break;
            case R.string.filter_box_blur:
                effect.setShowSeekBarXY(true, false);
                effect.setSeekBarMaxProgressX(100, 10);
                break;

            case R.string.filter_haze:
                effect.setShowSeekBarXY(true, true);
                // Both sliders start at the middle, 150, which maps to 0 in getEffects.
                effect.setSeekBarMaxProgressXY(300, 150, 300, 150);
                break;
            case R.string.filter_pixel:
                effect.setShowSeekBarXY(true, false);
                // Range 0..495 starting at 45, which maps to pixel size 5.
                effect.setSeekBarMaxProgressX(495, 45);
                break;
            case R.string.filter_sketch:
                effect.setShowSeekBarXY(false, false);
                break;
            case R.string.filter_sketch_hard:
                effect.setShowSeekBarXY(true, false);
                effect.setSeekBarMaxProgressX(100, 90);
                break;
            case R.string.filter_halftone:
                effect.setShowSeekBarXY(true, false);
                effect.setSeekBarMaxProgressX(100, 15);
                break;
            case R.string.filter_directional_sobel:
                effect.setShowSeekBarXY(false, false);
                break;
            case R.string.filter_threshold_edge:
                effect.setShowSeekBarXY(true, true);
                // Line size range 0..30 starts at 1, and threshold range 0..100 starts at 90.
                effect.setSeekBarMaxProgressXY(30, 1, 100, 90);
                break;
            case R.string.filter_laplacian:
                effect.setShowSeekBarXY(false, false);
                break;
            case R.string.filter_sobel:
                effect.setShowSeekBarXY(true, false);
                effect.setSeekBarMaxProgressX(30, 1);
                break;

            case R.string.filter_sphere_refraction:
                effect.setShowSeekBarXY(true, true);
                // Both refraction effects share these ranges: radius starts at 25 and the second
                // value at 71.
                effect.setSeekBarMaxProgressXY(100, 25, 100, 71);
                break;
            case R.string.filter_glass_sphere_refraction:
                effect.setShowSeekBarXY(true, true);
                effect.setSeekBarMaxProgressXY(100, 25, 100, 71);
                break;
            case R.string.filter_bulge:
                effect.setShowSeekBarXY(true, true);
                // Bulge and pinch share these slider settings, but getEffects maps Y with
                // different offsets, so the same starting 25 gives scale 0.5 for bulge and -0.5
                // for pinch.
                effect.setSeekBarMaxProgressXY(100, 25, 50, 25);
                break;
            case R.string.filter_swirl:
                effect.setShowSeekBarXY(true, true);
                // The Y slider range is only 0..10 because getEffects passes its value through
                // unscaled.
                effect.setSeekBarMaxProgressXY(100, 50, 10, 1);
                break;
            case R.string.filter_pinch:
                effect.setShowSeekBarXY(true, true);
                effect.setSeekBarMaxProgressXY(100, 25, 50, 25);
                break;
            default:
                // Any title without a case, filter_none included, hides both sliders.
                effect.setShowSeekBarXY(false, false);
                break;
        }
        return effect;
    }

    /**
     * 混合滤镜创建
     *
     * @param filterClass 滤镜class
     * @param drawableId  滤镜图片资源
     * @return 混合滤镜
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public static GPUImageTwoInputFilter createBlendFilter(Class<?> filterClass, int drawableId)
            throws IllegalAccessException, InstantiationException {
        // newInstance needs a no-argument constructor it can reach and lets its reflection
        // exceptions propagate; a class that is not a GPUImageTwoInputFilter fails this cast with
        // ClassCastException.
        GPUImageTwoInputFilter mFilter = (GPUImageTwoInputFilter) filterClass.newInstance();
        // The decoded drawable becomes the filter's second input image.
        mFilter.setBitmap(BitmapFactory.decodeResource(BaseApp.getContext().getResources(), drawableId));
        return mFilter;
    }

}
