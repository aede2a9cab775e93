/*
 * Checks that Welcome unpacks the dictionary database on first launch, then finishes and starts
 * MainActivity. It also checks that a later launch opens MainActivity directly and keeps changes
 * already written to the unpacked file.
 */
package dorlefen.dev.main;

import static dorlefen.dev.main.Screens.idle;
import static dorlefen.dev.main.Screens.runTasksAtOnce;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    private static void assertOpensMain(Welcome welcome) {
        assertTrue(welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstRunUnpacksTheDictionaryAndLaterRunsKeepIt() {
        // This must run before the activity is built, so the unpack task runs on the test thread
        // during setup. The idle afterwards delivers its result, which opens MainActivity.
        runTasksAtOnce();
        Welcome first = Robolectric.buildActivity(Welcome.class).setup().get();
        DictionaryDatabase dictionary = new DictionaryDatabase(first);
        idle();
        assertOpensMain(first);
        assertTrue(dictionary.databaseExists());
        // One phrase from the query with 0 and one from the query with 1 make up the expected
        // total of 2.
        assertEquals(2, dictionary.findPhrases("apple", 0).size() + dictionary.findPhrases("வீடு", 1).size());

        // a later run opens MainActivity at once and leaves the unpacked file, with its changes, alone
        dictionary.setFavorite(1, 1, 0);
        Welcome later = Robolectric.buildActivity(Welcome.class).setup().get();
        assertOpensMain(later);
        // The favourite set after the first run still reads 1, so the second launch did not unpack
        // over the existing file.
        assertEquals(1, dictionary.findPhrases("apple", 0).get(0).getFavorite());
    }
}
