package logging

/** Base of companion objects that carry their class's log tag. */
open class ArgsCompanionBase(tag: String) {
    val logTag: String = tag
}
