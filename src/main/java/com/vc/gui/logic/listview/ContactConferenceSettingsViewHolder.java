/*
 * Builds a conference settings panel: a topic field, switches for automatic entry and public
 * conference, and one selectable button per conference type. initViews registers the listeners
 * before pushing stored values into the switches, so the listeners keep the session manager in
 * step. It then inflates a row for each entry in the session manager's conference settings, so
 * calling it again would add them a second time. Choosing a type updates the session manager and
 * records the type in the saved-state bundle when there is one. It also posts
 * EventConferenceTypeSelected on the default EventBus and repaints the buttons. The topic text is
 * mirrored into both ConferenceSettings and the StringHolder given at construction.
 */
package com.vc.gui.logic.listview;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavel.app.App;
import com.vc.data.ConferenceProperties;
import com.vc.data.enums.ConferenceType;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.activities.ConferenceSettings;
import com.vc.gui.views.RoundButton;
import com.vc.intent.CustomIntent;
import com.vc.intent.EventConferenceTypeSelected;
import com.vc.interfaces.IConferenceManager;
import com.vc.model.session_manager.SessionManager;
import com.vc.interfaces.StringHolder;
import com.vc.model.PropertiesChecker;
import com.vc.utils.PackageHelper;
import com.vc.utils.txt.CompClipboardManager;
import com.prilavel.videochat.R;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

public class ContactConferenceSettingsViewHolder extends RecyclerView.ViewHolder {
    private StringHolder mTopicSource;

    private CompoundButton cbAutomaticEntry;
    private CompoundButton cbPublicConference;
    private View tvPublicConferenceTitle;
    private View tvAutomaticEntryTitle;
    public ViewGroup vgConferenceType;
    private EditText etConferenceTopic;


    private ContactConferenceSettingsViewHolder(View itemView, StringHolder topic) {
        super(itemView);
        this.mTopicSource = topic;

        cbAutomaticEntry = (CompoundButton) itemView.findViewById(R.id.cb_automatic_entry);
        vgConferenceType = (ViewGroup) itemView.findViewById(R.id.vg_conference_type);
        etConferenceTopic = (EditText) itemView.findViewById(R.id.et_conference_topic);
        tvPublicConferenceTitle = itemView.findViewById(R.id.tv_public_conference_title);
        tvAutomaticEntryTitle = itemView.findViewById(R.id.tv_automatic_entry_title);
        cbPublicConference = (CompoundButton) itemView.findViewById(R.id.cb_public_conference);
        etConferenceTopic.setTag(this);

        // The public conference switch and its title are hidden when PropertiesChecker returns a
        // null or empty public conference URL.
        boolean canCreatePublicConference = !TextUtils.isEmpty(PropertiesChecker.getUrlPublicConference());
        cbPublicConference.setVisibility(canCreatePublicConference ? View.VISIBLE : View.GONE);
        tvPublicConferenceTitle.setVisibility(canCreatePublicConference ? View.VISIBLE : View.GONE);
    }

    public static ContactConferenceSettingsViewHolder newInstance(View itemView, StringHolder topic) {
        return new ContactConferenceSettingsViewHolder(itemView, topic);
    }

