/*
 * Runs as a started service whose only job is to keep a PowerConnectedReceiver registered for its
 * lifetime. onBind returns null, so clients cannot bind to it.
 */
package rennelix.batteryboost.kaydev;

import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

public class StartUpService extends Service {
	AlertDialog.Builder builder;
	AlertDialog alertDialog;
	/**
	 * Built at construction with a reference to this service, before onCreate registers it.
	 */
	public BroadcastReceiver powerConnectedReceiver=new PowerConnectedReceiver(this);
	BatteryManager batteryManager;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// Listens only for the power-connected broadcast, until onDestroy.
		registerReceiver(powerConnectedReceiver,new IntentFilter(Intent.ACTION_POWER_CONNECTED));
	}
	@Override
	public void onDestroy() {
		unregisterReceiver(powerConnectedReceiver);
		super.onDestroy();
	}
}
