package com.obralia.frame.utils;

import com.obralia.frame.db.UploadRecord;

import java.util.LinkedList;

/**
 * First-in first-out queue of upload records, safe to use from several threads.
 */
public class MyLinkedList {

    private final LinkedList<UploadRecord> list = new LinkedList<>();

    public synchronized void offer(UploadRecord record) {
        list.offer(record);
    }

    /** The oldest record, or null when the queue is empty. */
    public synchronized UploadRecord poll() {
        return list.poll();
    }

    public synchronized boolean isEmpty() {
        return list.isEmpty();
    }

    public synchronized int size() {
        return list.size();
    }
}
