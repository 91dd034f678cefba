/*
 * Base event type, stamped with its creation time in epoch milliseconds.
 */
package com.calbedor.myrb.util.recorde.base;

public class RecordableEvent {

    final long happenTime;

    public RecordableEvent() {
        happenTime = System.currentTimeMillis();
    }

    public long getHappenTime() {
        return happenTime;
    }
}
