// Stand-in for the event store of the ads transport SDK: its database and row mappers.
package storage;

import android.database.sqlite.SQLiteDatabase;

import format.JsonPayload;

public class EventStore {
    /** The payload format of a row that names none. */
    public static final JsonPayload EMPTY = new JsonPayload("");

    private final SQLiteDatabase database;

    public EventStore(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public interface Mapper {
        Object apply(Object value);
    }
}
