package rennelix.batteryboost.kaydev;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.WindowManager;

/**
 * Registered by StartUpService for ACTION_POWER_CONNECTED: offers to open the charger screen.
 */
class PowerConnectedReceiver extends BroadcastReceiver {
	/**
	 * Each broadcast builds a new dialog and overwrites the service's builder and alertDialog
	 * fields.
	 */
	final StartUpService service;

	PowerConnectedReceiver(StartUpService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		service.builder = new AlertDialog.Builder(service);
		service.builder.setMessage("Charger connected. Boost the charge?");
		service.builder.setPositiveButton("Boost", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// NEW_TASK is required because the activity is started from a service, not from an
				// activity.
				service.startActivity(new Intent(service, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		// With a null listener, Cancel only closes the dialog.
		service.builder.setNegativeButton("Cancel", null);
		service.alertDialog = service.builder.create();
		// A service has no window of its own, so the dialog goes over other apps.
		service.alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		service.alertDialog.show();
	}
}
