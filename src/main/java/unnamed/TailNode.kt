/*
 * Tracks attachment: s2 sets the flag, t2 clears it, and isAttached reads it.
 */
package unnamed

class TailNode : cm5.c() {
  private var attached: Boolean = false
  fun isAttached(): Boolean {
    return this.attached
  }

  override fun s2() {
    this.attached = true
  }

  override fun t2() {
    this.attached = false
  }

  override fun toString(): String {
    return "<tail>"
  }
}
