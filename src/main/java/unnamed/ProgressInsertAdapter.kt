/*
 * Binds a ProgressRecord to the INSERT OR REPLACE statement from createQuery: the work spec id
 * fills the first placeholder, and the progress Data, converted to bytes, fills the second.
 */
package unnamed

import android.content.ServiceConnection
import androidx.work.Data

import java.util.concurrent.Executor

class ProgressInsertAdapter : InsertAdapter<ProgressRecord>() {
  override fun bind(statement: SqlStatement, entity: ProgressRecord) {
    // Parameter indexes start at 1 and follow the column order written in createQuery.
    statement.bindText(1, entity.workSpecId)
    statement.bindBlob(2, Data.toByteArrayInternalV1(entity.progress))
  }

  override fun requestConnection(columnInfo: ConnectionOwner, columnInfoList: ConnectionSpec, query: String?,
                 executor: Executor?): PendingConnection {
    throw AbstractMethodError()
  }

  override fun releaseConnection(statement: ConnectionOwner, viewName: ServiceConnection?,
                 id: String?) {
    throw AbstractMethodError()
  }

  override fun createQuery(): String {
    return "INSERT OR REPLACE INTO `WorkProgress` (`work_spec_id`,`progress`) VALUES (?,?)"
  }
}
