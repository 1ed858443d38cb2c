package rennelix.batteryboost.kaydev;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

public class MainActivity extends Activity implements ActionBar.TabListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No layout is set here: the selected tab's fragment fills android.R.id.content.
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Adding the first tab also selects it, so the charger screen shows at once; each tab's
		// tag is its one fragment.
		actionBar.addTab(actionBar.newTab().setText("Charger").setTag(new ChargerFragment()).setTabListener(this));
		actionBar.addTab(actionBar.newTab().setText("Info").setTag(new InfoFragment()).setTabListener(this));
	}
	/**
	 * Each tab keeps its fragment instance: the first time it replaces what the screen holds (such
	 * as a fragment restored after rotation), then it is only attached and detached, so its view
	 * is rebuilt while its fields live on.
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		Fragment fragment = (Fragment) tab.getTag();
		if (fragment.isDetached()) {
			ft.attach(fragment);
		} else {
			ft.replace(android.R.id.content, fragment);
		}
	}
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		ft.detach((Fragment) tab.getTag());
	}
	/**
	 * Reselecting leaves the shown fragment as it is.
	 */
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
