/*
 * Turns text emoticon codes in chat messages into emoji and supplies the smile picker with its
 * icons and codes. A static table pairs each id with one of its codes. When the class loads it
 * builds two things from that table: a list holding the first entry of each id that has a
 * drawable, and an order that ranks every code from longest to shortest. convertSmileToEmoji walks
 * codes in that order and swaps each one for the emoji getEmojiUnicode gives its id. The picker
 * methods index into the list of ids that have drawables.
 */
package com.vc.data.chat;

import android.content.Context;
import android.util.Pair;

import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Every field is static and is filled by the static block, so the first touch of the class reads
 * VCEngine's config and app context.
 */
public class ChatSmiles {
  private static final String TAG = "ChatSmiles";

  /**
   * Pairs are (id, code). List order matters: among codes of equal length, the lower index is
   * replaced first. The same code may appear under several ids.
   */
  private static final ArrayList<Pair<String, String>> smiles = new ArrayList<>();
  /**
   * Holds the first pair of each id whose "ic_chat_smile_<id>" drawable resolves, in table order.
   * Picker positions index into this list.
   */
  private static final ArrayList<Pair<String, String>> smilesUniqueIcons = new ArrayList<>();
  /**
   * Holds a permutation of the indices of smiles, sorted by code length from longest to shortest,
   * with ties kept in table order.
   */
  private static final int[] replaceOrder;

  /**
   * This code is listed under "set2_buzz" in both sets.
   */
  public static final String BUZZ = ":!:";

