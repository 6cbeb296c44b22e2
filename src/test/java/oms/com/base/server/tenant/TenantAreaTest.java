package oms.com.base.server.tenant;

import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import cn.hutool.core.bean.BeanUtil;
import oms.com.base.server.ServiceTest;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;

/** Rows of the tenant area tests; names and codes carry U, new in every run. */
abstract class TenantAreaTest extends ServiceTest {

    static final long U = System.nanoTime() % 1_000_000_000L;
    /** Channel ids of this run, far above the ChannelEnum values. */
    static final int C = 1_000_000 + (int) (U % 100_000) * 100;

    @Autowired
    JdbcTemplate jdbc;

    /** Inserts one row and returns its generated id. */
    long row(String table, String cols, Object... vals) {
        var sql = "insert into " + table + "(" + cols + ") values(" + "?,".repeat(vals.length - 1) + "?)";
        var key = new GeneratedKeyHolder();
        jdbc.update(c -> {
            var ps = c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            for (int i = 0; i < vals.length; i++) {
                ps.setObject(i + 1, vals[i]);
            }
            return ps;
        }, key);
        return key.getKey().longValue();
    }

    /** A bean with the given properties, as name, value, name, value... */
    static <T> T bean(Class<T> type, Object... props) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < props.length; i += 2) {
            map.put((String) props[i], props[i + 1]);
        }
        return BeanUtil.toBean(map, type);
    }
}
