/*
 * Fills a ListPreference with the audio device pairs and routes user picks back to
 * PrilavelAudioManager.INSTANCE. Each entry's value is its list index as a string, and the
 * installed listener parses that index back into the same list. updateAudioDevicePrefState syncs
 * the preference with a pair chosen elsewhere, looking the index up in the manager's current pair
 * list.
 */
package com.vc.gui.logic.preference;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import com.vc.hwlib.audio.AudioDevicePair;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.jnilib.data.DeviceConfig;

import java.util.List;


public class AudioDevicePrefListPresenter {
    /**
     * Always returns true, so the preference stores the new value. The manager is told only when
     * the value is a String that differs from the current one. For example, picking "2" while "0"
     * is set calls setAudioPair with pairs.get(2).
     */
    public static boolean handlePreferenceChange(ListPreference listPreference, List<AudioDevicePair> pairs, Preference preference, Object newValue) {
        if ((newValue instanceof String) && !listPreference.getValue().equals(newValue.toString())) {
            AudioDevicePair selectedPair = pairs.get(Integer.parseInt((String) newValue));
            getAudioManager().setAudioPair(selectedPair, DeviceConfig.DeviceChangingCause.USER);
        }
        return true;
    }

    private static PrilavelAudioManager getAudioManager() {
        return PrilavelAudioManager.INSTANCE;
    }

    public static void setAudioPairsPreferenceList(ListPreference listPreference, List<AudioDevicePair> audioPairs) {
        // Read before the empty check and used only to choose the initially selected entry.
        AudioDevicePair selectedPair = getAudioManager().getActivePairLiveData().getValue();
        // With no pairs, the preference is removed from its parent instead of showing an empty
        // list.
        if (audioPairs.size() == 0) {
            PreferenceGroup parent = listPreference.getParent();
            if (parent != null) {
                parent.removePreference(listPreference);
            }
            return;
        }
        listPreference.setSelectable(true);
        CharSequence[] entryValues = new CharSequence[audioPairs.size()];
        CharSequence[] entries = new CharSequence[audioPairs.size()];
        int selectedPairIndex = 0;
        for (int i = 0; i < audioPairs.size(); i++) {
            AudioDevicePair pair = audioPairs.get(i);
            entryValues[i] = String.valueOf(i);
            entries[i] = pair.toString();
        }
        listPreference.setEntryValues(entryValues);
        listPreference.setEntries(entries);
        // A null selected pair, or one not in the list, gives -1, so the first entry is shown
        // instead.
        int currentPosition = audioPairs.indexOf(selectedPair);
        selectedPairIndex = currentPosition != -1 ? currentPosition : 0;
        String selectedValue = entryValues[selectedPairIndex].toString();
        listPreference.setSummary(entries[selectedPairIndex]);
        listPreference.setValue(selectedValue);
        listPreference.setOnPreferenceChangeListener((preference, newValue) -> handlePreferenceChange(listPreference, audioPairs, preference, newValue));
    }

    public static void updateAudioDevicePrefState(ListPreference listPreference, AudioDevicePair pair) {
        // Expects the manager's pair LiveData to hold a value. When the pair is absent, the old
        // value stays but the summary still changes.
        int position = getAudioManager().getAudioPairs().getValue().indexOf(pair);
        if (position != -1) {
            listPreference.setValue(String.valueOf(position));
        }
        listPreference.setSummary(pair.toString());
    }
}
