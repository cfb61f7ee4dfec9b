/*
 * Shows live Wi-Fi status on a portrait screen with a banner ad, refreshing it every 150 ms. A
 * Timer fires MyTimerTask, which reads the WifiManager state and connection info on the UI thread
 * and writes them into four text views. A bright-screen wake lock keeps the display on while the
 * activity is visible. It is taken in onCreate, released in onPause, taken again in onResume and
 * released in onDestroy if still held.
 */
package com.ObsaNix.wifimeter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {

	PowerManager pm;
	PowerManager.WakeLock wl;
	private TextView text1;
	private TextView text2;
	private CheckBox cbEnable;
	private int flagTest = 0;
	private Timer mTimer;
	private MyTimerTask mMyTimerTask;

    private TextView textWiFiState;
    private TextView textWiFiSSID;
    private TextView textWiFiLinkSpeed;
    private TextView textWiFiSignalLevel;
    
    private WifiManager manager;
    
    private AdView adView;
    
	/**
	 * Runs on the Timer's background thread, so all view updates are posted through runOnUiThread.
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			runOnUiThread( new Runnable(){
				public void run() {
					int State;
					State=manager.getWifiState();

					// A state outside these five constants leaves the previous text in place.
					switch (State) {
						case WifiManager.WIFI_STATE_DISABLING:
							textWiFiState.setText("WiFi state: disabling");
							break;
						case WifiManager.WIFI_STATE_DISABLED:
							textWiFiState.setText("WiFi state: disabled");
							break;
						case WifiManager.WIFI_STATE_ENABLING:
							textWiFiState.setText("WiFi state: enabling");
							break;
						case WifiManager.WIFI_STATE_ENABLED:
							textWiFiState.setText("WiFi state: enabled");
							break;
						case WifiManager.WIFI_STATE_UNKNOWN:
							textWiFiState.setText("WiFi state unknown");
							break;
					}
					WifiInfo wifiInformation = manager.getConnectionInfo();
					textWiFiSSID.setText("SSID name: " + wifiInformation.getSSID());
					textWiFiLinkSpeed.setText("Link speed: " + wifiInformation.getLinkSpeed() + " Mbps");


					// Signal level shown as a percentage from 1 to 100
					if(State == WifiManager.WIFI_STATE_ENABLED && wifiInformation.getLinkSpeed() >= 0) {
						// With 100 levels the call returns 0 to 99, so a returned 62 is shown as
						// 63%.
						textWiFiSignalLevel.setText(String.valueOf(WifiManager.calculateSignalLevel(wifiInformation.getRssi(),100)+1)+"%");
					}
					else {
						// Reached when Wi-Fi is not enabled or the reported link speed is
						// negative.
						textWiFiSignalLevel.setText("0%");
					}
				}});
			}
	}	
	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        adView = this.findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Keeps the screen on at full brightness while held.
        wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "SCREEN_BRIGHT_WAKE_LOCK");


        // Released in onPause and taken again in onResume.
        wl.acquire();

        textWiFiState = findViewById(R.id.textWiFiState);
        textWiFiSSID = findViewById(R.id.textWiFiSSID);
        textWiFiLinkSpeed = findViewById(R.id.textWiFiLinkSpeed);
        textWiFiSignalLevel = findViewById(R.id.textWiFiSignalLevel);

        manager = (WifiManager)getSystemService(WIFI_SERVICE);
        
        
		mTimer = new Timer();
		mMyTimerTask = new MyTimerTask();
		// The first tick comes after 100 ms, then ticks repeat with a 150 ms delay between runs.
		mTimer.schedule(mMyTimerTask, 100, 150);
    }
    

    
    @Override
    public void onDestroy() {
      adView.destroy();
      // Stops further ticks, which would otherwise keep posting updates for this activity after it
      // is destroyed.
      mTimer.cancel();
      // onPause may already have released the lock, so it is released here only if still held.
      if (wl.isHeld()) {
        wl.release();
      }
      super.onDestroy();
    }
    
    @Override
    protected void onResume() {
      super.onResume();
      adView.resume();
      // On first start onCreate has already acquired the lock, so it is acquired again only when
      // not held.
      if (!wl.isHeld()) {
        wl.acquire();
      }
    }
    
    @Override
    protected void onPause() {
      adView.pause();
      // Lets the screen turn off while the activity is not in the foreground.
      wl.release();
      super.onPause();
    }
    
    

    
}
