/*
 * Chooses one q60 endpoint from a list while honouring temporary blocks. block() bans an
 * endpoint's b key, and its c group unless c is Integer.MIN_VALUE, until an elapsed-realtime
 * deadline. filterAvailable drops expired entries from both maps, then keeps the endpoints blocked
 * by neither. select sorts those with r60, takes the leading run sharing one c value and draws one
 * of them by weight d. The pick is cached per candidate list in chosen, so repeated calls return
 * the same endpoint until reset clears all three maps.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class WeightedBlacklistSelector {
    /**
     * Maps an endpoint's b key to the elapsed-realtime millisecond deadline of its block.
     */
    private final HashMap blocked;
    /**
     * Holds the same kind of deadlines, keyed by the boxed group value c.
     */
    private final HashMap blockedGroup;
    /**
     * Maps a list of (b, d) pairs to the endpoint picked for it; lists and Pairs compare by
     * content, so the same endpoints in the same order hit the cache.
     */
    private final HashMap chosen;
    private final Random random;

    public WeightedBlacklistSelector() {
        Random generator = new Random();
        this.chosen = new HashMap();
        this.random = generator;
        this.blocked = new HashMap();
        this.blockedGroup = new HashMap();
    }

    private ArrayList filterAvailable(List list) {
        // One timestamp is used for both maps, so an entry expires only when its deadline is at or
        // before that moment.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        HashMap blockedMap = this.blocked;
        removeExpired(elapsedRealtime, blockedMap);
        HashMap groupMap = this.blockedGroup;
        removeExpired(elapsedRealtime, groupMap);
        ArrayList available = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            q60 endpoint = (q60) list.get(i);
            if (!blockedMap.containsKey(endpoint.b) && !groupMap.containsKey(Integer.valueOf(endpoint.c))) {
                available.add(endpoint);
            }
        }
        return available;
    }

    private static void removeExpired(long now, HashMap map) {
        // Keys are collected first because removing from a HashMap while iterating its entrySet
        // throws ConcurrentModificationException.
        ArrayList expired = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if (((Long) entry.getValue()).longValue() <= now) {
                expired.add(entry.getKey());
            }
        }
        for (int i = 0; i < expired.size(); i++) {
            map.remove(expired.get(i));
        }
    }

    public final void block(q60 endpoint, long durationMs) {
        long max;
        // A repeated block only extends a deadline and never shortens it, e.g. an existing 5000
        // and a new 3000 keep 5000.
        long expiry = SystemClock.elapsedRealtime() + durationMs;
        String key = endpoint.b;
        HashMap blockedMap = this.blocked;
        if (blockedMap.containsKey(key)) {
            Long current = (Long) blockedMap.get(key);
            String ignored = h69.a_4;
            max = Math.max(expiry, current.longValue());
        } else {
            max = expiry;
        }
        blockedMap.put(key, Long.valueOf(max));
        int group = endpoint.c;
        // Integer.MIN_VALUE in c exempts the endpoint from group blocking.
        if (group != Integer.MIN_VALUE) {
            Integer groupKey = Integer.valueOf(group);
            HashMap groupMap = this.blockedGroup;
            if (groupMap.containsKey(groupKey)) {
                Long current = (Long) groupMap.get(groupKey);
                String ignored = h69.a_4;
                expiry = Math.max(expiry, current.longValue());
            }
            // The group deadline is the later of the new expiry and the group's existing deadline,
            // independent of the endpoint's own deadline.
            groupMap.put(groupKey, Long.valueOf(expiry));
        }
    }

    /**
     * Counts distinct c groups among unblocked endpoints; an empty list gives 0.
     */
    public final int countDistinct(List<q60> list) {
        HashSet hashSet = new HashSet();
        ArrayList available = filterAvailable(list);
        for (int i = 0; i < available.size(); i++) {
            hashSet.add(Integer.valueOf(((q60) available.get(i)).c));
        }
        return hashSet.size();
    }

    public final void reset() {
        this.blocked.clear();
        this.blockedGroup.clear();
        this.chosen.clear();
    }

    public final q60 select(List<q60> list) {
        ArrayList available = filterAvailable(list);
        // With fewer than two available endpoints, sorting and weighting are skipped and the list
        // goes to yt4.b with null.
        if (available.size() < 2) {
            return (q60) yt4.b(available, null);
        }
        Collections.sort(available, new r60());
        ArrayList candidates = new ArrayList();
        // After sorting, the first endpoint's c is the group to draw from; the loop collects the
        // run of endpoints with that c.
        int priority = ((q60) available.get(0)).c;
        int index = 0;
        while (true) {
            if (index >= available.size()) {
                break;
            }
            q60 endpoint = (q60) available.get(index);
            if (priority == endpoint.c) {
                candidates.add(new Pair(endpoint.b, Integer.valueOf(endpoint.d)));
                index++;
            } else if (candidates.size() == 1) {
                return (q60) available.get(0);
            } else {
                break;
            }
        }
        HashMap chosenMap = this.chosen;
        // A cached pick for an identical candidate list is reused, so selection stays stable until
        // reset.
        q60 cached = (q60) chosenMap.get(candidates);
        if (cached != null) {
            return cached;
        }
        // The candidates are the leading run of the sorted list, so the first candidates.size()
        // entries are exactly those endpoints.
        List subList = available.subList(0, candidates.size());
        int totalWeight = 0;
        for (int i = 0; i < subList.size(); i++) {
            totalWeight += ((q60) subList.get(i)).d;
        }
        // Random.nextInt throws IllegalArgumentException if totalWeight is not positive, e.g. when
        // every candidate weight is 0.
        int nextInt = this.random.nextInt(totalWeight);
        int position = 0;
        int cumulative = 0;
        q60 picked = null;
        // Weighted random pick among the candidates of the best priority.
        while (true) {
            // Example: weights 3 and 1 give a total of 4, so draws 0 to 2 pick the first and a
            // draw of 3 picks the second.
            if (position >= subList.size()) {
                // Runs only if the draw is never covered by the cumulative weights; the pick then
                // comes from yt4.c of the candidates.
                picked = (q60) yt4.c(subList);
                break;
            }
            picked = (q60) subList.get(position);
            cumulative += picked.d;
            if (nextInt < cumulative) {
                break;
            }
            position++;
        }
        // Stores the pick under the candidate list so later calls with the same candidates reuse
        // it.
        chosenMap.put(candidates, picked);
        return picked;
    }
}
