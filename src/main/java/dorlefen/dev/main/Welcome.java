/*
 * A startup screen that makes sure the dictionary database is in place. If the database already
 * exists it goes straight to MainActivity. Otherwise an AsyncTask unpacks data.zip into the app's
 * database directory and then opens MainActivity. On both paths this activity finishes, so it is
 * not left on the back stack.
 */
package dorlefen.dev.main;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import app.free.dictionaryen_tamil.R;

import dorlefen.dev.utils.ZipExtractor;

public class Welcome extends Activity {

    DictionaryDatabase dbHelper;
    ZipExtractor zipExtractor;
    String archiveName = "data.zip";
    String databaseDir = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);

        dbHelper = new DictionaryDatabase(this);
        zipExtractor = new ZipExtractor();
        // The directory that holds the app's databases, with a trailing slash, used as the
        // extraction target.
        databaseDir = getDatabasePath(archiveName).getParent() + "/";

        if(dbHelper.databaseExists()){
            finish();
            Intent openStartingPoint = new Intent(this, MainActivity.class);
            startActivity(openStartingPoint);
        }
        else{
            // The empty-string argument is never read, because extractArchive works from the
            // activity's fields.
            new ExtractTask().execute(new String[]{""});
        }
    }
    class ExtractTask extends AsyncTask<Object, Void, Object>
    {
        @Override
        protected Object doInBackground(Object... params)
        {
            return extractArchive((String[])params);
        }
        @Override
        protected void onPostExecute(Object result)          { onExtractionDone((String)result);          }
        @Override
        protected void onPreExecute()                        { }
        protected String extractArchive(String... params)
        {
            try {
                // Runs on the background thread. Any exception is caught, so the task returns ""
                // and the main screen opens whether or not extraction worked.
                zipExtractor.extract(archiveName, databaseDir, Welcome.this);
            } catch (Exception e) {
                e.getMessage();
            }

            return "";
        }
        protected void onExtractionDone(String result)
        {
            // Called from onPostExecute, so this runs on the main thread. The result string is not
            // used.
            super.onPostExecute(result);

            finish(); // to destroy the splash activity

            Intent i = new Intent(Welcome.this, MainActivity.class);
            startActivity(i);
        }
    }
}
