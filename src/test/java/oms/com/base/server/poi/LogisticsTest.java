/*
 * Covers the logistics lookups kept per poi and per tenant: channel rows found by view id, station
 * id or row id, channel rows created from a poi, per-poi logistics rows saved, read and changed,
 * the tenant's merchant and open channels, and the order channel read from a logistics host. dto
 * builds PoiLogisticsInfoDto input and rows flattens results so whole rows compare as strings.
 * Each test keys its rows by values from id() so lookups find only its own rows.
 */
package oms.com.base.server.poi;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import java.time.LocalDate;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

import oms.com.base.server.common.dto.LogisticsChannelDto;
import oms.com.base.server.common.dto.logistics.OrderChannelDTO;
import oms.com.base.server.common.dto.logistics.PoiLogisticsInfoDto;
import oms.com.base.server.common.dto.logistics.TenantLogisticsInfoDto;
import oms.com.base.server.common.model.PoiLogisticsChannel;
import oms.com.base.server.common.service.BaseLogisticsPoiChannelService;
import oms.com.base.server.common.service.BasePoiLogisticsChannelService;
import oms.com.base.server.common.service.logistics.LogisticsOrderService;
import oms.com.base.server.common.service.logistics.PoiLogisticsService;
import oms.com.base.server.common.service.logistics.TenantLogisticsService;
import oms.com.base.server.common.utils.BusinessException;
import oms.com.base.server.common.utils.HttpClientUtils;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class LogisticsTest extends PoiTestBase {

    @Autowired
    BasePoiLogisticsChannelService channels;
    @Autowired
    BaseLogisticsPoiChannelService poiChannels;
    @Autowired
    PoiLogisticsService logistics;
    @Autowired
    TenantLogisticsService tenantLogistics;
    @Autowired
    LogisticsOrderService orders;

    @Test
    void poiLogisticsChannelIsFoundByEachKeyOrRefused() {
        // p serves as poi id and as the suffix of the view and station ids, so each lookup below
        // targets this row alone.
        long p = id();
        PoiLogisticsChannel ch = new PoiLogisticsChannel();
        ch.setViewId("v" + p);
        ch.setPoiId(p);
        ch.setStationChannelId("s" + p);
        ch.setLogisticsType("DADA");
        assertThat(channels.save(ch)).isTrue();
        assertThat(channels.getByViewId("v" + p).getStationChannelId()).isEqualTo("s" + p);
        assertThat(channels.getByByStationChannelId("s" + p).getId()).isEqualTo(ch.getId());
        assertThat(channels.getById(ch.getId()).getLogisticsType()).isEqualTo("DADA");
        assertThat(channels.getChannnelInfoByPoiId("" + p)).extracting(LogisticsChannelDto::getViewId, LogisticsChannelDto::getLogisticsType)
                .containsExactly(tuple("v" + p, "DADA"));
        // A missing view id or station id throws IllegalArgumentException, while a missing row id
        // returns null.
        assertThatThrownBy(() -> channels.getByViewId("none")).isInstanceOf(IllegalArgumentException.class).hasMessage("门店物流渠道查询失败，请检查参数");
        assertThatThrownBy(() -> channels.getByByStationChannelId("none")).isInstanceOf(IllegalArgumentException.class);
        assertThat(channels.getById(-1L)).isNull();
    }

    @Test
    void insertedChannelRowIsGroupedByTenantPoiViewIdAndType() {
        long t = id();
        long p = poi(t, "p", city("c"), 1, 2), v = viewId(p);
        // The created row carries the poi's view id as poiId and logistics type TC rather than the
        // MT passed in.
        poiChannels.insert(p, "MT");
        assertThat(poiChannels.getByTenantIdList(t)).extracting("tenantId", "poiId", "logisticsType").containsExactly(tuple(t, v, "TC"));
        // The map is keyed tenantId_poiViewId_type and holds only rows created on the given date,
        // so yesterday yields an empty map.
        assertThat(poiChannels.getLogisticsByDateGroupTenantIdAndPoiStatisticsMap(t, LocalDate.now().toString())).containsOnlyKeys(t + "_" + v + "_TC");
        assertThat(poiChannels.getLogisticsByDateGroupTenantIdAndPoiStatisticsMap(t, LocalDate.now().minusDays(1).toString())).isEmpty();
    }

    static PoiLogisticsInfoDto dto(long poi, String channel, String logistics, String status, Long station, String thirdId, String thirdName) {
        PoiLogisticsInfoDto dto = new PoiLogisticsInfoDto();
        dto.setPoiId(poi);
        dto.setChannelType(channel);
        dto.setLogisticsType(logistics);
        dto.setLogisticsStatus(status);
        dto.setStationChannelId(station);
        dto.setThirdId(thirdId);
        dto.setThirdName(thirdName);
        return dto;
    }

    /**
     * Joins the fields with spaces; a null station id or error message prints as null, and blank
     * fields show as empty strings.
     */
    static List<String> rows(List<PoiLogisticsInfoDto> list) {
        return list.stream().map(d -> String.join(" ", d.getChannelType(), d.getLogisticsType(), d.getLogisticsStatus(), "" + d.getStationChannelId(),
                d.getThirdId(), d.getThirdName(), "" + d.getErrMsg())).toList();
    }

    @Test
    void poiLogisticsRowsAreSavedReadAndChangedByPoiViewId() {
        long t = id();
        long p = poi(t, "p", city("c"), 1, 2), v = viewId(p), s1 = id(), s2 = id();
        // The first save keeps neither the blank third id nor the name x, which read back as empty
        // strings, while saveChannelListV4 stores both.
        logistics.saveChannelList(List.of(dto(v, "MT", "DADA", "1", s1, " ", "x")));
        logistics.saveChannelListV4(List.of(dto(v, "ELM", "SS", "3", s2, "T9", "三方")));
        assertThat(rows(logistics.getChannelList(v))).containsExactly("MT DADA 1 " + s1 + "   null", "ELM SS 3 " + s2 + " T9 三方 null");
        assertThat(rows(logistics.getChannelListAll(v, "SS"))).containsExactly("ELM SS 3 " + s2 + " T9 三方 null");
        assertThat(logistics.getPoiLogisticsInfo(s1).getChannelType()).isEqualTo("MT");
        // An unknown station id gives an empty DTO rather than null.
        assertThat(logistics.getPoiLogisticsInfo(-1L).getChannelType()).isNull();
        assertThat(logistics.selectByPoiViewIdAndType("" + v, "MT").getLogisticsType()).isEqualTo("DADA");
        // With a logistics type the MT row does not have, the three-argument lookup returns null.
        assertThat(logistics.selectByPoiViewIdAndType("" + v, "MT", "SS")).isNull();

        // changeChannel updates status and third id and name but keeps DADA when the logistics
        // type is null; changePlatform records only the error message.
        logistics.changeChannel(dto(v, "MT", null, "2", null, "T1", "n1"));
        PoiLogisticsInfoDto failed = dto(v, "MT", null, null, null, null, null);
        failed.setErrMsg("boom");
        logistics.changePlatform(failed);
        // This update takes the poi row id p, not its view id, and sets the ELM row's status to 1.
        logistics.updateByPoiViewIdAndType(dto(p, "ELM", "SS", "1", null, null, null));
        assertThat(rows(logistics.getChannelList(v))).containsExactly("MT DADA 2 " + s1 + " T1 n1 boom", "ELM SS 1 " + s2 + " T9 三方 null");
        // An unknown poi fails with BusinessException; a known poi with no row for the channel
        // fails with the second message.
        assertThatThrownBy(() -> logistics.updateByPoiViewIdAndType(dto(id(), "ELM", null, "1", null, null, null)))
                .isInstanceOf(BusinessException.class).hasMessage("门店不存在");
        assertThatThrownBy(() -> logistics.updateByPoiViewIdAndType(dto(p, "JD", null, "1", null, null, null))).hasMessage("对应三方门店不存在");

        // The tenant-wide list shows only the row added by poiChannels.insert, not the two saved
        // through logistics.
        poiChannels.insert(p, "JD");
        assertThat(logistics.getChannelListByTenantId(t)).extracting(PoiLogisticsInfoDto::getChannelType).containsExactly("JD");
    }

    @Test
    void tenantLogisticsNamesTheCurrentMerchantAndOpenChannels() {
        long t = id();
        // Of the two merchant rows, the one with status 1 is taken as current.
        jdbc.update("insert into base_logistics_tenant (tenant_id, merchant_id, merchant_name, status) values (?, 88, 'old', 0), (?, 99, '商户', 1)", t, t);
        // Only DADA has both status 1 and logistics status 1, so it is the one channel listed.
        jdbc.update("insert into base_logistics_channel (tenant_id, channel, logistics_status, status) values (?, 'DADA', '1', 1), (?, 'SS', '0', 1), (?, 'UU', '1', 0)", t, t, t);
        TenantLogisticsInfoDto info = tenantLogistics.getLogisticsInfo(t);
        assertThat(info).extracting("merchantId", "merchantName", "channelType").containsExactly(99L, "商户", List.of("DADA"));
        // A tenant with no rows yields null fields rather than an error.
        assertThat(tenantLogistics.getLogisticsInfo(id())).extracting("merchantId", "channelType").containsExactly(null, null);
    }

    @Test
    void orderChannelComesFromTheLogisticsHost() throws Exception {
        String order = "o" + id();
        JSONObject record = new JSONObject();
        record.put("orderId", order);
        record.put("logisticsType", "DADA");
        // Posts the order to the logistics host first; createOrderList then reads back its order
        // id and type, and an unknown order gives null fields.
        HttpClientUtils.simplePostJSONInvoke(host("logistics") + "/order/list", record);
        OrderChannelDTO known = orders.createOrderList(order);
        assertThat(known).extracting("orderId", "logisticsType").containsExactly(order, "DADA");
        assertThat(orders.createOrderList("missing")).extracting("orderId", "logisticsType").containsExactly(null, null);
    }
}
