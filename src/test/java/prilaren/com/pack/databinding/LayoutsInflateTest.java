/*
 * Inflates every layout through the classes that bind it and fails with a list of all broken ones
 * rather than stopping at the first. One test walks the compiled view binding classes and checks
 * each public field against its declared type. Another builds each ButterKnife _ViewBinding listed
 * in view_bindings.txt on a target created without a constructor. A third compares the numbers in
 * public.xml with R and with IdRes and StringRes2. All three read paths relative to the working
 * folder.
 */
package prilaren.com.pack.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ContextThemeWrapper;

import androidx.viewbinding.ViewBinding;

import com.cerdillac.phototool.R;
import com.prilaren.resource.IdRes;
import com.prilaren.resource.StringRes2;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import butterknife.Unbinder;

/**
 * Every layout in the build, inflated through the code that binds it: each view binding class
 * (bind() throws on a missing id, casts give the type) and each ButterKnife _ViewBinding
 * (findRequiredView / castView throw on a missing view or a wrong type).
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    /**
     * Bindings of another version of a screen: the screen in the build (ButterKnife) names other view
     * types under the same ids, and the layout follows the screen, checked through its _ViewBinding.
     */
    private static final Set<String> OTHER_VERSION = new HashSet<>(Arrays.asList(
            "ActivityDoodleBinding", "ActivityEraserBinding", "ActivitySplashGuideBinding"));

    /**
     * Makes a fresh inflater on each call, themed with AppTheme so that theme attributes in the
     * layouts resolve.
     */
    private LayoutInflater inflater() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        return LayoutInflater.from(context);
    }

    @Test
    public void everyBindingClassInflatesItsLayout() throws Exception {
        // the build's compiled binding classes (tests run in the project folder)
        File[] files = new File("target/classes/prilaren/com/pack/databinding").listFiles();
        // Failures are collected rather than asserted at once, so the empty-list comparison at the
        // end prints every broken binding in one run.
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (File f : files) {
            String name = f.getName();
            // Skips files that are not binding classes, such as nested classes named like
            // FooBinding$1.class, and the bindings listed in OTHER_VERSION.
            if (!name.endsWith("Binding.class") || OTHER_VERSION.contains(name.replace(".class", ""))) {
                continue;
            }
            Class<?> c = Class.forName("prilaren.com.pack.databinding." + name.replace(".class", ""));
            Method inflate;
            try {
                // Generated bindings expose a static inflate(LayoutInflater, ViewGroup, boolean);
                // with a null parent and false, the root is attached nowhere.
                inflate = c.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            } catch (NoSuchMethodException rootOnly) {
                continue; // a binding that holds only its root names no layout
            }
            try {
                // invoke wraps any exception from inflate or bind in InvocationTargetException,
                // which is caught below and recorded by its cause.
                ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater(), null, false);
                // getFields returns only public fields, the root included; isInstance is false for
                // a null field as well as for one of the wrong type.
                for (Field field : c.getFields()) { // every public view field is set, of its type
                    Object view = field.get(binding);
                    if (!field.getType().isInstance(view)) {
                        failures.add(c.getSimpleName() + "." + field.getName());
                    }
                }
                inflated++;
            } catch (InvocationTargetException e) {
                failures.add(c.getSimpleName() + ": " + e.getCause());
            }
        }
        assertEquals(new ArrayList<String>(), failures);
        // Without this check, a folder holding no binding with inflate would pass with nothing
        // tested.
        assertTrue(inflated > 0);
    }

    @Test
    public void everyButterKnifeBindingFindsItsViews() throws Exception {
        List<String> failures = new ArrayList<>();
        int bound = 0;
        // allocateInstance creates targets without running their constructors, so each binding
        // only fills fields on a bare object.
        sun.misc.Unsafe unsafe = unsafe();
        // each line: the target class, then the layouts it binds (src/test/resources/view_bindings.txt)
        for (String line : Files.readAllLines(Paths.get("src/test/resources/view_bindings.txt"))) {
            // Lines are split on single spaces, so names must be separated by exactly one space;
            // lines starting with # are skipped after the split.
            String[] row = line.split(" ");
            if (line.startsWith("#")) {
                continue;
            }
            Class<?> target;
            Class<?> viewBinding;
            try {
                target = Class.forName(row[0]);
                // If either the target or its _ViewBinding class cannot be loaded, the whole line
                // is skipped.
                viewBinding = Class.forName(row[0] + "_ViewBinding");
            } catch (ClassNotFoundException notInTheBuildYet) {
                continue;
            }
            // The constructor takes the target and the source view and binds at once; if that form
            // is absent, getConstructor throws and ends the test.
            Constructor<?> constructor = viewBinding.getConstructor(target, View.class);
            for (int i = 1; i < row.length; i++) {
                // Layout names are looked up through R.layout by reflection; an unknown name
                // throws NoSuchFieldException, which aborts the test instead of being recorded.
                int layout = R.layout.class.getField(row[i]).getInt(null);
                try {
                    View source = inflater().inflate(layout, null, false);
                    Object instance = unsafe.allocateInstance(target); // fields only: no constructor runs
                    ((Unbinder) constructor.newInstance(instance, source)).unbind();
                    bound++;
                } catch (InvocationTargetException | RuntimeException e) {
                    Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                    failures.add(row[0] + " in " + row[i] + ": " + cause);
                }
            }
        }
        assertEquals(new ArrayList<String>(), failures);
        assertTrue(bound > 0);
    }

    /** The numbers IdRes and StringRes2 write stay the ids of those names (public.xml). */
    @Test
    public void numberedIdsAndStringsKeepTheirNumbers() throws Exception {
        String pub = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), "UTF-8");
        // Captures the type (id or string), the resource name and the hex digits after 0x from
        // each public.xml entry.
        Matcher m = Pattern.compile("type=\"(id|string)\" name=\"(\\w+)\" id=\"0x(\\w+)\"").matcher(pub);
        int checked = 0;
        while (m.find()) {
            Class<?> numbers = m.group(1).equals("id") ? IdRes.class : StringRes2.class;
            Class<?> table = m.group(1).equals("id") ? R.id.class : R.string.class;
            // Parsing as a long and then casting accepts eight hex digits above 0x7fffffff, which
            // Integer.parseInt would reject, and keeps the same 32 bits.
            int pinned = (int) Long.parseLong(m.group(3), 16);
            // R must hold the pinned number first; the resource name is the failure message.
            assertEquals(m.group(2), pinned, table.getField(m.group(2)).getInt(null));
            try {
                assertEquals(m.group(2), pinned, numbers.getField(m.group(2)).getInt(null));
                checked++;
            } catch (NoSuchFieldException numberedInTheCodeItself) {
                // an @OnClick number: its name comes from the handler's case label
            }
        }
        // At least one IdRes or StringRes2 constant must have been compared, or an empty file or a
        // regex that never matches would pass.
        assertTrue(checked > 0);
    }

    private static sun.misc.Unsafe unsafe() throws Exception {
        // theUnsafe is a private static field, so it is read by reflection after setAccessible.
        Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        return (sun.misc.Unsafe) f.get(null);
    }
}
