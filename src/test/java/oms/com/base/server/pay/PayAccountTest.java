/*
 * Tests PayAccountAmountService and the /api/batchUpdate endpoint against accounts that
 * PayTestBase inserts for random tenant ids. Amounts are read back as one line: pay and available
 * | principal and available | gift and available | freeze total, principal and gift. updateAmount
 * takes a Redis lock keyed "pay_account_amount_lock" plus the tenant id. The tests check that a
 * refused change leaves every column as it was, that a held lock refuses the change, and that a
 * change waits for the caller's open transaction. The batch update resets pay, available and split
 * columns from the stored totals.
 */
package oms.com.base.server.pay;

import static oms.com.base.server.common.enums.pay.PayAccountAmountEnum.CZ;
import static oms.com.base.server.common.enums.pay.PayAccountAmountEnum.DJ;
import static oms.com.base.server.common.enums.pay.PayAccountAmountEnum.DJJS;
import static oms.com.base.server.common.enums.pay.PayAccountAmountEnum.JCDJ;
import static oms.com.base.server.common.enums.pay.PayAccountAmountEnum.JDDJ;
import static oms.com.base.server.common.enums.pay.PayAccountAmountEnum.WYJ;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import oms.com.base.server.common.vo.pay.PayAccountAmountVo;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.transaction.support.TransactionTemplate;

class PayAccountTest extends PayTestBase {

    @Autowired
    TestRestTemplate rest;
    @Autowired
    TransactionTemplate tx;

    @Test
    void readsAccountsWithTheTenantsUnitPrice() {
        // This account has no tenant row. It also gives a unique name for the tenant inserted
        // next.
        long noTenant = account("5", "0");
        // the tenant takes a generated id, so tenant ids stay small for the tests that pass them as int
        jdbc.update("insert into tenant (name, unit_price) values (?, 0.35)", "pay" + noTenant);
        long t = jdbc.queryForObject("select id from tenant where name = ?", Long.class, "pay" + noTenant);
        // The inner account("100","20") runs first and creates an account under a random id, which
        // is then moved to the generated tenant id t.
        jdbc.update("update pay_account_amount set tenant_id = ? where tenant_id = ?", t, account("100", "20"));

        PayAccountAmountVo vo = accounts.selectByTenantId(t);
        assertThat(vo.getUnitPrice()).isEqualByComparingTo("0.35");
        // Pay amount 120 = principal 100 + gift 20.
        assertThat(vo.getPayAmount()).isEqualByComparingTo("120");
        assertThat(vo.getAvailablePresentedAmount()).isEqualByComparingTo("20");
        assertThat(accounts.selectByTenantId(noTenant).getUnitPrice()).isNull();
        assertThat(accounts.selectByTenantIdList(List.of(t, noTenant))).extracting(PayAccountAmountVo::getTenantId).containsOnly(t, noTenant);
        // A tenant with no account throws rather than returning null.
        assertThatThrownBy(() -> accounts.selectByTenantId(id())).hasMessage("单据不存在");
    }

    @Test
    void opensOneZeroAccountPerTenant() {
        long t = id();
        accounts.insert(t, 7L);
        // A second insert for the same tenant adds no row. The one row keeps user 7 as both
        // creator and updater, and all its amounts are 0.00.
        accounts.insert(t, 8L);
        assertThat(jdbc.queryForList("select create_user_id, update_user_id from pay_account_amount where tenant_id = ?", t))
                .containsExactly(Map.of("create_user_id", 7L, "update_user_id", 7L));
        assertThat(amounts(t)).isEqualTo("0.00 0.00 | 0.00 0.00 | 0.00 0.00 | 0.00 0.00 0.00");
    }

    @Test
    void balanceChangesMoveEachPart() {
        long t = account("0", "0");
        // Starting from zero, 100 principal and 20 gift raise every total and available column.
        assertThat(change(t, CZ, "100", "20")).isTrue();
        assertThat(amounts(t)).isEqualTo("120.00 120.00 | 100.00 100.00 | 20.00 20.00 | 0.00 0.00 0.00");
        assertThat(change(t, WYJ, "10", "5")).isTrue(); // the gift part of a penalty is ignored
        assertThat(amounts(t)).isEqualTo("110.00 110.00 | 90.00 90.00 | 20.00 20.00 | 0.00 0.00 0.00");
        // Moves 80 principal and 15 gift out of available into freeze. Totals stay put, so
        // available pay is 110 - 95 = 15 and freeze is 95.
        assertThat(change(t, DJ, "80", "15")).isTrue();
        assertThat(amounts(t)).isEqualTo("110.00 15.00 | 90.00 10.00 | 20.00 5.00 | 95.00 80.00 15.00");
        // Returns 30 principal and 5 gift from freeze to available: freeze goes from 95 to 60 and
        // available pay from 15 to 50.
        assertThat(change(t, JCDJ, "30", "5")).isTrue();
        assertThat(amounts(t)).isEqualTo("110.00 50.00 | 90.00 40.00 | 20.00 10.00 | 60.00 50.00 10.00");
        // Takes the remaining 50 and 10 out of freeze and out of the totals, so pay drops from 110
        // to 50 and freeze to 0.
        assertThat(change(t, DJJS, "50", "10")).isTrue();
        assertThat(amounts(t)).isEqualTo("50.00 50.00 | 40.00 40.00 | 10.00 10.00 | 0.00 0.00 0.00");
    }

