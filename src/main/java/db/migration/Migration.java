/*
 * Base for one schema step from startVersion to endVersion. migrate(DatabaseConnection) unwraps a
 * SupportConnection and passes its database to migrate(SupportDatabase). Any other connection type
 * throws MissingOverrideError, and so does the base migrate(SupportDatabase), so a subclass must
 * override whichever overload its connection path reaches.
 */
package db.migration;

import compat.SupportConnection;

import driver.DatabaseConnection;

import errors.MissingOverrideError;

import sqlite.SupportDatabase;

public abstract class Migration {
   public final int endVersion;
   public final int startVersion;

   public Migration(int startVersion, int endVersion) {
      this.startVersion = startVersion;
      this.endVersion = endVersion;
   }

   public void migrate(DatabaseConnection connection) {
      if (connection instanceof SupportConnection) {
         this.migrate(((SupportConnection)connection).getDatabase());
      } else {
         throw new MissingOverrideError("Migration functionality with a provided SQLiteDriver requires overriding the migrate(SQLiteConnection) function.");
      }
   }

   public void migrate(SupportDatabase db) {
      throw new MissingOverrideError("Migration functionality with a SupportSQLiteDatabase (without a provided SQLiteDriver) requires overriding the migrate(SupportSQLiteDatabase) function.");
   }
}
