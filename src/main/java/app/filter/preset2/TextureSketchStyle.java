/*
 * Produces a textured sketch. The input is pre-blurred and edge-detected, then adjusted for
 * contrast and brightness and passed through a dark LUT built from the mtr_tessuto texture. That
 * textured image splits into a re-blurred branch and a size, abstractness and vignette branch,
 * which blurFilter merges as the output. Construction strengths come from params. applyParams
 * later adjusts only the edge, abstractness and blur intensities.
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
import render.effect.DarkLutFilter;
import render.effect.EdgeFilter;
import render.effect.SaturationContrastBrightnessFilter;
import render.effect.SizeFilter;
import render.effect.VignetteEffect;

// 纹理素描
public class TextureSketchStyle extends GpuFilterBase {
	private EdgeFilter edgeFilter;
	private AbstractnessEffect abstractnessFilter;
    private BlurFilter blurFilter;
	/**
	 * Entries here are added in a different order from the sibling styles, so the same params
	 * index can hold a different setting in this class.
	 */
	public static final FilterParams defaults = new FilterParams();

	static {
		defaults.add("轮廓", 0.3f);
		defaults.add("抽象度", 0.1f);
		defaults.add("饱和度", 0.49f);
		defaults.add("对比度", 1.0f);
		defaults.add("亮度", 0.26f);
		defaults.add("细节", 1.0f);
		defaults.add("轮廓粗细", 0.1f);
	}
	/**
	 * Depends on the static block above having run first, which Java's textual initialiser order
	 * ensures.
	 */
	private static float[] params = defaults.toArray();

	public TextureSketchStyle(Context context, CropRect crop) {
		super(context, crop);

		BlurEffect backgroundPreBlurFilter = new BlurEffect(
				context,
				crop,
				-1.0f,
                1.0f
		);

		// Scales params[1] by 13 and uses 0.03 × (2 − params[6]); a value of 1.0 there gives 0.03.
		edgeFilter = new EdgeFilter(
				context,
				crop,
				13.0f * params[1],
				0.03f * (2.0f - params[6]),
				1 + (int)(4.0f * params[7]));

		// Arguments are params[3], 1.6 × params[4] and 0.2 × params[5], read in that order.
		SaturationContrastBrightnessFilter contrastFilter = new SaturationContrastBrightnessFilter(context,
				crop,
				1.0f*params[3],
				1.6f*params[4],
				0.2f*params[5]
		);

		DarkLutFilter textureFilter = new DarkLutFilter(context, crop, BitmapLoader.getInstance().load(context, R.drawable.mtr_tessuto));

		SizeFilter sizeFilter = new SizeFilter(context, crop);
		// Abstractness and blur read params[2] here, where the sibling styles use params[3],
		// following this class's entry order.
		abstractnessFilter = new AbstractnessEffect(context, crop, 10.0f * params[2]);
		VignetteEffect vignetteEffect = new VignetteEffect(context, crop);

		BlurEffect backgroundPreBlurFilter1 = new BlurEffect(
				context,
				crop,
				-4.0f,
                1.0f
		);
		blurFilter = new BlurFilter(context, crop, 10.0f * params[2]);

		pipeline.addInput(backgroundPreBlurFilter);
		pipeline.append(edgeFilter);
		pipeline.append(contrastFilter);
		pipeline.append(textureFilter);

		// The texture LUT output feeds both branches, so the texture is present before blurring.
		pipeline.branchFrom(textureFilter);
		pipeline.append(backgroundPreBlurFilter1);
		pipeline.appendToInput(blurFilter, 0);

		pipeline.branchFrom(textureFilter);
		pipeline.append(sizeFilter);
		pipeline.append(abstractnessFilter);
		pipeline.append(vignetteEffect);
		pipeline.appendToInput(blurFilter, 1);
		// Nothing follows the merge; blurFilter's result is the style's output.
		pipeline.setOutput(blurFilter);
	}

	@Override
	public FilterParams createDefaults() {
		FilterParams p = new FilterParams();
		p.add("outline", 0.3f);
		p.add("abstractness", 0.1f);
		return p;
	}

	/**
	 * Defaults give an edge intensity of 13 × 0.3 = 3.9 and 10 × 0.1 = 1.0 for abstractness and
	 * blur.
	 */
	@Override
	public void applyParams(FilterParams p) {
		if (edgeFilter != null) {
			edgeFilter.setIntensity(13.0f * p.getValue("outline"));
		}
		if (abstractnessFilter != null) {
			abstractnessFilter.setIntensity(10.0f * p.getValue("abstractness"));
		}
		if (blurFilter != null) {
			blurFilter.setIntensity(10.0f * p.getValue("abstractness"));
		}
	}
}
