/*
 * Covers the Oxford word-list screen: the first page, sorting, suggestions, picking a word, the
 * details row, saving, speaking, voice input and paging on scroll. Setup opens the screen from the
 * menu and keeps its ListView for every check.
 */
package dorlefen.dev.fragment;

import static dorlefen.dev.main.Screens.find;
import static dorlefen.dev.main.Screens.idle;
import static dorlefen.dev.main.Screens.openMenuEntry;
import static dorlefen.dev.main.Screens.runTasksAtOnce;
import static dorlefen.dev.main.Screens.startMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.free.dictionaryen_tamil.R;
import dorlefen.dev.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OxfordActivityTest {

    private MainActivity activity;
    private View screen;
    private ListView list;

    @Before
    public void open() {
        runTasksAtOnce();
        activity = startMain(new Intent());
        openMenuEntry(activity, "oxford://oxford");
        screen = activity.getSupportFragmentManager().findFragmentByTag(OxfordActivity.TAG).getView();
        list = find(screen, R.id.listView1);
    }

    /**
     * Builds a fresh row view each time, so every check sees the adapter's current data, not a
     * reused view.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View row, int id) {
        return ((TextView) find(row, id)).getText().toString();
    }

    private List<String> words() {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            words.add(text(row(i), R.id.textView1));
        }
        return words;
    }

    @Test
    public void browsesSuggestsLooksUpShowsDetailsSavesSpeaksAndHearsWords() {
        // The first page holds 10 rows, and row 0 shows the word, its Tamil meaning and its
        // pronunciation in three text views.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("able", text(row(0), R.id.textView1));
        assertEquals("முடிந்த", text(row(0), R.id.textView2));
        assertEquals("/ˈeɪbl/", text(row(0), R.id.textView4));

        ((Spinner) find(screen, R.id.snSort)).setSelection(3);
        idle();
        assertEquals(List.of("book", "bread", "bring", "busy"), words());

        AutoCompleteTextView input = find(screen, R.id.editText1);
        input.setText("br");
        // Typing "br" offers two suggestions.
        assertEquals(2, input.getAdapter().getCount());
        input.setText("bread");
        // Picking a suggestion leaves only that word in the list.
        input.getOnItemClickListener().onItemClick(null, null, 0, 0);
        idle();
        assertEquals(List.of("bread"), words());

        list.performItemClick(null, 0, 0);
        // A tap on a row opens its details part, and its text lists part of speech, definition and
        // an example with its meaning.
        assertEquals(View.VISIBLE, find(row(0), R.id.llDetails).getVisibility());
        assertEquals("*noun\n-food made from flour and baked\n\ta loaf of bread : ஒரு ரொட்டி",
                text(row(0), R.id.tvMore).trim());

        // The first save shows no toast, and a second save of the same word shows the
        // already-saved message.
        find(row(0), R.id.btnSave).performClick();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        find(row(0), R.id.btnSave).performClick();
        assertEquals("Từ này đã được lưu", ShadowToast.getTextOfLatestToast());

        // This control speaks the row's word through the speech engine.
        find(row(0), R.id.ivRemove).performClick();
        assertEquals("bread", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        find(screen, R.id.btnVoice).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<String> heard = new ArrayList<>(List.of("drink"));
        // Feeds back a recogniser result with one heard word, so the list shows only that word.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        idle();
        assertEquals(List.of("drink"), words());
    }

    @Test
    public void scrollingToTheEndAppendsThePageAndAShortPageEndsPaging() {
        // onScroll(list, 5, 5, 10): first visible 5 plus 5 visible reaches the total of 10, so the
        // next page loads and adds 4 rows, making 14.
        shadowOf(list).getOnScrollListener().onScroll(list, 5, 5, 10);
        idle();
        assertEquals(14, list.getAdapter().getCount());
        // At 9 + 5 = 14 the end is reached again, but the last page had only 4 rows, fewer than
        // 10, so nothing more loads and the count stays 14.
        shadowOf(list).getOnScrollListener().onScroll(list, 9, 5, 14);
        idle();
        assertEquals(14, list.getAdapter().getCount());
    }
}
