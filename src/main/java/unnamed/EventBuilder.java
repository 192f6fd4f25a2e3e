/*
 * Each new builder begins with the entry "event", stored through put.
 */
package unnamed;

public final class EventBuilder extends BaseBuilder<EventBuilder> {
  public EventBuilder() {
    put("", "event");
  }
}
