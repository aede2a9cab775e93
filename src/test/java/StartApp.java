import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.free.dictionaryen_tamil.R;
import dorlefen.dev.main.MainActivity;
import dorlefen.dev.main.Welcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher does (Welcome, then the MainActivity it opens) and prints what
 * the screen shows. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // The unpacking runs in the background; MainActivity is opened when it is done.
        Intent next;
        while ((next = shadowOf(welcome).getNextStartedActivity()) == null) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Welcome finished: " + welcome.isFinishing() + ", opened " + next.getComponent().getShortClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Title: " + ((TextView) main.findViewById(R.id.tvTitleMain)).getText());
        System.out.println("Screen: " + main.getSupportFragmentManager().findFragmentById(R.id.content).getClass().getSimpleName());
        ListView menu = (ListView) main.findViewById(R.id.actions);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            System.out.println("Menu: " + ((TextView) row.findViewById(android.R.id.text1)).getText()
                    + "  -> " + menu.getAdapter().getItem(i));
        }
    }
}
