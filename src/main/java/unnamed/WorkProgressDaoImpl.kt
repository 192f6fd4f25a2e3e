/*
 * Runs the delete, insert and clear operations as blocks through DatabaseRunner.performBlocking,
 * passing the same flags each time. insertProgressTransaction writes a record on a given
 * connection through the single ProgressInsertAdapter that this DAO creates at construction.
 */
package unnamed

/**
 * Implementation of [ProgressDao] based on database.
 */
class WorkProgressDaoImpl(private val database: SqlDatabase) : ProgressDao {
  private val progressInsertAdapter: ProgressInsertAdapter

  init {
    this.progressInsertAdapter = ProgressInsertAdapter()
  }

  override fun deleteProgress(workSpecId: String) {
    val deleteBlock = DeleteByIdBlock(workSpecId, 1)
    DatabaseRunner.performBlocking(database, false, true, deleteBlock)
  }

  override fun insertProgress(progress: ProgressRecord) {
    val insertBlock = InsertProgressBlock(1, this, progress)
    DatabaseRunner.performBlocking(database, false, true, insertBlock)
  }

  override fun deleteAll() {
    val clearBlock = DeleteAllBlock(4)
    DatabaseRunner.performBlocking(database, false, true, clearBlock)
  }

  companion object {
    /**
     * Receives the DAO as a parameter instead of a receiver, and uses that DAO's adapter with the
     * connection it is given.
     */
    @JvmStatic
    fun insertProgressTransaction(
      `$this`: WorkProgressDaoImpl,
      progress: ProgressRecord,
      _connection: WorkDatabaseConnection
    ) {
      `$this`.progressInsertAdapter.insert(_connection, progress)
    }
  }
}
