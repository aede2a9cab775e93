/*
 * Hosts the main screen, a sliding actions panel whose menu list picks the fragment that fills the
 * content area. Menu taps go through showFragment, which maps a URI to a fragment tag, hides the
 * previous fragment, shows or adds the new one and records currentUri and currentFragmentTag.
 * Those two fields drive back-key handling and are saved and restored across recreation. A
 * settings fragment reports its changes through SandboxListener, which applies them to the panel.
 * The StartApp ad SDK and the analytics tracker are tied to the activity lifecycle callbacks.
 */
package dorlefen.dev.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.free.dictionaryen_tamil.R;

import com.google.analytics.tracking.android.EasyTracker;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

import dorlefen.dev.fragment.AboutFragment;
import dorlefen.dev.fragment.FavoriteActivity;
import dorlefen.dev.fragment.OxfordActivity;
import dorlefen.dev.fragment.SandboxFragment;
import dorlefen.dev.fragment.SearchFragment;
import dorlefen.dev.fragment.WebViewFragment;

import shared.ui.actionscontentview.ActionsContentView;

import unnamed.ActionListAdapter;

public class MainActivity extends FragmentActivity {

    // FIELDS

    private Activity activity;

    private TextView titleView;         // applications title view
    private SandboxListener sandboxListener;
    private ActionsContentView actionsView;
    /**
     * Starts as the search URI, so a fresh launch opens search. showFragment hides the old
     * fragment only when the requested URI differs from this one.
     */
    private Uri currentUri = SearchFragment.SEARCH_URI;       // current fragment URI
    /**
     * Null until the first showFragment call that reaches its commit. After that it holds the tag
     * under which the shown fragment was added.
     */
    private String currentFragmentTag = null;   // current fragment TAG
    private StartAppAd splashAd = null;

    // ACTIVITY EVENT HANDLERS


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Created after super.onCreate, because its fields read display metrics through
        // getResources when the listener is constructed.
        sandboxListener = new SandboxListener();
        // requestWindowFeature has to run before setContentView installs the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_activity);
        activity = this;


        StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", false); //Add your devID and appID here
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.SKY)
                        .setLogo(R.drawable.ic_icon)
                        .setAppName("")
        );

        splashAd = new StartAppAd(this);

        actionsView = (ActionsContentView)findViewById(R.id.actionsContentView);
        // Sets the starting swiping type. prefSwipingType changes it later through
        // SandboxListener.
        actionsView.setSwipingType(1);

        ListView view = (ListView)findViewById(R.id.actions);
        final ActionListAdapter actionsAdapter = new ActionListAdapter(this);
        view.setAdapter(actionsAdapter);

        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each row maps to a URI. The effects link opens its own activity and leaves the
                // panel as it is. Any other link swaps the fragment and slides the content back
                // into view.
                Uri link = actionsAdapter.getLink(position);

                // intercept effects request

                if (EffectsExampleActivity.effectsUri.equals(link)) {
                    startActivity(new Intent(getBaseContext(), EffectsExampleActivity.class));
                } else {
                    showFragment(link);

                    actionsView.showContent();
                }
            }
        });
        // On recreation the saved URI and tag replace the defaults. For the reused fragments, the
        // showFragment call below then finds the instance the fragment manager restored under that
        // tag and shows it, rather than adding a second copy.
        if (savedInstanceState != null) {
            currentUri = Uri.parse(savedInstanceState.getString("state:uri"));
            currentFragmentTag = savedInstanceState.getString("state:fragment_tag");
        }

        // get title view
        titleView = (TextView)findViewById(R.id.tvTitleMain);

        // titleView must be assigned before this call, because every handled branch of
        // showFragment sets its text.
        showFragment(currentUri);
    }
    @Override
    public void onPause() {
        super.onPause();
        splashAd.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        splashAd.onResume();
    }
    @Override
    public void onBackPressed() {
        // currentFragmentTag names the fragment now in view. For the Oxford, settings or web
        // fragments none of the checks below match, and since super.onBackPressed is not called,
        // the back key then does nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
        if(fragment instanceof  SearchFragment){
            // On search, back asks for confirmation. Yes finishes the activity and No only closes
            // the dialog.
            new AlertDialog.Builder(this)
                    .setTitle("Exit application")
                    .setMessage("Are you sure?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            return;
                        }
                    })
                    .show();
        }
        // Favourites and about return to search instead of leaving the app.
        if(fragment instanceof  FavoriteActivity){
            showFragment(SearchFragment.SEARCH_URI);
        }
        if(fragment instanceof AboutFragment){
            showFragment(SearchFragment.SEARCH_URI);
        }
    }
    public void onActionsButtonClick(View view) {

        // Toggles the panel: it closes the actions list if it is open and opens it otherwise.
        if (actionsView.isActionsShown()) {
            actionsView.showContent();
        } else {
            actionsView.showActions();
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The URI is stored as its string form, which onCreate turns back into a Uri with
        // Uri.parse.
        outState.putString("state:uri", currentUri.toString());
        outState.putString("state:fragment_tag", currentFragmentTag);
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Failures while stopping tracking are ignored.
        try{
            EasyTracker.getInstance(this).activityStop(this);
        }catch (Exception e){
        }
    }

  // FRAGMENT STUFF

    public void showFragment(Uri fragmentUri)
	{
		// define fragment manager
        FragmentManager fragmentManager = getSupportFragmentManager();

        // create fragment transaction
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Only the about, favourites, search, Oxford, menu settings and web (http or https) URIs are
		// handled. Anything else returns without committing and leaves currentUri and the tag
		// unchanged.
		Fragment fragment = null;
        // tag stays null only on the final return path. Every handled branch sets it before the
        // commit.
        String tag = null;

		// hide visible fragment
        if (!currentUri.equals(fragmentUri)) {
            // When the same URI is requested again the current fragment is not hidden. It is
            // simply shown again or, for favourites, replaced.
            fragment = fragmentManager.findFragmentByTag(currentFragmentTag);
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }

        // display required fragment - about
		if (AboutFragment.ABOUT_URI.equals(fragmentUri)) {
            tag = AboutFragment.TAG;

			fragment = fragmentManager.findFragmentByTag(tag);
			if (fragment == null) {
				fragment = new AboutFragment();
			}
            // Each branch also updates the title bar. The about screen uses the settings menu
            // string.
            titleView.setText(R.string.action_menu_setting);
		}

        else if (FavoriteActivity.FAVORITES_URI.equals(fragmentUri)){
            tag = FavoriteActivity.TAG;
            // Favourites gets a new instance every time, unlike about and search, which reuse an
            // existing fragment. The one that was there is removed, so only one list remains.
            fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                transaction.remove(fragment);
            }
            fragment = new FavoriteActivity();
            titleView.setText(R.string.action_menu_favorites);
        }
        // display required fragment - search
		else if (SearchFragment.SEARCH_URI.equals(fragmentUri)) {
            tag = SearchFragment.TAG;

			fragment = fragmentManager.findFragmentByTag(tag);
			if (fragment == null) {
				fragment = new SearchFragment();
			}
            titleView.setText(R.string.action_menu_dictionary);
		}
		else if (OxfordActivity.oxfordUri.equals(fragmentUri)) {
            tag = OxfordActivity.TAG;

			fragment = fragmentManager.findFragmentByTag(tag);
			if (fragment == null) {
				fragment = new OxfordActivity();
			}
            titleView.setText(R.string.action_menu_oxford);
		}
		else if (SandboxFragment.SETTINGS_URI.equals(fragmentUri)) {
            tag = SandboxFragment.TAG;

			fragment = fragmentManager.findFragmentByTag(tag);
			if (fragment == null) {
				fragment = new SandboxFragment();
			}
            ((SandboxFragment)fragment).setPreferenceListener(sandboxListener);
            titleView.setText(R.string.action_menu_sandbox);
		}
		else if (fragmentUri.toString().startsWith("http")) {
            tag = WebViewFragment.TAG;

			fragment = fragmentManager.findFragmentByTag(tag);
			if (fragment == null) {
				fragment = new WebViewFragment();
			}
            ((WebViewFragment)fragment).setUrl(fragmentUri.toString());
            titleView.setText(R.string.action_menu_web);
		}
		else return;

        // show fragment in transaction
		if (fragment.isAdded()) {
			// A reused fragment is already in the manager and only needs showing. A new one is
			// added to the content container under its tag, so later findFragmentByTag calls find
			// it.
			transaction.show(fragment);
		}
        else {
            transaction.add(R.id.content, fragment, tag);
        }
        // commit schedules the transaction rather than running it at once, so the fragment may not
        // be on screen yet when this method returns.
        transaction.commit();
		// remember current path and fragment
		currentUri = fragmentUri;
        currentFragmentTag = tag;
	}

    // SANDBOX PREFERENCE MONITOR

	private class SandboxListener implements SandboxFragment.PreferenceListener {

        /**
         * density converts settings values given in dp to pixels. spacingPx is 100 dp in pixels,
         * for example 200 at density 2.0.
         */
        private final float density = getResources().getDisplayMetrics().density;
        private final int spacingPx = (int)(100 * density);

        /**
         * type is a view id from the settings layout and selects which panel property value
         * updates. Ids not listed below are ignored.
         */
        @Override
        public void onSettingChanged(int type, int value) {
            // update setting at ActionView
            switch (type) {
                case R.id.prefFadeType:
                    actionsView.setFadeType(value);
                    break;
                case R.id.prefFadeMaxValue:
                    actionsView.setFadeValue(value);
                    break;
                case R.id.prefFlingDuration:
                    actionsView.setFlingDuration(value);
                    break;
                // The shadow flag arrives as an int: 1 means visible and any other value means
                // hidden.
                case R.id.prefShowShadow:
                    actionsView.setShadowVisible(value == 1);
                    break;
                // Switching the spacing type to 1 widens the current spacing by spacingPx, and
                // switching to 0 narrows it by the same amount. The type check keeps a repeated
                // value from applying the offset twice, and any other value changes only the type.
                case R.id.prefSpacingType:
                    // special transparency corrections
                    if (actionsView.getSpacingType() != value) {
                        int spacing = actionsView.getSpacingWidth();
                        if (value == 1) {
                            actionsView.setSpacingWidth(spacing + spacingPx);
                        } else if (value == 0) {
                            actionsView.setSpacingWidth(spacing - spacingPx);
                        }
                        actionsView.setSpacingType(value);
                    }
                    break;
                // The width setting arrives in dp. In type 1 the spacingPx offset is added, so 50
                // dp at density 2.0 becomes 100 + 200 = 300 px, and 100 px in any other type.
                case R.id.prefSpacingWidth:
                    // special transparency corrections
                    value = (actionsView.getSpacingType() == 1)
                            ? ((int)(value * density) + spacingPx)
                            : ((int)(value * density));
                    actionsView.setSpacingWidth(value);
                    break;
                // Converts the actions spacing from dp to pixels. The fade, fling and swiping edge
                // values are passed on as received.
                case R.id.prefSpacingActionsWidth:
                    value = (int)(value * density);
                    actionsView.setActionsSpacingWidth(value);
                    break;
                case R.id.prefSwipingType:
                    actionsView.setSwipingType(value);
                    break;
                case R.id.prefSwipingEdgeWidth:
                    actionsView.setSwipingEdgeWidth(value);
                    break;
            }
        }
    }

}
