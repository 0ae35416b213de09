/*
 * Test support: starts the backend stand-in before the first test of a run, so that the bec.server
 * property is in place before any App start fixes the app's server URLs (surefire's listener).
 */
package com.mitaren.testsupport;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class BackendListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        Backend.start();
    }
}
