package unnamed

/** Holds the layout listener that one attach-state listener adds and its detach twin removes. */
class LayoutListenerHolder {
    var listener: Any? = null
}
