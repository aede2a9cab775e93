/*
 * Drives a two-way English–Tamil dictionary lookup screen: a suggestion box, voice input, the
 * recent-history list and a launch bundle all end in search(), which queries DictionaryDatabase
 * and fills in the word, the favorite box and the meaning. languageMode is shared state: the
 * language button, the recent-list click and the launch bundle set it, and it steers suggestions,
 * the speech-recognizer language and how the word is looked up and recorded. llMain (result) and
 * llRecent (history) are swapped by search() and showRecentList(). The text-to-speech engine is
 * made with the view, held both in a static field and per instance, and the instance copy is shut
 * down with the view.
 */
package dorlefen.dev.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.free.dictionaryen_tamil.R;
import dorlefen.dev.main.DictionaryDatabase;
import dorlefen.dev.utils.TextCipher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import unnamed.HistoryItem;
import unnamed.RecentHistoryAdapter;
import unnamed.SuggestionAdapter;

public class SearchFragment extends Fragment implements TextToSpeech.OnInitListener {

    public static final String TAG = SearchFragment.class.getSimpleName();

    public static final Uri SEARCH_URI = new Uri.Builder().scheme("search").authority("search").build();

    private TextView wordText;
    private CheckBox favoriteBox;
    private AutoCompleteTextView searchInput;
    private TextView resultText;
    private TextView phoneticText;
    private ListView recentList;
    private SuggestionAdapter suggestionAdapter;
    private ImageButton clearButton;
    Vector<String> wordHistory;
    boolean itemPicked;
    private Locale locale;

    private LinearLayout llTop;
    private LinearLayout llMain;
    private LinearLayout llRecent;

    private ImageButton voiceButton;
    private Button languageButton;
    private ImageView speakButton;
    private static String enToTaLabel = "EN=>TA";
    private static String taToEnLabel = "TA=>EN";
    private Activity activity;

    private int voiceRequestCode = 2;




    /**
     * Id of the word now shown; the favorite checkbox listener and the history insert both act on
     * it, so search() must set it before touching the checkbox.
     */
    private int wordId = 0;


    /**
     * 0 means English to Tamil and 1 means Tamil to English, matching the button labels and the
     * history and launch-bundle "type" values.
     */
    private int languageMode = 0;

    private RecentHistoryAdapter recentAdapter;

    public static TextToSpeech tts;
    // The engine that this fragment's view made; tts may hold a newer search view's engine by now.
    private TextToSpeech ownTts;


