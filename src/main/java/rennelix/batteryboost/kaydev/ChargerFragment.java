/*
 * Shows the battery level as one of four pictures and, while a "boost" is running, loops them as
 * an animation; it also has toggle icons for Wi-Fi, Bluetooth, mobile data and screen brightness,
 * a shortcut to location settings, and a button that kills background processes. onCreateView
 * stores the views in fields, reads the current level, registers an InfoReciever for live battery
 * broadcasts and starts StartUpService. startFlag is true while idle; the start button clears it
 * only while charging, and InfoReciever sets it back to true when the charger is removed. The
 * static views and Anim are shared with InfoReciever, so they always point at the most recently
 * created view.
 */
package rennelix.batteryboost.kaydev;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class ChargerFragment extends Fragment implements View.OnClickListener{
	ImageView  bt , dataCon,wifi,gps,brightness,refresh;
	/**
	 * bright starts true, taken to mean full brightness, so the first tap dims the screen;
	 * startFlag true means no boost is running.
	 */
	public boolean wifiCheck,btCheck,bright=true,startFlag=true;
	BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
	BluetoothAdapter btEnable = BluetoothAdapter.getDefaultAdapter();
	Activity  mActivity;
    /**
     * Static so InfoReciever can reach them without a reference to the view; each onCreateView
     * overwrites them.
     */
    public static ImageView bateryAnim;
    public static Button start;
    public static TextView batteryPercentage;
    public static AnimationDrawable Anim;
    public static boolean mobDataCheck;
    public BroadcastReceiver batteryInfoReceiver;
    /**
     * Last known battery level, -1 if the sticky broadcast had no level extra; written here and by
     * InfoReciever, read by BatteryFram.
     */
    static int level;
	static PublisherInterstitialAd interstitialAd;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	mActivity=getActivity();
        View rootView = inflater.inflate(R.layout.charger, container, false); 
        
        
        AdView adview=(AdView)rootView.findViewById(R.id.adView);
		adview.loadAd(new AdRequest.Builder().build());
		interstitialAd = new PublisherInterstitialAd (getActivity());

	       interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        bateryAnim =(ImageView)rootView. findViewById(R.id.imageView1);
        start=(Button)rootView.findViewById(R.id.btn_start);
        bt =(ImageView)rootView.findViewById(R.id.image_bluetooth);
        dataCon=(ImageView)rootView.findViewById(R.id.image_data);
        wifi = (ImageView)rootView.findViewById(R.id.image_wifi);
        gps = (ImageView)rootView.findViewById(R.id.image_gps);
        brightness=(ImageView)rootView.findViewById(R.id.image_brightness);
        refresh=(ImageView)rootView.findViewById(R.id.imagerefresh);
        batteryPercentage=(TextView)rootView.findViewById(R.id.textView1) ;
        
       	// The casts require each resource to be a bitmap; any other drawable type throws
       	// ClassCastException.
       	BitmapDrawable frame1 = (BitmapDrawable) getResources().getDrawable(R.drawable.battery_2);
       	BitmapDrawable frame2 = (BitmapDrawable) getResources().getDrawable(R.drawable.battery_3);
       	BitmapDrawable frame3 = (BitmapDrawable) getResources().getDrawable(R.drawable.battery_4);
       	BitmapDrawable frame4 = (BitmapDrawable) getResources().getDrawable(R.drawable.battery_5);
       
       	// Four frames of 200 ms make an 800 ms loop; the same frames, by index 0 to 3, serve
       	// BatteryFram as still pictures of the level.
       	Anim=new AnimationDrawable(); 
        Anim.addFrame(frame1, 200);
        Anim.addFrame(frame2, 200);
        Anim.addFrame(frame3, 200);
        Anim.addFrame(frame4, 200);
        Anim.setOneShot(false);
      
        // checkNetworkStatus sleeps for one second, so returning this view is delayed by at least
        // that much.
        checkNetworkStatus();
        // A null receiver only returns the last sticky battery broadcast without registering
        // anything, so the level is known before the first live update arrives.
        Intent intent = getActivity().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    	level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        batteryInfoReceiver =new InfoReciever(this);
        // Registers for live battery updates until onDestroyView; InfoReciever writes into the
        // static views and Anim of this class, so those must be assigned above before this line.
        getActivity().registerReceiver(batteryInfoReceiver,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Starting an already running service does not run its onCreate again, so its receiver is
        // registered only once.
        getActivity().startService(new Intent(getActivity(), StartUpService.class));
        
        start.setOnClickListener(this);
        dataCon.setOnClickListener(this);
        bt.setOnClickListener(this);
        wifi.setOnClickListener(this);
        gps.setOnClickListener(this);
        brightness.setOnClickListener(this);
        refresh.setOnClickListener(this);
        
        // Shows the still picture for the current level first; the branch below replaces it with
        // the animation if a boost was already running when the view was rebuilt.
        BatteryFram();
        
        if(!startFlag){
	         bateryAnim.setBackgroundDrawable(Anim);
	         start.setBackground(getResources().getDrawable(R.drawable.stop));
	         Anim.start();
        }
        
        return rootView;
	}
	@Override
	public void onDestroyView() {
		// Pairs with the registration in onCreateView; each view creation registers a fresh
		// receiver object, so each must be removed here.
		getActivity().unregisterReceiver(batteryInfoReceiver);
		super.onDestroyView();
	}
	@Override
	public void onClick(View v) {
		  switch(v.getId()){
		  case R.id.btn_start:
			  // The boost starts only when the sticky status is exactly CHARGING; a full battery,
			  // for example, still shows the plug-in message.
			  if(startFlag){
			      Intent intent = getActivity().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
				   int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
				  if(status == BatteryManager.BATTERY_STATUS_CHARGING){
					  killing();
						 bateryAnim.setBackgroundDrawable(Anim);
						 Anim.start();
						 start.setBackground(getResources().getDrawable(R.drawable.stop));
						 startFlag=false; 
				    }else{
				    	Toast.makeText(getActivity(),"Plz Plug-In the charger 1st" ,Toast.LENGTH_SHORT).show();
				     }	
			  }else{
				  Anim.stop();
				  BatteryFram();
				  start.setBackground(getResources().getDrawable(R.drawable.start));
				  startFlag=true;
			     }
		  break;
		  case R.id.image_brightness:
			  // Switches the window between 10% and full brightness via setBrightness; other apps
			  // and the system setting are not changed.
			  if(bright){
			  brightness.setBackground(getResources().getDrawable(R.drawable.brightness_off));
			  setBrightness(0.1f);
			  bright=false;
			     }
			  else{
				brightness.setBackground(getResources().getDrawable(R.drawable.brightness));
				setBrightness(1f);
				bright=true;	
				}
		  break;	  
         case R.id.image_bluetooth:
        	  // The icon is set at once, while the radio finishes switching on or off after the
        	  // call returns.
        	  if(bluetooth.isEnabled()){
        		  bluetooth.disable();
                  bt.setBackground(getResources().getDrawable(R.drawable.bluetooth_off));
            	   }
        	  else{
        		  bluetooth.enable();
             	  bt.setBackground(getResources().getDrawable(R.drawable.bluetooth));
        		   }
         break;
         case R.id.image_wifi:
         // wifiCheck reflects whether Wi-Fi was connected, not whether it was enabled, so with
         // Wi-Fi on but unconnected the first tap calls setWifiEnabled(true).
         if(wifiCheck == true){
			  WifiManager wifiManager =  (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
			  wifiManager.setWifiEnabled(false);
			  wifi.setBackground(getResources().getDrawable(R.drawable.wifi_off));
			  wifiCheck=false;    	  
            }else{
              WifiManager wifiManager =  (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
              wifiManager.setWifiEnabled(true);
              wifi.setBackground(getResources().getDrawable(R.drawable.wifi));
              wifiCheck=true;	 
            }
         break;
         case R.id.image_data:
        	 // Icon and flag change only when the reflection call returned true; the break leaves
        	 // both as they were.
        	 if(mobDataCheck == true){
        		 if(!mobiledataenable(false)) break;
        		 dataCon.setBackground(getResources().getDrawable(R.drawable.dataconnection_off));
        		 mobDataCheck=false;  
        	     }else{
        	    	 if(!mobiledataenable(true)) break;
        	    	 dataCon.setBackground(getResources().getDrawable(R.drawable.dataconnection));
              	     mobDataCheck=true;
        	         }
         break;
         case R.id.image_gps:
        	 // GPS is not switched here; the location settings screen opens instead, and the gps
        	 // icon is only updated by checkNetworkStatus.
        	 startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
         break;
         case R.id.imagerefresh:
        	    killing();
        	    Toast.makeText(getActivity(),"Background Precesses stoped",Toast.LENGTH_SHORT).show();
        	 break;
    	}
	}
	/**
	 * Sets each toggle icon from the current radio state; a network type the device lacks reads as
	 * off, and any exception stops the remaining checks silently, leaving later icons unset.
	 */
	public void checkNetworkStatus() {
		try {
		  ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		  // getNetworkInfo returns null for a missing type.
		  if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()){
			wifiCheck=true;
		    wifi.setBackground(getResources().getDrawable(R.drawable.wifi));    
		  }else{
			  wifiCheck=false;
			  wifi.setBackground(getResources().getDrawable(R.drawable.wifi_off));
		  }
		  // Blocks the calling thread, which is the main thread when called from onCreateView; an
		  // interruption lands in the catch and skips the remaining icons.
		  Thread.sleep(1000);
		// Mobile data counts as on while still connecting, whereas Wi-Fi above needs a completed
		// connection.
		if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting()){
			mobDataCheck=true;
		    dataCon.setBackground(getResources().getDrawable(R.drawable.dataconnection));
		  }else{
			  mobDataCheck=false;
			  dataCon.setBackground(getResources().getDrawable(R.drawable.dataconnection_off));
		  } 
		LocationManager service = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = service
          .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(enabled){
        	  gps.setBackground(getResources().getDrawable(R.drawable.gps));
          }else{
              gps.setBackground(getResources().getDrawable(R.drawable.gps_off));
        }
         // btCheck is only ever set to true here, never back to false.
         if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
          btCheck=true;
          bt.setBackground(getResources().getDrawable(R.drawable.bluetooth));
         }else{
        	 bt.setBackground(getResources().getDrawable(R.drawable.bluetooth_off));  
         }
       }catch (Exception e){}
	}
	/**
	 * Calls the hidden setMobileDataEnabled on the connectivity service's mService through
	 * reflection; if the field or method is absent, the exception is printed, nothing changes and
	 * false is returned.
	 */
	public boolean mobiledataenable(boolean enabled) {

	    try {
	        ConnectivityManager conman = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	        // Looks up the connectivity manager's private mService field, which holds the
	        // system-service interface object whose method is invoked below.
	        Field iConnectivityManagerField = Class.forName(conman.getClass().getName()).getDeclaredField("mService");
	        iConnectivityManagerField.setAccessible(true);
	        Object iConnectivityManager = iConnectivityManagerField.get(conman);
	        Class<?> iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
	        Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
	        setMobileDataEnabledMethod.setAccessible(true);
	        setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
	        return true;
	    }catch (Exception e){
	        e.printStackTrace();
	        return false;
	    }
	}
	public void setBrightness(float brightness) {
		// screenBrightness on the window's attributes only affects this activity's window; 0.1
		// dims it, 1 sets it to full.
		android.view.WindowManager.LayoutParams lp = getActivity().getWindow()
		.getAttributes();
		lp.screenBrightness = brightness;
		getActivity().getWindow().setAttributes(lp);
	}
	/**
	 * Asks the system to kill background processes of every installed app that is not a system
	 * app, skipping the package named "mypackage".
	 */
	public void killing(){
		// Flags 0 lists every installed application, not just running ones.
		List<ApplicationInfo> installedApps =getActivity().getPackageManager().getInstalledApplications(0);
	    ActivityManager activityManager = (ActivityManager)getActivity().getSystemService(Context.ACTIVITY_SERVICE);
	    Iterator<ApplicationInfo> iterator = installedApps.iterator();
	    
	    while (iterator.hasNext())
	    {
	      ApplicationInfo appInfo = iterator.next();
	      // Tests the FLAG_SYSTEM bit, so apps carrying that flag, including updated system apps,
	      // are left alone.
	      if (((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) && !appInfo.packageName.equals("mypackage")){
	    	  activityManager.killBackgroundProcesses(appInfo.packageName);  
	        }
	    }
	}
	/**
	 * Maps level to a frame: below 25 to frame 0, 25 to 50 to 1, 51 to 74 to 2, 75 to 100 to 3;
	 * above 100 the background is left unchanged.
	 */
	public void BatteryFram(){
        // For example level 50 picks frame 1, 74 picks frame 2, and -1 from a missing extra picks
        // frame 0.
        if(level<25){
     		bateryAnim.setBackgroundDrawable(Anim.getFrame(0));
        }else if(level<=50){
         bateryAnim.setBackgroundDrawable(Anim.getFrame(1));
        }else if(level<75){
    	bateryAnim.setBackgroundDrawable(Anim.getFrame(2));
         }else if(level<=100){
    	   bateryAnim.setBackgroundDrawable(Anim.getFrame(3));
    	 }
        
	}
}
