// Stand-in for the maker's framework (com.igoodsale.framework), which no package registry serves.
package com.igoodsale.framework.utils;

import java.lang.management.ManagementFactory;

/**
 * Snowflake ids: 41 bits of milliseconds since 2020-01-01 UTC, 10 bits of node, 12 bits of
 * sequence within the millisecond. The node is hashed from the process id and host name, so
 * processes on one host get different nodes (barring a hash clash).
 */
public class SnowFlakeUtils {

    private static final long EPOCH = 1577836800000L;
    private static final long NODE = node();
    private static long lastMillis = -1L;
    private static long sequence = 0L;

    public static synchronized long getId() {
        long now = System.currentTimeMillis();
        // A clock that steps back waits until it passes the last used millisecond.
        if (now < lastMillis) {
            now = waitUntilAfter(lastMillis - 1);
        }
        if (now == lastMillis) {
            sequence = (sequence + 1) & 0xFFF;
            if (sequence == 0) {
                now = waitUntilAfter(lastMillis);
            }
        } else {
            sequence = 0L;
        }
        lastMillis = now;
        return ((now - EPOCH) << 22) | (NODE << 12) | sequence;
    }

    private static long waitUntilAfter(long millis) {
        long now = System.currentTimeMillis();
        while (now <= millis) {
            now = System.currentTimeMillis();
        }
        return now;
    }

    private static long node() {
        // The runtime name is "pid@host".
        return ManagementFactory.getRuntimeMXBean().getName().hashCode() & 0x3FF;
    }
}
