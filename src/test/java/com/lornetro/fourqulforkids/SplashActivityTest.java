/*
 * Robolectric tests of SplashActivity: storing the device class, asking for READ_PHONE_STATE on a
 * tap, and moving to the home screen once that is granted. They also cover the animations tied to
 * resume and pause, and how the countries reported by TelephonyManager set GlobalClass.ready.
 * Permissions and telephony values are set on Robolectric shadows. Results are read from the
 * shadow's requested permissions and its queue of started activities.
 */
package com.lornetro.fourqulforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.ralsanor.settings.SettingsPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void startStoresDeviceClassAndTapAsksForPermissionThenOpensHome() {
        SplashActivity splash = start();
        // Under Robolectric's default display the stored device class is small.
        assertEquals("small", new SettingsPreferences(splash).getDevice());
        assertFalse(((GlobalClass) splash.getApplication()).ready);

        ShadowActivity shadow = shadowOf(splash);
        // Without the permission, a tap only requests it and the splash stays open.
        splash.findViewById(R.id.tap_to_enter_layout).performClick();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(splash.isFinishing());

        // Clears the queue so the intent read next is the one started by the granted tap.
        shadow.clearNextStartedActivities();
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        splash.findViewById(R.id.tap_to_enter_layout).performClick();
        assertEquals(IndextActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void cloudsMoveFromResumeToPauseAndTapTextBlinks() {
        // Drives the lifecycle step by step so pause() can follow. The clouds are expected to
        // animate after resume and stop after pause; tapText is checked only after resume.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        SplashActivity splash = controller.get();
        assertNotNull(splash.cloud1.getAnimation());
        assertNotNull(splash.cloud2.getAnimation());
        assertNotNull(splash.tapText.getAnimation());
        controller.pause();
        assertNull(splash.cloud1.getAnimation());
        assertNull(splash.cloud2.getAnimation());
    }

    @Test
    public void permissionAnswerOpensHomeOnlyWhenGranted() {
        SplashActivity splash = start();
        String[] permissions = {Manifest.permission.READ_PHONE_STATE};
        // A denial and an empty result array, as after a cancelled request, both leave the splash
        // open with nothing started.
        splash.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        splash.onRequestPermissionsResult(1, permissions, new int[0]);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        splash.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(IndextActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listedSimOrNetworkCountrySetsReady() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkCountryIso("PK");
        assertTrue(((GlobalClass) start().getApplication()).ready);

        // ready lives on the shared application object, so it is cleared by hand before the second
        // start. With the network still at PK, a SIM country of de leaves ready false, so a listed
        // network country does not set it once the SIM country is unlisted.
        shadowOf(telephony).setSimCountryIso("de");
        ((GlobalClass) RuntimeEnvironment.getApplication()).ready = false;
        assertFalse(((GlobalClass) start().getApplication()).ready);
    }
}
