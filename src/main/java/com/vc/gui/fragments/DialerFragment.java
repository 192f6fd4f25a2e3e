/*
 * Shows a dialer screen: a contact list with a recents section, a text filter that highlights the
 * matched part of a name or phone, and a footer pane that can slide away. Contact pairs arrive
 * through onEventMainThread(EventPeerPhonesReceived) into mContacts, and search fills
 * mSearchResults from them; the inner adapter reads one of the two lists depending on
 * isSearchMode. onStart places or hides the footer, starts T9 dictionary lookup when contact
 * permissions are granted, enables event handling and requests contacts; onStop reverses event
 * handling and interrupts any retrieval thread. Calls go through makeCall, which can fall back to
 * the footer's number and adds a "#tel:" prefix.
 */
package com.vc.gui.fragments;

import permissions.PermissionChecker;

import androidx.lifecycle.viewmodel.CreationExtras;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.contacts.PhoneDescription;
import com.vc.data.struct.T9Trie;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.gui.views.OnSwipeTouchListener;
import com.vc.gui.views.TCListItemTwoLine;
import com.vc.intent.EventCallAdded;
import com.vc.events.EventPeerPhonesReceived;
import com.vc.events.EventT9DictionaryLoaded;
import com.vc.interfaces.IContactsManager;
import com.vc.interfaces.IManagersStorage;
import com.vc.model.ContactsManager;
import com.vc.model.PropertiesChecker;
import com.vc.model.SearchMatch;
import com.vc.model.VCEngine;
import com.vc.utils.GAHelper;
import com.vc.utils.SoftKeyboardUtils;
import com.vc.utils.contacts.ContactNormalizer;
import com.vc.utils.contacts.DefaultCountry;
import com.vc.utils.log.AppLogger;
import com.prilavel.videochat.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DialerFragment extends Fragment implements ThemeChangeListener {
    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();

    protected DialerContactsAdapter mAdapter;

    protected FloatingActionButton mBtnShowFooter;
    protected FrameLayout mDialerFragmentContainer;
    protected ViewGroup mContainer;
    protected FragmentDialerFooter mDialerFooter;
    /**
     * Starts true, so the first onStart attaches the footer; setFooterVisibility and the swipe-up
     * handler change it.
     */
    protected boolean isFooterVisible = true;

    protected ListView mContactList;
    protected View mContactsProgress;

    public static final int SEARCH_DELAY = 150;
    protected boolean isSearchMode = false;
    protected Toolbar mToolbar;
    protected View mNoSearchResultsView;
    protected InputMethodManager mInputMethodManager;

    protected Thread mCurrentRetrieveThread;
    protected T9Trie<ContactsManager.SearchContact> mT9Trie;

    /**
     * mContacts and mSearchResults are always distinct list objects: each new list is a fresh
     * ArrayList or a copy. Because of this, the clear() at the top of search never empties
     * mContacts.
     */
    protected List<Pair<PeerDescription, PhoneDescription>> mContacts = new ArrayList<>();
    protected List<Pair<PeerDescription, PhoneDescription>> mSearchResults  = new ArrayList<>();

    /**
     * Orders by display name with case-sensitive String.compareTo; if either name is null the pair
     * counts as equal, so null names keep no fixed place.
     */
    protected Comparator<ContactsManager.SearchContact> mSearchComparator = new Comparator<ContactsManager.SearchContact>() {
        @Override
        public int compare(ContactsManager.SearchContact contact, ContactsManager.SearchContact contact2) {
            if(contact.getDisplayName() != null && contact2.getDisplayName() != null)
                return contact.getDisplayName().compareTo(contact2.getDisplayName());
            else
                return 0;
        }
    };

    protected View.OnFocusChangeListener mSearchEditFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }
    };


    /**
     * The "no results" view appears only in search mode with an empty result list; outside search
     * mode it is always hidden, even when mContacts is empty.
     */
    protected void checkEmptyViewVisibility() {
        if (mNoSearchResultsView != null) {
            if (mSearchResults.size() == 0 && isSearchMode) {
                mNoSearchResultsView.setVisibility(View.VISIBLE);
            } else {
                mNoSearchResultsView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores the footer state kept in isFooterVisible. Both branches build a child
        // transaction on the footer without the slide animations used by setFooterVisibility.
        if (isFooterVisible) {
            mBtnShowFooter.setVisibility(View.GONE);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.l(mDialerFragmentContainer.getId(), mDialerFooter, null);
            transaction.g();
        } else {
            mBtnShowFooter.setVisibility(View.VISIBLE);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.k(mDialerFooter);
            transaction.g();
        }

        // READ_CONTACTS and WRITE_CONTACTS must both be granted. Otherwise the trie is never
        // requested here and the progress view keeps its current visibility.
        if (isContactPermissionsGranted()) {
            getT9Trie();
            checkContactsProgressVisibility();
        }

        // A swipe toward the top of the list hides the footer; a swipe with the footer already
        // hidden does nothing.
        mContactList.setOnTouchListener(new OnSwipeTouchListener(requireActivity()) {
            @Override
            public void onSwipeTop() {
                if(isFooterVisible) {
                    setFooterVisibility(false);
                }
            }
        });
        broadcastsOn();
        MyProfile.getContacts().getContactsWithPhonesForDialer();
    }

    private class DialerContactsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        /**
         * Highest row index seen so far that belongs to a recent peer. It starts at -2 so that
         * lastRecentPosition + 1 equals -1 and no "contacts" header matches before any recent row
         * is drawn.
         */
        int lastRecentPosition = -2;

        @Override
        public int getCount() {
            // Count and items both switch on isSearchMode, so changing that flag must be followed
            // by notifyDataSetChanged to keep the list consistent.
            return isSearchMode ? mSearchResults.size() : mContacts.size();
        }

        @Override
        public Object getItem(int position) {
            return isSearchMode ? mSearchResults.get(position) : mContacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ContactsViewHolder holder = new ContactsViewHolder();
            // A new row view stores its holder in the view tag; a recycled view hands back the
            // holder stored there earlier.
            if (convertView == null) {
                TCListItemTwoLine TCListItemTwoLine = new TCListItemTwoLine(requireContext());
                convertView = TCListItemTwoLine;
                convertView.setTag(holder);
                holder.setItem(TCListItemTwoLine);
            } else {
                holder = (ContactsViewHolder) convertView.getTag();
            }

            Pair<PeerDescription, PhoneDescription> contactPair = (Pair<PeerDescription, PhoneDescription>) getItem(position);
            updateView(holder, contactPair, position);
            return convertView;
        }

        private void updateView(ContactsViewHolder holder, Pair<PeerDescription, PhoneDescription> contact, int pos) {
            TCListItemTwoLine TCListItemTwoLine = holder.getItem();

            PeerDescription peer = contact.first;
            PhoneDescription phoneDescription = contact.second;
            String displayName = peer.getDisplayName();
            String phone = phoneDescription.getPhone();

            TCListItemTwoLine.setAvatar(peer.getId());
            TCListItemTwoLine.setTextFirstLine(displayName);
            TCListItemTwoLine.setTextSecondLine(phone);
              TCListItemTwoLine.hideFirstButton();

              TCListItemTwoLine.setStatus(MyProfile.getContacts().getContactStatus(peer.getId()), true);

              // The call button uses the row's own phone and name and then hides the soft
              // keyboard.
              TCListItemTwoLine.configureCallBtn(0, v -> {
                  makeCall(phone, displayName);
                  SoftKeyboardUtils.hideSoftKeyboard(requireActivity());
              }, false, null, null);

              // Headers assume recent rows come first in mContacts. Example: rows 0-2 recent, row
              // 3 not. Row 0 shows the "recent" title; rows 0, 1 and 2 raise lastRecentPosition to
              // 2; row 3 matches 2 + 1 and shows the "contacts" title. The value only grows, so it
              // reflects the highest recent row drawn so far.
              if(!isSearchMode) {
                  if(peer.isRecent() && pos > lastRecentPosition) lastRecentPosition = pos;
                  if(peer.isRecent() && pos == 0) {
                      TCListItemTwoLine.showTitle(getString(R.string.group_recent));
                  } else if(!peer.isRecent() && pos == lastRecentPosition + 1) {
                      TCListItemTwoLine.showTitle(getString(R.string.tab_contacts));
                  } else{
                      TCListItemTwoLine.hideTitle();
                  }
              } else {
                  // In search mode no section headers are shown; only the matched part of the text
                  // is highlighted.
                  defineSearchMatch(peer, phone, TCListItemTwoLine);
                  TCListItemTwoLine.hideTitle();
              }
        }

        public void defineSearchMatch(PeerDescription peerDescription, String phone,
                TCListItemTwoLine TCListItemTwoLine) {
            // Pairs with no SearchMatch, such as those found by peer id, keep the plain text set
            // in updateView.
            if (peerDescription.getSearchMatch() != null) {
                switch (peerDescription.getSearchMatch().matchType) {
                    case BY_PHONE:
                        // The span runs from firstCharIndex up to but not including lastCharIndex,
                        // matching the bounds that search computes. Example: typing "55" against
                        // phone "+1555" gives bounds 2 to 4, so "55" is bold and colored.
                        SpannableStringBuilder figurePhoneBold = new SpannableStringBuilder(phone);
                        figurePhoneBold.setSpan(new StyleSpan(Typeface.BOLD),
                                peerDescription.getSearchMatch().firstCharIndex,
                                peerDescription.getSearchMatch().lastCharIndex, 33);
                        figurePhoneBold.setSpan(new ForegroundColorSpan(getColorAttr(R.attr.primary_1)),
                                peerDescription.getSearchMatch().firstCharIndex,
                                peerDescription.getSearchMatch().lastCharIndex, 33);
                        TCListItemTwoLine.setTextSecondLine(figurePhoneBold);
                        break;

                    case BY_DISPLAY_NAME:
                        // The bounds come from the display name of the same cloned peer, so they
                        // fall within this string.
                        String displayName = peerDescription.getDisplayName();
                        SpannableStringBuilder figureDisplayNameBold = new SpannableStringBuilder(displayName);
                        figureDisplayNameBold.setSpan(new StyleSpan(Typeface.BOLD),
                                peerDescription.getSearchMatch().firstCharIndex,
                                peerDescription.getSearchMatch().lastCharIndex, 33);
                        figureDisplayNameBold.setSpan(new ForegroundColorSpan(getColorAttr(R.attr.primary_1)),
                                peerDescription.getSearchMatch().firstCharIndex,
                                peerDescription.getSearchMatch().lastCharIndex, 33);
                        TCListItemTwoLine.setTextFirstLine(figureDisplayNameBold);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

    protected void makeCall(String number, String displayName) {
        // An empty number means the footer's typed text is used, run through the normalization
        // rules in getNormalizePhoneNumber.
        if(number.isEmpty()) number = getNormalizePhoneNumber();
        AppLogger.i(TAG, "Normalize phone " + number);

        if(!number.isEmpty()) {
            // Without a name, the first mContacts entry whose phone equals the number exactly
            // supplies it. If none matches, the name stays empty.
            if(displayName.isEmpty()) {
                for(Pair<PeerDescription, PhoneDescription> item : mContacts) {
                    if(item.second.getPhone().equals(number)) {
                        displayName = item.first.getDisplayName();
                        break;
                    }
                }
            }

            String callUrl = number;
            // The prefix is added only once: "12345" becomes "#tel:12345", while "#tel:12345" is
            // passed unchanged.
            if(!callUrl.startsWith("#tel:")) callUrl = "#tel:" + callUrl;
            ContactActions.makePhoneCall(getActivity(), callUrl, displayName);
        } else {
            // Reached when both the given number and the footer-derived number are empty,
            // including when getNormalizePhoneNumber already showed the same toast.
            Toast.makeText(getActivity(), R.string.input_valid_phone, Toast.LENGTH_SHORT).show();
        }
    }

    private String getCallNumber() {
        return "";
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    private boolean isCallNumberEmpty() {
        String number = getCallNumber();
        return number == null || number.equals("");
    }

    /**
     * Returns the footer number according to the configured normalize length. With 0 the raw text
     * is returned. With -1 normalization is required, and a failure shows a toast and returns "".
     * Any other value normalizes only text at least that long and keeps the raw text on failure.
     * Example with 7: "12345" is returned as typed, while a 10-digit entry is replaced by its
     * normalized form when one exists.
     */
    private String getNormalizePhoneNumber() {
        String phoneDialer = mDialerFooter.getNumber();

        if (phoneDialer == null || phoneDialer.isEmpty()) {
            return "";
        }

        // A negative value other than -1 makes the length test below always pass, so normalization
        // is always tried but never required.
        int lenght = PropertiesChecker.getNormalizeLenght();
        AppLogger.d(TAG,"getNormalizePhoneNumber: Length " + lenght);
        if(lenght == 0) return phoneDialer;

        if(lenght == -1) {
            String number = getValidPhoneNumber(phoneDialer);
            if (number == null || number.isEmpty()) {
                Toast.makeText(getActivity(), R.string.input_valid_phone, Toast.LENGTH_SHORT).show();
            } else {
                phoneDialer = number;
                return phoneDialer;
            }
            return "";
        }

        if (phoneDialer.length() >= lenght) {
            String number = getValidPhoneNumber(phoneDialer);
            if (number != null && !number.isEmpty()) {
                phoneDialer = number;
            }
        }
        return phoneDialer;
    }

    private String getValidPhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }

        // Normalization uses the user's default country, so the same digits can give different
        // results for users in different countries.
        return ContactNormalizer.normalizeOrDropPhoneNumber(number,
                DefaultCountry.getUserCountry());
    }

    private void stopCurrentRetrieveThread() {
        if (mCurrentRetrieveThread != null) {
            // The reference is cleared after interrupting, so a second call does nothing.
            mCurrentRetrieveThread.interrupt();
            mCurrentRetrieveThread = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Colors are reapplied on every resume so a theme change made elsewhere shows when the
        // screen returns.
        setTheme();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes broadcastsOn from onStart. Without this, the next onStart would hit the check in
        // broadcastsOn and throw.
        broadcastsOff();
        stopCurrentRetrieveThread();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // The fragment instance is kept across configuration changes, so loaded contacts, the trie
        // and the adapter created below survive recreation.
        setRetainInstance(true);

        GAHelper.trackScreen(getResources()
                .getString(R.string.dialer_fragment));

        mAdapter = new DialerContactsAdapter();
    }

    private void broadcastsOff() {
        e4.c_2.c().t(this);
    }

    private void broadcastsOn() {
        // Throws IllegalStateException when the g check on this fragment returns true. This keeps
        // each onStart matched by exactly one onStop.
        if (e4.c_2.c().g(this)) {
            throw new IllegalStateException(
                    getString(R.string.exception_eventbus));
        }
        e4.c_2.c().m(this);
    }

    public void onEventMainThread(EventT9DictionaryLoaded dictionaryEvent) {
        AppLogger.i(TAG, "Receive EventT9DictionaryLoaded");
        // Re-checks the trie so the progress view disappears once the dictionary is available.
        checkContactsProgressVisibility();
    }

    private boolean isContactPermissionsGranted() {
        return PermissionChecker.checkPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                &&  PermissionChecker.checkPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Caches the dictionary after the first non-null result. While it is null, each call asks the
     * contacts manager to load it again. Returns null when the managers or contacts manager are
     * absent or the dictionary is not ready yet.
     */
    private T9Trie<ContactsManager.SearchContact> getT9Trie() {
        if (mT9Trie == null) {
            IManagersStorage managers = VCEngine.getManagers();
            if (managers != null) {
                IContactsManager contactsManager = managers.getData()
                        .getContactsManager();
                if (contactsManager != null) {
                    mT9Trie = contactsManager.getT9Dictionary();
                    if (mT9Trie == null) {
                        contactsManager.loadT9Dictionary();
                    }
                }
            }
        }
        return mT9Trie;
    }

    public void onEventMainThread(EventPeerPhonesReceived result) {
        // mContacts keeps the received list itself, while mSearchResults gets its own copy so
        // later clearing in search cannot touch mContacts.
        mContacts = result.getResult();
        mSearchResults = new ArrayList<>(result.getResult());
        updateAdapter();
    }

    public void updateAdapter() {
        mAdapter.notifyDataSetChanged();
        checkEmptyViewVisibility();
    }

    public void search(String searchText) {
        // Results are rebuilt from scratch on each call. An empty query restores a full copy of
        // mContacts instead of filtering.
        mSearchResults.clear();

        if (searchText.isEmpty()) {
            mSearchResults = new ArrayList<>(mContacts);
            mAdapter.notifyDataSetChanged();
            return;
        }

        for (Pair<PeerDescription, PhoneDescription> item : mContacts) {
            // Matches are attached to a clone of the peer, not to the entry held in mContacts. The
            // name is checked first, then the phone, then the peer id, and only the first hit is
            // recorded. Example: "an" against "Ivan" gives bounds 2 to 4 of type BY_DISPLAY_NAME.
            PeerDescription peerDescription = item.first.clone();
            PhoneDescription phoneDescription = item.second;
            if(peerDescription.getDisplayName() != null && peerDescription.getDisplayName().toLowerCase().contains(searchText.toLowerCase())){
                int startBoldIndex = peerDescription.getDisplayName().toLowerCase().indexOf(searchText.toLowerCase());
                peerDescription.setSearchMatch(new SearchMatch(startBoldIndex, startBoldIndex + searchText.length(),
                            SearchMatch.SearchMatchType.BY_DISPLAY_NAME));
                mSearchResults.add(new Pair<>(peerDescription, phoneDescription));
            } else if (phoneDescription.getPhone().toLowerCase().contains(searchText.toLowerCase())) {
                int startBoldIndex = phoneDescription.getPhone().toLowerCase().indexOf(searchText.toLowerCase());
                peerDescription.setSearchMatch(new SearchMatch(startBoldIndex, startBoldIndex + searchText.length(),
                        SearchMatch.SearchMatchType.BY_PHONE));
                mSearchResults.add(new Pair<>(peerDescription, phoneDescription));
            } else if (peerDescription.getId().toLowerCase().contains(searchText.toLowerCase())) {
                mSearchResults.add(new Pair<>(peerDescription, phoneDescription));
            }
        }

        mAdapter.notifyDataSetChanged();
        checkEmptyViewVisibility();
    }

    public void onEventMainThread(EventCallAdded result) {
        AppLogger.i(TAG, "EventCallAdded");
        if (mAdapter != null) {
            // Only calls to "#tel:" peers, the prefix makeCall adds, trigger a new dialer contact
            // request so the recent list can refresh.
            if(result.getCallInfo().getPeerId().startsWith("#tel:")) {
                MyProfile.getContacts().getContactsWithPhonesForDialer();
            }
        }
    }

    private void checkContactsProgressVisibility() {
        // Progress stays visible until getT9Trie returns a dictionary; EventT9DictionaryLoaded
        // triggers the next check.
        if (getT9Trie() == null) {
            showContactsProgress();
        } else {
            hideContactsProgress();
        }
    }

    private void hideContactsProgress() {
        mContactsProgress.setVisibility(View.GONE);
    }

    private void showContactsProgress() {
        mContactsProgress.setVisibility(View.VISIBLE);
    }

    public void setFooterVisibility(boolean isVisible) {
        // The flag changes at once, before any hiding animation finishes, so onStart restores the
        // intended state even if the fragment stops mid-animation.
        this.isFooterVisible = isVisible;
        if(isVisible) {
            mBtnShowFooter.setVisibility(View.GONE);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_fragment_animation, R.anim.slide_out_fragment_animation, R.anim.slide_in_fragment_animation, R.anim.slide_out_fragment_animation);
            transaction.l(mDialerFragmentContainer.getId(), mDialerFooter, null);
            transaction.g();
        } else {
            // Hiding plays the footer's own animation first and removes it through the child
            // transaction only in onAnimationEnd.
            mDialerFooter.hideWithAnimation(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_in_fragment_animation, R.anim.slide_out_fragment_animation, R.anim.slide_in_fragment_animation, R.anim.slide_out_fragment_animation);
                    transaction.k(mDialerFooter);
                    transaction.g();

                    // In search mode the show-footer button stays hidden after the footer goes
                    // away.
                    if (!isSearchMode) {
                        mBtnShowFooter.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 555 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            if (!text.isEmpty()) {
                String dialRequest = text.get(0);

                if (dialRequest != null) {
                    // Collect the digits of the recognized speech
                    dialRequest = dialRequest.toLowerCase().trim();
                    String numberToCall = "";
                    for (int i = 0; i < dialRequest.length(); i++) {
                        if (Character.isDigit(dialRequest.charAt(i))) {
                            numberToCall += dialRequest.charAt(i);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setTheme() {

        // The button icon is tinted with a fixed white color, while the toolbar and backgrounds
        // follow theme attributes.
        mBtnShowFooter.getDrawable().setColorFilter(new PorterDuffColorFilter(requireActivity().getColor(
                R.color.TextWhiteColor), PorterDuff.Mode.SRC_IN));

        mToolbar.setBackgroundColor(getColorAttr(R.attr.primary_1));
        mContainer.setBackgroundColor(getColorAttr(R.attr.background_1));
        mContactList.setBackgroundColor(getColorAttr(R.attr.background_1));

    }

    /**
     * Stored in each row view's tag so recycled rows reuse the TCListItemTwoLine they already
     * contain.
     */
    private static final class ContactsViewHolder {
        private TCListItemTwoLine item;

        public TCListItemTwoLine getItem() {
            return item;
        }

        public void setItem(TCListItemTwoLine item) {
            this.item = item;
        }
    }
}
