/*
 * Immutable, serializable pair of two values with structural equality. equals compares both
 * components with ==, and hashCode combines them. component1 and component2 let callers
 * destructure it as val (a, b) = pair.
 */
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

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is CameraListAndIndex<*, *>) {
      return false
    }
    if (this.first != other.first) {
      return false
    }
    if (this.second != other.second) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    // Null components hash as 0; e.g. component hashes 3 and 5 give 3 * 31 + 5 = 98.
    val hash = (this.first?.hashCode() ?: 0) * 31
    return hash + (this.second?.hashCode() ?: 0)
  }

  override fun toString(): String {
    return "($first, $second)"
  }
}
