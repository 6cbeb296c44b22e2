/*
 * Tests SettlementRecordService. Each insertRecordAndUpdateAmount call writes a settlement_record
 * row for an order and moves the tenant's account; a refused call returns false and writes no row.
 * The tests trace how a freeze splits between principal and gift, how settling and releasing reuse
 * the frozen split, and how penalties are taken. defrostAndFreezeRecordAndUpdateAmount either
 * writes both of its rows or rolls both back. FinancialSettlementRecordCron copies yesterday's
 * settled rows into financial_settlement_record under a Redis lock.
 */
package oms.com.base.server.pay;

import static oms.com.base.server.common.enums.pay.PayAccountAmountEnum.DJ;
import static oms.com.base.server.common.enums.pay.PayAccountAmountEnum.DJJS;
import static oms.com.base.server.common.enums.pay.PayAccountAmountEnum.JCDJ;
import static oms.com.base.server.common.enums.pay.PayAccountAmountEnum.JDDJ;
import static oms.com.base.server.common.enums.pay.PayAccountAmountEnum.WYJ;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import java.time.LocalDate;

import oms.com.base.server.common.dto.pay.SettlementRecordAddDto;
import oms.com.base.server.common.enums.pay.PayAccountAmountEnum;
import oms.com.base.server.common.model.pay.SettlementRecord;
import oms.com.base.server.common.service.pay.SettlementRecordService;
import oms.com.base.server.cron.FinancialSettlementRecordCron;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class SettlementTest extends PayTestBase {

    @Autowired
    SettlementRecordService settlements;
    @Autowired
    FinancialSettlementRecordCron cron;

    static SettlementRecordAddDto order(long t, String order, PayAccountAmountEnum e, int type, String amount, int status) {
        SettlementRecordAddDto dto = new SettlementRecordAddDto();
        dto.setTenantId(t);
        dto.setOrderViewId(order);
        dto.setPayAccountAmountEnum(e);
        dto.setSettlementType(type);
        // A null amount is passed for the calls below that settle or release, and those take their
        // figures from the order's earlier freeze record.
        dto.setAmount(amount == null ? null : d(amount));
        dto.setOrderStatus(status);
        return dto;
    }

    /**
     * After several calls on one order, the assertions rely on this returning the row from the
     * last call.
     */
    SettlementRecord latest(long t, String order) {
        return settlements.selectByOrderViewId(t, order);
    }

    int rows(long t) {
        return jdbc.queryForObject("select count(*) from settlement_record where tenant_id = ?", Integer.class, t);
    }

    @Test
    void freezeTakesPrincipalFirstAndSettleCopiesItsSplit() {
        long t = account("30", "50");
        String o = "o" + id();
        // Account holds principal 30 and gift 50. A freeze of 50 takes all 30 principal, then 20
        // gift, and the record keeps that split.
        assertThat(settlements.insertRecordAndUpdateAmount(order(t, o, DJ, 1, "50", 1))).isTrue();
        assertThat(latest(t, o)).extracting("principalAmount", "presentedAmount", "freezeAmount", "remark", "orderStatus")
                .containsExactly(d("30.00"), d("20.00"), d("50.00"), "技术服务结算", 1);
        assertThat(amounts(t)).isEqualTo("80.00 30.00 | 30.00 0.00 | 50.00 30.00 | 50.00 30.00 20.00");
        assertThat(settlements.insertRecordAndUpdateAmount(order(t, o, DJ, 1, "10", 1))).isFalse(); // already frozen

        // Settling copies the frozen 30/20 into a settlement amount of 50 and removes it from
        // freeze and totals: pay 80 - 50 = 30.
        assertThat(settlements.insertRecordAndUpdateAmount(order(t, o, DJJS, 1, null, 2))).isTrue();
        assertThat(latest(t, o)).extracting("settlementAmount", "principalAmount", "presentedAmount", "orderStatus")
                .containsExactly(d("50.00"), d("30.00"), d("20.00"), 2);
        assertThat(amounts(t)).isEqualTo("30.00 30.00 | 0.00 0.00 | 30.00 30.00 | 0.00 0.00 0.00");
        assertThat(settlements.insertRecordAndUpdateAmount(order(t, o, DJJS, 1, null, 2))).isFalse(); // already settled
        // One freeze row and one settle row; the refused repeats wrote nothing.
        assertThat(rows(t)).isEqualTo(2);
        // the day's copy source holds the settled row only, not the freeze
        assertThat(settlements.getSettlementRecordList(LocalDate.now().toString())).filteredOn("tenantId", t)
                .extracting("orderViewId", "settlementAmount").containsExactly(tuple(o, d("50.00")));
    }

    @Test
    void releaseGivesTheSplitBackAndPenaltiesTakePrincipal() {
        long t = account("30", "50");
        String o = "o" + id();
        // 81 exceeds the 80 available, so no row is written.
        assertThat(settlements.insertRecordAndUpdateAmount(order(t, o, DJ, 1, "81", 1))).isFalse(); // available 80
        assertThat(rows(t)).isZero();
        // A freeze of 40 takes principal 30 and gift 10. The release below records cancelAmount 40
        // with the same split and restores all 80 available.
        assertThat(settlements.insertRecordAndUpdateAmount(order(t, o, DJ, 1, "40", 1))).isTrue();
        assertThat(settlements.insertRecordAndUpdateAmount(order(t, o, JCDJ, 1, null, 3))).isTrue();
        assertThat(latest(t, o)).extracting("cancelAmount", "principalAmount", "presentedAmount").containsExactly(d("40.00"), d("30.00"), d("10.00"));
        assertThat(amounts(t)).isEqualTo("80.00 80.00 | 30.00 30.00 | 50.00 50.00 | 0.00 0.00 0.00");
        assertThat(settlements.insertRecordAndUpdateAmount(order(t, o, JCDJ, 1, null, 3))).isFalse(); // already cancelled

        assertThat(settlements.insertRecordAndUpdateAmount(order(t, o, WYJ, 1, "5", 3))).isTrue();
        // The stored type is 3 even though the dto passed type 1. The penalty of 5 comes from
        // principal: 30 to 25, pay 80 to 75.
        assertThat(latest(t, o)).extracting("settlementType", "remark", "settlementAmount").containsExactly(3, "支付违约金", d("5.00"));
        assertThat(amounts(t)).isEqualTo("75.00 75.00 | 25.00 25.00 | 50.00 50.00 | 0.00 0.00 0.00");
        // 26 is more than principal 25, so it is refused although 50 gift is available.
        assertThat(settlements.insertRecordAndUpdateAmount(order(t, o, WYJ, 3, "26", 3))).isFalse(); // principal 25
        assertThat(rows(t)).isEqualTo(3);
    }

    @Test
    void refreezeReleasesThenFreezesOrRollsBackBoth() {
        long t = account("100", "0");
        String o = "o" + id();
        assertThat(settlements.insertRecordAndUpdateAmount(order(t, o, DJ, 2, "20", 1))).isTrue();
        // Writes a release row (cancel 20) and a new freeze row (25), leaving 25 frozen from
        // principal 100 and available 75.
        settlements.defrostAndFreezeRecordAndUpdateAmount(order(t, o, JDDJ, 2, "25", 1));
        assertThat(jdbc.queryForList("select cancel_amount, freeze_amount, remark from settlement_record where tenant_id = ? order by id", t))
                .extracting(r -> r.get("cancel_amount"), r -> r.get("freeze_amount"), r -> r.get("remark"))
                .containsExactly(tuple(null, d("20.00"), "支付运费"), tuple(d("20.00"), null, "支付运费"), tuple(null, d("25.00"), "支付运费"));
        assertThat(amounts(t)).isEqualTo("100.00 75.00 | 100.00 75.00 | 0.00 0.00 | 25.00 25.00 0.00");

        // After the release, 100 would be available, and 101 exceeds it. The call throws, and the
        // release it wrote first is rolled back too: amounts and row count stay as before.
        assertThatThrownBy(() -> settlements.defrostAndFreezeRecordAndUpdateAmount(order(t, o, JDDJ, 2, "101", 1))).hasMessage("解冻冻结失败");
        assertThat(amounts(t)).isEqualTo("100.00 75.00 | 100.00 75.00 | 0.00 0.00 | 25.00 25.00 0.00");
        assertThat(rows(t)).isEqualTo(3);
    }

    @Test
    void cronCopiesYesterdaysSettledRowsInOneBatchPerTenant() {
        long a = id(), b = id();
        String yesterday = LocalDate.now().minusDays(1) + " 10:00:00";
        String sql = "insert into settlement_record (tenant_id, order_view_id, settlement_type, settlement_amount, settlement_date,"
                + " order_status, order_channel, order_poi_id, distribute_poi_id) values (?, ?, ?, ?, ?, 2, 1, 11, 12)";
        // Tenant a has two settled rows from yesterday (10 and 2.5), a null-amount row, and a row
        // from today. Tenant b has one settled row from yesterday.
        jdbc.update(sql, a, "a1", 1, 10, yesterday);
        jdbc.update(sql, a, "a2", 3, 2.5, yesterday);
        jdbc.update(sql, a, "a3", 1, null, yesterday); // a freeze
        jdbc.update(sql, a, "a4", 1, 9, LocalDate.now() + " 00:01:00");
        jdbc.update(sql, b, "b1", 2, 7, yesterday);

        // Clears the cron's lock so this run is not skipped by an earlier one.
        redis.delete("financial_settlement_record_lock");
        cron.insertFinancialSettlementRecord();
        redis.delete("financial_settlement_record_lock"); // the cron keeps it for an hour

        String copied = "select concat_ws(' ', order_view_id, settlement_type, settlement_amount, settlement_date, order_status,"
                + " order_channel, order_poi_id, distribute_poi_id) from financial_settlement_record where tenant_id = ? order by order_view_id";
        // Only a1 and a2 are copied. The null-amount row and today's row are left out, and 2.5 is
        // stored as 2.50.
        assertThat(jdbc.queryForList(copied, String.class, a))
                .containsExactly("a1 1 10.00 " + yesterday + " 2 1 11 12", "a2 3 2.50 " + yesterday + " 2 1 11 12");
        // Two distinct view ids across both tenants: each tenant's copied rows share one view id.
        assertThat(jdbc.queryForList("select distinct view_id from financial_settlement_record where tenant_id in (?, ?)", String.class, a, b))
                .hasSize(2);
    }
}
