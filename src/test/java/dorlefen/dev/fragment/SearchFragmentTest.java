/*
 * Covers the search screen: suggestions for each mode, meanings and history for picked words, the
 * not-found toast, decrypt failure, the favourite box, the recent list, speech, voice search and
 * opening from a launch bundle. Setup starts MainActivity with an empty intent and keeps the
 * search fragment's view. The pick helper types a word and fires the suggestion listener for
 * position 0, which is how every test looks a word up.
 */
package dorlefen.dev.fragment;

import static dorlefen.dev.main.Screens.find;
import static dorlefen.dev.main.Screens.idle;
import static dorlefen.dev.main.Screens.startMain;
import static dorlefen.dev.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import app.free.dictionaryen_tamil.R;
import dorlefen.dev.main.DictionaryDatabase;
import dorlefen.dev.main.MainActivity;
import dorlefen.dev.utils.TextCipher;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.SuggestionAdapter;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    private MainActivity activity;
    private View screen;

    @Before
    public void openSearch() {
        activity = startMain(new Intent());
        screen = activity.getSupportFragmentManager().findFragmentByTag(SearchFragment.TAG).getView();
    }

    private String text(int id) {
        return ((TextView) find(screen, id)).getText().toString();
    }

    /**
     * idle runs the work the lookup posts, so the screen shows the result before any check.
     */
    private void pick(String word) {
        AutoCompleteTextView input = find(screen, R.id.editText1);
        input.setText(word);
        input.getOnItemClickListener().onItemClick(null, null, 0, 0);
        idle();
    }

    @Test
    public void typingSuggestsFromTheTableOfTheMode() throws Exception {
        final AutoCompleteTextView input = find(screen, R.id.editText1);
        input.setText("app");
        // Suggestions are filtered in the background, so the test waits for the count; column 1 of
        // each suggestion row holds the word.
        waitFor(() -> input.getAdapter().getCount() == 2);
        assertEquals("apple", ((Cursor) input.getAdapter().getItem(0)).getString(1));

        // The mode button's label shows the current mode, and its table is the one suggestions
        // come from.
        find(screen, R.id.btnChangeLanguage).performClick();
        assertEquals("TA=>EN", text(R.id.btnChangeLanguage));
        input.setText("அ");
        waitFor(() -> input.getAdapter().getCount() == 2);
        assertEquals("அம்மா", ((Cursor) input.getAdapter().getItem(0)).getString(1));

        // an adapter's rows stay when an older adapter filters again
        final SuggestionAdapter older = (SuggestionAdapter) input.getAdapter();
        // The newer adapter's row count is read before the older one filters, and must not change
        // afterwards, so the two adapters do not share their rows.
        SuggestionAdapter newer = new SuggestionAdapter(activity, R.layout.simple_list_row, 1);
        int rows = newer.getCount();
        older.getFilter().filter("வ");
        waitFor(() -> older.getCount() == 1);
        assertEquals(rows, newer.getCount());
    }

    @Test
    public void pickedWordShowsItsDecipheredMeaningAndIsRecorded() {
        // The meaning shown is the stored text after TextCipher has deciphered it.
        pick("apple");
        assertEquals("apple", text(R.id.tvSword));
        assertEquals("ஆப்பிள் (பெ.) ஒரு பழம்", text(R.id.tvResultSearch));
        // The pick also writes a history row, with the word in l_from, the column
        // RecentHistoryAdapter shows.
        Cursor history = new DictionaryDatabase(activity).getHistory();
        assertTrue(history.moveToFirst());
        assertEquals("apple", history.getString(history.getColumnIndex("l_from")));
    }

    @Test
    public void unknownWordShowsTheNotFoundToast() {
        // A missing word shows a toast and adds no history row.
        pick("zebra");
        assertEquals("'zebra 'not found in the dictionary .", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new DictionaryDatabase(activity).getHistory().getCount());
    }

    @Test(expected = Exception.class)
    public void textThatIsNotACiphertextThrows() throws Exception {
        // The text is not Base64 of a ciphertext, so decrypt throws, which is what the expected
        // Exception checks.
        TextCipher.decrypt("YOUR_CIPHER_KEY", "<b>plain</b>");
    }

    @Test
    public void favouriteBoxShowsAndWritesTheStoredFlag() {
        CheckBox favourite = find(screen, R.id.checkBox1);
        pick("book");
        // A word never marked shows the box unchecked, and checking the box stores the flag for
        // the word shown.
        assertFalse(favourite.isChecked());
        favourite.setChecked(true);
        pick("water");
        // Picking another word resets the box to that word's own flag.
        assertFalse(favourite.isChecked());
        pick("book");
        // Coming back to "book" reads its stored flag and shows the box checked.
        assertTrue(favourite.isChecked());
        assertEquals("book", new DictionaryDatabase(activity).getFavorites(0, 0, "").get(0).getWord());
    }

    @Test
    public void recentListShowsNewestFirstAndATapSearchesInItsMode() {
        pick("apple");
        pick("book");
        find(screen, R.id.btnChangeLanguage).performClick();
        pick("அம்மா");
        // buttonClear makes the recent list visible; it holds all three picks from both modes,
        // newest first.
        find(screen, R.id.buttonClear).performClick();

        ListView recent = find(screen, R.id.lvRecent);
        assertEquals(View.VISIBLE, find(screen, R.id.llRecent).getVisibility());
        assertEquals(3, recent.getAdapter().getCount());
        // Column 2 of the newest row holds the TA=>EN word picked last.
        assertEquals("அம்மா", ((Cursor) recent.getItemAtPosition(0)).getString(2));

        // Position 1 is "book", an EN=>TA entry, so the tap switches the mode back and looks the
        // word up.
        recent.performItemClick(null, 1, 1);
        assertEquals("EN=>TA", text(R.id.btnChangeLanguage));
        assertEquals("book", text(R.id.tvSword));
        assertEquals("புத்தகம் (பெ.) நூல்", text(R.id.tvResultSearch));
    }

    @Test
    public void speakButtonSpeaksTheHeadword() {
        // A controller is used so the test can take the activity through stop and restart.
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        idle();
        screen = controller.get().getSupportFragmentManager().findFragmentByTag(SearchFragment.TAG).getView();
        pick("sun");
        find(screen, R.id.ivRead).performClick();
        // SearchFragment.tts is static, so the test reads the engine the screen is using now.
        assertEquals("sun", shadowOf(SearchFragment.tts).getLastSpokenText());

        // another activity in front stops the main screen, and coming back restarts it
        controller.pause().stop().restart().resume();
        idle();
        pick("house");
        find(screen, R.id.ivRead).performClick();
        // After the restart, speaking still works with the engine the screen uses then.
        assertEquals("house", shadowOf(SearchFragment.tts).getLastSpokenText());
    }

    @Test
    public void voiceSearchSearchesOneResultOffersSeveralAndReportsNone() {
        // One result is looked up directly; two open a choice dialog, and a cancelled request
        // shows a toast.
        Intent request = askForVoice();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, voiceResult("house"));
        assertEquals("house", text(R.id.tvSword));

        request = askForVoice();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, voiceResult("house", "horse"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        request = askForVoice();
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("Cant not find", ShadowToast.getTextOfLatestToast());

        // TA=>EN listens for Tamil
        find(screen, R.id.btnChangeLanguage).performClick();
        // In TA=>EN mode the recogniser request asks for the language code "ta".
        assertEquals("ta", askForVoice().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    /**
     * Clicks the voice button and takes the started-for-result intent out of the queue, so each
     * request is checked once.
     */
    private Intent askForVoice() {
        find(screen, R.id.btnVoice).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        return request;
    }

    private static Intent voiceResult(String... words) {
        return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(words)));
    }

    @Test
    public void launchingBundleOpensItsWord() {
        // The same keys FavoriteActivity writes; type 1 opens in TA=>EN mode.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFov", true);
        // The spaces around the word show that the screen trims it, since the headword is shown
        // without them.
        bundle.putString("sword", " வீடு ");
        bundle.putInt("type", 1);
        MainActivity opened = startMain(new Intent().putExtra(Intent.EXTRA_INTENT, bundle));
        screen = opened.getSupportFragmentManager().findFragmentByTag(SearchFragment.TAG).getView();
        assertEquals("TA=>EN", text(R.id.btnChangeLanguage));
        assertEquals("வீடு", text(R.id.tvSword));
        assertEquals("house (n.) a building for living in", text(R.id.tvResultSearch));
    }
}
