/*
 * Checks RootDetector against the ro.secure system property, set through Robolectric's shadow. A
 * value of "1" with no other signs gives false from all three checks. A value of "0" alone is
 * enough for isRooted, and therefore isCompromised, to return true.
 */
package com.mitaren.becwallet.app.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class RootDetectorTest {

    @Test
    public void secureDeviceWithoutSuOrXposedIsNotCompromised() {
        ShadowSystemProperties.override("ro.secure", "1");
        assertFalse(RootDetector.isRooted());
        assertFalse(RootDetector.isXposed());
        assertFalse(RootDetector.isCompromised());
    }

    @Test
    public void roSecureZeroMeansCompromised() {
        ShadowSystemProperties.override("ro.secure", "0");
        assertTrue(RootDetector.isRooted());
        assertTrue(RootDetector.isCompromised());
    }
}
