/*
 * Builds an outline sketch with a frame, using two pipeline inputs. The first chain adjusts
 * contrast and brightness and draws outlines. It then splits into a blurred branch and a size,
 * abstractness and vignette branch, merges them in blurFilter, overlays the mtr_carbone texture
 * and feeds slot 0 of the frame. A second input passes only through a saturation filter set to 0
 * and fills frame slot 1. Construction strengths come from params. applyParams later retunes the
 * outline, abstractness and blur.
 */
package app.filter.preset2;

import android.content.Context;

import com.cerdillac.phototool.R;

import app.filter.FilterParams;
import app.util.BitmapLoader;
import render.effect.AbstractnessEffect;
import render.effect.BlurEffect;
import render.effect.BlurFilter;
import render.effect.CropRect;
import render.effect.FrameEffect;
import render.effect.OutlineEffect;
import render.effect.SaturationContrastBrightnessFilter;
import render.effect.SaturationFilter;
import render.effect.SizeFilter;
import render.effect.TextureOverlayFilter;
import render.effect.VignetteEffect;

// 轮廓素描
public class OutlineSketchStyle extends GpuFilterBase {
	private OutlineEffect outlineFilter;
	private AbstractnessEffect abstractnessFilter;
	private BlurFilter blurFilter;
	public static final FilterParams defaults = new FilterParams();

	static {
		defaults.add("轮廓", 1.68f);
		defaults.add("细节", 1.68f);
		defaults.add("抽象度", 0.15f);
		defaults.add("饱和度", 1.39f);
		defaults.add("对比度", 1.32f);
		defaults.add("亮度", 1.11f);
		defaults.add("轮廓粗细", 0.16f);
	}
	/**
	 * Snapshot of defaults taken after the static block runs; later edits to defaults are not
	 * seen.
	 */
	private static float[] params = defaults.toArray();

	public OutlineSketchStyle(Context context, CropRect crop) {
		super(context, crop);

		// The second argument scales params[5] by 1.55, and the third is params[6] − 1, so 1.0
		// leaves that offset at 0.
		SaturationContrastBrightnessFilter contrastFilter = new SaturationContrastBrightnessFilter(context,
				crop,
				1.0f*params[4],
				1.55f*params[5],
				0.0f+1.0f*(params[6]-1.0f)
		);

		SaturationFilter saturationFilter = new SaturationFilter(context, crop, 0.0f);

		outlineFilter = new OutlineEffect(
				context,
				crop,
				params[1] * 2.0f,
				(2.0f - params[2]) * 0.03f,
				1 + (int)(4.0f * params[7]));

		SizeFilter sizeFilter = new SizeFilter(context, crop);
		abstractnessFilter = new AbstractnessEffect(context, crop, 10.0f * params[3]);
		VignetteEffect vignetteEffect = new VignetteEffect(context, crop);

		BlurEffect backgroundPreBlurFilter = new BlurEffect(context, crop, -4.0f, 1.0f);
		blurFilter = new BlurFilter(context, crop, 10.0f * params[3]);
		// Overlay strength is fixed at 1.0; only the texture bitmap varies.
		TextureOverlayFilter textureOverlay = new TextureOverlayFilter(context,crop,1.0f, BitmapLoader.getInstance().load(context, R.drawable.mtr_carbone));

		FrameEffect frame = new FrameEffect(context, crop);

		pipeline.addInput(contrastFilter);
		pipeline.append(outlineFilter);

		pipeline.branchFrom(outlineFilter);
		pipeline.append(backgroundPreBlurFilter);
		pipeline.appendToInput(blurFilter, 0);

		pipeline.branchFrom(outlineFilter);
		pipeline.append(sizeFilter);
		pipeline.append(abstractnessFilter);
		pipeline.append(vignetteEffect);

		pipeline.appendToInput(blurFilter, 1);

		// The texture is laid over the merged result, after blurFilter combines both branches.
		pipeline.branchFrom(blurFilter);
		pipeline.append(textureOverlay);
		pipeline.appendToInput(frame, 0);

		// Starts a second chain on a new input; saturationFilter is its only stage, and it
		// supplies the frame's slot 1.
		pipeline.addInput(saturationFilter);
		pipeline.appendToInput(frame, 1);
		// The frame combines both chains, so it is the last stage and the style's output.
		pipeline.setOutput(frame);
	}

	@Override
	public FilterParams createDefaults() {
		FilterParams p = new FilterParams();
		p.add("outline", 1.68f);
		p.add("abstractness", 0.15f);
		return p;
	}

	/**
	 * Defaults trace as outline 1.68 → 2 × 1.68 = 3.36 and abstractness 0.15 → 1.5 for both
	 * abstractness and blur; keys must match createDefaults.
	 */
	@Override
	public void applyParams(FilterParams p) {
		if (outlineFilter != null) {
			outlineFilter.setIntensity(2.0f * p.getValue("outline"));
		}
		if (abstractnessFilter != null) {
			abstractnessFilter.setIntensity(10.0f * p.getValue("abstractness"));
		}
		if (blurFilter != null) {
			blurFilter.setIntensity(10.0f * p.getValue("abstractness"));
		}
	}
}
