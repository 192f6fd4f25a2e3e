/*
 * Database callback that upserts next_request_ms for one backend and priority pair in
 * transport_contexts: it updates the matching rows first and inserts a new row only when none
 * matched.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public final class NextRequestUpdater implements TransportDatabase.DatabaseCallback {
	public NextRequestUpdater(long j, TransportTarget transportTarget) {
		this.nextRequestMillis = j;
		this.transportTarget = transportTarget;
	}

	@Override
	public final Object apply(Object object) {
		SQLiteDatabase database = (SQLiteDatabase) object;
		ContentValues values = new ContentValues();
		values.put("next_request_ms", nextRequestMillis);
		// Priority is stored as the integer from PriorityMapper, so the where argument is that
		// number as a decimal string.
		String[] strArr = { transportTarget.getBackendName(), String.valueOf(PriorityMapper.toValue(transportTarget.getPriority())) };
		int update = database.update("transport_contexts", values, "backend_name = ? and priority = ?",
				strArr);

		// update returns the number of changed rows; 0 means no row exists for this pair yet. The
		// same ContentValues then gains both key columns, so the insert writes all three.
		if (update < 1) {
			values.put("backend_name", transportTarget.getBackendName());
			values.put("priority", PriorityMapper.toValue(transportTarget.getPriority()));
			database.insert("transport_contexts", null, values);
		}

        return null;
    }

    public final long nextRequestMillis;

    public final TransportTarget transportTarget;
}
