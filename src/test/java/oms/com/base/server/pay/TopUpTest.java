/*
 * Exercises the top-up record service against a real database and checks the tenant's balances
 * after each step through amounts(t). A record is inserted unpaid, confirmed by update, which
 * credits the pay and presented amounts, and is then listed, exported, summed or aggregated per
 * tenant. topUp builds service input, rec writes rows straight through jdbc with a chosen status
 * and pay date, and filter builds paged query input. One test races two confirmations, one inside
 * an open transaction, and expects a single credit.
 */
package oms.com.base.server.pay;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import oms.com.base.server.common.constants.PageResult;
import oms.com.base.server.common.dto.pay.PayAccountAmountRecordAddDto;
import oms.com.base.server.common.dto.pay.PayAccountAmountRecordDto;
import oms.com.base.server.common.model.pay.PayAccountAmountRecord;
import oms.com.base.server.common.service.pay.PayAccountAmountRecordService;
import oms.com.base.server.common.vo.pay.PayAccountAmountRecordVo;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.support.TransactionTemplate;

class TopUpTest extends PayTestBase {

    @Autowired
    PayAccountAmountRecordService records;
    @Autowired
    TransactionTemplate tx;

    /**
     * Null amounts stay null, so the same builder serves update calls, which only need tenant and
     * view id; pay type, entrance and status are fixed at 1.
     */
    static PayAccountAmountRecordAddDto topUp(long t, String viewId, String p, String q) {
        PayAccountAmountRecordAddDto dto = new PayAccountAmountRecordAddDto();
        dto.setTenantId(t);
        dto.setViewId(viewId);
        dto.setPayAmount(p == null ? null : d(p));
        dto.setPresentedAmount(q == null ? null : d(q));
        dto.setPayType(1);
        dto.setPayEntrance(1);
        dto.setStatus(1);
        return dto;
    }

    /**
     * Bypasses the service so a test can set status, type, entrance and pay date freely; each row
     * gets its own view id from id().
     */
    void rec(long t, int p, int q, int type, int entrance, int status, String payDate) {
        jdbc.update("insert into pay_account_amount_record (view_id, tenant_id, pay_amount, presented_amount, pay_type, pay_entrance, status,"
                + " pay_date) values (?, ?, ?, ?, ?, ?, ?, ?)", "v" + id(), t, p, q, type, entrance, status, payDate);
    }

    /**
     * Dates go in through toString, so a LocalDate becomes a yyyy-MM-dd string; page size 2 means
     * four matching rows give two pages.
     */
    static PayAccountAmountRecordDto filter(long t, Integer status, Object start, Object end) {
        PayAccountAmountRecordDto dto = new PayAccountAmountRecordDto();
        dto.setTenantId(t);
        dto.setStatus(status);
        dto.setStartDate(start == null ? null : start.toString());
        dto.setEndDate(end == null ? null : end.toString());
        dto.setPageIndex(1);
        dto.setPageSize(2);
        return dto;
    }

    @Test
    void aConfirmedTopUpCreditsTheStoredAmountsOnce() {
        long t = account("0", "0");
        String v = "v" + id();
        records.insert(topUp(t, v, "100", "20"));
        // Right after insert the record has status 1, so asking for status 2 below fails with the
        // not-found message and every balance is still zero.
        assertThat(records.getRecord(v, null)).extracting("status", "payAmount").containsExactly(1, d("100.00"));
        assertThat(amounts(t)).isEqualTo("0.00 0.00 | 0.00 0.00 | 0.00 0.00 | 0.00 0.00 0.00");
        assertThatThrownBy(() -> records.getRecord(v, 2)).hasMessage("单据不存在");

        // Confirming twice credits once: the total 120.00 is pay 100 plus presented 20, and the
        // pay and presented groups each hold their own part.
        records.update(topUp(t, v, null, null));
        records.update(topUp(t, v, null, null));
        assertThat(records.getRecord(v, 2).getPayDate()).isNotNull();
        assertThat(amounts(t)).isEqualTo("120.00 120.00 | 100.00 100.00 | 20.00 20.00 | 0.00 0.00 0.00");

        // Confirming an unknown view id fails, and so does inserting for a tenant with no account.
        assertThatThrownBy(() -> records.update(topUp(t, "v" + id(), null, null))).hasMessage("单据不存在");
        assertThatThrownBy(() -> records.insert(topUp(id(), "v" + id(), "1", "0"))).hasMessage("账户不存在");
    }

