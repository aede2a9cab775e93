/*
 * Starts EffectsExampleActivity and checks its default effect and header. It then picks the second
 * list entry and checks that the choice shows its name, its HTML text and the content panel, and
 * that the choice is kept when the activity is recreated.
 */
package dorlefen.dev.main;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.free.dictionaryen_tamil.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EffectsExampleActivityTest {

    private static String text(EffectsExampleActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pickingAnEffectShowsItsNameAndHtmlAndSurvivesRecreation() {
        ActivityController<EffectsExampleActivity> controller =
                Robolectric.buildActivity(EffectsExampleActivity.class).setup();
        EffectsExampleActivity activity = controller.get();
        assertEquals("Light menu", text(activity, R.id.effect_name));
        assertEquals("EFFECTS", text(activity, android.R.id.text1));

        ListView effects = (ListView) activity.findViewById(R.id.actions);
        assertEquals(2, effects.getAdapter().getCount());
        // A null view is accepted here: performItemClick hands position 1 and id 1 to the list's
        // click listener, which selects the second of the two effects.
        effects.performItemClick(null, 1, 1);
        assertEquals("Dark menu", text(activity, R.id.effect_name));
        assertEquals("The menu lies on a dark panel.", text(activity, R.id.actions_html));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.effect_content_layout).getVisibility());

        // recreate tears the activity down and rebuilds it from saved state, so "Dark menu"
        // afterwards shows the selection was saved and not reset to the default.
        activity = controller.recreate().get();
        assertEquals("Dark menu", text(activity, R.id.effect_name));
    }
}
