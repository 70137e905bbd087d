/*
 * Holds three frame values (overall, part, round) and converts each to and from a 0 to 100
 * progress scaled by its static maximum; the progress accessors are hidden from JSON.
 */
package prilaren.com.pack.bean.collage;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class CollageFrame {

    /**
     * The maximums stay 0f until assigned; the clamping constructor then yields 0 for each one
     * still unset.
     */
    public static float MAX_OVERALL;
    public static float MAX_PART;
    public static float MAX_ROUND;
    public final static float MAX_FRAME = 100f;

    public float overall = 10f;
    public float part = 10f;
    public float round = 0f;

    public CollageFrame(){}

    public CollageFrame(CollageFrame frame){
        this(frame.overall, frame.part, frame.round);
    }

    /**
     * The no-arg constructor keeps the 10, 10, 0 defaults unclamped, while this one caps each
     * value.
     */
    public CollageFrame(float overall, float part, float round){
        this.overall = Math.min(overall, MAX_OVERALL);
        this.part = Math.min(part, MAX_PART);
        this.round = Math.min(round, MAX_ROUND);
    }

    @JsonIgnore
    public int getOverallProgress(){
        return (int)(overall / MAX_OVERALL * MAX_FRAME);
    }

    @JsonIgnore
    public void setOverallProgress(int progress){
        // Example with MAX_OVERALL 20: progress 50 gives 50 / 100 * 20 = 10, and overall 10 reads
        // back as 50; the int cast drops fractions.
        this.overall = (int)(progress / MAX_FRAME * MAX_OVERALL);
    }

    @JsonIgnore
    public int getPartProgress(){
        return (int)(part / MAX_PART * MAX_FRAME);
    }

    @JsonIgnore
    public void setPartProgress(int progress){
        this.part = (int)(progress / MAX_FRAME * MAX_PART);
    }

    @JsonIgnore
    public int getRoundProgress(){
        return (int)(round / MAX_ROUND * MAX_FRAME);
    }

    @JsonIgnore
    public void setRoundProgress(int progress){
        this.round = (int)(progress / MAX_FRAME * MAX_ROUND);
    }
}