    @Test
    void twoConfirmationsAtOnceCreditATopUpOnce() throws Exception {
        long t = account("0", "0");
        String v = "v" + id();
        records.insert(topUp(t, v, "100", "20"));
        // the second confirmation reads the record as unpaid while the first is not yet committed
        CompletableFuture<Void> second = tx.execute(s -> {
            records.update(topUp(t, v, null, null));
            // runAsync runs the second update on another thread, outside this transaction, so it
            // cannot see the first update until the commit.
            CompletableFuture<Void> other = CompletableFuture.runAsync(() -> records.update(topUp(t, v, null, null)));
            try {
                // The sleep holds the commit back so the other thread's update overlaps it.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return other;
        });
        second.get();
        assertThat(amounts(t)).isEqualTo("120.00 120.00 | 100.00 100.00 | 20.00 20.00 | 0.00 0.00 0.00");
    }

    @Test
    void anAdminTopUpIsStoredPaidAndCredited() {
        long t = account("0", "0");
        // With no view id given, the service still stores the record with a view id, already in
        // status 2, and credits 50 plus 10 at once.
        records.insertAndUpdateAmount(topUp(t, null, "50", "10"));
        assertThat(jdbc.queryForList("select status from pay_account_amount_record where tenant_id = ? and view_id is not null", Integer.class, t))
                .containsExactly(2);
        assertThat(amounts(t)).isEqualTo("60.00 60.00 | 50.00 50.00 | 10.00 10.00 | 0.00 0.00 0.00");
    }

    @Test
    void listsExportsAndSumsATenantsTopUps() {
        long t = id();
        LocalDate d = day();
        // Four rows over three days; the last, 70 at d+2 12:00, is unpaid (status 1).
        rec(t, 100, 10, 1, 1, 2, d + " 10:00:00");
        rec(t, 50, 0, 2, 2, 2, d.plusDays(1) + " 10:00:00");
        rec(t, 30, 0, 3, 2, 2, d.plusDays(2) + " 10:00:00");
        rec(t, 70, 0, 1, 1, 1, d.plusDays(2) + " 12:00:00");

        PageResult page = records.getRecordList(filter(t, null, null, null));
        // Without a status filter all four rows count and page size 2 makes two pages; the first
        // page holds the two latest pay dates, 70 then 30.
        assertThat(page).extracting("total", "pages").containsExactly(4L, 2);
        assertThat((List<PayAccountAmountRecordVo>) page.getData()).extracting(r -> r.getPayAmount() + " " + r.getPayTypeName() + " " + r.getPayEntranceName())
                .containsExactly("70.00 微信 商户后台", "30.00 经理特批 超管后台");
        // Status 2 drops the unpaid 70, leaving the three paid rows newest first: types 3, 2, 1.
        assertThat(records.exportRecordList(filter(t, 2, null, null))).extracting(PayAccountAmountRecordVo::getPayTypeName)
                .containsExactly("经理特批", "支付宝", "微信");
        // Sums pay amounts only: 100 + 50 + 30 + 70 = 250, with the presented 10 left out; status
        // 2 within d+1..d+2 gives 50 + 30 = 80.
        assertThat(records.getRecordListSum(filter(t, null, null, null))).isEqualByComparingTo("250");
        assertThat(records.getRecordListSum(filter(t, 2, d.plusDays(1), d.plusDays(2)))).isEqualByComparingTo("80");
    }

    @Test
    void aggregatesPaidTopUpsPerTenant() {
        long a = id(), b = id();
        LocalDate d = day();
        String from = d.toString(), to = d.plusDays(2).toString();
        // Tenant a has paid top-ups of 100 and 50 in range and an unpaid 70; tenant b has a paid
        // 20 ten days before the range and a paid 30 inside it.
        rec(a, 100, 10, 1, 1, 2, d + " 10:00:00");
        rec(a, 50, 0, 1, 2, 2, d.plusDays(1) + " 10:00:00");
        rec(a, 70, 0, 1, 2, 1, d.plusDays(1) + " 11:00:00");
        rec(b, 20, 0, 1, 1, 2, d.minusDays(10) + " 10:00:00");
        rec(b, 30, 5, 1, 2, 2, d.plusDays(2) + " 10:00:00");
        List<Long> ab = List.of(a, b);

        // All-time sums of paid rows: a 150 with presented 10, b 20 + 30 with presented 5; the
        // unpaid 70 counts nowhere. Within the range b's 20 drops out.
        assertThat(text(records.getRecordListSumByTenantIds(ab))).containsExactlyInAnyOrder(a + " 150.00 10.00", b + " 50.00 5.00");
        // Entrance 2 in range gives a's paid 50 and b's 30; a's unpaid 70 also has entrance 2 but
        // is left out.
        assertThat(text(records.getRecordByTenantIdsAndPayEntrance(ab, 2, from, to))).containsExactly(a + " 50.00 0.00", b + " 30.00 5.00");
        assertThat(text(records.getRecordDateSum(ab, from, to))).containsExactlyInAnyOrder(a + " 150.00 10.00", b + " 30.00 5.00");
        // the first paid top-up ever, when it falls in the range: b's was earlier
        assertThat(text(records.getRecordByDateSum(ab, from, to))).containsExactly(a + " 100.00 10.00");
        assertThat(text(records.getRecordByDateSum(from, to))).containsExactly(a + " 100.00 10.00");
        // The latest paid top-up in range per tenant: a's 50 on d+1, b's 30 on d+2; an empty
        // tenant list returns an empty list.
        assertThat(text(records.getRecordByDateDesc(ab, from, to))).containsExactlyInAnyOrder(a + " 50.00 0.00", b + " 30.00 5.00");
        assertThat(records.getRecordByDateDesc(List.of(), from, to)).isEmpty();
    }

    static List<String> text(List<PayAccountAmountRecord> list) {
        return list.stream().map(r -> r.getTenantId() + " " + r.getPayAmount() + " " + r.getPresentedAmount()).toList();
    }
}
