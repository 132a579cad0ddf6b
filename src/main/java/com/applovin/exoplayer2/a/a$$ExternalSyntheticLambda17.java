/*
 * Serves two roles. As a p.a callback it passes a b.a and a long to a static method of a. As a
 * SQLiteEventStore function it runs a database job using the stored object and time, and the id
 * picks the job: id 1 counts and then deletes events older than a cutoff, and any other id upserts
 * the next request time for a transport context.
 */
package com.applovin.exoplayer2.a;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.applovin.exoplayer2.l.p;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.AutoValue_TransportContext;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore$$ExternalSyntheticLambda1;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore$Function;
import com.google.android.datatransport.runtime.util.PriorityMapping;

public final class a$$ExternalSyntheticLambda17 implements p.a,SQLiteEventStore$Function {

    public final long f$1;

    public final int $r8$classId;
    public final Object f$0;

    /**
     * Always sets id 2, so apply takes the default branch and records the next request time for
     * the given context.
     */
    public a$$ExternalSyntheticLambda17(long time, TransportContext target) {
        $r8$classId= 2;
        this.f$1 = time;
        this.f$0 = target;

    }

    @Override
    public final void invoke(Object object) {
        a.$r8$lambda$6lPc_uxMF9qMSokzlfA1slajb8E((b.a) f$0, f$1, (b) object);
    }

    public a$$ExternalSyntheticLambda17(Object target, long time, int classId) {
        this.$r8$classId = classId;
        this.f$0 = target;
        this.f$1 = time;
    }

    @Override
    public final Object apply(Object input) {
        switch ($r8$classId)
        {
            case 1:
            {
                SQLiteDatabase db = (SQLiteDatabase)input;
                Encoding encoding = SQLiteEventStore.PROTOBUF_ENCODING;
                long threshold = f$1;
                String maxTimeValue = String.valueOf(threshold);
                SQLiteEventStore eventStore = (SQLiteEventStore)f$0;
                // count the events older than the threshold, per transport
                String query ="SELECT COUNT(*)" +
                    ", transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name";
                String[] args ={maxTimeValue};
                SQLiteEventStore$$ExternalSyntheticLambda1 fn =new SQLiteEventStore$$ExternalSyntheticLambda1(eventStore, 1);
                // The count runs before the delete, so it sees the rows that are about to be
                // removed. The cursor is handed to a helper bound to the event store with code 1.
                SQLiteEventStore.tryWithCursor(db.rawQuery(query, args),fn);

                String tablename= "events";
                String whereClause ="timestamp_ms < ?";
                String[] arg ={maxTimeValue};
                // Uses the same strict cutoff as the count: a cutoff of 1000 removes an event
                // stamped 999 but keeps one stamped 1000. The deleted row count is returned boxed.
                Object deleted =db.delete(tablename, whereClause, arg);
                return deleted;
            }
            default:
            {
                TransportContext transportContext = (TransportContext)f$0;
                SQLiteDatabase database = (SQLiteDatabase) input;
                Encoding encoding = SQLiteEventStore.PROTOBUF_ENCODING;
                long nextCallTime = f$1;

                ContentValues values = new ContentValues();
                values.put("next_request_ms", Long.valueOf(nextCallTime));
                String updateargs[] ={
                        ((AutoValue_TransportContext)transportContext).backendName, String.valueOf(PriorityMapping.toInt(((AutoValue_TransportContext)transportContext).priority))};
                // update returns the number of matched rows, so 0 means no row exists yet for this
                // backend and priority pair.
                int updated =database.update("transport_contexts", values, "backend_name = ? and priority = ?", updateargs);
                // In that case the key columns are added to the same values and a new row is
                // inserted, which gives an insert-or-update keyed on backend name and priority.
                if (updated < 1) {
                    values.put("backend_name", ((AutoValue_TransportContext)transportContext).backendName);
                    values.put("priority", Integer.valueOf(PriorityMapping.toInt(((AutoValue_TransportContext)transportContext).priority)));
                    database.insert("transport_contexts", null, values);
                }
                // This branch always returns null.
                return null;
            }
        }

    }
}