    @Test
    void shortBalancesAndUnknownKindsChangeNothing() {
        long t = account("40", "10");
        // Against principal 40 and gift 10: 41 principal is refused. So is 11 gift, even with
        // principal 40 fitting, and so is releasing or settling when nothing is frozen.
        assertThat(change(t, WYJ, "41", "0")).isFalse();
        assertThat(change(t, DJ, "41", "0")).isFalse();
        assertThat(change(t, DJ, "40", "11")).isFalse();
        assertThat(change(t, JCDJ, "1", "0")).isFalse();
        assertThat(change(t, DJJS, "0", "1")).isFalse();
        // JDDJ is rejected with an exception, not a false result.
        assertThatThrownBy(() -> change(t, JDDJ, "1", "0")).hasMessage("payAccountAmountEnum类型不对");
        assertThat(amounts(t)).isEqualTo("50.00 50.00 | 40.00 40.00 | 10.00 10.00 | 0.00 0.00 0.00");
        // The tenant lock is gone after refusals and after the exception.
        assertThat(redis.hasKey("pay_account_amount_lock" + t)).isFalse();
    }

    @Test
    void aHeldTenantLockRefusesTheChange() {
        long t = account("40", "10");
        String key = "pay_account_amount_lock" + t;
        // The lock is already held under another value, so the change must fail without taking it
        // over or deleting it. The finally block removes it.
        redis.opsForValue().set(key, "someone else");
        try {
            assertThat(change(t, CZ, "1", "0")).isFalse();
            assertThat(redis.opsForValue().get(key)).isEqualTo("someone else");
        } finally {
            redis.delete(key);
        }
        assertThat(amounts(t)).isEqualTo("50.00 50.00 | 40.00 40.00 | 10.00 10.00 | 0.00 0.00 0.00");
    }

    @Test
    void aChangeReadsTheBalanceOnlyAfterTheCallersTransactionCommits() throws Exception {
        long t = account("0", "0");
        // the tenant lock is released before the caller's transaction ends; the second change must still see the first
        CompletableFuture<Boolean> second = tx.execute(s -> {
            // Inside an open transaction: add 10, start a second add of 5 on another thread, and
            // keep the transaction open 500 ms longer.
            change(t, CZ, "10", "0");
            CompletableFuture<Boolean> other = CompletableFuture.supplyAsync(() -> change(t, CZ, "5", "0"));
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return other;
        });
        // The future is joined only after the transaction commits. A result of 15 shows the second
        // add saw the first add's 10.
        assertThat(second.get()).isTrue();
        assertThat(amounts(t)).startsWith("15.00 15.00 | 15.00 15.00");
    }

    @Test
    void batchUpdateEndpointRepairsTheSplits() {
        // Rows written without pay_amount, available_amount and available_presented_amount, and
        // with split freezes that don't match the totals.
        String raw = "insert into pay_account_amount (tenant_id, principal_amount, presented_amount, freeze_amount,"
                + " available_principal_amount, freeze_principal_amount, freeze_presented_amount) values (?, ?, ?, ?, ?, ?, ?)";
        long none = id(), gift = id(), principal = id();
        jdbc.update(raw, none, 100, 20, 0, 0, 0, 0);
        jdbc.update(raw, gift, 50, 100, 80, 47, 3, 77);
        jdbc.update(raw, principal, 200, 30, 80, 150, 50, 30);

        assertThat(rest.postForObject("/api/batchUpdate", null, Map.class)).containsEntry("code", 200);
        // After the reset, pay and available read 0.00. Principal and gift availability are their
        // totals minus their freeze parts.
        assertThat(amounts(none)).isEqualTo("0.00 0.00 | 100.00 100.00 | 20.00 20.00 | 0.00 0.00 0.00");
        // The gift row's whole freeze of 80 is put on the gift side: available gift 100 - 80 = 20,
        // available principal stays 50.
        assertThat(amounts(gift)).isEqualTo("0.00 0.00 | 50.00 50.00 | 100.00 20.00 | 80.00 0.00 80.00");
        // The principal row's freeze of 80 goes all to principal: available principal 200 - 80 =
        // 120, gift 30 fully available.
        assertThat(amounts(principal)).isEqualTo("0.00 0.00 | 200.00 120.00 | 30.00 30.00 | 80.00 80.00 0.00");
    }

    @Test
    void batchUpdateLeavesAnAccountChangedSinceItsRead() {
        long t = account("100", "0");
        tx.executeWithoutResult(s -> {
            amounts(t); // the reset reads the accounts as they were here
            // The other thread adds 50 and commits before the batch update runs in this still-open
            // transaction.
            CompletableFuture.runAsync(() -> change(t, CZ, "50", "0")).join();
            accounts.batchUpdate();
        });
        // All figures read 150, so the batch left this account at the post-change values rather
        // than the 100 read earlier, and its pay columns were not zeroed like the raw rows above.
        assertThat(amounts(t)).isEqualTo("150.00 150.00 | 150.00 150.00 | 0.00 0.00 | 0.00 0.00 0.00");
    }
}
