package com.cyvotia.app543198;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app543198.activity.MainActivity;
import com.cyvotia.app543198.feed.components.Entity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would: launches MainActivity under Robolectric against the stand-in
 * host that the README's start command runs, prints what the main screen shows and saves it to
 * target/main-screen.png. Not part of the test suite (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * Run by hand through its runner; it prints and saves but asserts nothing.
     */
    @Test
    public void launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView feed = activity.findViewById(R.id.feedview);
        // Feed entries arrive from the host asynchronously; printing earlier would show none.
        TestHost.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0);

        System.out.println("Header: " + ((TextView) activity.findViewById(R.id.titletext)).getText());
        ListAdapter sections = ((ListView) activity.findViewById(R.id.section_list)).getAdapter();
        for (int i = 0; i < sections.getCount(); i++) {
            // Rows are built through the adapter rather than found on screen, so off-screen
            // sections print too.
            System.out.println("Section: " + ((TextView) sections.getView(i, null, feed).findViewById(R.id.sectionName)).getText());
        }
        for (int i = 0; i < feed.getAdapter().getCount(); i++) {
            System.out.println("Entry: " + ((Entity) feed.getAdapter().getItem(i)).getTitle());
        }

        View window = activity.getWindow().getDecorView();
        // Sized to the laid-out window; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/main-screen.png");
    }
}
