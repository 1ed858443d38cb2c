/*
 * Sends one sticky battery intent whose extras come from system properties, each with a default.
 * It then opens MainActivity and, tab by tab, selects the tab, idles and prints every visible
 * TextView in tree order. Last, it draws the whole decor view into a bitmap; NATIVE graphics mode
 * makes that drawing produce real pixels for the PNG.
 */
package rennelix.batteryboost.kaydev;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone would: `mvn -q test -Dtest=StartApp -Dlevel=80 -Dstatus=2`. Sends the
 * battery state given by -D properties, opens MainActivity, then for each tab prints the screen's
 * text and saves target/&lt;tab&gt;.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Integer.getInteger returns the default when the property is unset or not a number, so a
        // bare run gets level 80 of 100, charging, at 300 tenths of a degree.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", Integer.getInteger("level", 80))
                .putExtra("scale", Integer.getInteger("scale", 100))
                .putExtra("status", Integer.getInteger("status", 2))
                .putExtra("plugged", Integer.getInteger("plugged", 1))
                .putExtra("health", Integer.getInteger("health", 2))
                .putExtra("temperature", Integer.getInteger("temperature", 300))
                .putExtra("voltage", Integer.getInteger("voltage", 4200))
                .putExtra("technology", System.getProperty("technology", "Li-ion")));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActionBar actionBar = activity.getActionBar();
        for (int i = 0; i < actionBar.getTabCount(); i++) {
            actionBar.selectTab(actionBar.getTabAt(i));
            // Idling commits the tab's fragment transaction before the screen is read or drawn.
            shadowOf(Looper.getMainLooper()).idle();
            View screen = activity.getWindow().getDecorView();
            String name = actionBar.getTabAt(i).getText().toString();
            System.out.println("== " + name);
            print(screen);
            // The bitmap takes the decor view's laid-out size. A zero width or height would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and opening the file fails if target
            // does not exist.
            try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /**
     * TextView is tested first, so buttons and other TextView subclasses print their text. Hidden
     * groups are still walked, but their TextViews fail isShown and print nothing.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
