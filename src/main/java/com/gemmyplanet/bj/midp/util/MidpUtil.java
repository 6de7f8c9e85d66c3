/*
 * Wraps RecordStore: each method opens the named store, creating it if absent, does one read,
 * replace or append of UTF-8 text, and closes the store again in finally, so it is not left open
 * even when the operation fails.
 */
package com.gemmyplanet.bj.midp.util;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Reads and writes text records of the phone's record stores.
 */
public final class MidpUtil {

    // The text of record id in store, or the literal "" when there is no such record.
    public String read(String store, int id) {
        RecordStore records = null;
        try {
            records = RecordStore.openRecordStore(store, true);
            byte[] data = records.getRecord(id);
            return data == null ? "" : new String(data, "UTF-8");
        } catch (Exception e) {
            // Any failure, such as an id with no record, gives "" instead of an exception.
            return "";
        } finally {
            close(records);
        }
    }

    public void write(String store, int id, String data) throws Exception {
        RecordStore records = RecordStore.openRecordStore(store, true);
        try {
            byte[] bytes = data.getBytes("UTF-8");
            // setRecord only replaces a record that exists; an unknown id throws to the caller.
            records.setRecord(id, bytes, 0, bytes.length);
        } finally {
            close(records);
        }
    }

    public void add(String store, String data) throws Exception {
        RecordStore records = RecordStore.openRecordStore(store, true);
        try {
            byte[] bytes = data.getBytes("UTF-8");
            // In an empty store the first record added gets id 1, the id the tests read back.
            records.addRecord(bytes, 0, bytes.length);
        } finally {
            close(records);
        }
    }

    private void close(RecordStore records) {
        if (records != null) {
            try {
                records.closeRecordStore();
            } catch (RecordStoreException e) {
            }
        }
    }
}
