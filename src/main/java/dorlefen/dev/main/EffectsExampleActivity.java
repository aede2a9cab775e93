/*
 * Shows one entry from EffectsAdapter at a time. Each pick rebuilds the whole screen from that
 * entry's layout and fills in its name, plus optional actions HTML and content HTML. onCreate
 * loads the saved position or 0. Tapping a row of the actions list calls loadEffect again with
 * that row, so loadEffect is the only path that sets the layout and the shownEffect field that
 * onSaveInstanceState stores.
 */
package dorlefen.dev.main;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.free.dictionaryen_tamil.R;

import shared.ui.actionscontentview.ActionsContentView;

import unnamed.EffectsAdapter;

public class EffectsExampleActivity extends FragmentActivity {

    public static final Uri effectsUri = new Uri.Builder().scheme("settings").authority("effects").build();
    private EffectsAdapter adapter;
    private ListView actionsList;
    private int shownEffect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        adapter = new EffectsAdapter(this);

        // A fresh start shows entry 0, and a recreated activity returns to the entry saved under
        // state:layout_id.
        loadEffect(savedInstanceState == null ? 0 : savedInstanceState.getInt("state:layout_id", 0));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // loadEffect, which onCreate always calls, records the entry shown. A tapped row is not a
        // selected one in touch mode, so the list's selection can't tell it.
        outState.putInt("state:layout_id", shownEffect);
    }

    @SuppressLint("DefaultLocale")
    private void loadEffect(int position) {

        shownEffect = position;

        // Each call replaces the whole view tree, so every view lookup and listener below must be
        // redone for the new layout.
        setContentView(adapter.getLayout(position));

        // toUpperCase() without an argument uses the default locale, which is what the
        // DefaultLocale suppression above accepts.
        String title = getString(R.string.action_effects);
        ((TextView)findViewById(android.R.id.text1)).setText(title.toUpperCase());

        ((ActionsContentView)findViewById(R.id.actionsContentView)).setOnActionsContentListener(
                new ActionsContentView.OnActionsContentListener() {
                    @Override
                    public void onContentStateChanged(ActionsContentView actionsContentView, boolean isContentShown) {
                        // While the actions panel is open the content part ignores touches, and it
                        // takes them again once the content is fully shown.
                        actionsContentView.getContentController().setIgnoreTouchEvents(!isContentShown);
                    }

                    @Override
                    public void onContentStateInAction(ActionsContentView actionsContentView, boolean isContentShowing) {
                        // do nothing
                    }
                }
        );

        ((TextView)findViewById(R.id.effect_name)).setText(adapter.getName(position));

        TextView actionsView = (TextView)findViewById(R.id.actions_html);
        String actionsHtml = adapter.getActionHtml(position);

        // Each HTML section is made visible only when the adapter returns non-empty text. With
        // null or empty text the section keeps the visibility set by the layout.
        if (!TextUtils.isEmpty(actionsHtml)) {
            findViewById(R.id.effect_actions_layout).setVisibility(View.VISIBLE);
            actionsView.setText(Html.fromHtml(actionsHtml));
        }

        TextView contentView = (TextView)findViewById(R.id.content_html);
        String contentHtml = adapter.getContentHtml(position);

        if (!TextUtils.isEmpty(contentHtml)) {
            findViewById(R.id.effect_content_layout).setVisibility(View.VISIBLE);
            contentView.setText(Html.fromHtml(contentHtml));
        }

        actionsList = (ListView)findViewById(R.id.actions);
        // The list is reattached after every setContentView because the previous ListView belonged
        // to the discarded layout.
        actionsList.setAdapter(adapter);
        actionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row reloads the screen with that entry, which replaces this list as
                // well.
                loadEffect(position);
            }
        });

    }

}
