/*
 * Hosts a WebView that loads a URL given through setUrl, with JavaScript on and a progress bar
 * that tracks loading. The page is loaded when the view is created and again each time the
 * fragment is shown, and loading stops when it is hidden. After the first load reaches 100
 * percent, the back history is cleared once so the first page starts the history.
 */
package dorlefen.dev.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.free.dictionaryen_tamil.R;

public class WebViewFragment extends Fragment {

    public static final String TAG = WebViewFragment.class.getSimpleName();

    private String url;

    private WebView webView;

    /**
     * True until the first load completes; it stops later loads from clearing the history again.
     */
    private boolean firstLoad = true;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.webview, container, false);

        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);

        webView = (WebView) view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Defers to the default handling, so links are followed inside this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                // The bar hides only at exactly 100, e.g. 99 still shows it.
                progressBar.setVisibility(progress == 100 ? ProgressBar.GONE : ProgressBar.VISIBLE);
                if (progress == 100 && firstLoad) {
                    webView.clearHistory();
                    firstLoad = false;
                }
            }

        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A URL set before the view existed is loaded here.
        loadUrlIfSet();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Both branches use webView, so this handler relies on onCreateView having run.
            webView.stopLoading();
        } else {
            // Showing the fragment loads the set URL again, replacing whatever page was open.
            loadUrlIfSet();
        }
    }

    /**
     * Only stores the URL; it takes effect at the next view creation or unhide, or via
     * loadUrlIfSet.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void loadUrlIfSet() {
        // A null or empty url loads nothing.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

}
