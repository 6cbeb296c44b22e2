package oms.com.base.server.pay;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.concurrent.ThreadLocalRandom;

import oms.com.base.server.ServiceTest;
import oms.com.base.server.common.dto.pay.PayAccountAmountDto;
import oms.com.base.server.common.enums.pay.PayAccountAmountEnum;
import oms.com.base.server.common.service.pay.PayAccountAmountService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

/** Pay tests: unique tenant ids and days, accounts inserted by the test, amounts read back as one line. */
abstract class PayTestBase extends ServiceTest {

    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    StringRedisTemplate redis;
    @Autowired
    PayAccountAmountService accounts;

    static long id() {
        return ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
    }

    /** A day no other run is likely to use. */
    static LocalDate day() {
        return LocalDate.of(1980, 1, 1).plusDays(ThreadLocalRandom.current().nextInt(15000));
    }

    static BigDecimal d(String v) {
        return new BigDecimal(v);
    }

    /** A new tenant whose account holds principal p and gift q, all available. */
    long account(String p, String q) {
        long t = id();
        jdbc.update("insert into pay_account_amount (tenant_id, pay_amount, available_amount, principal_amount, available_principal_amount,"
                + " presented_amount, available_presented_amount) values (?, ?, ?, ?, ?, ?, ?)", t, d(p).add(d(q)), d(p).add(d(q)), p, p, q, q);
        return t;
    }

    /** "pay available | principal available | presented available | freeze principal presented" */
    String amounts(long t) {
        return jdbc.queryForObject("select concat(pay_amount, ' ', available_amount, ' | ', principal_amount, ' ', available_principal_amount,"
                + " ' | ', presented_amount, ' ', available_presented_amount, ' | ', freeze_amount, ' ', freeze_principal_amount, ' ',"
                + " freeze_presented_amount) from pay_account_amount where tenant_id = ?", String.class, t);
    }

    Boolean change(long t, PayAccountAmountEnum e, String p, String q) {
        return accounts.updateAmount(PayAccountAmountDto.builder().tenantId(t).principalAmount(d(p)).presentedAmount(d(q)).payAccountAmountEnum(e).build());
    }
}
