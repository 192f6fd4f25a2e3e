/*
 * Schema migration step that adds a nullable integer product_id column to the existing events
 * table.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class AddProductIdMigration implements EventSchemaManager.Migration {
    @Override
    public final void upgrade(final SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE events ADD COLUMN product_id INTEGER");
    }
}
