package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;

import com.cerdillac.phototool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import prilaren.com.pack.bean.Project;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.helper.FillManager;
import prilaren.com.pack.helper.RecentColors;
import prilaren.com.pack.view.CircleColorView;

/** The editor's text tool: the typed text, drawn in its colour, comes back as a PNG layer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextActivityTest {

    /** The editor's extras for a new text layer on a grey picture, with the text typed. */
    private static Intent textOnAGreyPicture(Class<?> screen) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Project project = DataManager2.getInstance().createImageProject(ToolTestSupport.solid(60, 40, Color.GRAY));
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("projectId", project.id).putExtra("text", "Hello");
    }

    /** The text is drawn: some pixels are inked, not all. */
    private static void assertInked(Bitmap bitmap) {
        assertNotNull(bitmap);
        int inked = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) inked++;
            }
        }
        assertTrue("the text is drawn", inked > 0 && inked < bitmap.getWidth() * bitmap.getHeight());
    }

    @Test
    public void doneReturnsTheTextDrawnAsALayerPicture() throws Exception {
        TextActivity activity = Robolectric.buildActivity(TextActivity.class, textOnAGreyPicture(TextActivity.class)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        activity.findViewById(R.id.ivDone).performClick();
        ToolTestSupport.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertInked(BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("imagePath")));
    }

    /** The other version of the text screen: its preview shows the text, and done returns it drawn. */
    @Test
    public void theAdvancedTextScreenPreviewsAndReturnsTheText() throws Exception {
        TextAdvanceActivity activity = Robolectric.buildActivity(TextAdvanceActivity.class,
                textOnAGreyPicture(TextAdvanceActivity.class)).setup().visible().get();
        ToolTestSupport.waitFor(() -> activity.previewImage.getDrawable() != null);
        assertInked(((BitmapDrawable) activity.previewImage.getDrawable()).getBitmap());

        activity.findViewById(R.id.ivDone).performClick();
        ToolTestSupport.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertInked(BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("imagePath")));
    }

    /** A shadow colour taken with the eyedropper is one step: undo gives the shadow its colour back. */
    @Test
    public void undoTakesBackAShadowColourPickedFromThePicture() throws Exception {
        TextAdvanceActivity activity = Robolectric.buildActivity(TextAdvanceActivity.class,
                textOnAGreyPicture(TextAdvanceActivity.class)).setup().visible().get();
        ToolTestSupport.waitFor(() -> activity.previewImage.getDrawable() != null);
        assertEquals(Color.BLACK, activity.textView.shadowColor);

        activity.findViewById(R.id.btnShadow).performClick();
        activity.findViewById(R.id.tvShadowColor).performClick();
        activity.findViewById(R.id.ivShadowPicker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ivMovePickDone).performClick();
        assertEquals(Color.GRAY, activity.textView.shadowColor);
        activity.findViewById(R.id.ivUndo).performClick();
        assertEquals(Color.BLACK, activity.textView.shadowColor);
    }

    /**
     * A gradient fill, then a plain colour taken back with the colour panel's back: the text,
     * whose gradient is back, is still drawn.
     */
    @Test
    public void backFromAPlainColourRedrawsTheGradient() throws Exception {
        TextActivity activity = Robolectric.buildActivity(TextActivity.class, textOnAGreyPicture(TextActivity.class)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        ToolTestSupport.click(activity.findViewById(R.id.btnColor));
        activity.findViewById(R.id.tvColorGradient).performClick();
        RecyclerView gradients = activity.findViewById(R.id.rvGradient);
        ToolTestSupport.idle();
        int free = 0;
        while (FillManager.instance.getGradientItems().get(free).pro) free++;
        gradients.findViewHolderForAdapterPosition(free).itemView.performClick();
        ToolTestSupport.click(activity.colorDone);

        ToolTestSupport.click(activity.findViewById(R.id.btnColor));
        LinearLayout colours = activity.findViewById(R.id.llRightColor);
        colours.getChildAt(0).performClick();
        ToolTestSupport.click(activity.findViewById(R.id.ivBack));
        Bitmap drawn = Bitmap.createBitmap(activity.textView.getWidth(), activity.textView.getHeight(), Bitmap.Config.ARGB_8888);
        activity.textView.draw(new Canvas(drawn));
        assertInked(drawn);
    }

    /**
     * A recently used colour sits in the background panel after its none/pick/palette heads (the
     * code inserts recent colours at index 3); chosen, it fills the layer picture behind the text
     * at the opacity slider's full 255.
     */
    @Test
    public void aRecentColourBecomesTheTextBackground() throws Exception {
        RecentColors.getInstance().addColor(Color.RED);
        TextActivity activity = Robolectric.buildActivity(TextActivity.class, textOnAGreyPicture(TextActivity.class)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        activity.findViewById(R.id.btnBackground).performClick();
        LinearLayout recent = activity.findViewById(R.id.llBackgroundLeftColor);
        CircleColorView red = (CircleColorView) recent.getChildAt(3);
        assertEquals(Color.RED, red.fillColor);
        red.performClick();
        activity.findViewById(R.id.ivDone).performClick(); // the background panel's done
        activity.findViewById(R.id.ivDone).performClick(); // the screen's done
        ToolTestSupport.waitFor(activity::isFinishing);
        Bitmap layer = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("imagePath"));
        assertEquals(Color.RED, layer.getPixel(2, 2));
    }
}
