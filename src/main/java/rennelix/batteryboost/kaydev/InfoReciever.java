/*
 * Copies each battery broadcast into static fields that InfoFragment reads, passes the level to
 * ChargerFragment and updates its percentage text. When no charger is reported it also stops the
 * animation and resets the start button.
 */
package rennelix.batteryboost.kaydev;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

class InfoReciever extends  BroadcastReceiver{
  public static String pluged,technology;
  public static int scale,voltage,temperature,health,level,plugged;

  /**
   * The fragment instance whose startFlag and level picture are reset on unplug.
   */
  final ChargerFragment chargerFragment;

  InfoReciever(ChargerFragment chargerFragment) { this.chargerFragment=chargerFragment; }
  
	@Override
	public void onReceive(Context context, Intent intent) {
		health=intent.getIntExtra("health", 0);
	    // The raw level is shown with a % sign without dividing by scale; with scale 100, a level
	    // of 57 shows as 57%.
	    level=intent.getIntExtra("level", 0);
	    ChargerFragment.level=level;
	    plugged=intent.getIntExtra("plugged", 0);
	    scale=intent.getIntExtra("scale", 0);
	    // Unlike the int extras above, a missing technology extra gives null rather than a
	    // default.
	    technology=intent.getExtras().getString("technology");
	    temperature=intent.getIntExtra("temperature", 0);
	    voltage=intent.getIntExtra("voltage", 0);
	    ChargerFragment.batteryPercentage.setText(level + "%");
	   
	    // AC, USB or wireless names the charger; any other value, including 0 when unplugged,
	    // resets the charger UI.
	    if(plugged==BatteryManager.BATTERY_PLUGGED_AC || plugged ==BatteryManager.BATTERY_PLUGGED_USB || plugged==BatteryManager.BATTERY_PLUGGED_WIRELESS ){
	    	// Maps the plug type to a name; the last branch is reached only for wireless, as the
	    	// if already allows only three values.
	    	pluged=plugged==BatteryManager.BATTERY_PLUGGED_AC ? "AC" : plugged==BatteryManager.BATTERY_PLUGGED_USB ? "USB" : "Wireless";
	    }else{
            ChargerFragment.Anim.stop();
    		ChargerFragment.start.setBackground(context.getResources().getDrawable(R.drawable.start));
    		chargerFragment.startFlag=true;
    		chargerFragment.BatteryFram();
    	    pluged="None";
	    }
		
	}

}
