/*
 * Drives MainActivity through its side menu and checks which fragment is visible and the title
 * text. It also covers back handling, recreation, and how the menu-settings screen writes into
 * ActionsContentView. Each test starts from a new activity set up with an empty Intent and idled,
 * so the search fragment is the first screen. Screens.openMenuEntry taps entries by their link and
 * idles the looper, so fragment transactions have run before each check. The shown and
 * visibleCount helpers judge screens only by Fragment.isVisible, so hidden, detached and removed
 * fragments look alike to them.
 */
package dorlefen.dev.main;

import static dorlefen.dev.main.Screens.find;
import static dorlefen.dev.main.Screens.idle;
import static dorlefen.dev.main.Screens.openMenuEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.free.dictionaryen_tamil.R;
import dorlefen.dev.fragment.AboutFragment;
import dorlefen.dev.fragment.FavoriteActivity;
import dorlefen.dev.fragment.OxfordActivity;
import dorlefen.dev.fragment.SandboxFragment;
import dorlefen.dev.fragment.SearchFragment;
import dorlefen.dev.fragment.WebViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import shared.ui.actionscontentview.ActionsContentView;

/**
 * xhdpi sets the density to 2, so the settings test expects pixel widths twice the dp values it
 * sets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // setup drives create, start, resume and visible; the idle afterwards runs work those
        // steps queued on the main looper before any test body looks at the screen.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        activity = controller.get();
        idle();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tvTitleMain)).getText().toString();
    }

    private Fragment shown(String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null both when no fragment has the tag and when it exists but is not visible, so
        // a null result alone does not say which.
        return fragment != null && fragment.isVisible() ? fragment : null;
    }

    private int visibleCount() {
        int visible = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Null entries in the fragment list are skipped rather than counted.
            visible += fragment != null && fragment.isVisible() ? 1 : 0;
        }
        return visible;
    }

    @Test
    public void menuListsEveryEntryAndTheButtonOpensAndClosesIt() {
        ListView menu = find(activity.getWindow().getDecorView(), R.id.actions);
        // Eight adapter positions, header included. Position 0 is the disabled header, and
        // position 2 carries a left compound drawable as its icon.
        assertEquals(8, menu.getAdapter().getCount());
        TextView header = find(menu.getAdapter().getView(0, null, menu), android.R.id.text1);
        assertEquals("ENGLISH TAMIL DICTIONARY", header.getText().toString());
        assertFalse(menu.getAdapter().isEnabled(0));
        TextView entry = find(menu.getAdapter().getView(2, null, menu), android.R.id.text1);
        assertEquals("Favourites", entry.getText().toString());
        assertNotNull(entry.getCompoundDrawables()[0]);

        ActionsContentView actions = find(activity.getWindow().getDecorView(), R.id.actionsContentView);
        // The button toggles: the first call shows the actions panel, the second hides it again.
        activity.onActionsButtonClick(null);
        assertTrue(actions.isActionsShown());
        activity.onActionsButtonClick(null);
        assertFalse(actions.isActionsShown());
    }

    @Test
    public void eachEntryShowsItsScreenWithItsTitle() {
        assertNotNull(shown(SearchFragment.TAG));
        assertEquals("Dictionary", title());
        String[][] entries = {
                {"favorites://favorites", FavoriteActivity.TAG, "Favourites"},
                {"oxford://oxford", OxfordActivity.TAG, "Oxford word list"},
                {"settings://about", AboutFragment.TAG, "Settings"},
                {"settings://sandbox", SandboxFragment.TAG, "Menu settings"},
                {"https://play.google.com/store/search?q=sample.publisher", WebViewFragment.TAG, "More apps"},
                {"search://search", SearchFragment.TAG, "Dictionary"}};
        // Each step checks that the newly opened screen hides the one before it. The last entry
        // returns to search, so the web view must be hidden too.
        String previous = SearchFragment.TAG;
        for (String[] entry : entries) {
            openMenuEntry(activity, entry[0]);
            assertNotNull(entry[0], shown(entry[1]));
            assertEquals(entry[2], title());
            assertEquals(null, shown(previous));
            previous = entry[1];
        }
    }

    @Test
    public void effectsEntryOpensTheEffectsScreen() {
        openMenuEntry(activity, "settings://effects");
        // This entry starts a separate activity instead of swapping a fragment, so the search
        // fragment stays visible underneath.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EffectsExampleActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(shown(SearchFragment.TAG));
    }

    @Test
    public void backAsksOnSearchAndReturnsToSearchFromFavouritesOrAbout() {
        for (String link : new String[] {"favorites://favorites", "settings://about"}) {
            openMenuEntry(activity, link);
            // Back from favourites or about returns to search rather than leaving. The idle lets
            // any queued fragment change run before the check.
            activity.onBackPressed();
            idle();
            assertNotNull(shown(SearchFragment.TAG));
        }
        // On the search screen back does not finish at once. It shows an AlertDialog, and the
        // activity finishes only after the positive button is pressed.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatedActivityShowsTheSameScreen() {
        openMenuEntry(activity, "favorites://favorites");
        openMenuEntry(activity, "settings://about");
        openMenuEntry(activity, "oxford://oxford");
        // After three switches the rebuilt activity must restore only the last screen. A
        // visibleCount of 1 shows that no earlier fragment came back visible.
        activity = controller.recreate().get();
        idle();
        assertEquals("Oxford word list", title());
        assertNotNull(shown(OxfordActivity.TAG));
        assertEquals(1, visibleCount());
    }

    @Test
    public void favouritesPickedTwiceLeavesOneListAndBackShowsOnlySearch() {
        openMenuEntry(activity, "favorites://favorites");
        // Picking the same entry twice must not stack a second visible list, and a single back
        // then reaches search with nothing else visible.
        openMenuEntry(activity, "favorites://favorites");
        assertEquals(1, visibleCount());
        activity.onBackPressed();
        idle();
        assertNotNull(shown(SearchFragment.TAG));
        assertEquals(1, visibleCount());
    }

    @Test
    public void menuSettingsReachTheActionsContentViewDensityScaled() {
        openMenuEntry(activity, "settings://sandbox");
        android.view.View settings = shown(SandboxFragment.TAG).getView();
        ActionsContentView actions = find(activity.getWindow().getDecorView(), R.id.actionsContentView);

        ((SeekBar) find(settings, R.id.prefSpacingWidth)).setProgress(50);
        // Progress 50 means 50dp, which is 100 pixels at density 2.
        assertEquals(100, actions.getSpacingWidth());
        // spacing type 1 adds 100dp to the spacing, and back to 0 takes it off again
        ((SeekBar) find(settings, R.id.prefSpacingType)).setProgress(1);
        assertEquals(1, actions.getSpacingType());
        assertEquals(300, actions.getSpacingWidth());
        ((SeekBar) find(settings, R.id.prefSpacingWidth)).setProgress(60);
        // Progress 60 gives 120 pixels, and type 1 adds 200 pixels for 320. Setting type 0
        // afterwards takes them off again, leaving 120.
        assertEquals(320, actions.getSpacingWidth());
        ((SeekBar) find(settings, R.id.prefSpacingType)).setProgress(0);
        assertEquals(120, actions.getSpacingWidth());
    }
}
