package unnamed

/**
 * Holds two composable lambdas, finds item indices by key, reports missing polymorphic
 * serializers, and casts values to byte arrays.
 */
object ByteArrayConverter : Transformer {
  var indexedContent: ComposableLambdaHolder =
    ComposableLambdaHolder(954879418, false, IndexedContentLambda(0))
    private set

  var defaultContent: ComposableLambdaHolder =
    ComposableLambdaHolder(1918065384, false, DefaultContentLambda())
    private set

  /**
   * Returns the current index of [key] when the item at [index] no longer has that key,
   * or [index] itself otherwise.
   */
  fun findIndexByKey(index: Int, itemProvider: LazyItemProvider, key: Any?): Int {
    // A null key or an empty provider keeps index; a lookup happens only when index is past the
    // end or now holds another key, e.g. index 5 with 3 items.
    if (key != null && itemProvider.itemCount != 0 &&
      (index >= itemProvider.itemCount || key != itemProvider.getKey(index))
    ) {
      val found = itemProvider.getIndex(key)
      // An unknown key keeps the given index.
      if (found != -1) {
        return found
      }
    }
    return index
  }

  fun throwSubtypeNotRegistered(subClassName: String?, baseClass: ClassRef): Nothing {
    val scope = "in the polymorphic scope of '" + baseClass.simpleName + "'"
    // A null name means no class discriminator was read.
    val message =
      if (subClassName == null) {
        "Class discriminator was missing and no default serializers were registered $scope."
      } else {
        "Serializer for subclass '$subClassName' is not found $scope.\nCheck if class with serial name '" +
          subClassName +
          "' exists and serializer is registered in a corresponding SerializersModule.\nTo be registered automatically, class '" +
          subClassName +
          "' has to be '@Serializable', and the base class '" +
          baseClass.simpleName +
          "' has to be sealed and '@Serializable'."
      }
    throw SerializationFailure(message)
  }

  /** Casts the input to a byte array and returns it unchanged. */
  override fun apply(value: Any?): Any? {
    // Null or any other type throws instead of passing through.
    return value as ByteArray
  }
}
