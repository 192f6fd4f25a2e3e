/*
 * Matches contacts against typed text, records where each match falls on the contact, and builds
 * result lists from the address book, recent history, conference interlocutors and server lookups.
 * A server lookup starts with search(), which clears the cached results, normalizes the text,
 * marks the state in progress and calls the native FindUser; only searchFinished() sets the state
 * back to idle. userHasMatch is the matcher shared by nearly every path, and it changes the peer
 * it checks by setting its SearchMatch. isNeedPseudoContact decides when a placeholder entry for
 * the raw text leads a list, and searchInDB and searchInLocalHistory deliver results by posting an
 * EventBus event instead of returning them.
 */
package com.vc.model;

import common.AudioEngine;

import android.text.TextUtils;

import com.prilavel.gui.activities.PeerIdPrefixMapper;
import com.vc.data.contacts.ABTitle;
import com.vc.data.contacts.AddressBookItem;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerConference;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.contacts.PeerListWrapper;
import com.vc.data.contacts.PeerStorage;
import com.vc.data.db.RecentContactsManager;
import com.vc.events.EventSearchResultReceived;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.SearchResult;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.LibUtils;
import com.vc.utils.contacts.ContactNormalizer;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class SearchHandler {

	private static final String    TAG             		= SearchHandler.class.getSimpleName();	//tag used in Log

	private static final boolean   PRINT_LOG               = true;

	private static final String    REGEX_SPECIAL_CONTACT   = "^[А-яa-zA-Z0-9_#@\\.\\-:]+$";

	/**
	 * Cached search results. clear() and every non-empty search() empty it, and size() reports its
	 * count.
	 */
	private	final PeerStorage       searchedContacts        = new PeerStorage();			//		collected contacts after search

	/**
	 * Raw text of the last non-empty search(), stored before normalization.
	 */
	private String                 mPreviousSearchText;														//previous search text

	/**
	 * Text actually sent to FindUser, after ContactNormalizer.mapSearchInputIfNeed.
	 */
	private String                 mSearchText; 														    //normalized search text

	private enum SearchState {																				//the states of the search operation
		IDLE,
		IN_PROGRESS,
	}

	/**
	 * search() sets this to IN_PROGRESS and searchFinished() sets it back to IDLE. An empty
	 * search() leaves it unchanged.
	 */
	private SearchState mState = SearchState.IDLE;															//the state of search operation

	private JniMethodConvention getJniManager() {
		return AudioEngine.getJniManager();
	}
	
	public void clear() {

		searchedContacts.clear();
	}

	/**
	 * Every server entry equal to a local one is removed from the caller's serverPeerDesc list, so
	 * each contact appears once, taken from the local side. The remaining server entries come
	 * first, then the local ones. For example, local [A] and server [A, B] give [B, A], with a
	 * placeholder for the prefix at index 0 if isNeedPseudoContact allows it.
	 */
	public PeerListWrapper combineLocalSearchResultsWithServer(ArrayList<PeerDescription> localPeerDesc, ArrayList<PeerDescription> serverPeerDesc, String prefix) {
		ArrayList<PeerDescription> commonResult = new ArrayList<>();

		for(PeerDescription desc : localPeerDesc){
			serverPeerDesc.remove(desc);
		}

		for(PeerDescription desc : serverPeerDesc){
			// The boolean result is ignored. Server entries are kept even without a textual match,
			// and the call only records a match range on those that have one.
			userHasMatch(desc, prefix);
		}

		commonResult.addAll(serverPeerDesc);
		commonResult.addAll(localPeerDesc);

		if (isNeedPseudoContact(commonResult, prefix)) {
			PeerDescription pseudoContact = new PeerDescription(prefix, prefix, AddressBookItem.ItemType.SEARCH_PLACEHOLDER.getValue());
			pseudoContact.setTitleOrderValue(ABTitle.TitleType.RECENT.getOrderValue());
			commonResult.add(0, pseudoContact);
		}

		return new PeerListWrapper(commonResult);
	}

	/**
	 * Checks the peer id first and falls back to the display name from the native GetDisplayName.
	 * The match is the first case-insensitive occurrence, as [start, start + prefix length). For
	 * example, id "alice" with prefix "LI" gives start 1 and end 3, reported as BY_ID.
	 */
	public boolean conferenceInterlocutorHasMatch(PeerConference interlocutor, String prefix) {

		String peerId = interlocutor.getPeerId();
		if (peerId.toLowerCase(Locale.getDefault()).contains(prefix.toLowerCase(Locale.getDefault()))) {
			int searchStart = peerId.toLowerCase(Locale.getDefault()).indexOf(prefix.toLowerCase(Locale.getDefault()));
			interlocutor.setSearchMatch(new SearchMatch(searchStart,
				searchStart + prefix.length(),
				SearchMatch.SearchMatchType.BY_ID));
			return true;
		}
		else {
			String displayName = getJniManager().GetDisplayName(interlocutor.getPeerId());
			if (displayName.toLowerCase(Locale.getDefault()).contains(prefix.toLowerCase(Locale.getDefault()))) {
				int searchStart = displayName.toLowerCase(Locale.getDefault()).indexOf(prefix.toLowerCase(Locale.getDefault()));
				interlocutor.setSearchMatch(new SearchMatch(searchStart,
					searchStart + prefix.length(),
					SearchMatch.SearchMatchType.BY_DISPLAY_NAME));
				return true;
			}

		}
		return false;

	}

	/**
	 * Null results and the user's own id are skipped. Each remaining result gets its current
	 * status from LibUtils and the SERVER_SEARCH title order, so it is grouped under that section.
	 */
	public ArrayList<PeerDescription> createServerSearchResult(SearchResult [] foundContacts) {

		ArrayList<PeerDescription>  serverPeerDesc  = new ArrayList<>();	//initially, all the result contacts of search


		// The own id is passed through RemoveInstance before the comparison. A found peerId equal
		// to that reduced form is then dropped.
		String myId = AudioEngine.getJniManager().RemoveInstance(MyProfile.getMyId());

		//based on the returned result of search, convert to PeerDescription and set the status according to each id
		for (SearchResult foundContact : foundContacts) {
			//if contact is empty or id is equal to my id
			if (foundContact == null || foundContact.peerId.equals(myId)) {
				continue;
			}

			int status = LibUtils.getInstance().getStatus(foundContact.peerId);

			PeerDescription peerDesc = new PeerDescription(foundContact.peerId,
				status,
				foundContact.displayName,
				true);

			peerDesc.setTitleOrderValue(ABTitle.TitleType.SERVER_SEARCH.getOrderValue());

			serverPeerDesc.add(peerDesc);
		}
		return serverPeerDesc;
	}

	public boolean isInProgress(){
		return mState == SearchState.IN_PROGRESS;
	}

	/**
	 * Returns true only if no entry's id, as mapped by PeerIdPrefixMapper, equals the prefix
	 * ignoring case, and the prefix looks like an address. That means it starts with "+", "#" or
	 * "\c\", or contains "@" but does not end with it, is longer than one character and has no
	 * spaces. For example, "+12345" qualifies when absent, while "+", "bob@" and "a b@c" do not.
	 */
	public boolean isNeedPseudoContact(ArrayList<PeerDescription> peerDescriptions, final String prefix) {
		boolean isIdNotInContacts = !peerDescriptions.stream()
			.map(new PeerIdPrefixMapper(1))
			.anyMatch(prefix::equalsIgnoreCase);

		return isIdNotInContacts
			&& (prefix.startsWith("+")
			|| prefix.startsWith("#")
			|| prefix.startsWith("\\c\\")
			|| (prefix.contains("@") && !prefix.endsWith("@")))
			&& prefix.length() >  1 //the prefix is not only a symbol
			&& !prefix.contains(" "); //the prefix is not contains ' '
	}

	/**
	 * Performs search in the local data source - Address Book and the History (Recent items)
	 *
	 * @param peersFound data source found in all data sources
	 * @param prefix     prefix to search
	 * @param isCall     whether a pseudo contact for the prefix may be added
	 */
	public void performLocalSearch(ArrayList<PeerDescription> peersFound, String prefix, boolean isCall) {
		// Appends to the caller's list without clearing it. Matching address-book entries come
		// first, then history entries outside the address book, which are skipped in Android TV
		// mode. A placeholder is added only when isCall is true.
		ArrayList<PeerDescription> addressBookPeerDesc = MyProfile.getContacts().getSortedImageOfContacts().getPeerList(); //get the sorted array of address book
		if (PRINT_LOG) {
			AppLogger.i("Search", "orginalPeerDesc cap" + addressBookPeerDesc.size());
		}

		for (PeerDescription desc : addressBookPeerDesc) {
			if(userHasMatch(desc, prefix))
				peersFound.add(desc);
		}

		if (!ConfigurationHelper.isAndroidTvMode()) {
			peersFound.addAll(RecentContactsManager.searchInHistoryNotInAB(prefix));
		}

		if (isCall && isNeedPseudoContact(peersFound, prefix)) {
			PeerDescription pseudoContact = new PeerDescription(prefix, prefix, AddressBookItem.ItemType.SEARCH_PLACEHOLDER.getValue());
			pseudoContact.setTitleOrderValue(ABTitle.TitleType.RECENT.getOrderValue());
			// The placeholder gets the RECENT title order and index 0, so it leads the list.
			peersFound.add(0, pseudoContact);
		}
	}

	/**
	 * Appends to peersFound each conference interlocutor whose id or display name contains the
	 * prefix. conferenceInterlocutorHasMatch records each match range along the way.
	 */
	public void performLocalSearchInterlocutors(List<PeerConference> peersFound, String prefix) {
		ArrayList<PeerConference> interlocutors = MyProfile.getConferenceInterlocutors().getImageOfContacts();
		if (PRINT_LOG) {
			AppLogger.i("Search", "orginalPeerDesc cap" + interlocutors.size());
		}

		for (PeerConference interlocutor : interlocutors) {
			if(conferenceInterlocutorHasMatch(interlocutor, prefix))
				peersFound.add(interlocutor);
		}
	}

	/**
	 * Starts a server search for the inputted id text
	 *
	 * @param searchText inputted id text to search
	 */
	public boolean search(String searchText) {
		if (PRINT_LOG) {
			TraceHelper.printTraceMethodName(PRINT_LOG, searchText);
		}

		// Null or empty text returns false before any state, cache or native call is touched.
		if (TextUtils.isEmpty(searchText)) {
			return false;
		}

		mPreviousSearchText = searchText;

		searchedContacts.clear();                              //clear all the cached contacts from previous search to prepare for current search

		//send and manage search result
		mSearchText = ContactNormalizer.mapSearchInputIfNeed(searchText);

		// The state is set before the native call and is not reset here, whatever FindUser
		// returns. Only searchFinished() resets it.
		mState = SearchState.IN_PROGRESS;
		AppLogger.d(TAG, "FindUser peerId = " + mSearchText);
		return getJniManager().FindUser("", mSearchText, "");
	}

	public void searchFinished() {
		mState = SearchState.IDLE;
	}

	/**
	 * History entries (call history when isCall is true) are flagged recent and kept without a
	 * text check. Address-book entries are then added only if the list does not already contain an
	 * equal entry and userHasMatch accepts them. The initial empty list on the next line is
	 * replaced in both branches.
	 */
	public void searchInDB(String searchString, boolean isCall){
		List<PeerDescription> peersFound = new ArrayList<>();

		if (isCall) {
			peersFound = RecentContactsManager.searchInCallHistory(searchString);
		} else {
			peersFound = RecentContactsManager.searchInHistory(searchString);
		}
		for(PeerDescription desc: peersFound) {
			desc.setRecent(true);
		}
		ArrayList<PeerDescription> localPeerDesc = MyProfile.getContacts().getSortedImageOfContacts()
				.getPeerList();
		if (PRINT_LOG) {
			AppLogger.i("Search", "orginalPeerDesc cap" + localPeerDesc.size());
		}

		for (PeerDescription localContact : localPeerDesc) {
			if (peersFound.contains(localContact))
				continue;
			if(userHasMatch(localContact, searchString))
				peersFound.add(localContact);
		}

		EventBus.getDefault().post(new EventSearchResultReceived(peersFound));
	}

	/**
	 * The search text is trimmed first. The id test is case-sensitive, while the display-name test
	 * lowercases both sides. Each hit is cloned, and the clone, not the entry in recentPeers, gets
	 * the recent flag and the match range. Address-book matches not already in the list follow,
	 * and the result is posted as an event.
	 */
	public void searchInLocalHistory(List<PeerDescription> recentPeers, String searchString){
		searchString = searchString.trim();
		ArrayList<PeerDescription> peersFound = new ArrayList<>();

		for (PeerDescription peerDescription : recentPeers){
			if (peerDescription.getId().contains(searchString)
					|| peerDescription.getDisplayName().toLowerCase().contains(searchString.toLowerCase())){
				PeerDescription desc = peerDescription.clone();
				desc.setRecent(true);
				userHasMatch(desc, searchString);
				peersFound.add(desc);
			}
		}

		ArrayList<PeerDescription> localPeerDesc = MyProfile.getContacts().getSortedImageOfContacts()
				.getPeerList();
		if (PRINT_LOG) {
			AppLogger.i("Search", "orginalPeerDesc cap" + localPeerDesc.size());
		}

		for (PeerDescription localContact : localPeerDesc) {
			if (peersFound.contains(localContact))
				continue;
			if(userHasMatch(localContact, searchString))
				peersFound.add(localContact);
		}

		EventBus.getDefault().post(new EventSearchResultReceived(peersFound));
	}

	/**
	 * counts contacts
	 *
	 * @return count of contacts in the storage
	 */
	public int size() {
		return searchedContacts.size();
	}

	/**
	 * check match of text to the user display name or user ID and in case of match set match type for peer
	 *
	 * @param peerDescription peer to check match
	 * @param prefix          text to search match
	 * @return true if user has match, else false
	 */
	public boolean userHasMatch(PeerDescription peerDescription, final String prefix) {
		// For CHAT_MULTIRECIPIENT entries, the group chat title stands in for the id, and a match
		// on it is still reported as BY_ID. An empty prefix matches every peer at range [0, 0] as
		// BY_ID, because any string contains "". For example, display name "John Smith" with
		// prefix "smi" and no id match gives start 5 and end 8, reported as BY_DISPLAY_NAME.
		String id;
		if (peerDescription.getType().equals(AddressBookItem.ItemType.CHAT_MULTIRECIPIENT)) {
			id = ChatManagerHelper.getGroupChatTitle(peerDescription.getNormalizedPeerId());
		} else {
			id = peerDescription.getId();
		}

		if (id.toLowerCase(Locale.getDefault()).contains(prefix.toLowerCase(Locale.getDefault()))) {
			int searchStart = id.toLowerCase(Locale.getDefault()).indexOf(prefix.toLowerCase(Locale.getDefault()));
			peerDescription.setSearchMatch(new SearchMatch(searchStart,
				searchStart + prefix.length(),
				SearchMatch.SearchMatchType.BY_ID));
			return true;
		} else {
			String displayName = peerDescription.getDisplayName();
			if (displayName.toLowerCase(Locale.getDefault()).contains(prefix.toLowerCase(Locale.getDefault()))) {
				int searchStart = displayName.toLowerCase(Locale.getDefault()).indexOf(prefix.toLowerCase(Locale.getDefault()));
				peerDescription.setSearchMatch(new SearchMatch(searchStart,
					searchStart + prefix.length(),
					SearchMatch.SearchMatchType.BY_DISPLAY_NAME));
				return true;
			}

		}
		return false;
	}

	/**
	 * An empty prefix returns an empty list, because userHasMatch would accept every entry.
	 * Otherwise the sorted address book is filtered in order, and each kept entry has its match
	 * range set as a side effect.
	 */
	public ArrayList<PeerDescription> performLocalSearch(String prefix) {
		ArrayList<PeerDescription> addressBookPeerDesc = MyProfile.getContacts().getSortedImageOfContacts().getPeerList(); //get the sorted array of address book
		if (PRINT_LOG) {
			AppLogger.i("Search", "orginalPeerDesc cap" + addressBookPeerDesc.size());
		}

		ArrayList<PeerDescription> peerDescriptions;

		if (prefix.isEmpty()) {
			peerDescriptions = new ArrayList<>();
		} else {
			peerDescriptions = addressBookPeerDesc.stream().filter(peerDescription -> userHasMatch(peerDescription, prefix))
					.collect(Collectors.toCollection(ArrayList::new));
		}

		return peerDescriptions;
	}
}
