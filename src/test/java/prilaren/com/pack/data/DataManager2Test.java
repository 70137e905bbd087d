/*
 * Round-trips one project through DataManager2: it is created, the id list is saved, the project
 * is found by id and its info file read back, then it is removed from memory and from
 * projectIds.json.
 */
package prilaren.com.pack.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.prilaren.utils.FileUtils;
import com.prilaren.utils.JsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import prilaren.com.pack.bean.Project;

@RunWith(RobolectricTestRunner.class)
public class DataManager2Test {

    @Before
    public void mountStorage() {
        // Runs before each test so that the config and project files under PathManager's folders
        // can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Reads the saved id list as raw text; the checks below only look for the id's digits in it.
     */
    private static String savedIds() {
        return FileUtils.readFileToString(PathManager.getInstance().getConfigDir() + "projectIds.json");
    }

    @Test
    public void aCreatedProjectIsSavedFoundByIdAndGoneOnceRemoved() throws Exception {
        DataManager2 data = DataManager2.getInstance();
        Project project = data.createProject(1080, 1920);
        data.saveProjectIds();

        assertSame(project, data.findProjectById(project.id));
        // The new project is expected at index 0, the head of the list.
        assertSame(project, data.getProjectList().get(0));
        assertTrue(savedIds().contains(String.valueOf(project.id)));
        Project saved = JsonUtil.readValue(FileUtils.readFileToString(Project.getInfoPath(project.id)), Project.class);
        assertEquals(1080, saved.width);
        assertEquals(1920, saved.height);

        // saveProjectIds is not called again, so removeProject must rewrite projectIds.json itself
        // for the last check to pass.
        data.removeProject(project);

        assertNull(data.findProjectById(project.id));
        assertFalse(savedIds().contains(String.valueOf(project.id)));
    }
}
