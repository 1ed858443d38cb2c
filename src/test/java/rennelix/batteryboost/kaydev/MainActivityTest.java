/*
 * Robolectric tests that drive MainActivity through its two tabs and check what the Charger and
 * Info views show and what their taps do. Each test first sets the world through shadows: a sticky
 * battery broadcast, installed packages, and radio and network states. It then opens the activity
 * and reads icons, text, toasts and started intents. The battery state is sent before open(), so
 * the sticky intent reaches the receiver as it registers. The activity field is set by open() or
 * after a recreate, and every view helper reads it, so one of them must run first.
 */
package rennelix.batteryboost.kaydev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    /**
     * Scale is fixed at 100, so the level is the percent shown: battery(30, ...) leads to "30%".
     * Health, temperature, voltage and technology stay fixed so the Info text can be compared
     * whole. Idling the main looper delivers the broadcast before the test asserts.
     */
    private void battery(int level, int status, int plugged) {
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
                .putExtra("scale", 100).putExtra("status", status).putExtra("plugged", plugged)
                .putExtra("health", BatteryManager.BATTERY_HEALTH_OVERHEAT).putExtra("temperature", 457)
                .putExtra("voltage", 4100).putExtra("technology", "Li-ion"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void charging(int level) {
        battery(level, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
    }

    /**
     * setup() runs create, start and resume, so the first tab, Charger, is selected and its view
     * exists.
     */
    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Index 0 is Charger and 1 is Info, in the order MainActivity adds them. Idling commits the
     * fragment transaction that the tab listener fills.
     */
    private void tab(int index) {
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(index));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Idling lets work posted by the click, such as a toast or a transaction, finish before the
     * assertions.
     */
    private void tap(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Compares icons by the drawable resource they were inflated from, because each click swaps
     * the background.
     */
    private int drawn(int id) {
        return shadowOf(view(id).getBackground()).getCreatedFromResId();
    }

    /**
     * A stopped boost shows one fixed frame of the shared animation: frame 1 before any boost, and
     * frame 3 once a boost has stopped in these tests.
     */
    private void assertStill(int frame) {
        assertFalse(ChargerFragment.Anim.isRunning());
        assertSame(ChargerFragment.Anim.getFrame(frame), view(R.id.imageView1).getBackground());
        assertEquals(R.drawable.start, drawn(R.id.btn_start));
    }

    /**
     * While boosting, the image's background is the animation itself, not one of its frames.
     */
    private void assertBoosting() {
        assertTrue(ChargerFragment.Anim.isRunning());
        assertSame(ChargerFragment.Anim, view(R.id.imageView1).getBackground());
        assertEquals(R.drawable.stop, drawn(R.id.btn_start));
    }

    /**
     * Flags 0 make a user app and FLAG_SYSTEM makes a system app, which the close step is checked
     * to skip.
     */
    private void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * The shadow only keeps the last package passed to killBackgroundProcesses, so this reads the
     * most recently closed app.
     */
    private String lastClosed() {
        return shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage();
    }

    @Test
    public void chargerShowsLevelAndFrame() {
        charging(30);
        open();
        assertEquals("30%", ((TextView) view(R.id.textView1)).getText().toString());
        assertStill(1);
    }

    @Test
    public void infoShowsLastBroadcast() {
        charging(64);
        open();
        tab(1);
        // Reading down: health, level, scale, technology, plug, temperature and voltage. The
        // temperature extra is in tenths of a degree, so 457 shows as 45°C.
        assertEquals("Overheat\n 64%\n 100 \nLi-ion \nAC \n45\u00b0C \n4100 mV \n",
                ((TextView) view(R.id.textData)).getText().toString());
    }

    @Test
    public void startWhileChargingClosesUserAppsAndAnimatesUntilStop() {
        install("zz.user", 0);
        install("zzz.system", ApplicationInfo.FLAG_SYSTEM);
        charging(100);
        open();
        tap(R.id.btn_start);
        // The last closed package is the user app, not the system app installed after it.
        assertEquals("zz.user", lastClosed());
        assertBoosting();
        // A second tap stops the boost.
        tap(R.id.btn_start);
        assertStill(3);
    }

    @Test
    public void startWhileNotChargingAsksForTheCharger() {
        battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        open();
        tap(R.id.btn_start);
        assertEquals("Plz Plug-In the charger 1st", ShadowToast.getTextOfLatestToast());
        assertStill(1);
    }

    @Test
    public void unplugDuringBoostShowsNewLevelAndNextStartStarts() {
        charging(30);
        open();
        tap(R.id.btn_start);
        // Unplugging mid-boost stops it on frame 3. Plugging back in lets the next tap start
        // again.
        battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertStill(3);
        charging(80);
        tap(R.id.btn_start);
        assertBoosting();
        // A wireless plug keeps the boost running, and the static plug text follows the latest
        // broadcast.
        battery(90, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_WIRELESS);
        assertBoosting();
        assertEquals("Wireless", InfoReciever.pluged);
    }

    @Test
    public void chargerViewRebuiltKeepsTheBoost() {
        charging(60);
        open();
        tap(R.id.btn_start);
        // Leaving the tab detaches the fragment and returning attaches it. The view is rebuilt,
        // but the fragment's fields, and so the running boost, remain.
        tab(1);
        tab(0);
        assertBoosting();
    }

    private long chargerReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof InfoReciever).count();
    }

    @Test
    public void rebuiltAndRotatedScreensLeaveOneChargerViewAndReceiver() {
        charging(60);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        tab(1);
        tab(0);
        // One detach and attach cycle leaves exactly one receiver, so rebuilding the view does not
        // stack registrations.
        assertEquals(1, chargerReceivers());
        // Recreating builds new tabs with new fragments. Once Info is selected, no Charger view
        // remains and no receiver is left registered.
        controller.recreate();
        activity = controller.get();
        tab(1);
        assertNull(view(R.id.btn_start));
        assertEquals(0, chargerReceivers());
    }

    @Test
    public void brightnessSwitchesTheWindowBetweenDimAndFull() {
        charging(60);
        open();
        tap(R.id.image_brightness);
        // The brightness tap toggles the window between 0.1 and full 1.0, and the icon follows.
        assertEquals(0.1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(R.drawable.brightness_off, drawn(R.id.image_brightness));
        tap(R.id.image_brightness);
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(R.drawable.brightness, drawn(R.id.image_brightness));
    }

    @Test
    public void bluetoothAndWifiSwitchTheRadioAndIcon() {
        charging(60);
        open();
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Each tap flips the radio, and the icon shows the new state.
        tap(R.id.image_bluetooth);
        assertTrue(bluetooth.isEnabled());
        assertEquals(R.drawable.bluetooth, drawn(R.id.image_bluetooth));
        tap(R.id.image_bluetooth);
        assertFalse(bluetooth.isEnabled());
        assertEquals(R.drawable.bluetooth_off, drawn(R.id.image_bluetooth));
        tap(R.id.image_wifi);
        assertTrue(wifi.isWifiEnabled());
        assertEquals(R.drawable.wifi, drawn(R.id.image_wifi));
        tap(R.id.image_wifi);
        assertFalse(wifi.isWifiEnabled());
        assertEquals(R.drawable.wifi_off, drawn(R.id.image_wifi));
    }

    @Test
    public void mobileDataIconStaysWhenThePlatformCallFails() {
        charging(60);
        open();
        tap(R.id.image_data);
        // The data icon stays on dataconnection after the tap.
        assertEquals(R.drawable.dataconnection, drawn(R.id.image_data));
    }

    @Test
    public void gpsOpensLocationSettings() {
        charging(60);
        open();
        tap(R.id.image_gps);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void refreshClosesBackgroundApps() {
        install("zz.user", 0);
        charging(60);
        open();
        tap(R.id.imagerefresh);
        assertEquals("zz.user", lastClosed());
        assertEquals("Background Precesses stoped", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sets the shadow's network info for one type as available, with connected choosing CONNECTED
     * or DISCONNECTED.
     */
    private void network(int type, boolean connected) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(type,
                ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected));
    }

    @Test
    public void iconsFollowTheRadiosOnEachOpening() {
        network(ConnectivityManager.TYPE_WIFI, true);
        network(ConnectivityManager.TYPE_MOBILE, false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        charging(60);
        open();
        // The icons are read from these states when the Charger view is built.
        assertEquals(R.drawable.wifi, drawn(R.id.image_wifi));
        assertEquals(R.drawable.dataconnection_off, drawn(R.id.image_data));
        assertEquals(R.drawable.bluetooth, drawn(R.id.image_bluetooth));
        assertEquals(R.drawable.gps_off, drawn(R.id.image_gps));
        // Wi-Fi goes off elsewhere while the Info tab shows: the rebuilt view's first tap turns it on.
        tab(1);
        network(ConnectivityManager.TYPE_WIFI, false);
        tab(0);
        // The rebuilt view reads the states again, so the icon now shows Wi-Fi off.
        assertEquals(R.drawable.wifi_off, drawn(R.id.image_wifi));
        tap(R.id.image_wifi);
        assertTrue(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
    }
}