    DictionaryDatabase dictionary;
    boolean dirty = false;
    int counter = 0;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.serch_main, container, false);

        // The fragment is its own init listener, so onInit runs once the engine is ready; until
        // then speak calls on it may not be honoured.
        tts = ownTts = new TextToSpeech(getActivity(), this);

        wordText = (TextView) view.findViewById(R.id.tvSword);

        locale = Locale.ENGLISH;
        clearButton = (ImageButton) view.findViewById(R.id.buttonClear);
        resultText = (TextView) view.findViewById(R.id.tvResultSearch);
        searchInput = (AutoCompleteTextView) view.findViewById(R.id.editText1);
        speakButton = (ImageView) view.findViewById(R.id.ivRead);
        llTop = (LinearLayout) view.findViewById(R.id.llTop);
        phoneticText = (TextView) view.findViewById(R.id.tvSphonetic);
        recentList = (ListView) view.findViewById(R.id.lvRecent);
        llMain = (LinearLayout) view.findViewById(R.id.llMain);
        llRecent = (LinearLayout) view.findViewById(R.id.llRecent);
        try {
            // A missing or unreadable font asset is ignored and the input keeps the default
            // typeface.
            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
                    "font/font.ttf");
            searchInput.setTypeface(tf);
        } catch (Exception e) {
        }
        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tts.setLanguage(Locale.ENGLISH);
                // QUEUE_FLUSH drops any utterance still playing so only the latest word is read.
                tts.speak(wordText.getText().toString().trim(), TextToSpeech.QUEUE_FLUSH, null);
            }
        });
        favoriteBox = (CheckBox) view.findViewById(R.id.checkBox1);
        // Fires only when the checked state actually changes, whether by the user or by search()
        // calling setChecked, and stores 1 or 0 for the current wordId in the current direction.
        favoriteBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                int favor = 0;
                if (isChecked) {
                    favor = 1;
                }
                dictionary.setFavorite(wordId, favor, languageMode);


            }
        });
        // Lifts the thread policy for this thread so the database calls made from these UI
        // callbacks are not flagged for running on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        activity = getActivity();
        dictionary = new DictionaryDatabase(activity);
        try {
            // A failure to prepare the database is swallowed; later queries then fail inside their
            // own try blocks.
            dictionary.prepareDatabase();
        } catch (Exception e) {
            e.getMessage();
        }
        wordHistory = new Vector<String>();
        // Suggestions start after the first typed character.
        searchInput.setThreshold(1);
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("type", String.valueOf(languageMode));
                // A fresh adapter is built on every keystroke so it picks up the languageMode in
                // force at that moment, e.g. after the direction button was pressed.
                suggestionAdapter = new SuggestionAdapter(getActivity(),
                        R.layout.simple_list_row, languageMode);
                searchInput.setAdapter(suggestionAdapter);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the box holds text, e.g. "ab" shows it and ""
                // hides it.
                suggestionAdapter.notifyDataSetChanged();
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // By the time this runs the chosen suggestion has already replaced the input text,
                // so the text is read back and searched.
                searchInput.clearFocus();

                itemPicked = true;
                hideKeyboard(activity, 0);
                String sword = searchInput.getText().toString();
                search(sword, languageMode);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
                // Clearing the text fires the watcher, which hides this button again.
                searchInput.setText("");
                llMain.setVisibility(View.GONE);
                llRecent.setVisibility(View.VISIBLE);
                showRecentList();
            }
        });
        voiceButton = (ImageButton) view.findViewById(R.id.btnVoice);
        voiceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    // The recognizer language follows the direction: mode 1 asks for Tamil, mode 0
                    // for English.
                    if (languageMode == 1) {
                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ta");
                    } else {
                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en");
                    }
                    intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
                    // Specify how many results you want to receive.
                    intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak now");
                    // Asks for a single candidate; onActivityResult still handles a longer list
                    // with a picker dialog.
                    intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                    // Start the Voice recognizer activity for the result.
                    startActivityForResult(intent, voiceRequestCode);
                } catch (Exception e) {
                    // Reached when no activity can handle the speech intent; a dialog offers to
                    // open the store page for a voice search app or to dismiss.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("Thiết bị chưa được cài Google Voice Search."
                            + "Để sử dụng được chức năng tìm kiếm bằng giọng nói bạn phải cài đặt 'google voice search'.");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Đồng ý",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent i = new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.voicesearch"));
                                    startActivity(i);
                                    dialog.cancel();
                                }
                            });
                    builder.setNegativeButton("Không",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.cancel();
                                }
                            });
                    builder.show();
                }
            }
        });
        languageButton = (Button) view.findViewById(R.id.btnChangeLanguage);
        languageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                // The current label decides the new direction: "EN=>TA" switches to "TA=>EN" and
                // mode 1, anything else to "EN=>TA" and mode 0. The locale is English in both
                // cases.
                String mode = languageButton.getText().toString().trim();
                if (mode.equals(enToTaLabel)) {
                    languageButton.setText(taToEnLabel);
                    languageMode = 1;
                    locale = Locale.ENGLISH;
                    speakButton.setEnabled(true);
                } else {
                    languageButton.setText(enToTaLabel);
                    languageMode = 0;
                    locale = Locale.ENGLISH;
                    speakButton.setEnabled(true);
                }
                searchInput.requestFocus();
                imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
                // Switching direction resets the screen: empty input, hidden word header, blank
                // meaning and the history list shown again.
                searchInput.setText("");
                llTop.setVisibility(View.GONE);
                resultText.setText("");
                showRecentList();

            }
        });

        // The history table must exist before getHistory is read for the list below.
        dictionary.ensureHistoryTable();
        showRecentList();
        recentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    // Each row of the recent list is a cursor positioned on a history record;
                    // l_from holds the word and type the direction it was looked up in.
                    Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                    int wordColumn = cursor.getColumnIndex("l_from");
                    String keyword = cursor.getString(wordColumn);
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    if (type == 1) {
                        languageButton.setText(taToEnLabel);
                        languageMode = 1;
                        locale = Locale.ENGLISH;
                        speakButton.setEnabled(true);
                    } else {
                        languageButton.setText(enToTaLabel);
                        languageMode = 0;
                        locale = Locale.ENGLISH;
                        speakButton.setEnabled(true);
                    }
                    // The direction is restored from the row before searching, so later
                    // suggestions and voice input use the same mode; any failure, such as a
                    // missing column, is ignored.
                    search(keyword, type);
                    searchInput.setText(keyword);
                    searchInput.clearFocus();

                    hideKeyboard(activity, 0);
                } catch (Exception e) {
                }

            }
        });

        // When the hosting activity was started with a bundle whose isFov flag is set, the screen
        // opens straight on that word in the bundle's direction.
        Bundle bundle = getActivity().getIntent().getBundleExtra(Intent.EXTRA_INTENT);
        if (bundle != null)
            if (bundle.getBoolean("isFov")) {
                String sword = bundle.getString("sword").trim();
                int type = bundle.getInt("type");
                if (type == 1) { // ta_en
                    languageButton.setText(taToEnLabel);
                    languageMode = 1;
                    locale = Locale.ENGLISH;
                    speakButton.setEnabled(true);
                } else {
                    languageButton.setText(enToTaLabel);
                    languageMode = 0;
                    locale = Locale.ENGLISH;
                    speakButton.setEnabled(true);
                }
                search(sword, type);
            }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A request code with any bit set above the low 16 is not this fragment's own and goes to
        // the superclass; voiceRequestCode 2 shifts to 0 and is handled here.
        if ((requestCode >> 16) != 0) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        switch (requestCode) {

            case 2: {
                try {
                    // A null result, e.g. when the recognizer is cancelled, shows a toast and
                    // searches nothing.
                    if (data == null) {
                        Toast.makeText(getActivity(), "Cant not find", Toast.LENGTH_LONG).show();
                        return;
                    }
                    final ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // One recognized phrase is searched at once; with several, the user picks one
                    // from a list dialog, and that choice is searched in the current mode.
                    if (results.size() == 1) {
                        String spoken = results.get(0).trim();
                        search(spoken, languageMode);
                        searchInput.clearFocus();
                        return;
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Ý của bạn là");
                    final ListView lst = new ListView(activity);
                    lst.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, android.R.id.text1, results));
                    builder.setView(lst);
                    final Dialog dlg = builder.create();
                    dlg.show();
                    lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            String picked = results.get(position);
                            search(picked, languageMode);
                            dlg.dismiss();
                        }
                    });


                } catch (Exception e) {
                    e.getMessage();
                }
            }
            break;
            default:
                break;
        }

    }

    /**
     * Hides the soft keyboard from whichever view in the activity has focus; flags is passed
     * straight to hideSoftInputFromWindow, and callers here pass 0.
     */
    public static void hideKeyboard(Activity activity, int flags) {
        InputMethodManager inputManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // Nothing to hide from when no view holds the focus
        if (focus == null) {
            return;
        }
        inputManager.hideSoftInputFromWindow(focus.
                getWindowToken(), flags);
    }

    /**
     * Shows the result panel and looks up sword in direction type; when the lookup throws, the
     * list stays empty and the not-found toast is shown instead.
     */
    public void search(String sword, int type) {
        llMain.setVisibility(View.VISIBLE);
        llRecent.setVisibility(View.GONE);
        List<HistoryItem> results = new ArrayList<>();

        try {
            results = dictionary.findPhrases(sword, type);
        } catch (Exception e) {
            Log.i("category", e.getMessage());
        }

        // Only the first match is displayed, recorded and tied to the favorite box.
        if (results.size() > 0) {
            llTop.setVisibility(View.VISIBLE);
            wordId = results.get(0).getId();
            // A stored favorite of 1 checks the box; if that changes the state, the listener
            // writes the same value back for the new wordId.
            if (results.get(0).getFavorite() == 1) {
                favoriteBox.setChecked(true);
            } else {
                favoriteBox.setChecked(false);
            }

            wordText.setText(results.get(0).getWord());
            String decryptString = results.get(0).getMeanings();
            try {
                // If decrypting fails, the stored text is kept as it is and rendered below.
                decryptString = TextCipher.decrypt("YOUR_CIPHER_KEY", decryptString);
            } catch (Exception e) {
            }
            try {
                if (!decryptString.equals("")) {
                    phoneticText.setText("");
                } else {
                    phoneticText.setText("");
                }
                // The meaning is rendered as HTML, and only after that succeeds is the word added
                // to history with its direction.
                resultText.setText(Html.fromHtml(decryptString));
                dictionary.insertHistory(wordId, results.get(0).getWord(), type);
            } catch (Exception e) {
                e.getMessage();
            }
        } else {
            // Reached for zero matches, including when the query itself threw.
            Toast.makeText(activity, "'" + sword + " 'not found in the dictionary .", Toast.LENGTH_LONG).show();
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the engine this view made is shut down, once its screen is done with it, not on
        // every stop. A newer search view's engine in tts keeps speaking; the field is left as it is.
        if (ownTts != null) {
            ownTts.shutdown();
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // The result of setting locale is what decides the unsupported-language log; in mode 0
            // English is then set again.
            int result = tts.setLanguage(locale);
            if (languageMode == 0) {
                tts.setLanguage(Locale.ENGLISH);
            }
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }

        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }

    /**
     * Swaps the result panel for the history panel and rebinds the list to a fresh history cursor.
     */
    public void showRecentList() {
        llMain.setVisibility(View.GONE);
        llRecent.setVisibility(View.VISIBLE);
        Cursor cursor = null;
        try {
            cursor = dictionary.getHistory();
            // the cursor of the adapter being replaced is closed
            if (recentAdapter != null && recentAdapter.getCursor() != null)
                recentAdapter.getCursor().close();
            // Any exception, e.g. from getHistory, leaves the previous adapter in place.
            recentAdapter = new RecentHistoryAdapter(activity, cursor);
            recentList.setAdapter(recentAdapter);
        } catch (Exception e) {
        }

    }

}
