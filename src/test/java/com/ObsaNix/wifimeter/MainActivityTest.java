/*
 * Drives MainActivity under Robolectric: each test gets an activity started from the package's
 * launcher intent, then either feeds it shadowed WiFi readings or steps it through its lifecycle.
 * The screen helper sets the shadow WifiManager, lets the activity refresh, and returns the four
 * readout TextViews joined by "|" so whole expected strings can be compared. The other test checks
 * the banner view and that the wake lock follows the activity's start and stop.
 */
package com.ObsaNix.wifimeter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit builds a new test instance for each test method, so each test starts with its own
     * freshly launched, resumed activity.
     */
    private final ActivityController<MainActivity> controller = launch();

    // Starts MainActivity as the launcher does.
    private static ActivityController<MainActivity> launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ObsaNix.wifimeter");
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    // Sets the WiFi, waits for the timer's refresh and reads the screen.
    private String screen(int state, String ssid, int linkSpeed, float level) throws InterruptedException {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setLinkSpeed(linkSpeed);
        ShadowWifiManager wifi = shadowOf(controller.get().getSystemService(WifiManager.class));
        wifi.setWifiState(state);
        wifi.setConnectionInfo(info);
        // This setter is static, so the level applies to every shadowed WifiManager, not only this
        // activity's.
        ShadowWifiManager.setSignalLevelInPercent(level);
        Thread.sleep(400);
        // Idling the main looper runs the work queued during the sleep, so the TextViews hold the
        // new values before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        String text = "";
        for (int id : new int[] {R.id.textWiFiState, R.id.textWiFiSSID, R.id.textWiFiLinkSpeed, R.id.textWiFiSignalLevel}) {
            text += ((TextView) controller.get().findViewById(id)).getText() + "|";
        }
        return text;
    }

    @Test
    public void showsTheWifiReadout() throws InterruptedException {
        int on = WifiManager.WIFI_STATE_ENABLED;
        // All four calls share one activity, and each call sets the state, SSID, speed and level
        // anew before reading.
        assertEquals("WiFi state: enabled|SSID name: \"Home\"|Link speed: 54 Mbps|50%|", screen(on, "Home", 54, 0.5f));
        assertEquals("WiFi state: enabled|SSID name: \"Office\"|Link speed: 300 Mbps|1%|", screen(on, "Office", 300, 0));
        assertEquals("WiFi state: enabled|SSID name: \"Office\"|Link speed: -1 Mbps|0%|", screen(on, "Office", -1, 0.5f));
        assertEquals("WiFi state: disabled|SSID name: \"Office\"|Link speed: 300 Mbps|0%|",
                screen(WifiManager.WIFI_STATE_DISABLED, "Office", 300, 0.5f));
        controller.destroy();
    }

    @Test
    public void keepsTheScreenOnAndTheBannerThroughItsLife() {
        assertTrue(controller.get().findViewById(R.id.adView1) instanceof AdView);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // After a full stop and restart, the same lock object must be held again, so the activity
        // re-acquires the lock it already has.
        controller.pause().stop().start().resume();
        assertTrue(lock.isHeld());
        controller.pause().stop();
        assertFalse(lock.isHeld());
        controller.destroy();
    }
}
