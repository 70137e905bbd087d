package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import com.cerdillac.phototool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Collections;

import prilaren.com.pack.feature.text.StickerItem;
import prilaren.com.pack.helper.StickerHelper;
import prilaren.com.pack.util.BitmapUtil;

@RunWith(RobolectricTestRunner.class)
public class StickerImageActivityTest {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void aCustomStickerFromAPictureIsAddedAndDeleted() {
        StickerImageActivity activity = Robolectric.buildActivity(StickerImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StickerImageActivity.class)).setup().get();
        activity.ivCustom.performClick();
        // slot 0: a picture, then its cut-out
        row(activity.rvList, 0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NewProjectActivity.class.getName(), pick.intent.getComponent().getClassName());
        String picture = RuntimeEnvironment.getApplication().getCacheDir() + "/mine.png";
        BitmapUtil.saveBitmap(BitmapUtil.createSolidBitmap(0xFF3366CC, 40, 40), picture);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("imagePath", picture));
        ShadowActivity.IntentForResult cut = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CutoutActivity.class.getName(), cut.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(cut.intent, Activity.RESULT_OK, new Intent().putExtra("imagePath", picture));

        assertEquals(1, StickerHelper.INSTANCE.getCustomItems().size());
        StickerItem mine = StickerHelper.INSTANCE.getCustomItems().get(0);
        assertTrue(new File(mine.getImagePath()).exists());
        assertEquals(3, activity.rvList.getAdapter().getItemCount());

        // slot 1: the custom list, where it is selected and deleted
        row(activity.rvList, 1).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        StickerCustomAdjustActivity adjust = Robolectric.buildActivity(StickerCustomAdjustActivity.class, edit.intent).setup().get();
        RecyclerView list = adjust.findViewById(R.id.rvList);
        row(list, 0).performClick();
        adjust.ivDelete.performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(Collections.emptyList(), StickerHelper.INSTANCE.getCustomItems());
    }
}
