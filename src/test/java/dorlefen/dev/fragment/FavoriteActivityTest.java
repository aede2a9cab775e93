/*
 * Covers the favourites screen with one favourite word in each table. Setup keeps the activity
 * controller so a test can drive the lifecycle later. One test checks the listing, the text filter
 * and how a tapped row goes to the search screen; the other checks that the remove icon clears
 * only that word's flag.
 */
package dorlefen.dev.fragment;

import static dorlefen.dev.main.Screens.find;
import static dorlefen.dev.main.Screens.idle;
import static dorlefen.dev.main.Screens.openMenuEntry;
import static dorlefen.dev.main.Screens.startMain;
import static dorlefen.dev.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import app.free.dictionaryen_tamil.R;
import dorlefen.dev.main.DictionaryDatabase;
import dorlefen.dev.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import unnamed.HistoryItem;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Marks "book" (EN=>TA) and "வீடு" (TA=>EN) on the search screen, then opens favourites.
     */
    @Before
    public void markAndOpen() {
        // A controller is used here instead of startMain, so the test can later pause, stop and
        // destroy this activity by hand.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        idle();
        activity = controller.get();
        View search = activity.getSupportFragmentManager().findFragmentByTag(SearchFragment.TAG).getView();
        favourite(search, "book");
        // Changing the mode before the second word stores it in the TA=>EN table, so the list has
        // to combine rows from both tables.
        find(search, R.id.btnChangeLanguage).performClick();
        favourite(search, "வீடு");
        openMenuEntry(activity, "favorites://favorites");
    }

    private static void favourite(View search, String word) {
        AutoCompleteTextView input = find(search, R.id.editText1);
        input.setText(word);
        // Calls the suggestion listener directly, with null parent and view, as if the first
        // suggestion were tapped.
        input.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((CheckBox) find(search, R.id.checkBox1)).setChecked(true);
    }

    /**
     * The fragment's view is the ListView itself, because FavoriteActivity returns the list as its
     * root.
     */
    private ListView list() {
        return (ListView) activity.getSupportFragmentManager().findFragmentByTag(FavoriteActivity.TAG).getView();
    }

    private static List<String> words(ListView list) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            words.add(((TextView) find(row, R.id.favorite_list_item_word)).getText().toString());
        }
        return words;
    }

    @Test
    public void listsBothTablesFiltersAndATapOpensTheWordOnSearch() throws Exception {
        final ListView list = list();
        // Rows come in the order the two words were marked.
        assertEquals(List.of("book", "வீடு"), words(list));
        // the rows share one speech engine
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        list.getAdapter().getView(0, null, list);
        assertSame(engine, ShadowTextToSpeech.getLastTextToSpeechInstance());

        // The text filter works only because FavoriteActivity enables it, and it runs in the
        // background, so the test waits until one row is left.
        list.setFilterText("வீ");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(List.of("வீடு"), words(list));

        // After filtering, position 0 is the TA=>EN word, so the intent's bundle should carry type
        // 1.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // as Android runs it: the old screen pauses, the new one starts, then the old one goes
        controller.pause();
        View search = startMain(opened).getSupportFragmentManager().findFragmentByTag(SearchFragment.TAG).getView();
        controller.stop().destroy();
        // The search screen, opened from the bundle alone, shows the word and the meaning taken
        // from the TA=>EN table.
        assertEquals("வீடு", ((TextView) find(search, R.id.tvSword)).getText().toString());
        assertEquals("house (n.) a building for living in",
                ((TextView) find(search, R.id.tvResultSearch)).getText().toString());
        find(search, R.id.ivRead).performClick();
        // The test reads the shared static speech engine of SearchFragment, so it checks the new
        // screen's engine.
        assertEquals("வீடு", shadowOf(SearchFragment.tts).getLastSpokenText());
    }

    @Test
    public void removeIconUnfavouritesInItsOwnTableAndRefreshesTheList() {
        ListView list = list();
        // Row 0 is the EN=>TA word, so removing it must leave only the TA=>EN row.
        find(list.getAdapter().getView(0, null, list), R.id.ivRemoveFov).performClick();
        idle();
        assertEquals(List.of("வீடு"), words(list()));

        // Checks the database itself: one favourite is left, and its type is 1.
        List<HistoryItem> stored = new DictionaryDatabase(activity).getFavorites(0, 0, "");
        assertEquals(1, stored.size());
        assertEquals(1, stored.get(0).getType());
        // Leaving and reopening the screen rebuilds the list from storage, so the removal is
        // checked as stored, not only as drawn.
        openMenuEntry(activity, "search://search");
        openMenuEntry(activity, "favorites://favorites");
        assertEquals(List.of("வீடு"), words(list()));
    }
}
