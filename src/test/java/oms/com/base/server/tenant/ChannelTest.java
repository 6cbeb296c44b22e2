/*
 * Integration tests for the channel catalogue service and the tenant-to-channel link service. Each
 * test inserts its own rows through the inherited row and bean helpers under a tenant id of U plus
 * an offset. It then checks how links are upserted, filtered and disabled, how channels are
 * ordered by sort and filtered by status, and how orders are totalled per channel.
 */
package oms.com.base.server.tenant;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import oms.com.base.server.common.dto.MerchantChannelDto;
import oms.com.base.server.common.dto.OrderDto;
import oms.com.base.server.common.enums.OrderConditionsEnum.OrderSortEnum;
import oms.com.base.server.common.model.AdminUserPoi;
import oms.com.base.server.common.model.AdminUserShop;
import oms.com.base.server.common.model.TenantChannel;
import oms.com.base.server.common.service.BaseChannelService;
import oms.com.base.server.common.service.BaseTenantChannelService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ChannelTest extends TenantAreaTest {

    @Autowired
    private BaseChannelService channels;
    @Autowired
    private BaseTenantChannelService links;

    /**
     * Inserts an active channel (status 1) with id C + k and the given type and sort, and narrows
     * the returned id to int so it can be compared with channel ids.
     */
    private int channel(int k, int type, int sort) {
        return (int) row("channel", "id,view_id,name,type,status,sort,logo", C + k, U * 100 + k, "ch" + k, type, 1, sort, "logo" + k);
    }

    /**
     * Saves an active link through the service rather than through row, so the service's own
     * insert-or-update rules apply; the returned object's id identifies the link.
     */
    private TenantChannel save(long tenantId, int channelId, String param, String key) {
        return links.save(bean(TenantChannel.class, "tenantId", tenantId, "channelId", channelId, "status", 1, "channelParam", param, "channelKey", key));
    }

    /**
     * Uses the tenant id as the poi id as well, so later poi lookups in these tests pass t as the
     * poi.
     */
    private long shop(long tenantId, int channelId, int status) {
        return row("shop", "tenant_id,channel_id,poi_id,status", tenantId, channelId, tenantId, status);
    }

    @Test
    void savesAndPagesTenantChannelLinks() {
        long t = U;
        long id = save(t, 5, "p", "k").getId();
        // A second save for the same tenant and channel returns the first link's id, so save
        // updates the existing link instead of inserting a duplicate.
        assertThat(save(t, 5, "p2", null).getId()).isEqualTo(id);
        assertThat(links.getById(id).getChannelParam()).isEqualTo("p2");
        assertThat(links.getBytenantIdList(t)).extracting("id").containsExactly(id);
        save(t, 6, null, null);
        // The page size comes from the live total, so the one-row expectation holds however many
        // links other tests have left in the table.
        int count = links.getCount();
        assertThat(links.getList(1, count - 1)).hasSize(1);
    }

    @Test
    void wapLinkKeepsItsParamAndKeyWhenBlank() {
        // Channel 18 keeps its stored param when a blank or null one is saved, and keeps its key
        // when null is saved; a non-null key such as k2 still replaces it. Channel 11 below has no
        // such rule, so saving "" clears its param.
        long t = U + 1;
        long id = save(t, 18, "p1", "k1").getId();
        save(t, 18, "", null);
        assertThat(links.getById(id)).extracting("channelParam", "channelKey").containsExactly("p1", "k1");
        save(t, 18, null, "k2");
        assertThat(links.getById(id)).extracting("channelParam", "channelKey").containsExactly("p1", "k2");
        save(t, 11, "p1", "k1");
        save(t, 11, "", "");
        assertThat(links.getByChannelIdAndTenantId(t, 11).getChannelParam()).isEmpty();
    }

    @Test
    void filtersTenantChannelLinksAndSetsTheirStatus() {
        long t = U + 2;
        long a = row("tenant_channel", "tenant_id,channel_id,channel_param", t, C + 1, "x");
        // Link b has an empty param and a creation time on 2000-01-01, which the date and param
        // filters below rely on.
        long b = row("tenant_channel", "tenant_id,channel_id,channel_param,create_time", t, C + 2, "", "2000-01-01 08:00:00");
        // A type 2 strategy for admin t pointing at b's channel is what getByAdminUserId resolves
        // below.
        row("association_strategy", "admin_user_id,type,auto_contact_id", t, 2, C + 2);
        // Ids are passed as one comma-and-space string; only a comes back because b's param is
        // empty.
        assertThat(links.getListByChannelIdsAndChannelParam((C + 1) + ", " + (C + 2))).extracting("id").containsExactly(a);
        assertThat(links.getByAdminUserId(t, t)).extracting("id").containsExactly(b);
        // With a null tenant the map is built for all tenants and keyed by tenant id; b qualifies
        // because of its 2000-01-01 creation time.
        assertThat(links.getTenantChannelByTenantIdAndNowMap(null, "2000-01-01").get(t)).extracting("id").containsExactly(b);
        assertThat(links.getTenantChannelByTenantIdAndNowMap(t, LocalDate.now().toString())).containsOnlyKeys(t);
        // Setting status 0 on a's tenant and channel pair changes one row, and the next lookup no
        // longer lists a.
        assertThat(links.updateTenantChannelStatus(List.of(bean(MerchantChannelDto.class, "tenantId", t, "channelId", C + 1, "status", 0)))).isEqualTo(1);
        assertThat(links.getTenantChannelByTenantIdList(t)).extracting("id").containsExactly(b);
    }

    @Test
    void readsTheChannelCatalogue() {
        int type = C + 10;
        int a = channel(11, type, 2), b = channel(12, type, 1);
        // A third channel of the same type with status 0, used to show which reads skip disabled
        // channels.
        int off = (int) row("channel", "id,type,status,logo", C + 13, type, 0, "logo13");
        // Only active channels of the type are joined, comma-separated; a type with no channels
        // yields "0" rather than an empty string.
        assertThat(channels.getChannelIdsByType(type).split(",")).containsExactlyInAnyOrder(a + "", b + "");
        assertThat(channels.getChannelIdsByType(-type)).isEqualTo("0");
        assertThat(channels.getAll()).extracting("id").contains(a, b).doesNotContain(off);
        // The id map does include the disabled channel, unlike getAll.
        assertThat(channels.getChannelIdMap(List.of(a, off))).containsOnlyKeys(a, off);
        // The repeated id a collapses to one entry and results follow sort ascending, so b (sort
        // 1) comes before a (sort 2); an empty list gives an empty result.
        assertThat(channels.getChannelByIdList(List.of(a, b, a))).extracting("id").containsExactly(b, a);
        assertThat(channels.getChannelByIdList(List.of())).isEmpty();
        // Only logo11 is returned because the other id belongs to the disabled channel.
        assertThat(channels.getChannelImgBySpuId(a + "," + off)).containsExactly("logo11");
    }

    @Test
    void findsTheChannelsOfATenantAdminShopsAndPois() {
        long t = U + 3;
        // Channel gone is linked to t only through a shop with status -1, set up below.
        int a = channel(21, 0, 2), b = channel(22, 0, 1), gone = channel(23, 0, 0);
        row("tenant_channel", "tenant_id,channel_id", t, a);
        row("tenant_channel", "tenant_id,channel_id", t, b);
        row("association_strategy", "admin_user_id,type,auto_contact_id", t, 2, a);
        // A zero first argument lists all of the tenant's linked channels by sort, b before a;
        // with t and "newAdmin" only the strategy channel a remains, and an unknown tenant gives
        // null, not an empty list.
        assertThat(channels.getList(0L, t, null)).extracting("id").containsExactly(b, a);
        assertThat(channels.getList(t, t, "newAdmin")).extracting("id").containsExactly(a);
        assertThat(channels.getList(0L, -t, null)).isNull();
        // Shop mt sits on channel 1, which contributes nothing to the getByShop result.
        long s1 = shop(t, a, 2), mt = shop(t, 1, 2);
        shop(t, b, 3);
        shop(t, gone, -1);
        var shops = List.of(bean(AdminUserShop.class, "shopId", s1), bean(AdminUserShop.class, "shopId", mt));
        assertThat(channels.getByShop(shops)).extracting("id").containsExactly(a);
        // Poi t has shops on a (status 2), channel 1, b (status 3) and gone (status -1); only a is
        // returned, so b's status-3 shop does not count here.
        assertThat(channels.getByPoi(List.of(bean(AdminUserPoi.class, "poiId", t)))).extracting("id").containsExactly(a);
        // containsSubsequence allows other channels between b and a, while the status -1 shop
        // keeps gone out.
        assertThat(channels.getChannelByTenantId(t)).extracting("id").containsSubsequence(b, a).doesNotContain(gone);
        assertThat(channels.getChannelByPoiId(t, t)).extracting("id").containsSubsequence(b, a).doesNotContain(gone);
        assertThat(channels.getShopIdByPoiidChannelId(t, a)).isEqualTo(s1);
    }

    @Test
    void sumsOrdersPerChannel() {
        long t = U + 4;
        // Both channels share a new type, so onlineModelData sees only these two.
        int type = C + 30, a = channel(31, type, 0), b = channel(32, type, 0);
        var cols = "tenant_id,channel_id,actual_income";
        row("orders", cols, t, a, "10.00");
        row("orders", cols, t, a, "5.50");
        row("orders", cols, t, b, "1.00");
        // This order belongs to tenant t + 1, so it must not add to b's totals.
        row("orders", cols, t + 1, b, "100.00");
        var dto = bean(OrderDto.class, "tenantId", t);
        // Totals per channel: a has 10.00 + 5.50 = 15.50 over 2 orders and b has 1.00 over 1
        // order; with no sort set, a comes first.
        assertThat(channels.onlineModelData(dto, type + "")).extracting("channelId", "count", "income")
                .containsExactly(tuple(a, 2, new BigDecimal("15.50")), tuple(b, 1, new BigDecimal("1.00")));
        // Sorting by order count ascending puts b (1 order) ahead of a (2).
        dto.setSort(OrderSortEnum.SORT_NUMBER_ASC);
        assertThat(channels.onlineModelData(dto, type + "")).extracting("channelId").containsExactly(b, a);
    }
}
