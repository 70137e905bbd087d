/*
 * Creates a soft-pencil look. The input gets a contrast and brightness pass, a light pre-blur and
 * edge detection, and the edge output splits into a further-blurred branch and a size,
 * abstractness and vignette branch. blurFilter merges both branches, and a fade filter after it
 * gives the final image. Construction strengths come from the static params array. applyParams
 * later changes the edge, abstractness and blur intensities using the outline and abstractness
 * keys.
 */
package app.filter.preset2;

import android.content.Context;

import app.filter.FilterParams;
import render.effect.AbstractnessEffect;
import render.effect.BlurEffect;
import render.effect.BlurFilter;
import render.effect.CropRect;
import render.effect.EdgeFilter;
import render.effect.FadeFilter;
import render.effect.SaturationContrastBrightnessFilter;
import render.effect.SizeFilter;
import render.effect.VignetteEffect;

// 软铅笔画
public class SoftSketchStyle extends GpuFilterBase {
	private EdgeFilter edgeFilter;
	private AbstractnessEffect abstractnessFilter;
    private BlurFilter blurFilter;
	public static final FilterParams defaults = new FilterParams();

	static {
		defaults.add("轮廓", 0.72f);
		defaults.add("细节", 0.69f);
		defaults.add("抽象度", 0.2f);
		defaults.add("饱和度", 1.0f);
		defaults.add("对比度", 1.0f);
		defaults.add("亮度", 1.0f);
		defaults.add("轮廓粗细", 0.2f + 0.0f);
	}
	/**
	 * Read by index below; built once, after the static block, from defaults.
	 */
	private static float[] params = defaults.toArray();

	public SoftSketchStyle(Context context, CropRect crop) {
		super(context, crop);

		// Second argument scales params[5] by 1.3, and the third is params[6] − 1, which is 0 when
		// that value is 1.0.
		SaturationContrastBrightnessFilter contrastFilter = new SaturationContrastBrightnessFilter(context,
				crop,
				1.0f*params[4],
				1.3f*params[5],
				0.0f+1.0f*(params[6]-1.0f)
		);

		BlurEffect backgroundPreBlurFilter = new BlurEffect(
				context,
				crop,
				-2.0f,
                1.0f
		);

		// The fourth argument is 0.02 + (1 − params[2]) × 0.1; a value of 0.69 gives 0.02 + 0.031
		// = 0.051. The last argument truncates 4 × params[7] before adding 1.
		edgeFilter = new EdgeFilter(
				context,
				crop,
				20.0f * params[1],
				0.02f + (1.0f - params[2]) * 0.1f,
				1 + (int)(4.0f * params[7]));

		SizeFilter sizeFilter = new SizeFilter(context, crop);
		abstractnessFilter = new AbstractnessEffect(context, crop, 10.0f * params[3]);
		VignetteEffect vignetteEffect = new VignetteEffect(context, crop);

		BlurEffect backgroundPreBlurFilter1 = new BlurEffect(
				context,
				crop,
				-4.0f,
                1.0f);
		blurFilter = new BlurFilter(context, crop, 10.0f * params[3]);

		FadeFilter fadeFilter = new FadeFilter(context, crop);

		pipeline.addInput(contrastFilter);
		// The −2 pre-blur sits after the contrast pass and before edge detection, so edges are
		// found on the softened image.
		pipeline.append(backgroundPreBlurFilter);
		pipeline.append(edgeFilter);

		// Both branches start from the edge output and rejoin in slots 0 and 1 of blurFilter.
		pipeline.branchFrom(edgeFilter);
		pipeline.append(backgroundPreBlurFilter1);
		pipeline.appendToInput(blurFilter, 0);

		pipeline.branchFrom(edgeFilter);
		pipeline.append(sizeFilter);
		pipeline.append(abstractnessFilter);
		pipeline.append(vignetteEffect);
		pipeline.appendToInput(blurFilter, 1);

		// Fade is applied only after the merge and is the final stage.
		pipeline.branchFrom(blurFilter);
		pipeline.append(fadeFilter);
		pipeline.setOutput(fadeFilter);
	}

	@Override
	public FilterParams createDefaults() {
		FilterParams p = new FilterParams();
		p.add("outline", 0.72f);
		p.add("abstractness", 0.2f);
		return p;
	}

	/**
	 * Defaults trace as outline 0.72 → 20 × 0.72 = 14.4 and abstractness 0.2 → 2.0 for
	 * abstractness and blur.
	 */
	@Override
	public void applyParams(FilterParams p) {
		if (edgeFilter != null) {
			edgeFilter.setIntensity(20.0f * p.getValue("outline"));
		}
		if (abstractnessFilter != null) {
			abstractnessFilter.setIntensity(10.0f * p.getValue("abstractness"));
		}
		if (blurFilter != null) {
			blurFilter.setIntensity(10.0f * p.getValue("abstractness"));
		}
	}
}