  static {
    // Each code must be non-empty. Otherwise the replace-order pass finds no candidate once only
    // empty codes are left, and class loading fails.
    smiles.add(new Pair<>("set_smile", ":-)"));
    smiles.add(new Pair<>("set_smile", ":)"));
    smiles.add(new Pair<>("set_smile", ":smile:"));
    smiles.add(new Pair<>("set_sad", ":-("));
    smiles.add(new Pair<>("set_sad", ":sad:"));
    smiles.add(new Pair<>("set_sad", ":("));
    smiles.add(new Pair<>("set_lol", ":-D"));
    smiles.add(new Pair<>("set_lol", ":D"));
    smiles.add(new Pair<>("set_lol", ":lol:"));
    smiles.add(new Pair<>("set_lol", ":-))"));
    smiles.add(new Pair<>("set_lol", ":))"));
    smiles.add(new Pair<>("set_kiss", ":-*"));
    smiles.add(new Pair<>("set_kiss", ":*"));
    smiles.add(new Pair<>("set_kiss", ":kiss:"));
    smiles.add(new Pair<>("set_love", ":in_love:"));
    smiles.add(new Pair<>("set_love", ":love:"));
    smiles.add(new Pair<>("set_razz", ":-p"));
    smiles.add(new Pair<>("set_razz", ":p"));
    smiles.add(new Pair<>("set_razz", ":-P"));
    smiles.add(new Pair<>("set_razz", ":P"));
    smiles.add(new Pair<>("set_razz", ":razz:"));
    smiles.add(new Pair<>("set_wink", ";-)"));
    smiles.add(new Pair<>("set_wink", ";)"));
    smiles.add(new Pair<>("set_wink", ":wink:"));
    smiles.add(new Pair<>("set_cry", ":'-("));
    smiles.add(new Pair<>("set_cry", ":'("));
    smiles.add(new Pair<>("set_cry", ":cry:"));
    smiles.add(new Pair<>("set_angry", ">:-["));
    smiles.add(new Pair<>("set_angry", ">:-("));
    smiles.add(new Pair<>("set_angry", ":angry:"));
    smiles.add(new Pair<>("set_indecisive", ":-["));
    smiles.add(new Pair<>("set_indecisive", ":["));
    smiles.add(new Pair<>("set_indecisive", ":shy:"));
    smiles.add(new Pair<>("set_neutral", ":-|"));
    smiles.add(new Pair<>("set_neutral", ":neutral:"));
    smiles.add(new Pair<>("set_neutral", ":|"));
    smiles.add(new Pair<>("set_trouble", "%-|"));
    smiles.add(new Pair<>("set_trouble", "%|"));
    smiles.add(new Pair<>("set_trouble", ":trouble:"));
    smiles.add(new Pair<>("set_nerd", "8-|"));
    smiles.add(new Pair<>("set_nerd", "8|"));
    smiles.add(new Pair<>("set_nerd", "B-|"));
    smiles.add(new Pair<>("set_nerd", "B|"));
    smiles.add(new Pair<>("set_nerd", ":nerd:"));
    smiles.add(new Pair<>("set_surpriset", ":surprise:"));
    smiles.add(new Pair<>("set_surpriset", "oO"));
    smiles.add(new Pair<>("set_surpriset", "\u043e_\u041e"));
    smiles.add(new Pair<>("set_sing", ":-O"));
    smiles.add(new Pair<>("set_sing", ":O"));
    smiles.add(new Pair<>("set_sing", ":sing:"));
    smiles.add(new Pair<>("set_headphones", "[:-)"));
    smiles.add(new Pair<>("set_headphones", "[:)"));
    smiles.add(new Pair<>("set_headphones", ":headphones:"));
    smiles.add(new Pair<>("set_rose", "@}->-"));
    smiles.add(new Pair<>("set_rose", "@}>-"));
    smiles.add(new Pair<>("set_rose", "@}->--"));
    smiles.add(new Pair<>("set_rose", "@}>--"));
    smiles.add(new Pair<>("set_rose", ":rose:"));
    smiles.add(new Pair<>("set_girl", "8:-)"));
    smiles.add(new Pair<>("set_girl", "8:)"));
    smiles.add(new Pair<>("set_girl", ":girl:"));
    smiles.add(new Pair<>("set_devil", "]:-)"));
    smiles.add(new Pair<>("set_devil", ":devil:"));
    smiles.add(new Pair<>("set_devil", "]:)"));
    smiles.add(new Pair<>("set_angel", "o:-)"));
    smiles.add(new Pair<>("set_angel", "o:)"));
    smiles.add(new Pair<>("set_angel", ":angel:"));
    smiles.add(new Pair<>("set_vampire", ":-E"));
    smiles.add(new Pair<>("set_vampire", ":E"));
    smiles.add(new Pair<>("set_vampire", ":vampire:"));
    smiles.add(new Pair<>("set2_buzz", BUZZ));
    smiles.add(new Pair<>("set2_buzz", ":buzz:"));
    smiles.add(new Pair<>("set_like", ":like:"));
    smiles.add(new Pair<>("set_like", ":+1:"));
    smiles.add(new Pair<>("set_like", ":thumbsup:"));
    smiles.add(new Pair<>("set_like", ":thumb:"));
    smiles.add(new Pair<>("set_glasses", "8-)"));
    smiles.add(new Pair<>("set_glasses", "B-)"));
    smiles.add(new Pair<>("set_glasses", "B)"));
    smiles.add(new Pair<>("set_glasses", ":cool:"));

    // second smile set
    smiles.add(new Pair<>("set2_smile", ":-)"));
    smiles.add(new Pair<>("set2_smile", ":)"));
    smiles.add(new Pair<>("set2_smile", ":smile:"));
    smiles.add(new Pair<>("set2_lol", ":-D"));
    smiles.add(new Pair<>("set2_lol", ":D"));
    smiles.add(new Pair<>("set2_lol", ":lol:"));
    smiles.add(new Pair<>("set2_lol", ":-))"));
    smiles.add(new Pair<>("set2_lol", ":))"));
    smiles.add(new Pair<>("set2_razz", ":-p"));
    smiles.add(new Pair<>("set2_razz", ":p"));
    smiles.add(new Pair<>("set2_razz", ":-P"));
    smiles.add(new Pair<>("set2_razz", ":P"));
    smiles.add(new Pair<>("set2_razz", ":razz:"));
    smiles.add(new Pair<>("set2_wink", ";-)"));
    smiles.add(new Pair<>("set2_wink", ";)"));
    smiles.add(new Pair<>("set2_wink", ":wink:"));
    smiles.add(new Pair<>("set2_kiss", ":-*"));
    smiles.add(new Pair<>("set2_kiss", ":*"));
    smiles.add(new Pair<>("set2_kiss", ":kiss:"));
    // This set uses a space here, so ":in love:" and ":in_love:" are two separate codes, and both
    // resolve through the love ids.
    smiles.add(new Pair<>("set2_love", ":in love:"));
    smiles.add(new Pair<>("set2_love", ":love:"));
    smiles.add(new Pair<>("set2_sad", ":-("));
    smiles.add(new Pair<>("set2_sad", ":("));
    smiles.add(new Pair<>("set2_sad", ":sad:"));
    smiles.add(new Pair<>("set2_cry", ":'-("));
    smiles.add(new Pair<>("set2_cry", ":'("));
    smiles.add(new Pair<>("set2_cry", ":cry:"));
    smiles.add(new Pair<>("set2_neutral", ":-|"));
    smiles.add(new Pair<>("set2_neutral", ":neutral:"));
    smiles.add(new Pair<>("set2_neutral", ":|"));
    smiles.add(new Pair<>("set2_indecisive", ":-["));
    smiles.add(new Pair<>("set2_indecisive", ":["));
    smiles.add(new Pair<>("set2_indecisive", ":shy:"));
    smiles.add(new Pair<>("set2_trouble", "%-|"));
    smiles.add(new Pair<>("set2_trouble", "%|"));
    smiles.add(new Pair<>("set2_trouble", ":trouble:"));
    smiles.add(new Pair<>("set2_spit", ":-'"));
    smiles.add(new Pair<>("set2_spit", ":'"));
    smiles.add(new Pair<>("set2_spit", ":spit:"));
    smiles.add(new Pair<>("set2_scream", "=-O"));
    smiles.add(new Pair<>("set2_scream", "=O"));
    smiles.add(new Pair<>("set2_scream", ":scream:"));
    smiles.add(new Pair<>("set2_sing", ":-O"));
    smiles.add(new Pair<>("set2_sing", ":O"));
    smiles.add(new Pair<>("set2_sing", ":sing:"));
    smiles.add(new Pair<>("set2_rose", "@}->-"));
    smiles.add(new Pair<>("set2_rose", "@}>-"));
    smiles.add(new Pair<>("set2_rose", "@}->--"));
    smiles.add(new Pair<>("set2_rose", "@}>--"));
    smiles.add(new Pair<>("set2_rose", ":rose:"));
    smiles.add(new Pair<>("set2_devil", "]:-)"));
    smiles.add(new Pair<>("set2_devil", "]:)"));
    smiles.add(new Pair<>("set2_devil", ":devil:"));
    smiles.add(new Pair<>("set2_angel", "o:-)"));
    smiles.add(new Pair<>("set2_angel", "o:)"));
    smiles.add(new Pair<>("set2_angel", ":angel:"));
    smiles.add(new Pair<>("set2_headphones", "[:-)"));
    smiles.add(new Pair<>("set2_headphones", "[:)"));
    smiles.add(new Pair<>("set2_headphones", ":headphones:"));
    smiles.add(new Pair<>("set2_nerd", "8-|"));
    smiles.add(new Pair<>("set2_nerd", "8|"));
    smiles.add(new Pair<>("set2_nerd", "B-|"));
    smiles.add(new Pair<>("set2_nerd", "B|"));
    smiles.add(new Pair<>("set2_nerd", ":nerd:"));
    smiles.add(new Pair<>("set2_girl", "8:-)"));
    smiles.add(new Pair<>("set2_girl", "8:)"));
    smiles.add(new Pair<>("set2_girl", ":girl:)"));
    smiles.add(new Pair<>("set2_vampire", ":-E"));
    smiles.add(new Pair<>("set2_vampire", ":E"));
    smiles.add(new Pair<>("set2_vampire", ":vampire:"));
    smiles.add(new Pair<>("set2_buzz", BUZZ));
    smiles.add(new Pair<>("set2_buzz", ":buzz:"));

    // Added after both sets, so ":spit:" keeps the lower index under "set2_spit". That entry is
    // tried first and, having no emoji, leaves the code as it is; this one then turns it into the
    // skeptic emoji in convertSmileToEmoji.
    smiles.add(new Pair<>("set_skeptic", ":spit:"));

    {
      // Ids already accepted into smilesUniqueIcons. An id whose drawable lookup failed is not
      // recorded, so each later pair of that id repeats the lookup.
      HashSet<String> uniqueIds = new HashSet<>();
      for (int i = 0; i < smiles.size(); i++) {
        Pair<String, String> pair = smiles.get(i);
        // With the config flag on, each entry is logged at error level, using its table index as
        // the tag.
        if (VCEngine.getConfig().isShowChatSmilesSet) {
          AppLogger.e("" + i, pair.first + " = " + pair.second);
        }
        if (!uniqueIds.contains(pair.first)) {
          boolean isSuccess = false;
          try {
            // getIdentifier returns 0 when there is no such resource. For example, "set_smile" is
            // looked up as "drawable/ic_chat_smile_set_smile".
            int resID = VCEngine.appInfo().getAppCtx().getResources().getIdentifier(
                    "drawable/ic_chat_smile_" + pair.first, null,
                    VCEngine.appInfo().getAppCtx().getPackageName());

            if (resID > 0) {
              isSuccess = true;
            }
          } catch (Exception ignore) {
          }
          // The id is accepted at its first pair that resolves. For example, "set_smile" adds the
          // pair with ":-)" and skips ":)" and ":smile:", so the picker inserts ":-)".
          if (isSuccess) {
            uniqueIds.add(pair.first);
            smilesUniqueIcons.add(pair);
          }
        }
      }
    }

    // replace longer smile codes first so their shorter prefixes don't break them
    replaceOrder = new int[smiles.size()];
    {
      // Indices already placed in replaceOrder. Each outer pass adds exactly one, so the n passes
      // over n entries fill the array once at class load.
      HashSet<Integer> excludeIndexList = new HashSet<>();
      {
        for (int i = 0; i < replaceOrder.length; i++) {
          int l = 0;
          int j = 0;
          String val = null;
          // Only a strictly longer code replaces the current pick, so among equal lengths the
          // lowest index wins. Worked through: ":headphones:" (12 chars) comes first, at index 52
          // under "set_headphones". Next comes the same code at index 138 under "set2_headphones".
          for (int k = 0; k < smiles.size(); k++) {
            Pair<String, String> pair = smiles.get(k);
            if (excludeIndexList.contains(k))
              continue;

            final String v = pair.second;
            if (v.length() > l) {
              l = v.length();
              j = k;
              val = v;
            }
          }
          if (VCEngine.getConfig().isShowChatSmilesSet) {
            AppLogger.e(TAG, "l = " + l + " i = " + i + " j = " + j + " set size = " + excludeIndexList.size() + " val = " + val + " list size = " + smiles.size() + " arr size = " + replaceOrder.length);
          }
          // val stays null only when every remaining index has an empty code.
          if (val == null) {
            throw new IllegalStateException("Failed to determine replace order");
          }
          excludeIndexList.add(j);
          replaceOrder[i] = j;
        }
      }
    }
  }

