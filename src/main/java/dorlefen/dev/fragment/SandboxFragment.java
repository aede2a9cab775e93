/*
 * Builds the settings panel from the sandbox layout and reports each change to one
 * PreferenceListener as a pair of control id and value. onCreateView walks only the layout's
 * direct children and hooks every CheckBox and SeekBar it finds; controls nested deeper get no
 * listener. The callbacks call the listener with no null check, so setPreferenceListener has to be
 * called before any control changes.
 */
package dorlefen.dev.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import app.free.dictionaryen_tamil.R;

/**
 * Menu settings: each control's id names the setting, and every change goes to the listener.
 */
public class SandboxFragment extends Fragment {

    public static final String TAG = SandboxFragment.class.getSimpleName();
    public static final Uri SETTINGS_URI = new Uri.Builder().scheme("settings").authority("sandbox").build();

    /**
     * type is the view id of the control that changed, and value is the new state.
     */
    public interface PreferenceListener {
        void onSettingChanged(int type, int value);
    }

    private PreferenceListener listener;

    public void setPreferenceListener(PreferenceListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.sandbox, container, false);
        // The shadow is a check box (1 shown, 0 hidden); every other setting is a seek bar.
        for (int i = 0; i < view.getChildCount(); i++) {
            View control = view.getChildAt(i);
            if (control instanceof CheckBox) {
                ((CheckBox) control).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        listener.onSettingChanged(buttonView.getId(), isChecked ? 1 : 0);
                    }
                });
            } else if (control instanceof SeekBar) {
                ((SeekBar) control).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Reports every progress change, including ones set from code, because
                        // fromUser is not checked.
                        listener.onSettingChanged(seekBar.getId(), progress);
                    }

                    // Only progress values are reported, so touch start and stop do nothing.
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
            }
        }
        return view;
    }
}
