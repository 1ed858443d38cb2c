/*
 * Shows a banner ad and a two-column battery report: labels on the left and values read from
 * InfoReciever's static fields on the right. The values are read once when the view is built and
 * are not refreshed while it is shown.
 */
package rennelix.batteryboost.kaydev;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class InfoFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                Bundle savedInstanceState) {
			 View rootView = inflater.inflate(R.layout.ford_layout, container, false);
			 
			    AdView adview=(AdView)rootView.findViewById(R.id.adView);
				adview.loadAd(new AdRequest.Builder().build());
				
				TextView text_info =(TextView)rootView.findViewById(R.id.text_info);
				// The label order must match the value order in textData line for line.
				text_info.setText("Health:" +"\nCharge:"  +"\n Scale: " + "\nTechnology:"  + "\nPlugged: " + "\nTemperature:"  + "\nVoltage:");
				TextView text_data =(TextView)rootView.findViewById(R.id.textData);
				// Values come from the last broadcast InfoReciever received; before any, they are
				// 0 or null. Temperature is integer-divided, so 287 shows as 28°C.
				text_data.setText(getResources().getStringArray(R.array.health)[InfoReciever.health] + "\n " + InfoReciever.level+"%" +"\n "+InfoReciever.scale+" "+"\n"+ InfoReciever.technology+" "+"\n" + InfoReciever.pluged+" "+"\n"+ InfoReciever.temperature/10 +"\u00b0C" +" "+"\n"+InfoReciever.voltage+" mV" +" "+"\n");
			    
	        return rootView;
			
		}

}
