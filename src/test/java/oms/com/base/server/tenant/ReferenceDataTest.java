/*
 * Integration tests for several reference-data services: wallet recharge options, third-party
 * merchant details, a dictionary with parent codes, app version checks, patch records and a
 * message centre. Codes and names are suffixed with U so rows from other runs are not matched.
 * Dictionary codes are compared after the suffix is stripped again. Most tests write through the
 * service and read back through the same service.
 */
package oms.com.base.server.tenant;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import oms.com.base.server.common.dto.TenantWalletDto;
import oms.com.base.server.common.model.PatchUpdate;
import oms.com.base.server.common.model.SysDict;
import oms.com.base.server.common.model.ThirdMerchantDetail;
import oms.com.base.server.common.service.MessageCenterService;
import oms.com.base.server.common.service.PatchUpdateService;
import oms.com.base.server.common.service.SysDictService;
import oms.com.base.server.common.service.TenantWalletService;
import oms.com.base.server.common.service.ThirdMerchantDetailService;
import oms.com.base.server.common.service.VersionUpdateService;
import oms.com.base.server.common.service.version.VersionService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ReferenceDataTest extends TenantAreaTest {

    @Autowired
    private TenantWalletService wallets;
    @Autowired
    private ThirdMerchantDetailService merchants;
    @Autowired
    private SysDictService dicts;
    @Autowired
    private VersionUpdateService updates;
    @Autowired
    private VersionService versions;
    @Autowired
    private PatchUpdateService patches;
    @Autowired
    private MessageCenterService messages;

    /**
     * Amounts are passed as strings.
     */
    private TenantWalletDto option(String pay, String presented) {
        return bean(TenantWalletDto.class, "payAmount", pay, "presentedAmount", presented);
    }

    /** A dictionary entry whose code and parent code end in U. */
    private SysDict dict(String type, String code, String parent) {
        // The type is suffixed with U as well, and a null parent stays null so the entry becomes a
        // root.
        return bean(SysDict.class, "dataType", type + U, "dataCode", code + U, "dataName", "name " + code, "parentCode", parent == null ? null : parent + U);
    }

    private List<String> codes(List<SysDict> dicts) {
        // Removes U's decimal text from each code, turning "A" + U back into "A" so expected lists
        // can be written as letters.
        return dicts.stream().map(d -> d.getDataCode().replace(U + "", "")).toList();
    }

    @Test
    void replacesTheRechargeOptions() {
        // update replaces the whole option set and records 7 as the creating user;
        // selectByTenantId takes no tenant argument.
        wallets.update(7L, List.of(option("100.00", "10.00"), option("200.00", "30.00")));
        assertThat(wallets.selectByTenantId()).extracting(w -> w.getPayAmount() + " " + w.getPresentedAmount() + " " + w.getCreateUserId())
                .containsExactly("100.00 10.00 7", "200.00 30.00 7");
        // Looking up 200 matches the stored 200.00, so the amount is compared by value.
        assertThat(wallets.selectByTenantIdAndAmount(new BigDecimal("200")).getPresentedAmount()).isEqualByComparingTo("30");
        // The second update replaces both earlier options, so 200 no longer matches and the lookup
        // returns null.
        wallets.update(8L, List.of(option("50.00", "0.00")));
        assertThat(wallets.selectByTenantId()).extracting(w -> w.getPayAmount() + "").containsExactly("50.00");
        assertThat(wallets.selectByTenantIdAndAmount(new BigDecimal("200"))).isNull();
    }

    @Test
    void storesThirdMerchantDetails() {
        var d = bean(ThirdMerchantDetail.class, "poiId", U, "defaultStoreId", "s" + U, "viewId", "mine");
        // Insert assigns its own view id in place of "mine" and writes it back into d, which the
        // next assertion relies on.
        merchants.insert(d);
        var stored = merchants.selectByPoiId(U);
        assertThat(stored.getViewId()).isEqualTo(d.getViewId()).isNotEqualTo("mine");
        stored.setDefaultStoreId("t" + U);
        merchants.update(stored);
        // After the store id changes, only the new id finds the record and the old one returns
        // null.
        assertThat(merchants.selectByDefaultStoreId("t" + U).getPoiId()).isEqualTo(U);
        assertThat(merchants.selectByDefaultStoreId("s" + U)).isNull();
    }

    @Test
    void readsWritesAndNestsTheDictionary() {
        assertThat(dicts.addDict(dict("t", "A", null))).isEqualTo(1);
        // Builds the chain A, B, C, D under type t, each the parent of the next, plus root Z under
        // type u.
        dicts.addDict(dict("t", "B", "A"));
        dicts.addDict(dict("t", "C", "B"));
        dicts.addDict(dict("t", "D", "C"));
        dicts.addDict(dict("u", "Z", null));
        assertThat(codes(dicts.findByDataType("t" + U))).containsExactly("A", "B", "C", "D");
        assertThat(dicts.findByTypeAndCode("t" + U, "B" + U).getDataName()).isEqualTo("name B");
        assertThat(codes(dicts.findByTypeAndCodes("t" + U, List.of("A" + U, "C" + U)))).containsExactly("A", "C");
        // Types are passed as one comma-and-space string, and the result spans both.
        assertThat(codes(dicts.getSysDictList("t" + U + ", u" + U))).containsExactly("A", "B", "C", "D", "Z");
        // The tree call returns only the root A.
        assertThat(dicts.getSysDictTree("t" + U)).extracting("dataCode").containsExactly("A" + U);
        // getTree returns the children of A. areaLength is 1 for B and for C, each of which has
        // one child, and 0 for the leaf D, whose child list is null.
        var tree = dicts.getTree("t" + U, "A" + U);
        assertThat(tree).extracting("dataCode", "areaLength").containsExactly(tuple("B" + U, 1));
        var c = tree.get(0).getSysDictTreeVos().get(0);
        assertThat(c).extracting("dataCode", "areaLength").containsExactly("C" + U, 1);
        assertThat(c.getSysDictTreeVos()).extracting("dataCode", "areaLength", "sysDictTreeVos").containsExactly(tuple("D" + U, 0, null));
        // Deleting C by type and code leaves B with no children.
        assertThat(dicts.delDict(dict("t", "C", null))).isEqualTo(1);
        assertThat(dicts.findByPid("B" + U)).isEmpty();
        // batchUpdateNewCity places the given entries under the parent code, here E under B, and
        // then E and F under C.
        dicts.batchUpdateNewCity(List.of(dict("t", "E", null)), "B" + U);
        assertThat(codes(dicts.findByPid("B" + U))).containsExactly("E");
        dicts.batchUpdateNewCity(List.of(dict("t", "E", null), dict("t", "F", null)), "C" + U);
        assertThat(codes(dicts.findByPid("C" + U))).containsExactly("E", "F");
        SysDict tooLong = dict("t", "G", null);
        tooLong.setDataName("x".repeat(200));
        // A 200-character name makes the call throw, and the E and F already under C survive the
        // failed call.
        assertThatThrownBy(() -> dicts.batchUpdateNewCity(List.of(tooLong), "C" + U)).isInstanceOf(RuntimeException.class);
        assertThat(codes(dicts.findByPid("C" + U))).containsExactly("E", "F");
    }

    @Test
    void checksForAppUpdatesForcingAnySkippedForcedOne() {
        String app = "app" + U, cols = "app_id,app_name,version_code,version_name,update_install,download_url";
        // Versions 1 and 2 require installation (update_install 1) and version 3 does not.
        row("version_update", cols, app, "n" + U, 1, "1.0", 1, "d1");
        row("version_update", cols, app, "n" + U, 2, "2.0", 1, "d2");
        row("version_update", cols, app, "n" + U, 3, "3.0", 0, "d3");
        // From version 1 the newest is 3.0, but updateInstall comes back 1 because the skipped
        // version 2 requires installation; from version 2 only 3.0 is newer, so it comes back 0.
        assertThat(updates.CheckUpdate("1", app)).extracting("versionName", "downloadUrl", "updateInstall").containsExactly("3.0", "d3", 1);
        assertThat(updates.CheckUpdate("2", app).getUpdateInstall()).isEqualTo(0);
        // True only for the newest version name; an empty app name returns true and an unknown app
        // returns false.
        assertThat(versions.lastVersion("n" + U, "3.0")).isTrue();
        assertThat(versions.lastVersion("n" + U, "2.0")).isFalse();
        assertThat(versions.lastVersion("", "2.0")).isTrue();
        assertThat(versions.lastVersion("none" + U, "1.0")).isFalse();
    }

    @Test
    void storesPatches() {
        var p = bean(PatchUpdate.class, "version", "v" + U, "platform", "ios", "patchUrl", "u1");
        assertThat(patches.insert(p)).isEqualTo(1);
        // The selective update changes only patchUrl; version and platform survive.
        patches.updateByPrimaryKeySelective(bean(PatchUpdate.class, "id", p.getId(), "patchUrl", "u2"));
        assertThat(patches.selectByPrimaryKey(p.getId())).extracting("version", "platform", "patchUrl").containsExactly("v" + U, "ios", "u2");
        p.setPatchUrl(null);
        // The full update writes the null patchUrl over "u2".
        patches.updateByPrimaryKey(p);
        assertThat(patches.selectByVersion("v" + U, "ios").getPatchUrl()).isNull();
        var only = bean(PatchUpdate.class, "version", "w" + U);
        // insertSelective fills in the id, and after a delete of one row the lookup returns null.
        patches.insertSelective(only);
        assertThat(patches.selectByPrimaryKey(only.getId()).getVersion()).isEqualTo("w" + U);
        assertThat(patches.deleteByPrimaryKey(only.getId())).isEqualTo(1);
        assertThat(patches.selectByPrimaryKey(only.getId())).isNull();
    }

    @Test
    void readsAndMarksMessages() {
        String ch = "mc" + U, cols = "channel,order_view_id,shop_id,tenant_id,if_read,create_time";
        long now = System.currentTimeMillis(), hour = 3_600_000L;
        // Message a is unread from 1 hour ago on shop 1, b unread from 2 hours ago on shop 2, read
        // was read 3 hours ago on shop 1, and the last is unread but 40 days old.
        long a = row("goeasy_message", cols, ch, "o1" + U, 1, U, 0, new Timestamp(now - hour));
        long b = row("goeasy_message", cols, ch, "o2" + U, 2, U, 0, new Timestamp(now - 2 * hour));
        long read = row("goeasy_message", cols, ch, "o3" + U, 1, U, 1, new Timestamp(now - 3 * hour));
        row("goeasy_message", cols, ch, "o4" + U, 1, U, 0, new Timestamp(now - 40 * 24 * hour));
        // The window spans the last 30 days, so the 40-day-old message falls outside it and the
        // unread count is 2.
        Date to = new Date(now), from = new Date(now - 30 * 24 * hour);
        assertThat(messages.getUnReadCount(ch, to, from)).isEqualTo(2);
        // With 1 and shop list [1] only a matches: read is already read and b is on shop 2; with 0
        // and no shops all three recent messages come back newest first.
        assertThat(messages.getMessageList(ch, to, from, 1, List.of(1L), U)).extracting("id").containsExactly(a);
        assertThat(messages.getMessageList(ch, to, from, 0, null, null)).extracting("id").containsExactly(a, b, read);
        // Counts the unread messages on shops 1 and 2, that is a and b.
        assertThat(messages.getCountMessageList(ch, to, from, 1, List.of(1L, 2L))).isEqualTo(2);
        // A message can be marked read by its id or by its order view id; after both, no unread
        // messages remain in the window.
        assertThat(messages.updateReadStatus(null, a)).isEqualTo(1);
        assertThat(messages.updateReadStatus("o2" + U, null)).isEqualTo(1);
        assertThat(messages.getUnReadCount(ch, to, from)).isZero();
        // updateAllBeenRead also marks the 40-day-old message, checked with a window starting at
        // the epoch.
        messages.updateAllBeenRead(ch);
        assertThat(messages.getUnReadCount(ch, to, new Date(0))).isZero();
    }
}
