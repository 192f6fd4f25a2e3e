package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Counts frequencies of integer values. */
final class FrequencyCounter {

  private final HashMap<Integer, Integer> counts = new HashMap<>();

  /** Adds an occurrence of the value to this counter. */
  void increment(int value) {
    Integer oldCount = counts.get(value);
    counts.put(value, (oldCount == null ? 0 : oldCount) + 1);
  }

  /** Returns key values with the highest frequency. */
  int[] mostFrequentKeys() {
    ArrayList<Integer> maxFrequencyKeys = new ArrayList<>();
    int maxFrequency = -1;
    for (Map.Entry<Integer, Integer> entry : counts.entrySet()) {
      if (entry.getValue() > maxFrequency) {
        maxFrequency = entry.getValue();
        maxFrequencyKeys.clear();
        maxFrequencyKeys.add(entry.getKey());
      } else if (entry.getValue() == maxFrequency) {
        maxFrequencyKeys.add(entry.getKey());
      }
    }
    return IntArrays.toArray(maxFrequencyKeys);
  }
}
