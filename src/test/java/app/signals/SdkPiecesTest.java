/*
 * Runs three ad-SDK classes under Robolectric and checks them only through their results. The
 * first is a format-name mapper, the second a cursor-to-record mapper over an in-memory SQLite
 * database, and the third a dialog that shows an ad view with a close button. Each test builds its
 * own inputs, so no state passes between them.
 */
package app.signals;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.applovin.impl.mediation.debugger.ui.a.AdViewDialog;
import com.applovin.impl.mediation.debugger.ui.a.EventRowMapper;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.internal.ads.cm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import events.EventSession;
import storage.EventRecord;
import storage.EventStore;

/** The ad-SDK pieces left in the tree, driven through their own code on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SdkPiecesTest {

    /**
     * Wraps the format name in a ConfigEntry inside a FormatHolder, the shape AdFormatMapper
     * reads, and returns what the mapper produces for it.
     */
    private static Object initiator(String format) {
        adconfig.ConfigEntry entry = new adconfig.ConfigEntry();
        entry.value = format;
        return new AdFormatMapper(new FormatHolder(entry)).c();
    }

    @Test
    public void adFormatMapperMapsKnownAndUnknownFormats() {
        // A known name must yield the very instance of the same-named constant. A name the mapper
        // does not know, such as SPLASH, falls back to AD_INITIATER_UNSPECIFIED instead of
        // failing.
        assertSame(cm.INTERSTITIAL, initiator("INTERSTITIAL"));
        assertSame(cm.AD_INITIATER_UNSPECIFIED, initiator("SPLASH"));
    }

    @Test
    public void eventMapperReadsInlineAndChunkedPayloads() {
        // create(null) opens an in-memory database that lives only as long as this object, so both
        // tables are built fresh on every run.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, transport_name TEXT, timestamp_ms INTEGER,"
                + " uptime_ms INTEGER, payload_encoding TEXT, payload BLOB, code INTEGER, inline INTEGER)");
        db.execSQL("CREATE TABLE event_payloads (sequence_num INTEGER, event_id INTEGER, bytes BLOB)");
        // Row 1 keeps its payload inline with code 7. Row 2 has inline 0, no payload and a NULL
        // code, so its bytes must come from event_payloads.
        db.execSQL("INSERT INTO events VALUES (1, 'ads', 100, 10, 'json', x'7B7D', 7, 1)");
        db.execSQL("INSERT INTO events VALUES (2, 'ads', 200, 20, 'proto', NULL, NULL, 0)");
        // Chunks stored out of order: the mapper must join them by sequence_num.
        db.execSQL("INSERT INTO event_payloads VALUES (1, 2, x'0405060708')");
        // Sequence 0 holds bytes 1 to 3 and sequence 1 holds bytes 4 to 8. Joining by sequence_num
        // gives 1 through 8, while insert order would put 4 to 8 first.
        db.execSQL("INSERT INTO event_payloads VALUES (0, 2, x'010203')");
        // ORDER BY _id fixes that the inline row becomes records[0] and the chunked one
        // records[1].
        Cursor cursor = db.rawQuery("SELECT _id, transport_name, timestamp_ms, uptime_ms, payload_encoding,"
                + " payload, code, inline FROM events ORDER BY _id", null);
        List<EventRecord> records = new ArrayList<>();
        EventSession session = new EventSession();

        // The mapper gets the store for the chunk lookups, the list it appends to, and the session
        // every record must carry.
        new EventRowMapper(new EventStore(db), records, session).apply(cursor);

        assertEquals(2, records.size());
        EventRecord inline = records.get(0);
        assertEquals(1, inline.id);
        assertSame(session, inline.session);
        assertEquals("ads", inline.event.name);
        assertEquals(100, inline.event.timestamp);
        // endTime is read from uptime_ms, not from a second timestamp column.
        assertEquals(10, inline.event.endTime);
        assertEquals(Integer.valueOf(7), inline.event.priority);
        assertEquals("json", inline.event.payload.encoding.name);
        assertArrayEquals(new byte[] {'{', '}'}, inline.event.payload.bytes);
        EventRecord chunked = records.get(1);
        assertEquals("proto", chunked.event.payload.encoding.name);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, chunked.event.payload.bytes);
        // A NULL code maps to a null priority rather than 0, which is why priority is compared as
        // an Integer.
        assertNull(chunked.event.priority);
    }

    @Test
    public void adDialogShowsTheAdAndTheCloseButtonDismissesIt() {
        // setup() runs the activity through create, start and resume, so the dialog has a live
        // window to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout ad = new FrameLayout(activity);
        // The size is given in dp, and the width check below expects the dialog to turn 320 into
        // pixels with dpToPx.
        AdViewDialog dialog = new AdViewDialog(ad, new AppLovinSdkUtils.Size(320, 50), activity);

        dialog.show();

        assertTrue(dialog.isShowing());
        // show() must place the ad inside a RelativeLayout backdrop; the cast fails if the ad ends
        // up anywhere else.
        RelativeLayout backdrop = (RelativeLayout) ad.getParent();
        assertEquals(AppLovinSdkUtils.dpToPx(activity, 320), ad.getLayoutParams().width);
        // The close button is expected as the backdrop's first child, ahead of the ad.
        ImageButton close = (ImageButton) backdrop.getChildAt(0);
        close.performClick();
        assertFalse(dialog.isShowing());
        // Dismissing also detaches the ad from the backdrop. Without that, adding the same view to
        // another parent would throw IllegalStateException.
        assertNull(ad.getParent());
    }
}
