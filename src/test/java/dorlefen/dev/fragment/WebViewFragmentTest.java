/*
 * Opens the web-link menu entry on a freshly started MainActivity and checks that the fragment
 * tagged WebViewFragment.TAG loads exactly that link. It then drives the web view's chrome-client
 * progress callback by hand to check how the progress view and the history react.
 */
package dorlefen.dev.fragment;

import static dorlefen.dev.main.Screens.find;
import static dorlefen.dev.main.Screens.openMenuEntry;
import static dorlefen.dev.main.Screens.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import app.free.dictionaryen_tamil.R;
import dorlefen.dev.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    @Test
    public void webLinkLoadsWithItsProgressBar() {
        MainActivity activity = startMain(new Intent());
        String link = "https://play.google.com/store/search?q=sample.publisher";
        openMenuEntry(activity, link);
        // The fragment is looked up after openMenuEntry has idled the main looper, so its
        // transaction has already run and its view exists.
        View page = activity.getSupportFragmentManager().findFragmentByTag(WebViewFragment.TAG).getView();
        WebView webView = find(page, R.id.webview);
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());

        // Progress below 100 leaves the bar visible; reaching 100 hides it and clears the web
        // view's history.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, find(page, R.id.progress).getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, find(page, R.id.progress).getVisibility());
        assertTrue(shadowOf(webView).wasClearHistoryCalled());
    }
}
