package unnamed

import java.io.Serializable

class CameraListAndIndex<A, B>(@get:JvmName("firstValue") val first: A, @get:JvmName("secondValue") val second: B) : Serializable {
  fun getFirst(): A {
    return first
  }

  fun getSecond(): B {
    return second
  }

  operator fun component1(): A {
    return first
  }

  operator fun component2(): B {
    return second
  }

  /**
   * Equal when both components are equal by equals.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is CameraListAndIndex<*, *>) {
      return false
    }
    val eb = other
    if (this.first != eb.first) {
      return false
    }
    if (this.second != eb.second) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    val r = this.first
    // A null component hashes as 0. For example, (null, b) gives 0 * 31 + b.hashCode().
    val hash = (r?.hashCode() ?: 0) * 31
    val o = this.second
    return hash + (o?.hashCode() ?: 0)
  }

  override fun toString(): String {
    return "($first, $second)"
  }
}
