package com.vc.data.struct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A trie over keypad digits: each word goes in under the digits that type it on a phone keypad
 * (T9), so a digit sequence leads to the words and objects it can spell.
 */
public class T9Trie<T extends T9Trie.T9SearchableObject> {

    /**
     * An object the dialer can find by a word; the trie keeps the word it was inserted under.
     */
    public interface T9SearchableObject {
        String getSearchPattern();

        void setSearchPattern(String pattern);
    }

    private static class Node<T> {
        final Map<Character, Node<T>> children = new HashMap<>();
        final List<T> objects = new ArrayList<>();
        boolean isWord;
    }

    private final Map<Character, Character> mKeys = new HashMap<>();
    private final Node<T> mRoot = new Node<>();

    /**
     * Registers an alphabet: its groups, parted by the separator, belong to the keys 0, 1, 2 and
     * so on in order; "-abc-def" puts a, b and c on 1 and d, e and f on 2.
     */
    public void addT9Alphabet(String alphabet, String separator) {
        String[] groups = alphabet.split(java.util.regex.Pattern.quote(separator), -1);
        for (int key = 0; key < groups.length && key < 10; key++) {
            for (char c : groups[key].toLowerCase().toCharArray()) {
                mKeys.put(c, (char) ('0' + key));
            }
        }
    }

    /**
     * Inserts a word under its keypad digits; characters no alphabet knows are skipped. The object,
     * if any, is stored at the word's end with the word as its search pattern.
     */
    public synchronized void insert(String word, T object) {
        Node<T> node = mRoot;
        for (char c : word.toLowerCase().toCharArray()) {
            Character key = mKeys.get(c);
            if (key == null) {
                continue;
            }
            Node<T> next = node.children.get(key);
            if (next == null) {
                next = new Node<>();
                node.children.put(key, next);
            }
            node = next;
        }
        node.isWord = true;
        if (object != null) {
            object.setSearchPattern(word);
            node.objects.add(object);
        }
    }
}
