/*
 * Search helpers for the address book screen. actionSearch starts a search for non-empty text;
 * results come back through updateSearch, which builds ABPeerItem lists on a background executor,
 * sorts them per section and posts them as an EventAddSearchResults event tagged with the request
 * id and section order. Other helpers clear the server section, highlight matched text in a
 * TextView, and open the configured web directory search in WebActivity.
 */
package com.vc.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.data.chat.ChatData;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.contacts.abitems.ABTitle;
import com.vc.intent.CustomIntent;
import com.vc.events.EventAddSearchResults;
import com.vc.gui.activities.WebActivity;
import com.vc.jnilib.chat.JniPersonalContext;
import com.vc.jnilib.data.CallInfoJni;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class SearchUtils {

  public static String SEARCH_ACTIONS_TAG = "SearchActions";

  public static void actionSearch(String searchText, int requestId) {
    AppLogger.i(SEARCH_ACTIONS_TAG, "Search started, search text query: " + searchText);
    // Empty text is logged but never sent to the search handler.
    if (searchText.isEmpty()) {
      return;
    }
    MyProfile.getSearchHandler().search(searchText, requestId);
  }

  private static Boolean chatIsFavoriteAndEmpty(ABPeerItem item) {
    // Throws if the item has no chat data, so it is only used for items in the chats section.
    return Objects.requireNonNull(item.getChatData()).isFavouriteChatAndEmpty();
  }

  public static void clearServerResults(int requestId, String query) {
    // Posts an empty list for the server-search section, which replaces any results shown there
    // for this request.
    EventBus.getDefault().post(new EventAddSearchResults(new ArrayList<>(), requestId, ABTitle.TitleType.SERVER_SEARCH.getOrderValue(), query, false));
  }

  public static boolean hasDirectorySearch() {
    // The directory search is offered only when a web search URL is configured.
    return !TextUtils.isEmpty(PropertiesChecker.getUrlWebSearch());
  }

  public static void openDirectorySearch(String searchText) {
    Context context = VCEngine.appInfo().getAppCtx();
    Intent webActivityIntent = new Intent(context, WebActivity.class);
    // Needed because the activity is started from the application context rather than from an
    // activity.
    webActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    webActivityIntent.putExtra(CustomIntent.EXTRA_WINDOW_NAME, context.getResources().getString(R.string.main_menu_directory_item));

    // Parameters are joined with "&", so the configured URL is expected to carry its own query
    // part; the login session key and the user's real id are always added.
    String webSearchUrl = PropertiesChecker.getUrlWebSearch() + "&k=" + VCEngine.getManagers().getAppLogic().getJniManager().GetLoginSessionKey() + "&call_id=" + MyProfile.getMyRealId();
    if (!searchText.isEmpty()) {
      // The query is encoded so spaces and symbols survive in the URL, and it is left out when
      // empty.
      webSearchUrl = webSearchUrl + "&q=" + Uri.encode(searchText);
    }
    webActivityIntent.putExtra(CustomIntent.EXTRA_URL, webSearchUrl);
    context.startActivity(webActivityIntent);
  }

  public static void setSpannableText(TextView textView, SpannableString spannableString, String searchText, int resourceId) {
    String displayName = spannableString.toString();
    // The match is case-insensitive and only the first occurrence is highlighted. Example: "John
    // Smith" with "smi" gives startIndex 5 and endIndex 8.
    int startIndex = displayName.toLowerCase().indexOf(searchText.toLowerCase());
    int endIndex = startIndex + searchText.toLowerCase().length();

    // indexOf returns -1 when there is no match, so the text is then set without spans.
    if (!searchText.isEmpty() && startIndex >= 0) {
      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

      // resourceId is passed straight to ForegroundColorSpan, so it is used as the color value
      // itself.
      spannableString.setSpan(new ForegroundColorSpan(resourceId), startIndex, endIndex,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    textView.setText(spannableString);
  }

  private static void sortingSearchResults(ArrayList<ABPeerItem> peerItemList, ABTitle.TitleType titleType) {
    if (!peerItemList.isEmpty()) {
      if (titleType == ABTitle.TitleType.CHATS) {
        // The whole comparator is reversed, so chats that are favorite and empty (true) come
        // first, then all chats newest date first.
        peerItemList.sort(Comparator.comparing((ABPeerItem peerItem) -> {
          Boolean isFavoriteAndEmpty = chatIsFavoriteAndEmpty(peerItem);
          return isFavoriteAndEmpty;
        }).thenComparing(ABPeerItem::getLastDate).reversed());
      } else if (titleType == ABTitle.TitleType.CALLS) {
        peerItemList.sort(Comparator.comparing(ABPeerItem::getLastDate).reversed());
      } else if (titleType == ABTitle.TitleType.CONTACTS || titleType == ABTitle.TitleType.SERVER_SEARCH) {
        // Contacts and server results are sorted by display name, ignoring case.
        peerItemList.sort(Comparator.comparing((ABPeerItem peerItem) -> peerItem.getItemDisplayName().toLowerCase()));
      }
      // the first item of the section carries the section title order
      peerItemList.get(0).setTitleOrderValue(titleType.getOrderValue());
    }
  }

  /**
   * Each call fills one section: with both chat and call arrays null the contact array is used
   * (server or local contacts by isServerResult); otherwise chats win over calls. Nothing happens
   * for empty search text.
   */
  public static void updateSearch(ContactInfo[] _result, JniPersonalContext[] _result_user, CallInfoJni[] callsResult, int requestId, String searchText, boolean isServerResult) {
    if (!searchText.isEmpty()) {
      ConcurrencyUtils.provideExecutor().submit(() -> {
        ArrayList<ABPeerItem> peerItemList = new ArrayList<>();
        ABTitle.TitleType titleType;
        // When _result is also null, an empty list is still posted, which clears that section.
        if (_result_user == null && callsResult == null ) {
          titleType = isServerResult ? ABTitle.TitleType.SERVER_SEARCH : ABTitle.TitleType.CONTACTS;

          if (_result != null) {
            peerItemList.addAll(MyProfile.getSearchHandler().createSearchContactsABPeerItems(_result, searchText));
            sortingSearchResults(peerItemList, titleType);
          }
        } else {

          titleType = _result_user != null ? ABTitle.TitleType.CHATS : ABTitle.TitleType.CALLS;
          peerItemList.addAll(_result_user != null
                              ? MyProfile.getSearchHandler().createSearchChatsABPeerItems(_result_user, searchText)
                              : MyProfile.getSearchHandler().createSearchCallsABPeerItems(callsResult,searchText));
          sortingSearchResults(peerItemList, titleType);

        }
        // searchFinished and the event run on the executor thread after sorting, in every branch.
        MyProfile.getSearchHandler().searchFinished();
        EventBus.getDefault().post(new EventAddSearchResults(peerItemList, requestId, titleType.getOrderValue(), searchText, isServerResult));
      });
    }
  }
}
