/*
 * Tests FeatureFlags, which layers local overrides over the list of experiments the server
 * enables. isEnabled follows an override when one is set, isEnabledByDefault keeps reporting the
 * server value, and overrides can be saved to and loaded from a context. FeatureFlags holds static
 * state, so tearDown resets both the overrides and the experiment list after each test.
 */
package com.ixtaren.common.global;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeatureFlagsTest {

    @After
    public void tearDown() {
        FeatureFlags.clearOverrides();
        FeatureFlags.setEnabledExperiments(null);
    }

    @Test
    public void overrideWinsOverServerDefault() {
        // Only names in the enabled list are on by default; expandingFAB is absent, so it reads as
        // off.
        FeatureFlags.setEnabledExperiments(Arrays.asList("newHomepage"));
        assertTrue(FeatureFlags.isEnabled("newHomepage"));
        assertTrue(FeatureFlags.isEnabledByDefault("newHomepage"));
        assertFalse(FeatureFlags.isEnabled("expandingFAB"));

        FeatureFlags.setOverride("newHomepage", false);
        FeatureFlags.setOverride("expandingFAB", true);
        assertFalse(FeatureFlags.isEnabled("newHomepage"));
        // The override changes isEnabled but leaves the server default untouched.
        assertTrue(FeatureFlags.isEnabledByDefault("newHomepage"));
        assertTrue(FeatureFlags.isEnabled("expandingFAB"));

        // Removing the override falls back to the enabled list, so newHomepage is on again.
        FeatureFlags.removeOverride("newHomepage");
        assertTrue(FeatureFlags.isEnabled("newHomepage"));
    }

    @Test
    public void savedOverridesComeBackAfterRestart() {
        Context context = RuntimeEnvironment.getApplication();
        FeatureFlags.setOverride("mapOnHighlights", true);
        FeatureFlags.saveOverrides(context);

        FeatureFlags.clearOverrides();
        // clearOverrides resets memory only; the saved value stays in the context's storage until
        // it is loaded.
        assertFalse(FeatureFlags.isEnabled("mapOnHighlights"));

        FeatureFlags.loadOverrides(context);
        assertTrue(FeatureFlags.isEnabled("mapOnHighlights"));

        // Saving after a reset drops the stored overrides too.
        FeatureFlags.clearOverrides();
        // Saving an empty set overwrites the stored overrides, so the following load brings
        // nothing back.
        FeatureFlags.saveOverrides(context);
        FeatureFlags.loadOverrides(context);
        assertFalse(FeatureFlags.isEnabled("mapOnHighlights"));
    }
}
