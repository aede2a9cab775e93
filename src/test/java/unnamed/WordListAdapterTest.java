/*
 * Checks WordListAdapter rows built from HistoryItems. The details panel appears only in display
 * mode 1, and its text is rewritten line by line with a single coloured span. All rows share one
 * TextToSpeech engine, which speaks the word of whichever row is tapped.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.free.dictionaryen_tamil.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class WordListAdapterTest {

    @Test
    public void detailsTakeTheLastMatchingRuleOfEachLine() {
        HistoryItem item = new HistoryItem();
        item.setWord("well");
        item.setDetails("*adverb\n *in a good way-ish \n=well-known+நன்கு அறியப்பட்ட\nno rule here");
        WordListAdapter adapter = new WordListAdapter(RuntimeEnvironment.getApplication(), R.layout.row_main,
                Collections.singletonList(item));
        // The panel stays hidden while the item keeps its initial display mode.
        assertEquals(View.GONE, adapter.getView(0, null, null).findViewById(R.id.llDetails).getVisibility());

        item.setDisplayMode(1);
        View row = adapter.getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.llDetails).getVisibility());
        Spanned details = (Spanned) ((TextView) row.findViewById(R.id.tvMore)).getText();
        // Lines are trimmed, and the "=" line becomes a tab plus its two halves joined by " : "
        // where the "+" stood. "no rule here" matches no rule and leaves no text at all.
        assertEquals("*adverb\n*in a good way-ish\n\twell-known : நன்கு அறியப்பட்ட", details.toString().trim());
        // only the "-" line is red: "=" beats "-", which beats "*"
        ForegroundColorSpan[] red = details.getSpans(0, details.length(), ForegroundColorSpan.class);
        assertEquals(1, red.length);
        assertEquals("*in a good way-ish",
                details.subSequence(details.getSpanStart(red[0]), details.getSpanEnd(red[0])).toString());
    }

    @Test
    public void rowsShareOneSpeechEngineThatSpeaksTheTappedWord() {
        HistoryItem able = new HistoryItem();
        able.setWord("able");
        HistoryItem book = new HistoryItem();
        book.setWord("book");
        WordListAdapter adapter = new WordListAdapter(RuntimeEnvironment.getApplication(), R.layout.row_main,
                Arrays.asList(able, book));
        View row = adapter.getView(0, null, null);
        // The engine made while building the first row is read before the second row is built, so
        // assertSame shows that building row 1 created no new engine.
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        adapter.getView(1, null, null);
        assertSame(engine, ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Row 0 is tapped after row 1 was built and still speaks "able", so each row speaks its
        // own word and not the last one bound.
        row.findViewById(R.id.ivRemove).performClick();
        assertEquals("able", shadowOf(engine).getLastSpokenText());
    }
}
