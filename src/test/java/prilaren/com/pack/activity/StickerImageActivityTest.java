/*
 * Covers the sticker picker: custom stickers cut from a picture, a group downloaded from a local
 * CDN server, the sticker store, and the gift-then-VIP path for pro stickers. Intents started for
 * a result are captured from shadows, the target activity is built from them, and its result is
 * fed back with receiveResult, so the editor adds layers as it would on a device. StickerHelper's
 * groups, GiftDialogs' claim state and PlayBilling's VIP flag outlive each test, so setUp and
 * tearDown put them back to a known state. Pixel colours tell which zip a sticker image came from:
 * thumbs are green and stickers are red.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.cerdillac.phototool.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.dialog.freelimit.GiftDialogs;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.feature.text.StickerGroup;
import prilaren.com.pack.feature.text.StickerItem;
import prilaren.com.pack.helper.StickerHelper;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.util.BitmapUtil;
import standin.billing.PlayBilling;
import standin.cdn.CdnServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerImageActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set only by tests that call serveHeart; null otherwise.
     */
    private CdnServer cdn;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the sticker config outlives a test: heart starts not downloaded in each
        StickerHelper.INSTANCE.getStoreGroups();
        StickerGroup heart = StickerHelper.INSTANCE.findGroupByCategory("heart");
        // Clearing the group's and its items' download states makes heart count as not downloaded,
        // so the download prompt and the store's first tap behave the same in every test.
        heart.downloadState = null;
        heart.items.forEach(item -> item.downloadState = null);
        // Resets the gift state so the gift dialogs can show again.
        GiftDialogs.notClaimedYet();
    }

    @After
    public void tearDown() {
        if (cdn != null) {
            cdn.stop();
        }
        // The VIP purchase is cleared so a paid state does not leak into the next test.
        PlayBilling.setPurchasedForTest(PurchaseUtil.SKU_VIP, false);
    }

    /** A zip of PNGs of one colour, one per name, where the CDN serves it. */
    private static void zip(File file, int color, String... names) throws Exception {
        // Every entry is the same 30×30 PNG, compressed straight into the open zip entry.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.closeEntry();
            }
        }
    }

    /** The heart group is not bundled: the CDN serves its thumbs (green) and its stickers (red). */
    private void serveHeart() throws Exception {
        // The files sit under the same relative paths the app requests, one zip for thumbs and one
        // for stickers.
        File root = tmp.newFolder("cdn");
        zip(new File(root, "phototool/stickers/thumbzip/heart.zip"), Color.GREEN, "heart_1.png", "heart_2.png");
        zip(new File(root, "phototool/stickers/zip/heart.zip"), Color.RED, "heart_1.png", "heart_2.png");
        cdn = new CdnServer(root);
        // The server listens on the port of the app's configured cdn_url, so the app's downloads
        // reach it.
        cdn.start(Uri.parse(MyApplication.appContext.getString(R.string.cdn_url)).getPort());
    }

    private static EditActivity editor(Project project, Intent extras) {
        // projectId is put after the extras, so it replaces any projectId the extras carry.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtras(extras).putExtra("projectId", project.id);
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    /**
     * Picks the sticker at position in the group at groupPosition; the gift dialogs, when they
     * show, are gone through first; the result goes back to the editor.
     */
    private static void pick(EditActivity edit, int groupPosition, int position, boolean gift) throws InterruptedException {
        edit.binding.btnStickers.performClick();
        ShadowActivity.IntentForResult open = shadowOf(edit).getNextStartedActivityForResult();
        StickerImageActivity stickers = Robolectric.buildActivity(StickerImageActivity.class, open.intent).setup().get();
        // Idling lets the screen finish loading its groups before rows are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        row(stickers.rvGroups, groupPosition).performClick();
        // Clearing recorded dialogs here means getLatestDialog only sees one shown by the sticker
        // tap.
        ShadowDialog.reset();
        row(stickers.rvList, position).performClick();
        if (gift) {
            // While the gift dialogs are open the picker stays open; claiming lets the sticker
            // through.
            assertFalse(stickers.isFinishing());
            GiftDialogs.claimWithoutSharing();
        } else {
            assertNull(ShadowDialog.getLatestDialog());
        }
        assertTrue(stickers.isFinishing());
        // The picker's result code and intent are delivered to the editor as its result for the
        // request.
        shadowOf(edit).receiveResult(open.intent, shadowOf(stickers).getResultCode(), shadowOf(stickers).getResultIntent());
    }

    private static int centre(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // The middle pixel, for example (15,15) of a 30×30 image, is enough because each test
        // image is one solid colour.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * An exact 1080×2000 measure and layout make the list create its row views; findViewByPosition
     * returns null for a position that is not laid out.
     */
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
        // A 40×40 solid picture in the cache stands as both the pick and the cut-out result.
        BitmapUtil.saveBitmap(BitmapUtil.createSolidBitmap(0xFF3366CC, 40, 40), picture);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("imagePath", picture));
        ShadowActivity.IntentForResult cut = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CutoutActivity.class.getName(), cut.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(cut.intent, Activity.RESULT_OK, new Intent().putExtra("imagePath", picture));

        assertEquals(1, StickerHelper.INSTANCE.getCustomItems().size());
        StickerItem mine = StickerHelper.INSTANCE.getCustomItems().get(0);
        assertTrue(new File(mine.getImagePath()).exists());
        // After the one custom sticker is added, the list holds three items.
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

    @Test
    public void aGroupFromTheShopIsDownloadedAndItsFreeStickerBecomesALayer() throws Exception {
        serveHeart();

        // the toolbox opens the editor on the stickers with the group the shop picked
        Project project = DataManager2.getInstance().createImageProject(ToolTestSupport.solid(80, 60, Color.WHITE));
        // Toolbox index 4 together with stickerGroup heart makes the editor open the stickers on
        // that group as soon as it starts.
        EditActivity edit = editor(project, new Intent().putExtra("toolboxIndex", 4).putExtra("stickerGroup", "heart"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult open = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(StickerImageActivity.class.getName(), open.intent.getComponent().getClassName());
        StickerImageActivity stickers = Robolectric.buildActivity(StickerImageActivity.class, open.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Because setUp marked heart as not downloaded, the download bar shows.
        assertEquals(View.VISIBLE, stickers.rlDownload.getVisibility());

        stickers.tvDownload.performClick();
        // The download runs against the local server; the bar hides when it ends.
        ToolTestSupport.waitFor(() -> stickers.rlDownload.getVisibility() != View.VISIBLE);
        assertEquals(View.INVISIBLE, stickers.rlDownload.getVisibility());
        row(stickers.rvList, 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(stickers).getResultCode());
        shadowOf(edit).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(stickers).getResultIntent());

        // The picture's own layer plus the sticker layer.
        assertEquals(2, project.layers.size());
        Layer sticker = project.layers.get(1);
        assertEquals("heart_1.png", sticker.stickerName);
        // Red proves the layer came from the sticker zip, not the green thumbs.
        assertEquals(Color.RED, centre(sticker.getImagePath(project.id)));
        // A free sticker leaves the project non-VIP.
        assertFalse(EditActivity.isVipProject(project));
    }

    @Test
    public void theStoreDownloadsAGroupFromTheCdnAndHandsItToTheStickerScreen() throws Exception {
        serveHeart();
        StickerImageActivity stickers = Robolectric.buildActivity(StickerImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StickerImageActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the store lists the groups under its tag strip: emoji, heart, star
        stickers.ivStore.performClick();
        ShadowActivity.IntentForResult open = shadowOf(stickers).getNextStartedActivityForResult();
        StickerStoreActivity store = Robolectric.buildActivity(StickerStoreActivity.class, open.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView groups = store.findViewById(R.id.rvShops);
        // Row 0 is the tag strip, then emoji at 1, heart at 2 and star at 3.
        assertEquals("Heart", ((TextView) row(groups, 2).findViewById(R.id.tvName)).getText().toString());
        // star is a bought group: in the free-limit state it is offered for use, its stickers pro
        assertEquals(store.getString(R.string.Use), ((TextView) row(groups, 3).findViewById(R.id.tvPrice)).getText().toString());

        // heart is not here: the first tap downloads it, the next hands it back
        row(groups, 2).performClick();
        StickerGroup heart = StickerHelper.INSTANCE.findGroupByCategory("heart");
        // The first tap starts the download, so the store stays open.
        assertFalse(store.isFinishing());
        ToolTestSupport.waitFor(() -> heart.downloadState == DownloadStatus.SUCCESS);
        row(groups, 2).performClick();
        // Once heart is downloaded, the same tap returns it and closes the store.
        assertTrue(store.isFinishing());
        shadowOf(stickers).receiveResult(open.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        row(stickers.rvList, 1).performClick();
        // Row 1 of the returned group is its second sticker.
        assertEquals("heart_2.png", shadowOf(stickers).getResultIntent().getStringExtra("stickerName"));
        assertEquals(Color.RED, centre(StickerHelper.INSTANCE.findItemByName("heart_2.png").getImagePath()));
    }

    @Test
    public void aProStickerAsksForTheVipAndLocksTheProjectUntilPaid() throws Exception {
        Project project = DataManager2.getInstance().createImageProject(ToolTestSupport.solid(80, 60, Color.WHITE));
        EditActivity edit = editor(project, new Intent());

        // groups by tab index: emoji, heart, star; emoji_2 is pro. Unpaid, the free-limit state
        // (checkFreeLimit answers true) shows its gift dialogs, then lets the sticker in, marked pro
        pick(edit, 0, 1, true);
        assertEquals("emoji_2.png", project.layers.get(1).stickerName);
        assertTrue(project.layers.get(1).stickerPro);
        assertTrue(EditActivity.isVipProject(project));
        // the gift shows once: the next pro sticker goes straight in
        pick(edit, 2, 0, false);
        assertEquals("star_1.png", project.layers.get(2).stickerName);

        // paid: the project is free to save, and a pro sticker goes in with no dialog
        PlayBilling.setPurchasedForTest(PurchaseUtil.SKU_VIP, true);
        // isVipProject follows the purchase state when it is asked, so buying VIP clears it for
        // the same project without changing its layers.
        assertFalse(EditActivity.isVipProject(project));
        // The gift is reset, yet no dialog is expected, because the purchase comes first.
        GiftDialogs.notClaimedYet();
        pick(edit, 2, 1, false);
        assertEquals("star_2.png", project.layers.get(3).stickerName);
        assertFalse(EditActivity.isVipProject(project));
    }
}
