/*
 * Builds FavoriteListAdapter over the next words from a prepared dictionary and checks row binding
 * and the part-of-speech colour of each row. It then checks removal through the undo icon and
 * filtering. The filter answers from another thread, so its result is polled with Screens.waitFor.
 */
package unnamed;

import static dorlefen.dev.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.free.dictionaryen_tamil.R;
import dorlefen.dev.main.DictionaryDatabase;
import dorlefen.dev.main.ItemInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteListAdapterTest {

    private static TextView field(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    @Test
    public void showsNextWordsWithTheirPartOfSpeechColourUndoesAndFilters() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DictionaryDatabase dictionary = new DictionaryDatabase(context);
        dictionary.prepareDatabase();
        List<ItemInfo> words = dictionary.getNextWords();
        FavoriteListAdapter adapter = new FavoriteListAdapter(context, R.layout.row_favo, words);
        assertEquals(3, adapter.getCount());

        View row = adapter.getView(0, null, null);
        assertEquals("run", field(row, R.id.textView1).getText().toString());
        assertEquals("(v)", field(row, R.id.textView2).getText().toString());
        assertEquals("ஓடு", field(row, R.id.textView3).getText().toString());
        assertEquals("run", field(row, R.id.textView4).getText().toString());
        // Rows 0 to 2 are all drawn into the same recycled row, so each colour must be set on
        // every bind and never left over from the earlier position.
        int[] colours = {R.color.red, R.color.blue, R.color.orange};
        for (int i = 0; i < colours.length; i++) {
            assertEquals(context.getColor(colours[i]), field(adapter.getView(i, row, null), R.id.textView2).getCurrentTextColor());
        }

        // Undo on row 1 removes that word: the count drops from 3 to 2, and "quick", formerly at
        // position 2, moves up to position 1.
        adapter.getView(1, row, null).findViewById(R.id.ivUndo).performClick();
        assertEquals(2, adapter.getCount());
        assertEquals("quick", field(adapter.getView(1, null, null), R.id.textView1).getText().toString());

        // Matching ignores case here, since "TR" finds "tree". Because "tree" is neither "run" nor
        // "quick", the filter searches beyond the rows left after the undo.
        adapter.getFilter().filter("TR");
        waitFor(() -> adapter.getCount() == 1);
        assertEquals("tree", adapter.getItem(0).getTitle());
    }
}
