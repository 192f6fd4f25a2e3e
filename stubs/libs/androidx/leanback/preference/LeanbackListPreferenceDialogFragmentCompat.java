package androidx.leanback.preference;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.preference.DialogPreference;
import androidx.preference.ListPreference;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for leanback-preference's LeanbackListPreferenceDialogFragmentCompat
 * (androidx.leanback:leanback-preference is not served): a list preference's choices shown as a
 * screen of its own inside the settings pane. The preference is found by the "key" argument in the
 * target fragment; picking an entry sets the preference's value (when its change listener agrees),
 * marks the entry and returns to the screen before.
 */
public class LeanbackListPreferenceDialogFragmentCompat extends Fragment {
    public static final String ARG_KEY = "key";

    public DialogPreference getPreference() {
        String key = requireArguments().getString(ARG_KEY);
        return ((DialogPreference.TargetFragment) getTargetFragment()).findPreference(key);
    }

    /** An adapter over the list preference's entries, with the current value marked. */
    public RecyclerView.Adapter onCreateAdapter() {
        ListPreference preference = (ListPreference) getPreference();
        return new AdapterSingle(preference.getEntries(), preference.getEntryValues(), preference.getValue());
    }

    public class AdapterSingle extends RecyclerView.Adapter<ViewHolder> {
        private final CharSequence[] entries;
        private final CharSequence[] entryValues;
        private CharSequence selectedValue;

        public AdapterSingle(CharSequence[] entries, CharSequence[] entryValues, CharSequence selectedValue) {
            this.entries = entries;
            this.entryValues = entryValues;
            this.selectedValue = selectedValue;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The library inflates this row from its own layout; here it is built in code as a
            // radio button followed by a title.
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setLayoutParams(((RecyclerView) parent).getLayoutManager().generateLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
            row.setFocusable(true);
            RadioButton widget = new RadioButton(parent.getContext());
            widget.setClickable(false);
            widget.setFocusable(false);
            row.addView(widget);
            row.addView(new TextView(parent.getContext()));
            return new ViewHolder(row, this::onItemClick);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ((RadioButton) holder.getWidgetView()).setChecked(
                    entryValues[position].toString().equals(String.valueOf(selectedValue)));
            holder.getTitleView().setText(entries[position]);
        }

        @Override
        public int getItemCount() {
            return entries.length;
        }

        private void onItemClick(ViewHolder holder) {
            int index = holder.getAbsoluteAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            String value = entryValues[index].toString();
            ListPreference preference = (ListPreference) getPreference();
            if (preference.callChangeListener(value)) {
                preference.setValue(value);
                selectedValue = value;
            }
            notifyDataSetChanged();
            getParentFragmentManager().popBackStack();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View widgetView;
        private final TextView titleView;

        public ViewHolder(@NonNull View view, @NonNull OnItemClickListener listener) {
            super(view);
            ViewGroup row = (ViewGroup) view;
            // Views are found by child position here, not by id as in the library.
            widgetView = row.getChildAt(0);
            titleView = (TextView) row.getChildAt(1);
            view.setOnClickListener(v -> listener.onItemClick(this));
        }

        public View getWidgetView() {
            return widgetView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public interface OnItemClickListener {
            void onItemClick(ViewHolder viewHolder);
        }
    }
}
