package com.app.footshots.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's own check: Robolectric runs on the app's merged manifest and aapt's resources. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void appManifestAndResourcesLoad() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.app.footshots", app.getPackageName());
        String appClass = app.getApplicationInfo().className;
        if (appClass != null) {
            assertEquals(appClass, app.getClass().getName());
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launcher != null) {
            assertNotNull(Class.forName(launcher.getComponent().getClassName()));
        }
        // a library resource, read through the app's R (aapt's merged ids) and resources.apk
        assertEquals("Navigate home", app.getString(com.app.footshots.R.string.abc_action_bar_home_description));
        // androidx.core's ColorStateListItem with the framework attr lStar put back into R (BUILD-NOTES)
        assertEquals(3, androidx.core.R.styleable.ColorStateListItem_alpha);
    }
}
