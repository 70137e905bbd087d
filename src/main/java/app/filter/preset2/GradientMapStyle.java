/*
 * Renders a tinted, outlined look. The input first goes through a LUT-based saturation and
 * contrast pass built from lut_marco, then through edge detection and a texture LUT. The result
 * splits into a blurred branch and a size, abstractness and vignette branch, which meet in
 * blurFilter. No stage follows that merge, so blurFilter's output is the final image. Starting
 * strengths come from params, and applyParams later changes only the edge, abstractness and blur
 * intensities.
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
import render.effect.EdgeFilter;
import render.effect.FwLutFilter;
import render.effect.LutSaturationContrastFilter;
import render.effect.SizeFilter;
import render.effect.VignetteEffect;

public class GradientMapStyle extends GpuFilterBase {
	public static final FilterParams defaults = new FilterParams();

	static {
        defaults.add("轮廓", 0.5f);
        defaults.add("细节", 1.0f);
        defaults.add("抽象度", 0.1f);
		defaults.add("饱和度", 0.95f);
        defaults.add("对比度", 1.0f);
        defaults.add("亮度", 0.95f);
        defaults.add("轮廓粗细", 0.09f);
	}
	/**
	 * Captured once, after the static block above has filled defaults; reads below are by
	 * position.
	 */
	private static float[] params = defaults.toArray();

	private EdgeFilter edgeFilter;
	private AbstractnessEffect abstractnessFilter;
    private BlurFilter blurFilter;

	public GradientMapStyle(Context context, CropRect crop) {
		super(context, crop);

		// Contrast-like arguments are plain params values, and the third is params[6] minus 1.05;
		// a value of 1.0 therefore gives −0.05.
		LutSaturationContrastFilter lutSaturationContrastFilter = new LutSaturationContrastFilter(context,
				crop,
				1.0f*params[4],
				1.0f*params[5],
				params[6]-1.0f-0.05f,
                BitmapLoader.getInstance().load(context, R.drawable.lut_marco)
		);

		edgeFilter = new EdgeFilter(
				context,
				crop,
				4.0f*params[1],
                0.03f+(1.0f-params[2]),
				1 + (int)(4.0f*params[7])
		);

		FwLutFilter lutFilter = new FwLutFilter(
				context,
				crop,
				BitmapLoader.getInstance().load(context, R.drawable.mtr_tessuto)
		);

		SizeFilter sizeFilter = new SizeFilter(context, crop);
		abstractnessFilter = new AbstractnessEffect(context, crop, 10.0f * params[3]);
		VignetteEffect vignetteEffect = new VignetteEffect(context, crop);

		BlurEffect backgroundPreBlurFilter = new BlurEffect(context, crop, -4.0f, 1.0f);
		// Uses 15 × abstractness where abstractnessFilter uses 10 ×; applyParams repeats the same
		// 15, so live changes stay consistent with construction.
		blurFilter = new BlurFilter(context, crop, 15.0f * params[3]);

		pipeline.addInput(lutSaturationContrastFilter);

		pipeline.append(edgeFilter);
		pipeline.append(lutFilter);

		// Both branches start from the texture LUT output, not from the edge output.
		pipeline.branchFrom(lutFilter);
		pipeline.append(backgroundPreBlurFilter);
		pipeline.appendToInput(blurFilter, 0);

        pipeline.branchFrom(lutFilter);
		pipeline.append(sizeFilter);
		pipeline.append(abstractnessFilter);
		pipeline.append(vignetteEffect);

        pipeline.appendToInput(blurFilter, 1);
		// Nothing is appended after the merge, so the blur result is what the style returns.
		pipeline.setOutput(blurFilter);
	}

	@Override
	public FilterParams createDefaults() {
		FilterParams p = new FilterParams();
		p.add("outline", 0.5f);
		p.add("abstractness", 0.1f);
		return p;
	}

	/**
	 * Example with the defaults: outline 0.5 gives an edge intensity of 2.0, and abstractness 0.1
	 * gives 1.0 for abstractnessFilter and 1.5 for blurFilter. Keys must match createDefaults.
	 */
	@Override
	public void applyParams(FilterParams p) {
		if (edgeFilter != null) {
			edgeFilter.setIntensity(4.0f * p.getValue("outline"));
		}
		if (abstractnessFilter != null) {
			abstractnessFilter.setIntensity(10.0f * p.getValue("abstractness"));
		}
		if (blurFilter != null) {
			blurFilter.setIntensity(15.0f * p.getValue("abstractness"));
		}
	}
}
