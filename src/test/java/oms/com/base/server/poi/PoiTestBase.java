/*
 * Helpers for poi tests that write city, poi and shop rows through JdbcTemplate and read back
 * their keys. Each insert picks a fresh random name or view id from id(), then selects the row by
 * that value, so the lookup finds the row just written without needing generated keys. Shops are
 * inserted with status 2 and a name built from their view id.
 */
package oms.com.base.server.poi;

import java.util.concurrent.ThreadLocalRandom;

import oms.com.base.server.ServiceTest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/** Poi tests: unique tenant and view ids; cities, pois and shops inserted by the test. */
abstract class PoiTestBase extends ServiceTest {

    @Autowired
    JdbcTemplate jdbc;

    static long id() {
        // Draws from [2^30, Integer.MAX_VALUE), so every id fits in an int column or int cast
        // without loss.
        return ThreadLocalRandom.current().nextLong(1L << 30, Integer.MAX_VALUE);
    }

    int city(String name) {
        String n = name + id();
        jdbc.update("insert into city (name, status) values (?, 1)", n);
        return jdbc.queryForObject("select id from city where name = ?", Integer.class, n);
    }

    long poi(long t, String name, int city, int type, int status) {
        long v = id();
        jdbc.update("insert into poi (view_id, tenant_id, name, city_id, type, status) values (?, ?, ?, ?, ?, ?)", v, t, name, city, type, status);
        return jdbc.queryForObject("select id from poi where view_id = ?", Long.class, v);
    }

    long viewId(long poi) {
        return jdbc.queryForObject("select view_id from poi where id = ?", Long.class, poi);
    }

    long shop(long t, long poi, int city, int channel, String lat, String lon, double radius) {
        long v = id();
        jdbc.update("insert into shop (view_id, tenant_id, poi_id, city, channel_id, status, name, lat, lon, delivery_radius) values (?, ?, ?, ?, ?, 2, ?, ?, ?, ?)",
                v, t, poi, city, channel, "s" + v, lat, lon, radius);
        return jdbc.queryForObject("select id from shop where view_id = ?", Long.class, v);
    }
}
