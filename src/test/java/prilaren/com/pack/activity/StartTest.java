/*
 * Tests the app's start, from the launcher activity declared in the manifest to MainActivity's
 * tabs, permission prompts, settings rows, toolbox banners and launcher shortcuts. Robolectric
 * only records an activity that another activity starts. So each test reads the recorded intent
 * with getNextStartedActivity and builds the next screen from it itself. Lists and configs that
 * fill on workers are polled in loops that idle the main looper and sleep, until a count or an
 * intent appears. One test runs AppUtil.execCommand on a real shell command instead.
 */
package prilaren.com.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.event.BaseEvent;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.view.ColorPicker.ColorPickerTest;

/**
 * The start: the launcher asks for storage, loads the configs and opens the guide or Main; Main's
 * four tabs, a saved project and a toolbox banner.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Used both to grant storage up front and as the permissions array in the simulated permission
     * answers.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void mountStorage() {
        // the projects and the app's folders live on the shared storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Runs the main looper until the activity starts another one (the configs load on a worker). */
    private static Intent awaitNextStarted(Activity activity) throws InterruptedException {
        // Up to 200 rounds of 50 ms looper time and a 20 ms sleep, about 14 seconds; it returns
        // null when nothing was started, and callers then fail on the null intent.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            // getNextStartedActivity removes the intent it returns, so each started screen is seen
            // once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static Intent launch() throws InterruptedException {
        // The JVM has no shader decryption library; the start is followed as on a device that has it.
        MyApplication.shaderLoadFailed = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The entry point comes from the manifest's launcher intent, so a change of launcher
        // activity is followed by this test.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity in the manifest", launcher);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        return awaitNextStarted(splash);
    }

    /** Keeps the codes of the events posted on the bus. */
    public static class Events {
        /**
         * A blocking queue lets the test thread wait, with a timeout, for an event posted from
         * another thread.
         */
        final java.util.concurrent.BlockingQueue<Integer> codes = new java.util.concurrent.LinkedBlockingQueue<>();

        @Subscribe
        public void on(BaseEvent event) {
            codes.add(event.getEventType());
        }
    }

    @Test
    public void launcherReachesMainHomeTab() throws Exception {
        // With the guide preference off, the splash is expected to go straight to Main.
        StatusData.getInstance().setShowSplashGuidePreference(false);
        Events events = new Events();
        // Registered before the launch so an event posted during the splash's loading is not
        // missed.
        EventBus.getDefault().register(events);
        Intent next = launch();
        // every config load of the splash ran: the event it posts after the last one came
        Integer code = events.codes.poll(20, java.util.concurrent.TimeUnit.SECONDS);
        // Unregistered before the assertions so a failing assertion does not leave the subscriber
        // on the default bus for later tests.
        EventBus.getDefault().unregister(events);
        assertEquals(Integer.valueOf(1001), code);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.pageFragment);
        // Main opens on page 0 with the toolbox tab selected.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.tvToolbox).isSelected());
        System.out.println("StartTest: SplashActivity -> MainActivity, home tab " + pager.getCurrentItem());
    }

    @Test
    public void firstRunOpensGuide() throws Exception {
        // With the guide preference on, the splash opens the guide instead of Main.
        StatusData.getInstance().setShowSplashGuidePreference(true);
        Intent next = launch();
        assertEquals(SplashGuideActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void deniedPermissionShowsTip() {
        // Built without an intent or granted permissions; request code 10 is the code the answer
        // below is sent with.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        controller.get().onRequestPermissionsResult(10, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The latest dialog must be the tip shown for the denied answer, found by its text
        // anywhere in the dialog's view tree.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(tip);
        assertTrue(tip.isShowing());
        String text = controller.get().getString(R.string.no_photos_permission_tip);
        assertNotNull(ColorPickerTest.find(tip.getWindow().getDecorView(), text));
    }

    @Test
    public void addWithoutStorageAsksAndActsOnTheAnswer() {
        // Storage is not granted in this test, so tapping add asks for it instead of opening a
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivAdd).performClick();
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        main.onRequestPermissionsResult(10, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNotNull(ColorPickerTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                main.getString(R.string.no_photos_permission_tip)));
        assertNull(shadowOf(main).getNextStartedActivity().getComponent()); // the prompt, no screen
        assertNull(shadowOf(main).getNextStartedActivity());

        // Idling the looper clears the click debounce; without it the second tap would be ignored.
        ShadowLooper.idleMainLooper(); // the click debounce
        main.findViewById(R.id.ivAdd).performClick();
        // The granted answer to the same request code leads on to NewProjectActivity.
        main.onRequestPermissionsResult(10, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(NewProjectActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tutorialsPanelClosesAndBackLeavesMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tutorials panel starts hidden; 500 ms of looper time after each tap lets the change
        // land before visibility is read.
        View panel = main.findViewById(R.id.tabInteractive);
        assertEquals(View.GONE, panel.getVisibility());
        main.findViewById(R.id.tvInteractive).performClick();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, panel.getVisibility());
        main.findViewById(R.id.ivCloseInteractive).performClick();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, panel.getVisibility());
        // With the panel closed again, back leaves Main instead of closing the panel.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsRowsOpenTheirTargets() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvSetting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The settings screen shows the build's version name, "1.0" in this test build.
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.tvAppVersion)).getText().toString());

        settings.findViewById(R.id.tabVip).performClick();
        assertEquals(prilaren.com.pack.activity.vip.VipActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        int[] follow = {R.id.tabInstagram, R.id.tabYoutube, R.id.tabPinterest};
        String[] hosts = {"www.instagram.com", "www.youtube.com", "www.pinterest.com"};
        for (int i = 0; i < follow.length; i++) {
            // The looper is idled before each row's click for the same click debounce.
            ShadowLooper.idleMainLooper();
            settings.findViewById(follow[i]).performClick();
            Intent link = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            // Each follow row opens an ACTION_VIEW link whose host is checked, in the order of
            // follow and hosts.
            assertEquals(hosts[i], link.getData().getHost());
        }

        // templates: Main shows its templates tab, settings closes
        ShadowLooper.idleMainLooper();
        // The templates row switches Main to page 2 and closes settings.
        settings.findViewById(R.id.tabTemplates).performClick();
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.pageFragment)).getCurrentItem());
        assertTrue(settings.isFinishing());
    }

    /**
     * Finds a pager page by the fragment tag "android:switcher:<pager id>:<position>" that the
     * pager adapter gives each page it adds.
     */
    private static View page(MainActivity main, androidx.viewpager.widget.ViewPager pager, int i) {
        return main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + i).getView();
    }

    @Test
    public void tabsShowTheirListsAndOpenTheirTargets() throws Exception {
        // A project is created first so the projects tab has at least one row.
        Project project = DataManager2.getInstance().createProject(100, 100);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.pageFragment);
        int[] tabs = {R.id.tvToolbox, R.id.tvFeatures, R.id.tvTemplates, R.id.tvProjects};
        // lists[i] is the view on page i that must fill once tab i is tapped.
        int[] lists = {R.id.bannerContainer, R.id.rvProjects, R.id.swipe_target, R.id.rvProjects};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(i, pager.getCurrentItem());
            View list = page(main, pager, i).findViewById(lists[i]);
            int count = 0;
            // the templates arrive from a worker thread
            for (int t = 0; t < 100 && count == 0; t++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
                // A RecyclerView counts its adapter's items; the banner container counts its child
                // views.
                count = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount()
                        : ((android.view.ViewGroup) list).getChildCount();
            }
            assertTrue("tab " + i + " shows nothing", count > 0);
        }

        // a saved project opens in the editor
        RecyclerView rvProjects = page(main, pager, 3).findViewById(R.id.rvProjects);
        // Measuring and laying out the list creates its child views; before that getChildAt(0) has
        // nothing to click.
        rvProjects.measure(1080, 1920);
        rvProjects.layout(0, 0, 1080, 1920);
        rvProjects.getChildAt(0).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // The first row is the project created above, so the editor gets its id.
        assertEquals(project.id, edit.getLongExtra("projectId", -1));

        // a toolbox banner sends its tool index to the new project screen
        main.findViewById(R.id.tvToolbox).performClick();
        // The art banner opens a new project with toolbox index 1.
        main.findViewById(R.id.rvBannerArt).performClick();
        Intent newProject = shadowOf(main).getNextStartedActivity();
        assertEquals("prilaren.com.pack.activity.NewProjectActivity", newProject.getComponent().getClassName());
        assertEquals(1, newProject.getIntExtra("toolboxIndex", 0));

        // the aging banner (tag 8) shows its dialog, whose try button picks a photo for aging
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.rvBannerAging).performClick();
        // The dialog's Try Now button is found by its text and clicked to reach the photo picker.
        ColorPickerTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.Try_Now)).performClick();
        assertEquals(8, shadowOf(main).getNextStartedActivity().getIntExtra("toolboxIndex", 0));
        // the tutorials banner (tag 10) opens the tutorials from the toolbox
        main.findViewById(R.id.rvBannerTutorial).performClick();
        Intent tutorials = shadowOf(main).getNextStartedActivity();
        assertEquals(TutorialAdvanceActivity.class.getName(), tutorials.getComponent().getClassName());
        assertEquals(1, tutorials.getIntExtra("fromTutorialType", 0));
    }

    /** Main's start reads the CPU type with AppUtil.execCommand: a command whose output fills the pipe still gives its last line. */
    @Test
    public void aCommandWithLongOutputGivesItsLastLine() throws Exception {
        // Run on an executor so the 20-second timeout on get ends a command that hangs; "seq
        // 100000" prints 1 to 100000, so its last line is "100000".
        assertEquals("100000", java.util.concurrent.Executors.newSingleThreadExecutor().submit(() ->
                prilaren.com.pack.util.AppUtil.execCommand("seq 100000")).get(20, java.util.concurrent.TimeUnit.SECONDS));
    }

    /** The app icon's long-press menu: each shortcut the launcher activity declares, started as declared, reaches its target with its list. */
    @Test
    public void launcherShortcutsReachTheirTargets() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(STORAGE);
        PackageManager pm = app.getPackageManager();
        android.content.ComponentName launcher = pm.getLaunchIntentForPackage(app.getPackageName()).getComponent();
        // The shortcuts XML is found through the launcher activity's "android.app.shortcuts"
        // meta-data.
        android.content.res.XmlResourceParser xml = app.getResources().getXml(
                pm.getActivityInfo(launcher, PackageManager.GET_META_DATA).metaData.getInt("android.app.shortcuts"));
        String ns = "http://schemas.android.com/apk/res/android";
        // Each declared action is removed when served, so anything left at the end was expected
        // but not declared.
        java.util.Map<String, Integer> pages = new java.util.HashMap<>(); // the target's page, -1 a new project
        pages.put("shortcut_StartEditing", -1);
        pages.put("shortcut_UseEraser", -1);
        pages.put("shortcut_NewStickers", 1);
        pages.put("shortcut_GetFeatured", 1);
        // Only START_TAG events for "intent" elements are used; every other XML event is skipped.
        for (int e = xml.next(); e != org.xmlpull.v1.XmlPullParser.END_DOCUMENT; e = xml.next()) {
            if (e != org.xmlpull.v1.XmlPullParser.START_TAG || !xml.getName().equals("intent")) {
                continue;
            }
            Intent shortcut = new Intent(xml.getAttributeValue(ns, "action")).setClassName(
                    xml.getAttributeValue(ns, "targetPackage"), xml.getAttributeValue(ns, "targetClass"));
            // Loads the activity class the package manager reports for the shortcut's component.
            Class<? extends Activity> target = Class.forName(pm.getActivityInfo(shortcut.getComponent(), 0).name)
                    .asSubclass(Activity.class);
            String action = shortcut.getAction(); // Main clears it once served
            // An action that is not in pages makes remove return null, and unboxing it into an int
            // throws a NullPointerException.
            int page = pages.remove(action);
            // The target is built with the shortcut intent, as the launcher would start it.
            Activity main = Robolectric.buildActivity(target, shortcut).setup().get();
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(main).getNextStartedActivity();
            View list;
            int empty = 0;
            // Three outcomes: a negative page opens a new project, a started screen is the shop,
            // and otherwise Main shows the page itself.
            if (page < 0) { // the gallery of a new project (the eraser's: toolbox index 2)
                assertEquals(NewProjectActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(action.endsWith("Eraser") ? 2 : 0, next.getIntExtra("toolboxIndex", 0));
                list = Robolectric.buildActivity(NewProjectActivity.class, next).setup().get().findViewById(R.id.rvFileItem);
            } else if (next != null) { // the shop
                assertEquals(prilaren.com.pack.activity.shop.ShopActivity.class.getName(), next.getComponent().getClassName());
                androidx.fragment.app.FragmentActivity shop = Robolectric.buildActivity(
                        prilaren.com.pack.activity.shop.ShopActivity.class, next).setup().get();
                androidx.viewpager.widget.ViewPager pager = shop.findViewById(R.id.pageFragment);
                assertEquals(page, pager.getCurrentItem());
                list = shop.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.rvShops);
                empty = 2; // the tag rows and the footer
            } else { // Main's features tab
                androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.pageFragment);
                assertEquals(page, pager.getCurrentItem());
                list = page((MainActivity) main, pager, page).findViewById(R.id.rvProjects);
            }
            int count = 0;
            // Up to 250 rounds of a 20 ms sleep, about 5 seconds; the count must exceed empty, so
            // the shop needs at least 3 items.
            for (int t = 0; t < 250 && count <= empty; t++) { // the lists load on workers
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
                count = ((RecyclerView) list).getAdapter().getItemCount();
            }
            assertTrue(action + " shows nothing", count > empty);
        }
        // All four expected shortcuts must have been declared and served.
        assertTrue("not declared: " + pages.keySet(), pages.isEmpty());
    }
}
