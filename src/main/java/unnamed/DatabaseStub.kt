/*
 * Satisfies DatabaseHelper and DelegatingDatabaseHelper with a null delegate.
 */
package unnamed

/**
 * Placeholder helper whose members, apart from [delegate], all throw.
 */
class DatabaseStub : DatabaseHelper, DelegatingDatabaseHelper {
    override val delegate: DatabaseHelper?
        get() = null

    @Synchronized
    override fun close() {
        throw NullPointerException()
    }

    override val databaseName: String
        get() = throw NullPointerException()

    override fun openWritableDatabase(): DatabaseConnection {
        throw NullPointerException()
    }

    override fun setWriteAheadLoggingEnabled(enabled: Boolean) {
        throw NullPointerException()
    }

    /**
     * Runs on every construction, so creating an instance throws before any member can be reached.
     */
    init {
        throw NullPointerException()
    }
}