  /**
   * Text must be non-null, because contains is called on it. Going longest code first keeps a
   * shorter code from eating part of a longer one. For example, ":-))" (length 4, "set_lol") is
   * replaced before ":-)" (length 3), so the text never becomes the smile emoji followed by a
   * stray ")". When a code is shared, its first-set entry has the lower index and goes first, and
   * the second-set entry then finds nothing left to replace.
   */
  private static String convertSmileToEmoji(String text) {
    for (int i = 0; i < smiles.size(); i++) {
      Pair<String, String> pair = smiles.get(replaceOrder[i]);
      String key = pair.second;

      // replace swaps every occurrence in one call, so each code is handled in a single pass.
      if (text.contains(key)) {
        int emojiUnicode = getEmojiUnicode(pair.first);
        // Ids with no emoji mapping get -1, so their codes are left in the text as raw
        // characters.
        String emoji = emojiUnicode > 0 ? new String(Character.toChars(emojiUnicode)) : key;
        text = text.replace(key, emoji);
      }
    }

    return text;
  }

  /**
   * Maps an id to a Unicode code point, and one case can serve both sets. Every value except the
   * buzz one lies above 0xFFFF, so Character.toChars gives a surrogate pair. For example, 0x1F642
   * becomes a String of length 2.
   */
  private static int getEmojiUnicode(String name){
    switch (name){
      case "set_smile":
      case "set2_smile":
      {
        return 0x1F642;
      }
      case "set_sad":
      case "set2_sad":
      {
        return 0x1F641;
      }
      case "set_lol":
      case "set2_lol":
      {
        return 0x1f602;
      }
      case "set_kiss":
      case "set2_kiss":
      {
        return 0x1F604;
      }
      case "set_love":
      case "set2_love":
      {
        return 0x1F60D;
      }
      case "set_razz":
      case "set2_razz":
      {
        return 0x1F61B;
      }
      case "set_wink":
      case "set2_wink":
      {
        return 0x1F609;
      }
      case "set_cry":
      case "set2_cry":
      {
        return 0x1F622;
      }
      case "set_angry":
      case "set2_angry":
      {
        return 0x1F620;
      }
      case "set_indecisive":
      case "set2_indecisive":
      {
        return 0x1F92D;
      }
      case "set_skeptic":
      {
        return 0x1F928;
      }
      case "set_neutral":
      case "set2_neutral":
      {
        return 0x1F610;
      }
      case "set_trouble":
      case "set2_trouble":
      {
        return 0x1F61F;
      }
      case  "set_nerd":
      case "set2_nerd":
      {
        return  0x1F913;
      }
      case  "set_surpriset":
      case "set2_surpriset":
      {
        return  0x1F62F;
      }
      case  "set_sing":
      case "set2_sing":
      {
        return 0x1F3B6;
      }
      case  "set_headphones":
      case "set2_headphones":
      {
        return 0x1F3A7;
      }
      case  "set_rose":
      case "set2_rose":
      {
        return  0x1F339;
      }
      case  "set_girl":
      case "set2_girl":
      {
        return  0x1F467;
      }
      case  "set_devil":
      case "set2_devil":
      {
        return  0x1F608;
      }
      case  "set_angel":
      case "set2_angel":
      {
        return  0x1F607;
      }
      case  "set_vampire":
      case "set2_vampire":
      {
        return  0x1F9DB;
      }
      // 0x26A1 is in the Basic Multilingual Plane, so toChars gives a single char here.
      case  "set2_buzz":
      case "set_buzz":
      {
        return 0x26A1;
      }
      case  "set_like":
      case "set2_like":
      {
        return 0x1F44D;
      }
      case  "set_glasses":
      case "set2_glasses":
      {
        return 0x1F60E;
      }
    }

    // Ids with no case get -1, and the caller then keeps their code unchanged. "set2_spit" and
    // "set2_scream" fall through to here.
    return -1;
  }

  /**
   * The result depends only on the text and the static tables.
   */
  public static String makeSmiles(String text, Context context) {
    return  convertSmileToEmoji(text);
  }

  /**
   * Gives the number of picker positions. Valid positions run from 0 to this value minus one.
   */
  public static int iconsSize() {
    return smilesUniqueIcons.size();
  }

  /**
   * Looks the drawable up again through the given context. It returns 0 if the lookup throws.
   * ArrayList.get throws IndexOutOfBoundsException when position is outside 0 to iconsSize()-1.
   */
  public static int getSmileIconId(Context context, int position) {
    int iconIdRes;
    String id = smilesUniqueIcons.get(position).first;
    try {
      iconIdRes = context.getResources().getIdentifier(
              "drawable/ic_chat_smile_" + id, null,
              context.getPackageName());
    } catch (Exception e) {
      AppLogger.e(TAG, "not found image: " + id);
      iconIdRes = 0;
    }
    return iconIdRes;
  }

  /**
   * Gives the code to insert for a picker position, which is the first code listed under that id,
   * such as ":-)" for "set_smile". The position rules are the same as for getSmileIconId.
   */
  public static String getSmileIconText(int selPosition) {
    return smilesUniqueIcons.get(selPosition).second;
  }
}
