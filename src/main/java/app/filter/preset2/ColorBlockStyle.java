/*
 * Builds a fixed GPU filter graph that turns a cropped image into flat colour blocks with
 * outlines, and exposes two live controls. The constructor blurs the input and runs edge
 * detection. It then splits the edge output into a second-blur branch and a size, abstractness and
 * vignette branch, joins both in blurFilter, and maps the merged image through a three-tone colour
 * filter. Starting strengths come from the static params array. Afterwards applyParams rescales
 * only the edge, abstractness and blur intensities, keyed by the names createDefaults adds.
 */
package app.filter.preset2;

import android.content.Context;

import app.filter.FilterParams;
import render.effect.AbstractnessEffect;
import render.effect.BlurEffect;
import render.effect.BlurFilter;
import render.effect.CropRect;
import render.effect.EdgeFilter;
import render.effect.SizeFilter;
import render.effect.ThreeToneColorFilter;
import render.effect.VignetteEffect;

// 图层色块
public class ColorBlockStyle extends GpuFilterBase {
	private EdgeFilter edgeFilter;
	private AbstractnessEffect abstractnessFilter;
    private BlurFilter blurFilter;
	/**
	 * Shared by every instance of this style; params is filled from it by position, so the order
	 * of the add calls below decides which value each constructor argument receives.
	 */
	public static final FilterParams defaults = new FilterParams();

	static {
		defaults.add("轮廓", 0.81f);
		defaults.add("细节", 2f);
		defaults.add("抽象度", 0.13f);
		defaults.add("轮廓粗细", 0.15f);
		defaults.add("颜色", 1.39f);
	}
	/**
	 * Static initialisers run in textual order, so this line must stay below the static block or
	 * it would capture an empty defaults; it is read once, so later edits to defaults do not reach
	 * it.
	 */
	private static float[] params = defaults.toArray();

	/**
	 * Each row is an RGB triple on a 0–255 scale; row 2 supplies the middle colour of the
	 * three-tone filter built below.
	 */
	private float[][] colorMatrix = {
			{194.0f, 45.0f, 49.0f},//暗红色
			{254.0f, 248, 2.0f},//黄色
			{94.0f, 153.0f, 255.0f},//蓝色
			{113.0f, 148.0f, 128.0f},//绿色
	};

	public ColorBlockStyle(Context context, CropRect crop) {
		super(context, crop);

		BlurEffect backgroundPreBlurFilter = new BlurEffect(
				context,
				crop,
				-2.0f,
                1.0f
		);

		edgeFilter = new EdgeFilter(
				context,
				crop,
				8.0f * params[1],
				0.03f * (2.0f - params[2]),
				2 + (int)(4.0f * params[4]));

		SizeFilter sizeFilter = new SizeFilter(context, crop);
		abstractnessFilter = new AbstractnessEffect(context, crop, 10.0f * params[3]);
		VignetteEffect vignetteEffect = new VignetteEffect(context, crop);

		BlurEffect backgroundPreBlurFilter1 = new BlurEffect(
				context,
				crop,
				-4.0f,
                1.0f
		);
		blurFilter = new BlurFilter(context, crop, 10.0f * params[3]);

		ThreeToneColorFilter threeToneColorFilter = new ThreeToneColorFilter(context, crop, new float[]{255,255,255},colorMatrix[2],new float[]{1,48,76});


		pipeline.addInput(backgroundPreBlurFilter);
		pipeline.append(edgeFilter);

		pipeline.branchFrom(edgeFilter);
		pipeline.append(backgroundPreBlurFilter1);
		// Slot 0 of blurFilter takes the re-blurred edge image; slot 1 is filled further down by
		// the other branch, so blurFilter is where the two branches meet.
		pipeline.appendToInput(blurFilter, 0);

		pipeline.branchFrom(edgeFilter);
		pipeline.append(sizeFilter);
		pipeline.append(abstractnessFilter);
		pipeline.append(vignetteEffect);
		pipeline.appendToInput(blurFilter, 1);
		// The colour mapping reads the merged result, so it sees both branches and nothing before
		// them.
		pipeline.branchFrom(blurFilter);
		pipeline.append(threeToneColorFilter);
		pipeline.setOutput(threeToneColorFilter);
	}

	@Override
	public FilterParams createDefaults() {
		FilterParams p = new FilterParams();
		p.add("outline", 0.81f);
		p.add("abstractness", 0.13f);
		return p;
	}

	/**
	 * Reuses the factors from the constructor, so a live value matches the construction-time
	 * strength; e.g. the default outline 0.81 gives an edge intensity of 8 × 0.81 = 6.48, and
	 * abstractness 0.13 gives 1.3 for both abstractness and blur. Keys must match those in
	 * createDefaults.
	 */
	@Override
	public void applyParams(FilterParams p) {
		// Each guard skips a filter field that has not been assigned.
		if (edgeFilter != null) {
			edgeFilter.setIntensity(8.0f * p.getValue("outline"));
		}
		if (abstractnessFilter != null) {
			abstractnessFilter.setIntensity(10.0f * p.getValue("abstractness"));
		}
		if (blurFilter != null) {
			blurFilter.setIntensity(10.0f * p.getValue("abstractness"));
		}
	}
}
