package unnamed

/**
 * Adds the `stop_reason` column to the `WorkSpec` table.
 */
class WorkSpecStopReasonMigration(startVersion: Int, endVersion: Int) :
  SchemaMigration(startVersion, endVersion) {
  override fun migrate(connection: WorkDatabaseConnection) {
    // A NOT NULL column needs a default so that rows already in the table get a value.
    SqlRunner.execSql(connection, "ALTER TABLE `WorkSpec` ADD COLUMN `stop_reason` INTEGER NOT NULL DEFAULT -256")
  }
}
