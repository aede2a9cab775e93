/*
 * Builds the about screen, whose buttons each start an outside activity: store pages, an email
 * draft, text-to-speech data install, and a voice search store page. The clear-history button
 * first asks for confirmation. On "Yes" it runs DeleteHistoryTask, which clears the history table
 * of the DictionaryDatabase created in onCreateView. That work runs on a background thread behind
 * a progress dialog, and ends with a toast. The database field is set when the view is created,
 * before any button can be tapped, so the task can rely on it.
 */
package dorlefen.dev.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.free.dictionaryen_tamil.R;

import dorlefen.dev.main.DictionaryDatabase;

import java.util.List;

import unnamed.HistoryItem;

public class AboutFragment extends Fragment {
    public static final String TAG = AboutFragment.class.getSimpleName();
    public static final Uri ABOUT_URI = new Uri.Builder()
            .scheme("settings")
            .authority("about")
            .build();

    private DictionaryDatabase historyStore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about, container, false);
        final Context context = this.getActivity();
        // A new DictionaryDatabase is made each time the view is inflated, and DeleteHistoryTask
        // reads this field later.
        historyStore = new DictionaryDatabase(context);

        view.findViewById(R.id.btnVote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Catching ActivityNotFoundException means a device with no app for the store link
                // simply ignores the tap instead of crashing.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=app.free.dictionaryen_tamil"));
                    startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                    ignored.getMessage();
                }
            }
        });

        view.findViewById(R.id.btnClearAllHistory).setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("")
                        .setMessage("Clear all history?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The empty string only satisfies execute's varargs; deleteHistory
                                // does not read it.
                                new DeleteHistoryTask().execute("");
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                            // Cancel needs no work; the dialog closes by itself.
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
        });
        view.findViewById(R.id.btnMoreApp).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/search?q=sample.publisher"));
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException ignored) {
                    ignored.getMessage();
                }
            }

        });
        view.findViewById(R.id.sendMail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens a send chooser with a subject and one recipient address but no body; the
                // octet-stream type widens which apps can accept it.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("application/octet-stream");
                i.putExtra(Intent.EXTRA_SUBJECT, "Dictionary English Tamil");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                startActivity(i);
            }
        });
        view.findViewById(R.id.btnInstallTextToSpeech).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_INSTALL_TTS_DATA asks the installed text-to-speech engine to fetch its
                // voice data.
                Intent installIntent = new Intent();
                installIntent.setAction(
                        TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installIntent);
            }
        });

        view.findViewById(R.id.btnGoogleVoice).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id=com.google.android.voicesearch"));
                startActivity(goToMarket);
            }

        });
        return view;
    }

    /**
     * The order follows AsyncTask: onPreExecute shows the dialog on the UI thread, doInBackground
     * clears history off it, and onPostExecute dismisses the dialog and shows a toast back on the
     * UI thread.
     */
    class DeleteHistoryTask extends AsyncTask<String, Void, Object> {
        ProgressDialog progressDialog;
        protected Object doInBackground(String... word) {
            return deleteHistory(word);
        }
        protected void onPostExecute(Object result) {
            showDeleteFinished((List<HistoryItem>) result);
        };
        protected void onCancelled() {
        };
        protected void onPreExecute() {
            // The final true makes the progress dialog indeterminate, since the clear reports no
            // progress.
            progressDialog = ProgressDialog.show(getActivity(), "delete data", "please wait...", true);
        };
        protected List<HistoryItem> deleteHistory(String... word) {
            try {
                // A failure is only logged, so the task still completes and the user sees "Delete
                // Finish" either way.
                historyStore.clearHistory();
            } catch (Exception e) {
                Log.i("category", e.getMessage());
            }
            // The result is always null; onPostExecute only passes it through to
            // showDeleteFinished.
            return null;
        }
        protected void showDeleteFinished(List<HistoryItem> result) {
            super.onPostExecute(result);
            // The dialog is dismissed only if still showing, so one already closed is not
            // dismissed a second time.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(AboutFragment.this.getActivity(), "Delete Finish", Toast.LENGTH_LONG).show();
        }
    }
}
