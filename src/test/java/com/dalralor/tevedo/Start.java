package com.dalralor.tevedo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dalralor.tevedo.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import backend.PanelServer;

/**
 * The start (README): not a test. It does the host's part: the backend stand-in (or the one the
 * system property "backend.url" names), the launcher activity, the first-run warning accepted as a
 * user would, then MainActivity, whose window it writes to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone's screen: 1080x1920 pixels
public class Start {

    @Test
    public void start() throws Exception {
        PanelServer server = null;
        // With "backend.url" set, nothing is started here and nothing is stopped.
        if (System.getProperty("backend.url") != null) {
            Backend.point(System.getProperty("backend.url"));
        } else {
            server = Backend.start();
        }
        MainActivity main = Backend.launch();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives each
        // page.
        System.out.println("showing: " + main.getClass().getSimpleName() + ", page " + pager.getCurrentItem()
                + " (" + main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + pager.getCurrentItem()).getClass().getSimpleName() + ")");

        View window = main.getWindow().getDecorView();
        // 360x640 dp at xxhdpi (x3) is 1080x1920 pixels, matching the qualifiers above.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // Relative to the working directory. FileOutputStream creates no directories, so target
        // must exist.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/start.png");
        if (server != null) {
            server.stop();
        }
    }
}
