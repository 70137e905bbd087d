/*
 * Keeps one eagerly created, process-wide settings object that exposes a strength value and four
 * flags through getters. Every setter has an empty body, and nothing in the class assigns the
 * fields. The getters therefore report Java defaults: 0 for strength and false for each flag.
 */
package app.bitmap;

public class EditOptions {

	/**
	 * Built when the class loads; the private constructor makes this the only instance.
	 */
	private static final EditOptions instance = new EditOptions();
	
	private int strength;
	private boolean showGuide;
	private boolean hasFace;
	private boolean autoMode;
	private boolean lightMode;

	
	private EditOptions() {
	}
	
	public int getStrength() {
		return strength;
	}

	public static EditOptions getInstance() {
		return instance;
	}

	public boolean getAutoMode() {
		return autoMode;
	}

	public boolean getLightMode() {
		return lightMode;
	}

	public boolean getShowGuide() {
		return showGuide;
	}

	public boolean getHasFace() {
		return hasFace;
	}

	// No-op
	public void setOption01(boolean v) {
		
	}
	
	// No-op
	public void setOption02(boolean v) {
		
	}
	
	// No-op
	public void setOption03(boolean v) {
		
	}
	
	// No-op
	public void setOption04(boolean v) {
		
	}
	
	// No-op
	public void setOption05(boolean v) {
		
	}
	
	// No-op
	public void setOption06(boolean v) {
		
	}
	
	// No-op
	public void setOption07(boolean v) {
		
	}
	
	// No-op
	public void setOption08(boolean v) {
		
	}
	
	// No-op
	public void setOption09(boolean v) {
		
	}
	
	// No-op
	public void setOption10(boolean v) {
		
	}
	
	// No-op
	public void setOption11(boolean v) {
		
	}
	
	// No-op
	public void setOption12(boolean v) {
		
	}
	
	// No-op
	public void setOption13(boolean v) {
		
	}
	
	// No-op
	public void setOption14(boolean v) {
		
	}

	/**
	 * Like the numbered setters, this one and the ...Used setters after it discard their argument.
	 */
	public void setEnabled(boolean v) {
		
	}
	
	public void setSlimUsed(boolean v) {
		
	}
	
	public void setRefineUsed(boolean v) {
		
	}
	
	public void setResizeUsed(boolean v) {
		
	}
	
	public void setRestoreUsed(boolean v) {
		
	}
	
	public void setSubFreezeUsed(boolean v) {
		
	}
	
	public void setUnfreezeUsed(boolean v) {
		
	}
	
	public void setFillUsed(boolean v) {
		
	}
	
	public void setClearUsed(boolean v) {
		
	}
	
}
