/*
 * Serves either as a row mapper for stored events or as a click handler for the mediation debugger
 * list. apply walks a cursor of event rows and builds an Event from each row's name, start and end
 * times, payload and optional priority. It appends each Event to the given list as an EventRecord
 * together with the session. Payload bytes come either inline from the row or from ordered chunks
 * in event_payloads, which are joined into one array. onClick only forwards its fields, with the
 * tapped item and cell, to MediationDebuggerScreen.d.
 */
package com.applovin.impl.mediation.debugger.ui.a;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import storage.EventRecord;
import storage.EventStore;

import com.applovin.impl.sdk.CoreSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import format.JsonPayload;
import events.Event;
import events.EventPayload;
import events.EventSession;

/**
 * The three fields are untyped, and their meaning depends on the method called. apply casts them
 * to store, list and session; onClick casts them to MediationDebuggerScreen, CoreSdk and a debugger item.
 */
public final class EventRowMapper implements com.applovin.impl.mediation.debugger.ui.d.MediationDebuggerList.a, EventStore.Mapper
{
    public final Object a;
    public final Object b;
    public final Object c;

    public EventRowMapper( Object store, Object events, Object session )
    {
        this.a = store;
        this.b = events;
        this.c = session;
    }

    @Override
    public final Object apply(Object value)
    {
        EventStore eventStore = (EventStore) this.a;
        // Rows are appended, so the list must be mutable, and entries already in it stay ahead of
        // the new ones.
        List list = (List) this.b;
        EventSession eventSession = (EventSession) this.c;
        Cursor cursor = (Cursor) value;
        JsonPayload jsonPayload = EventStore.EMPTY;
        // Throws NullPointerException here, before any row is read, if the store is null.
        eventStore.getClass();
        // Reads from the cursor's current position to its end. An empty cursor adds nothing, and
        // this cursor is not closed here.
        while ( cursor.moveToNext() )
        {
            long eventId = cursor.getLong( 0 );
            // A non-zero column 7 means the payload bytes are in column 5 of this row. Zero means
            // they are stored as chunks in event_payloads under this event's id.
            boolean hasInlinePayload = cursor.getInt( 7 ) != 0;
            Event.Builder builder = new Event.Builder();
            // A fresh attributes map for each event, so no two events share one.
            builder.attributes = new HashMap();
            builder.setName( cursor.getString( 1 ) );
            builder.timestamp = cursor.getLong( 2 );
            builder.endTime = cursor.getLong( 3 );
            if ( hasInlinePayload ) {
                String formatName = cursor.getString( 4 );
                // A null format name falls back to EventStore.EMPTY.
                JsonPayload payloadFormat = formatName == null ? EventStore.EMPTY : new JsonPayload( formatName );
                byte[] blob = cursor.getBlob( 5 );
                builder.setPayload( new EventPayload( payloadFormat, blob ) );
            } else {
                String formatName = cursor.getString( 4 );
                JsonPayload payloadFormat = formatName == null ? EventStore.EMPTY : new JsonPayload( formatName );
                // The chunks come from the store's database rather than from the cursor, so the
                // store must still be open while rows are mapped.
                SQLiteDatabase database = eventStore.getDatabase();
                String eventIdArg = String.valueOf( eventId );
                // Ordering by sequence_num keeps the chunks in stored order, so joining them
                // rebuilds the payload.
                Cursor payloadCursor = database.query( "event_payloads", new String[]{ "bytes" }, "event_id = ?", new String[]{ eventIdArg }, null, null, "sequence_num" );
                byte[] payloadBytes;
                try {
                    JsonPayload emptyPayload = EventStore.EMPTY;
                    ArrayList chunks = new ArrayList();
                    int totalLength = 0;
                    while ( payloadCursor.moveToNext() )
                    {
                        byte[] chunk = payloadCursor.getBlob( 0 );
                        chunks.add( chunk );
                        totalLength += chunk.length;
                    }
                    // Sizes first, then copies once. Chunks of 3 and 5 bytes give an 8-byte array,
                    // with the second chunk at offset 3. With no rows the result is an empty
                    // array.
                    byte[] concatenatedBytes = new byte[totalLength];
                    int offset = 0;
                    for ( int index = 0; index < chunks.size(); index++ )
                    {
                        byte[] part = (byte[]) chunks.get( index );
                        System.arraycopy( part, 0, concatenatedBytes, offset, part.length );
                        offset += part.length;
                    }
                    payloadBytes = concatenatedBytes;
                } finally {
                    // The chunk cursor is closed even if reading throws; the outer cursor is left
                    // open here.
                    payloadCursor.close();
                }
                builder.setPayload( new EventPayload( payloadFormat, payloadBytes ) );
            }
            // When column 6 is NULL, the priority keeps the builder's default.
            if ( !cursor.isNull( 6 ) ) {
                builder.priority = cursor.getInt( 6 );
            }
            // The event id from column 0 and the session are stored with each built event.
            list.add( new EventRecord( eventId, eventSession, builder.build() ) );
        }
        // Always returns null. The mapped records reach the caller only through the list.
        return null;
    }

    @Override // com.applovin.impl.mediation.debugger.ui.d.MediationDebuggerList.a
    public final void onClick(com.applovin.impl.mediation.debugger.ui.d.a item, com.applovin.impl.mediation.debugger.ui.d.MediationDebuggerListCell cell)
    {
        // An instance built with store, list and session throws ClassCastException here, and one
        // built for clicks throws it when apply runs.
        MediationDebuggerScreen.d( (MediationDebuggerScreen) this.a, (CoreSdk) this.b, (com.applovin.impl.mediation.debugger.b.a.a) this.c, item, cell );
    }
}
