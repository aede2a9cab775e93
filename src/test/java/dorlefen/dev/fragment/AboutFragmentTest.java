/*
 * Checks the About screen's buttons against the intents they start, then clears the history
 * through its confirm dialog. One history row is stored first, so the final empty count shows the
 * clear really deleted something.
 */
package dorlefen.dev.fragment;

import static dorlefen.dev.main.Screens.find;
import static dorlefen.dev.main.Screens.idle;
import static dorlefen.dev.main.Screens.openMenuEntry;
import static dorlefen.dev.main.Screens.runTasksAtOnce;
import static dorlefen.dev.main.Screens.startMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;

import app.free.dictionaryen_tamil.R;
import dorlefen.dev.main.DictionaryDatabase;
import dorlefen.dev.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    @Test
    public void buttonsStartTheirIntentsAndClearAllEmptiesTheHistory() {
        runTasksAtOnce();
        MainActivity activity = startMain(new Intent());
        DictionaryDatabase dictionary = new DictionaryDatabase(activity);
        // Gives clear-all a row to remove, so the count of 0 at the end proves the deletion.
        dictionary.insertHistory(1, "apple", 0);
        openMenuEntry(activity, "settings://about");
        View about = activity.getSupportFragmentManager().findFragmentByTag(AboutFragment.TAG).getView();

        // Each row holds a button id, the action it must start and the expected data string, which
        // is null for the intents that carry no data.
        Object[][] buttons = {
                {R.id.btnVote, Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=app.free.dictionaryen_tamil"},
                {R.id.btnMoreApp, Intent.ACTION_VIEW, "https://play.google.com/store/search?q=sample.publisher"},
                {R.id.sendMail, Intent.ACTION_SEND, null},
                {R.id.btnInstallTextToSpeech, TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, null},
                {R.id.btnGoogleVoice, Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=com.google.android.voicesearch"}};
        for (Object[] button : buttons) {
            find(about, (Integer) button[0]).performClick();
            // getNextStartedActivity takes the intent out of the queue, so each click is checked
            // against its own intent.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(button[1], started.getAction());
            assertEquals(button[2], started.getDataString());
        }

        find(about, R.id.btnClearAllHistory).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work, so the deletion and its toast are finished before the checks.
        idle();
        assertEquals(0, dictionary.getHistory().getCount());
        assertEquals("Delete Finish", ShadowToast.getTextOfLatestToast());
    }
}
