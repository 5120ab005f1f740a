/*
 * Shows a preference screen loaded from an XML resource inside a fragment, and copies each boolean
 * change of the haptic checkbox into a private SharedPreferences file named after the last segment
 * of the package name. The activity commits the fragment transaction before it sets prefsName. A
 * commit only schedules the fragment, so prefsName is already set when the fragment's onCreate
 * runs and reads it.
 */
package com.melrito.keyboardmodule.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import com.melrito.keyboardmodule.R;

@SuppressWarnings("deprecation")
public class MainSettingsActivity extends PreferenceActivity {

    /**
     * Static, so the nested static fragment can read it without a reference to the activity; it is
     * set on every activity onCreate.
     */
    private static String prefsName;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new CustomPreferenceFragment())
                .commit();
        // Takes the text after the last dot, so a package "a.b.keyboard" gives "keyboard"; with no
        // dot, lastIndexOf returns -1, and the +1 makes the whole package name the file name.
        prefsName = getPackageName().substring(getPackageName().lastIndexOf('.') + 1);
    }

    public static class CustomPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.preferences1);
            // Needs the XML loaded first, since findPreference only finds preferences that are
            // already in the hierarchy.
            createDataPreference();
        }

        public void createDataPreference() {
            final SharedPreferences prefs = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);

            CheckBoxPreference pref = (CheckBoxPreference) findPreference(getString(R.string.pref_haptic));
            pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Only Boolean values are copied; returning true in every case still lets the
                    // checkbox accept and keep its new state.
                    if (newValue instanceof Boolean) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean(getResources().getString(R.string.pref_haptic_key), (boolean) newValue);
                        // commit writes synchronously on the calling thread, so the value is
                        // stored before the listener returns.
                        editor.commit();
                    }
                    return true;
                }
            });
        }
    }
}
