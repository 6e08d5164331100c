package com.garnenia.rightq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in against the stand-in: API key, then e-mail and password, to the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void freshStandIn() throws Exception {
        TestSupport.get("_standin/reset");
    }

    @Test
    public void apiKeyThenEmailAndPasswordOpenTheDashboard() throws Exception {
        DashboardActivity dashboard = TestSupport.signIn(TestSupport.ADMIN_EMAIL, TestSupport.ADMIN_PASSWORD);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Amira"));
        assertEquals("Home", dashboard.getSupportActionBar().getTitle().toString());
    }
}