    /**
     * The saved topic is filled in before the TextWatcher is added, so prefilling does not write
     * it back. The cursor is placed at the end of the text.
     */
    public void initViews(final LayoutInflater inflater, final Bundle mSavedState) {
        String topic = ConferenceSettings.getTopic();
        if (!TextUtils.isEmpty(topic) && topic.length() > 0) {
            etConferenceTopic.setText(topic);
            etConferenceTopic.setSelection(topic.length());
        }
        etConferenceTopic.addTextChangedListener(new TopicTextWatcher(this));
        // A long press pastes clipboard text at the cursor. setText then fires the TextWatcher,
        // which stores the new topic. With an empty clipboard it returns false, so the field's
        // normal long-press handling still runs.
        etConferenceTopic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final int cursorPos = etConferenceTopic.getSelectionEnd();
                final Editable ed = etConferenceTopic.getText();
                final String fromClipboard = readFromClipboard(inflater.getContext());
                boolean handled;
                if (TextUtils.isEmpty(fromClipboard)) {
                    handled = false;
                } else {
                    ed.insert(cursorPos, readFromClipboard(inflater.getContext()));
                    etConferenceTopic.setText(ed);
                    handled = true;
                }
                return handled;
            }
        });

        // Gravity moves the switch text to the right when on and to the left when off. The new
        // value goes to the session manager on every change.
        cbAutomaticEntry.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                } else {
                    buttonView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }

                getConferenceManager().setAutomaticEntryToConference(isChecked);
            }
        });
        cbPublicConference.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                } else {
                    buttonView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }

                // A public conference choice is also written to preferences, while automatic entry
                // is kept only in the session manager.
                new PreferencesManager(buttonView.getContext()).putPublicConference(isChecked);
                getConferenceManager().setPublicConference(isChecked);
            }
        });

        // Tapping the title toggles the switch, which runs the listener above.
        tvAutomaticEntryTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbAutomaticEntry.setChecked(!cbAutomaticEntry.isChecked());
            }
        });

        // Because the listeners are already set, setChecked here also updates gravity and the
        // session manager whenever the value actually changes. For automatic entry, a saved bundle
        // wins over the session manager, and a missing key reads as false.
        boolean isAutomaticEntryToConference = getConferenceManager().isAutomaticEntryToConference();
        if (mSavedState != null) {
            cbAutomaticEntry.setChecked(mSavedState.getBoolean(CustomIntent.BUNDLE_KEY_IS_AUTOMATIC_ENTRY));
            getConferenceManager().setAutomaticEntryToConference(mSavedState.getBoolean(CustomIntent.BUNDLE_KEY_IS_AUTOMATIC_ENTRY));
        } else {
            if (isAutomaticEntryToConference != cbAutomaticEntry.isChecked()) {
                cbAutomaticEntry.setChecked(isAutomaticEntryToConference);
            }
        }

        // Public conference has no saved-state handling; it always follows the session manager.
        final boolean isPublicConference = getConferenceManager().isPublicConference();
        if (isPublicConference != cbPublicConference.isChecked()) {
            cbPublicConference.setChecked(isPublicConference);
        }

        final List<ConferenceProperties> settings = getConferenceManager().getConferenceSettings();

        // An exception while adding one type, such as an unknown type, is printed and that type is
        // skipped, so the remaining types are still shown.
        for (ConferenceProperties p : settings) {
            try {
                addConferenceTypeView(inflater, vgConferenceType, p, mSavedState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        changeCompoundBntTextSize(cbAutomaticEntry,cbPublicConference);



    }


    /**
     * For locales whose string starts with tr, de, th or ja, the switch text is set to 10 scaled
     * pixels, the unit setTextSize uses by default. Other locales keep the layout's size.
     */
    private  void changeCompoundBntTextSize(CompoundButton ... btns)
    {
        Locale mLocale =  Locale.getDefault();
        if(mLocale.toString().startsWith("tr") || mLocale.toString().startsWith("de") || mLocale.toString().startsWith("th") || mLocale.toString().startsWith("ja")){
            for(CompoundButton button : btns){
                button.setTextSize(10);
            }
        }

    }

    /**
     * The count label is two numbers joined by an asterisk. With maxPeerCount 4, ASYMMETRIC shows
     * 1*4 and SYMMETRIC shows 4*4, and ROLE with maxRolePublic 2 shows 2*4. Any other type throws
     * IllegalArgumentException. Only the non-conferendo layout shows the count.
     */
    private void addConferenceTypeView(LayoutInflater inflater, final ViewGroup vgConferenceType, final ConferenceProperties p, final Bundle mSaveState) {
        int typeTitle;
        int typeIcon;
        String typeCount;
        switch (p.type) {
            case ASYMMETRIC: {
                typeTitle = R.string.asymmetric;
                typeIcon = R.drawable.ic_conference_asym;
                typeCount = "1*" + p.maxPeerCount;
            }
            break;

            case ROLE: {
                typeTitle = R.string.role_conf;
                typeIcon = R.drawable.ic_conference_role;
                typeCount = p.maxRolePublic + "*" + p.maxPeerCount;
            }
            break;

            case SYMMETRIC: {
                typeTitle = R.string.symmetric;
                typeIcon = R.drawable.ic_conference_sym;
                typeCount = p.maxPeerCount + "*" + p.maxPeerCount;
            }
            break;

            default:
                throw new IllegalArgumentException("Wrong conference type " + p.type);
        }
        final View conferenceType;
        final View button;

        // Both layouts tag the clickable view with the ConferenceType, which the click handler and
        // updateConferenceTypeButtons read back.
        if (PackageHelper.isConferendo(inflater.getContext())) {
            conferenceType = inflater.inflate(R.layout.conference_type_conferendo, vgConferenceType, false);
            RoundButton rbConfType = (RoundButton) conferenceType.findViewById(R.id.rl_conf_type);
            rbConfType.setImageResource(typeIcon);
            rbConfType.setBodyColor(conferenceType.getResources().getColor(R.color.Purple));
            rbConfType.setBorderColor(conferenceType.getResources().getColor(R.color.BackgroundColor));
            button = rbConfType;
            TextView tvTitle = (TextView) conferenceType.findViewById(R.id.tv_conf_title);
            tvTitle.setText(typeTitle);
            button.setTag(p.type);
        } else {
            conferenceType = inflater.inflate(R.layout.conference_type, vgConferenceType, false);
            ImageView ivIcon = (ImageView) conferenceType.findViewById(R.id.iv_conf_icon);
            ivIcon.setImageResource(typeIcon);
            TextView tvTitle = (TextView) conferenceType.findViewById(R.id.tv_conf_title);
            tvTitle.setText(typeTitle);
            TextView tvCount = (TextView) conferenceType.findViewById(R.id.tv_conf_count);
            tvCount.setText(typeCount);
            button = conferenceType.findViewById(R.id.rl_conf_type);
            button.setTag(p.type);
        }
        // The type is written into the bundle before the repaint, because
        // updateConferenceTypeButtons takes the bundle's value over the session manager's whenever
        // a bundle exists.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Object tag = v.getTag();
                if (tag instanceof ConferenceType) {
                    ConferenceType newType = (ConferenceType) tag;
                    getConferenceManager().setCurrentConferenceType(newType);
                    if (mSaveState != null) {
                        mSaveState.putInt(CustomIntent.BUNDLE_KEY_CONFERENCE_TYPE, newType.toInt());
                    }
                    EventBus.getDefault().post(new EventConferenceTypeSelected());
                }
                updateConferenceTypeButtons(vgConferenceType, mSaveState);
            }
        });
        // A type allowing zero peers is shown but cannot be chosen. Weight 1 gives each row an
        // equal share of the container.
        button.setEnabled(p.maxPeerCount > 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        conferenceType.setLayoutParams(layoutParams);

        vgConferenceType.addView(conferenceType);
    }

    /**
     * Each child of the container must be a ViewGroup whose first child is the tagged button. With
     * a bundle, its stored type is pushed into the session manager and is the one highlighted;
     * without a bundle, the session manager's current type is. Identity comparison works because
     * the tags are enum constants.
     */
    public void updateConferenceTypeButtons(ViewGroup container, Bundle mSaveState) {
        final ConferenceType currentConferenceType = getConferenceManager().getCurrentConferenceType();
        if (mSaveState != null) {
            ConferenceType typeFromBundle = ConferenceType.getType(mSaveState.getInt(CustomIntent.BUNDLE_KEY_CONFERENCE_TYPE));
            getConferenceManager().setCurrentConferenceType(typeFromBundle);
        }

        final int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = ((ViewGroup) container.getChildAt(i)).getChildAt(0);
            final Object tag = view.getTag();
            boolean isCurrentConferenceType;
            if (mSaveState == null) {
                isCurrentConferenceType = tag instanceof ConferenceType && tag == currentConferenceType;
            } else {
                isCurrentConferenceType =
                        tag instanceof ConferenceType &&
                                tag == ConferenceType.getType(mSaveState.getInt(CustomIntent.BUNDLE_KEY_CONFERENCE_TYPE));
            }
            view.setBackgroundResource(isCurrentConferenceType ? R.drawable.bg_conference_type_item_checked : R.drawable.bg_conference_type_item_default);
        }
    }

    /**
     * Null from the clipboard manager becomes an empty string, so callers only need an emptiness
     * check.
     */
    private String readFromClipboard(final Context ctx) {
        String str;

        str = CompClipboardManager.getInstance().getText(ctx);
        if (TextUtils.isEmpty(str)) {
            str = "";
        }

        return str;
    }

    private SessionManager getConferenceManager() {
        return App.getManagers().getAppLogic().getConferenceManager();
    }

    public String getContactId() {
        return null;
    }

    public int getViewType() {
        return 12;
    }

    /**
     * The topic lives in the StringHolder passed at construction, so reads and writes here go
     * straight to whoever supplied it.
     */
    public String getTopic() {
        return mTopicSource.get();
    }

    public void setTopic(final String topic) {
        mTopicSource.set(topic);
    }

    /**
     * After every edit the full text goes to ConferenceSettings and to the holder's StringHolder,
     * keeping both in step with the field.
     */
    private static final class TopicTextWatcher implements TextWatcher {
        private final ContactConferenceSettingsViewHolder mFeedViewHolder;

        public TopicTextWatcher(ContactConferenceSettingsViewHolder holder) {
            mFeedViewHolder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            ConferenceSettings.setTopic(editable.toString());
            mFeedViewHolder.setTopic(editable.toString());
        }
    }
}
