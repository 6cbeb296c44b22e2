/*
 * Integration tests of the tenant services against the database that ServiceTest supplies, run
 * through real service calls and checked by reading back. Every tenant name and code carries the
 * run's U, so searches and lookups match only this run's rows. Columns that the tests do not set
 * through a service, such as unique_code, create_time or tenant_extend rows, are written straight
 * to the tables with row(). Each test makes its own rows, but the count checks read totals that
 * include other rows, so they compare against a baseline instead of a fixed number.
 */
package oms.com.base.server.tenant;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import java.math.BigDecimal;
import java.util.List;

import oms.com.base.server.common.model.Tenant;
import oms.com.base.server.common.service.BaseTenantDirectorService;
import oms.com.base.server.common.service.BaseTenantInService;
import oms.com.base.server.common.service.BaseTenantService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class TenantTest extends TenantAreaTest {

    @Autowired
    private BaseTenantService tenants;
    @Autowired
    private BaseTenantInService tenantIn;
    @Autowired
    private BaseTenantDirectorService directors;

    /**
     * An unsaved Tenant with status 1 whose name ends in U, so "rec" becomes "rec" followed by
     * this run's number.
     */
    private Tenant tenant(String name) {
        return bean(Tenant.class, "name", name + U, "status", 1);
    }

    /**
     * Relies on insert returning the entity with its generated id filled in.
     */
    private long insert(String name) {
        return tenants.insert(tenant(name)).getId();
    }

    @Test
    void savesReadsAndDeletesATenant() {
        var t = tenant("rec");
        t.setViewId(U);
        tenants.save(t);
        // The view id was set to U before saving, so this lookup finds the row just saved, and
        // saving it again updates that row.
        var stored = tenants.getByViewId(t.getViewId());
        stored.setName("rec2");
        tenants.save(stored);
        assertThat(tenants.getById(stored.getId()).getName()).isEqualTo("rec2");
        long other = insert("ins");
        // Deletion is checked as a soft delete: the row can still be read and has status -1.
        tenants.delete(other);
        assertThat(tenants.getById(other, 1).getStatus()).isEqualTo(-1);
    }

    @Test
    void listsTenantsByPageSearchAndIds() {
        long a = insert("lista"), b = insert("listb");
        tenants.delete(insert("listc"));
        // The count is taken after listc is deleted, so getAll and getCount must agree on whether
        // deleted rows count.
        int count = tenants.getCount();
        assertThat(tenants.getAll()).hasSize(count);
        assertThat(tenants.getList(0, count + 5)).hasSize(count);
        // Pages are numbered from 0: with a count of 10, page 1 of size 9 starts at the tenth row
        // and holds only that row.
        assertThat(tenants.getList(1, count - 1)).hasSize(1);
        // The pattern matches lista, listb and listc of this run, but only a and b come back, so
        // the search skips the deleted tenant.
        assertThat(tenants.getListBySearchName("list%" + U)).extracting("id").containsExactlyInAnyOrder(a, b);
        assertThat(tenants.getTenantByIdList(List.of((int) a, (int) b))).hasSize(2);
        var page = tenants.getTenantPage(1, 1, "list", null);
        assertThat(page.getResult()).hasSize(1);
        // With a page size of 1, the number of pages equals the total, and a and b both match
        // "list", so there is more than one page.
        assertThat(page.getPages()).isEqualTo((int) page.getTotal()).isGreaterThan(1);
    }

    @Test
    void findsTenantsByOtherKeys() {
        long id = row("tenant", "name,unique_code,invite_code,channel_tenant_id", "look", "uc" + U, "ic" + U, U);
        long id2 = row("tenant", "name,invite_code", "look2", "ic2" + U);
        row("tenant_extend", "tenant_id,merchant_id", id, "m" + U);
        assertThat(tenants.getByUniqueCode("uc" + U).getId()).isEqualTo(id);
        assertThat(tenants.getTenantByInviteCodeList("ic" + U)).extracting("id").containsExactly(id);
        assertThat(tenants.getTenantByInviteCodesList(List.of("ic" + U, "ic2" + U))).extracting("id").containsExactlyInAnyOrder(id, id2);
        assertThat(tenants.getByChannelTenantId(U).getId()).isEqualTo(id);
        assertThat(tenants.getTenantExtendByTenantId(id).getMerchantId()).isEqualTo("m" + U);
    }

    @Test
    void switchesTenantSettings() {
        long id = insert("sw");
        tenants.updateShopTransferConfig((int) id, 1);
        // The value comes first for the sync remark and meal complete switches, but the id comes
        // first for these two.
        tenants.updateNegativeStock((int) id, 1);
        tenants.updateSyncRemarkSwitch(1, id);
        tenants.updateMealCompleteSwitch(1, id);
        var t = tenants.getById(id);
        assertThat(List.of(t.getIsTransferOrder(), t.getNegativeStock(), t.getSyncRemarkSwitch(), t.getMealCompleteSwitch())).containsOnly(1);
        assertThat(tenants.getMultiUnitMark(id)).isFalse();
        tenants.turnOnMultiUnit(id);
        assertThat(tenants.getMultiUnitMark(id)).isTrue();
    }

    @Test
    void readsMultiUnitOnlyAsOneAndRejectsBadInput() {
        long id = insert("mu");
        // Stores 2 to show that only the value 1 reads as on.
        jdbc.update("update tenant set multi_unit_mark = 2 where id = ?", id);
        assertThat(tenants.getMultiUnitMark(id)).isFalse();
        assertThat(tenants.getMultiUnitMark(-1L)).isFalse();
        assertThatThrownBy(() -> tenants.getByUniqueCode("")).isInstanceOf(RuntimeException.class);
        // Bad input is reported by the result's code 500 instead of by an exception.
        assertThat(tenantIn.updateTenantByUnitPrice(id, null, null, null).getCode()).isEqualTo(500);
        assertThat(tenantIn.getTenantByUnitPrice(-1L).getCode()).isEqualTo(500);
    }

    @Test
    void keepsTenantSettingsAndCountsRegistrations() {
        long id = insert("set");
        assertThat(tenantIn.updateGoodsShareTemplateUrl(id, "http://t")).isEqualTo(1);
        tenantIn.updateWechatOrH5(id, "1", "1");
        // A null first argument leaves the WeChat flag at "1" while H5 becomes "0", as the tuple
        // below checks.
        tenantIn.updateWechatOrH5(id, null, "0");
        assertThat(tenantIn.updateTenantByUnitPrice(id, new BigDecimal("2.50"), "integer", BigDecimal.ONE).getCode()).isEqualTo(200);
        var t = (Tenant) tenantIn.getTenantByUnitPrice(id).getData();
        // BigDecimal equality compares scale too, so the stored price must come back as 2.50 and
        // not 2.5.
        assertThat(tuple(t.getGoodsShareTemplateUrl(), t.getIsOpenWechatXcx(), t.getIsOpenH5Ec(), t.getUnitPrice(), t.getPlatformPriceType()))
                .isEqualTo(tuple("http://t", "1", "0", new BigDecimal("2.50"), "integer"));
        assertThat(tenantIn.getAll()).extracting("id").contains(id);
        // A baseline is taken first because other rows may already exist for that day; r1 and r2
        // fall inside it and r3 at next midnight does not, giving exactly two more.
        int before = tenantIn.registerTotal("1999-12-31");
        row("tenant", "name,create_time", "r1", "1999-12-31 00:00:00");
        row("tenant", "name,create_time", "r2", "1999-12-31 23:59:59");
        row("tenant", "name,create_time", "r3", "2000-01-01 00:00:00");
        assertThat(tenantIn.registerTotal("1999-12-31")).isEqualTo(before + 2);
    }

    @Test
    void namesBusinessCategories() {
        long a = row("tenant_director", "name", "food"), b = row("tenant_director", "name", "toys");
        assertThat(directors.getById((int) a).getName()).isEqualTo("food");
        // Each known name is added after a space, so the list "a,b,0" yields " food toys" and the
        // 0 adds nothing.
        assertThat(directors.getBusinessCategory(directors.getTenantDirectorMap(), a + "," + b + ",0")).isEqualTo(" food toys");
    }
}
