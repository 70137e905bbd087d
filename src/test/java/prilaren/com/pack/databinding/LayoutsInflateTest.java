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

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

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

    /** _ViewBinding classes and the layout their target shows: "target class", layout. */
    private static final Object[][] BUTTERKNIFE = {
            {"prilaren.com.pack.dialog.TipsDialog", R.layout.dialog_tips},
            {"prilaren.com.pack.dialog.TipsSheetDialog", R.layout.dialog_tips_sheet},
            {"prilaren.com.pack.dialog.WarnDialog", R.layout.dialog_warn},
            {"prilaren.com.pack.adapter.SearchSuggestionsAdapter$ViewHolder", R.layout.item_search_suggestions},
    };

    private LayoutInflater inflater() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        return LayoutInflater.from(context);
    }

    @Test
    public void everyBindingClassInflatesItsLayout() throws Exception {
        // the build's compiled binding classes (tests run in the project folder)
        File[] files = new File("target/classes/prilaren/com/pack/databinding").listFiles();
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (File f : files) {
            String name = f.getName();
            if (!name.endsWith("Binding.class")) {
                continue;
            }
            Class<?> c = Class.forName("prilaren.com.pack.databinding." + name.replace(".class", ""));
            Method inflate;
            try {
                inflate = c.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            } catch (NoSuchMethodException rootOnly) {
                continue; // a binding that holds only its root names no layout
            }
            try {
                ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater(), null, false);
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
        assertTrue(inflated > 0);
    }

    @Test
    public void everyButterKnifeBindingFindsItsViews() throws Exception {
        List<String> failures = new ArrayList<>();
        sun.misc.Unsafe unsafe = unsafe();
        for (Object[] row : BUTTERKNIFE) {
            Class<?> target;
            Class<?> viewBinding;
            try {
                target = Class.forName((String) row[0]);
                viewBinding = Class.forName(row[0] + "_ViewBinding");
            } catch (ClassNotFoundException notInTheBuildYet) {
                continue;
            }
            View source = inflater().inflate((Integer) row[1], null, false);
            Object instance = unsafe.allocateInstance(target); // fields only: no constructor runs
            Constructor<?> constructor = viewBinding.getConstructor(target, View.class);
            try {
                Unbinder unbinder = (Unbinder) constructor.newInstance(instance, source);
                unbinder.unbind();
            } catch (InvocationTargetException e) {
                failures.add(row[0] + ": " + e.getCause());
            }
        }
        assertEquals(new ArrayList<String>(), failures);
    }

    private static sun.misc.Unsafe unsafe() throws Exception {
        Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        return (sun.misc.Unsafe) f.get(null);
    }
}
