/*
 * Tests the poi service and its DAO on a real database, with Redis holding the tenant city cache.
 * Pois and shops come from the helpers poi and shop, some states are set by raw jdbc updates, and
 * each test then checks one group of calls: save, single lookups, filtered and paged lists, city
 * trees, counts, report figures, field updates, deletes and the approval list. No list checked
 * here returns a poi with status -1, and several also leave out pending pois with status 1.
 */
package oms.com.base.server.poi;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import oms.com.base.server.common.constants.PageResult;
import oms.com.base.server.common.constants.Result;
import oms.com.base.server.common.dto.OrderDto;
import oms.com.base.server.common.dto.PoiApproveDto;
import oms.com.base.server.common.enums.OrderConditionsEnum;
import oms.com.base.server.common.model.Poi;
import oms.com.base.server.common.service.BasePoiService;
import oms.com.base.server.common.utils.BusinessException;
import oms.com.base.server.common.vo.CityPoiNewVo;
import oms.com.base.server.common.vo.CityPoiVo;
import oms.com.base.server.common.vo.OfflineModelData;
import oms.com.base.server.common.vo.OperationalDataVo;
import oms.com.base.server.common.vo.PoiApproveVo;
import oms.com.base.server.common.vo.PoiDataVo;
import oms.com.base.server.common.vo.PoiListVo;
import oms.com.base.server.dao.PoiDao;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

class PoiTest extends PoiTestBase {

    @Autowired
    BasePoiService pois;
    @Autowired
    StringRedisTemplate redis;
    @Autowired
    PoiDao poiDao;

    @Test
    void saveInsertsPoiWithOfflineShopAndCachesTenantCities() {
        long t = id();
        int c = city("杭州");
        shop(t, 0, c, 18, "30", "120", 0);
        Poi p = new Poi();
        p.setTenantId(t);
        p.setViewId(id());
        p.setName("西湖店");
        p.setCityId(c);
        p.setLat("30.1");
        p.setLon("120.1");
        p.setStatus(2);
        // Saving a poi without id inserts it, fills p's id and also creates a shop on channel 11
        // with status 2, order confirm 1 and the poi's name, city and latitude.
        Map<String, Object> created = pois.save(p);
        assertThat(jdbc.queryForObject("select concat(poi_id, ' ', channel_id, ' ', status, ' ', order_confirm, ' ', name, ' ', city, ' ', lat) from shop where id = ?",
                String.class, created.get("shopId"))).isEqualTo(p.getId() + " 11 2 1 西湖店 " + c + " 30.1");
        // The tenant's cities are cached as JSON in the Redis hash omsTenantCity_ under the tenant
        // id.
        assertThat((String) redis.opsForHash().get("omsTenantCity_", "" + t)).contains("\"id\":" + c, "杭州");

        // A second save of the same p updates in place: only the poi key comes back, the name
        // changes and no second shop appears.
        p.setName("湖滨店");
        assertThat(pois.save(p)).containsOnlyKeys("poi");
        assertThat(jdbc.queryForObject("select concat(count(*), name) from poi where tenant_id = ?", String.class, t)).isEqualTo("1湖滨店");
        assertThat(jdbc.queryForObject("select count(*) from shop where poi_id = ?", Integer.class, p.getId())).isEqualTo(1);
    }

    @Test
    void lookupsFindOnePoiByEachKey() {
        long t = id();
        int c = city("c");
        long a = poi(t, "甲" + t, c, 2, 2), b = poi(t, "乙", c, 3, 2);
        // since_code and station_common_id are set by hand so their lookups have a value unique to
        // this test.
        jdbc.update("update poi set since_code = ?, station_common_id = ? where id = ?", "sc" + t, "st" + t, a);
        // Maps store a to factory b, so getNameById(a) returns b.
        jdbc.update("insert into store_factory (store_id, factory_id) values (?, ?)", a, b);
        assertThat(pois.getById(a).getName()).isEqualTo("甲" + t);
        assertThat(pois.getByPoiId(viewId(b)).getId()).isEqualTo(b);
        assertThat(pois.getNameById(a).getId()).isEqualTo(b);
        assertThat(pois.getOnlineTradePoiByCityIdTenantId((long) c, t).getId()).isEqualTo(a);
        assertThat(pois.getCityIdByPoiId(a)).isEqualTo((long) c);
        assertThat(pois.getPoiBySinceCode(t, "sc" + t).getId()).isEqualTo(a);
        assertThat(pois.getPoiByPoiName(t, "乙").getId()).isEqualTo(b);
        assertThat(pois.getPoiByStationCommonId("st" + t).getId()).isEqualTo(a);
        assertThat(pois.getPoiListByStationCommonId(List.of("st" + t, "none"))).extracting(Poi::getId).containsExactly(a);
        // Repeated ids collapse into one map key.
        assertThat(pois.getPoiByIds(List.of(a, b, a)).keySet()).containsExactlyInAnyOrder(a, b);
        // Results come in id order, a before b, not in the order given; an empty id list gives an
        // empty result.
        assertThat(pois.getPoiByIdList(List.of(b, a))).extracting(Poi::getId).containsExactly(a, b);
        assertThat(pois.getPoiByIdList(List.of())).isEmpty();
    }

    @Test
    void listsFilterByStatusTypeTextCityAndShops() {
        long t = id();
        int c1 = city("c"), c2 = city("c");
        // w is pending (status 1) and the fourth poi deleted (status -1), which none of the lists
        // below return.
        long a = poi(t, "北店", c1, 1, 2), b = poi(t, "南店", c2, 3, 2), w = poi(t, "北审", c1, 1, 1);
        poi(t, "北旧", c1, 1, -1);
        long sa = shop(t, a, c1, 11, "30", "120", 0), sw = shop(t, w, c1, 11, "30", "120", 0);
        assertThat(pois.getByTenantId(t, 0)).extracting(Poi::getId).containsExactlyInAnyOrder(a, b, w);
        assertThat(pois.getByTenantIdAndType(t, 2, "3")).extracting(Poi::getId).containsExactly(b);
        // Type 1 with text 北 matches a and w.
        assertThat(pois.getList(t, 0, "1", "北", null)).extracting(Poi::getId).containsExactlyInAnyOrder(a, w);
        assertThat(pois.getList(t, 0, "", "", "" + c2)).extracting(Poi::getId).containsExactly(b);

        // Restricted to shops sa and sw, two pois match; with page size 1 the first page holds
        // only w, the later one.
        PoiListVo page = pois.getList1(t, 0, "", "", "", 1L, 30, 1, 1, sa + "," + sw, null, null);
        assertThat(page.getTotal()).isEqualTo(2);
        assertThat(page.getPage()).extracting(Poi::getId).containsExactly(w);
        // The shop list 0 does not restrict, so b, which has no shop, is found by city; a blank
        // list matches nothing.
        assertThat(pois.getList1(t, 0, "", "", "" + c2, 1L, 10, 1, 10, "0", null, null).getPage()).extracting(Poi::getId).containsExactly(b);
        assertThat(pois.getList1(t, 0, "", "", "", 1L, 30, 1, 10, " ", null, null).getTotal()).isZero();

        // Of a, b and w only the approved a and b come back, b first; null paging with an empty id
        // list gives total 0.
        PageResult<List<Poi>> picked = pois.selectPoiListByPoiList(1, 10, t, 2, "", "", null, List.of(a, b, w), 1, 1L);
        assertThat(picked.getData()).extracting(Poi::getId).containsExactly(b, a);
        assertThat(picked.getTotal()).isEqualTo(2);
        assertThat(pois.selectPoiListByPoiList(null, null, t, 2, "", "", null, List.of(), 1, 1L).getTotal()).isZero();

        // This list keeps pending w, in id order.
        assertThat(pois.getAllListByTenantId(t)).containsExactly(a, b, w);
        assertThat(pois.getAllByTenantId(t)).hasSize(3);
        // The id string may contain spaces; only a of the two lies in city c1.
        assertThat(pois.getByCityIdList((long) c1, t, a + ", " + b)).extracting(Poi::getId).containsExactly(a);
        // Across both cities only approved a and b return; the status list holding 1 and null
        // returns pending w alone.
        assertThat(pois.getByTenantIdCityIdsAndStatusList(t, List.of((long) c1, (long) c2))).extracting(Poi::getId).containsExactly(a, b);
        assertThat(pois.getByTenantIdCityIdAndStatusList((int) t, c1, Arrays.asList(1, null))).extracting(Poi::getId).containsExactly(w);
        assertThat(pois.getPoiByTenantIdShopIds(t, List.of(sw))).extracting(Poi::getId).containsExactly(w);
        // Only b, of type 3, is listed as a factory.
        assertThat(pois.getFactoryList(t)).extracting(m -> m.get("name")).containsExactly("南店");
        assertThat(pois.getPoiListAllGroupMap().get(t)).hasSize(3);
    }

    @Test
    void cityTreesListPoisOfShopsAndIds() {
        long t = id();
        int c = city("c");
        long a = poi(t, "甲", c, 1, 2), b = poi(t, "乙", c, 3, 2), d = poi(t, "丙", c, 1, 1);
        long sa = shop(t, a, c, 11, "30", "120", 0), sb = shop(t, b, c, 7, "30", "120", 0), sd = shop(t, d, c, 11, "30", "120", 0);
        String shops = sa + "," + sb + "," + sd;
        // With 0 the shops of a and b are listed per city and pending d is left out; with 3 only
        // b, of type 3, remains, and limiting to channel 7 also leaves only b.
        assertThat(pois.getCityPoiListByAdminUserId(shops, "0")).extracting(CityPoiNewVo::getCityId, CityPoiNewVo::getPoiId)
                .containsExactly(tuple((long) c, "" + a), tuple((long) c, "" + b));
        assertThat(pois.getCityPoiListByAdminUserId(shops, "3")).extracting(CityPoiNewVo::getPoiName).containsExactly("乙");
        assertThat(pois.getCityPoiShopListByAdminUserId(shops, "0", 7)).extracting(CityPoiNewVo::getPoiName).containsExactly("乙");
        assertThat(pois.getCityPoiVoListByAdminUserId(a + "," + b, "1")).extracting(CityPoiVo::getPoiId).containsExactly(a);
        // A null status returns both a and d; status 1 returns only pending d.
        assertThat(pois.getCityPoiVoListByPoiIds(t, List.of(a, d), null)).extracting(CityPoiVo::getPoiId).containsExactly(a, d);
        assertThat(pois.getCityPoiVoListByPoiIds(t, List.of(a, d), 1)).extracting(CityPoiVo::getPoiId).containsExactly(d);
        assertThat(pois.getCityPoiVoListByPoiIds(t, List.of(), null)).isEmpty();
        assertThat(pois.cityPoiList((long) c, t)).extracting("poiId").containsExactly(a, b);
        // The tenant-wide tree leaves out pending d; a city with no pois gives an empty list.
        assertThat(pois.getAllCityPoi((int) t)).extracting("poiId", "cityId").containsExactly(tuple(a, (long) c), tuple(b, (long) c));
        assertThat(pois.getCityPoi((int) t, c + 1)).isEmpty();
        assertThat(pois.getPoiByShops(sa + "," + sd)).extracting("poiId").containsExactly(a, d);
        assertThat(pois.getPoiIdByShop(sb)).isEqualTo(b);
        assertThat(pois.getPoiListByAdminUserId(sa + "," + sb)).containsExactlyInAnyOrder(a, b);
        // A second shop for a, on channel 7, makes its channel ids 7,11: numeric order, not the
        // order the shops were added.
        shop(t, a, c, 7, "30", "120", 0);
        assertThat(pois.getPoiChannelVoMap(a).getChannelIds()).isEqualTo("7,11");
    }

    @Test
    void countsAndDashboardSkipDeletedPois() {
        long t = id(), t2 = id();
        int c1 = city("c"), c2 = city("c");
        // t has approved a in c1, pending b in c2 and deleted x; t2 has one approved poi.
        long a = poi(t, "a", c1, 1, 2), b = poi(t, "b", c2, 1, 1);
        poi(t, "x", c2, 1, -1);
        poi(t2, "y", c1, 1, 2);
        // Per-tenant counts skip the deleted poi: 2 for t, 1 for t2.
        assertThat(pois.getByTenantIdGroupCount(List.of(t, t2))).extracting("tenantId", "total").containsExactlyInAnyOrder(tuple(t, 2), tuple(t2, 1));
        assertThat(pois.getByTenantIdCount(t).getTotal()).isEqualTo(2);
        // The dashboard lists only approved a, while city and poi counts include pending b and the
        // unaudited count is b alone.
        assertThat(pois.getDashboardPoiVo(t)).extracting("poiId").containsExactly(a);
        assertThat(pois.getCityCount(t)).isEqualTo(2);
        assertThat(pois.getPoiCount(t)).isEqualTo(2);
        assertThat(pois.poiUnauditedNum(t)).isEqualTo(1);
        OperationalDataVo vo = new OperationalDataVo();
        vo.setTenantId(t);
        vo.setCityId(c2);
        assertThat(pois.getPoiList(vo)).containsExactly(b);
    }

    /**
     * Spread, supplier and factory prices must be given, since new BigDecimal rejects null; only
     * the income may be null.
     */
    static PoiDataVo data(Object poi, int type, String income, String spread, String supplier, String factory) {
        PoiDataVo vo = new PoiDataVo();
        vo.setPoiId("" + poi);
        vo.setPoiType(type);
        vo.setActualIncome(income == null ? null : new BigDecimal(income));
        vo.setSpreadFee(new BigDecimal(spread));
        vo.setSupplierPrice(new BigDecimal(supplier));
        vo.setFactorySupplierPrice(new BigDecimal(factory));
        return vo;
    }

    @Test
    void reportTotalsCountTheOrdersTheDailyRowsCount() {
        long t = id();
        long s = shop(t, poi(t, "店T", city("c"), 1, 2), 0, 11, "30", "120", 0);
        // Two orders for the same shop, each with one goods line; the first line has status 1, the
        // second 0.
        for (int status : new int[] {1, 0}) {
            jdbc.update("insert into orders (tenant_id, channel_id, fshop_id, status, actual_income) values (?, 11, ?, 1, 10)", t, s);
            jdbc.update("insert into order_goods (order_id, num, status) select max(id), 1, ? from orders where tenant_id = ?", status, t);
        }
        OrderDto dto = new OrderDto();
        dto.setTenantId(t);
        dto.setChannelId(0);
        dto.setOrderTime(OrderConditionsEnum.OrderTimeEnum.CREATE_TIME);
        // Only the order whose goods line has status 1 counts, in the daily rows and in the total
        // alike.
        assertThat(poiDao.getPoiData(dto)).extracting(PoiDataVo::getOrderNum).containsExactly(1);
        assertThat(poiDao.getTotalPoiData(dto).getOrderNum()).isEqualTo(1);
    }

    @Test
    void reportRowsGetPoiNameCityAndGrossProfit() {
        long t = id();
        int c = city("c");
        long a = poi(t, "店A", c, 1, 2);
        PoiDataVo direct = data(a, 1, "100", "30", "37", "50"), factory = data(a, 3, "200", "0", "0", "150"), lost = data(id(), 1, "1", "0", "0", "0");
        // getPoiData fills the given VOs in place, so the checks read the same objects.
        pois.getPoiData(List.of(direct, factory, lost));
        assertThat(direct).extracting("poiName", "poiCity", "grossProfit", "grossProfitRate").containsExactly("店A", c, new BigDecimal("70"), new BigDecimal("63.0000"));
        // For type 3 the factory supplier price comes off the income: 200 - 150 = 50, and 50 / 200
        // gives 25.0000 percent.
        assertThat(factory).extracting("grossProfit", "grossProfitRate").containsExactly(new BigDecimal("50"), new BigDecimal("25.0000"));
        // A poi id with no row leaves name and gross profit null.
        assertThat(lost).extracting("poiName", "grossProfit").containsExactly(null, null);
        // A null income gives zero gross profit, and a zero income gives a zero rate instead of a
        // division by zero.
        assertThat(pois.getGrossProfit(data(a, 1, null, "1", "1", "1"))).isZero();
        assertThat(pois.getGrossProfitRate(data(a, 3, "0", "1", "1", "1"))).isZero();

        OfflineModelData known = new OfflineModelData(), unknown = new OfflineModelData();
        known.setPoiId(a);
        unknown.setPoiId(id());
        unknown.setPoiName("kept");
        // Known pois get their name filled in; an unknown one keeps the name already set.
        assertThat(pois.offlineModelData(List.of(known, unknown), 1L)).extracting("poiName").containsExactly("店A", "kept");
    }

    @Test
    void statusStationAndContactPersonFix() {
        long t = id();
        long a = poi(t, "一二三四五六七八九十十一", city("c"), 1, 1);
        // updatePolStatus returns the number of rows changed, here 1.
        assertThat(pois.updatePolStatus(a, 2L)).isEqualTo(1);
        pois.updateStationByPoiId("" + a, "77", "88", "99");
        pois.batchUpdate();
        // The row ends with status 2, the three station and merchant values, and a contact person
        // holding the first ten characters of the twelve-character name.
        assertThat(jdbc.queryForObject("select concat_ws(' ', status, station_common_id, station_channel_id, merchant_id, contact_person) from poi where id = ?",
                String.class, a)).isEqualTo("2 77 88 99 一二三四五六七八九十");
    }

    @Test
    void deletesKeepOnePoiAndOnlyTakeAnOfflineShopAlong() {
        long t = id();
        int c = city("c");
        long a = poi(t, "a", c, 1, 2), b = poi(t, "b", c, 1, 2);
        // Deleting sets status -1 and records the deleting user, 7.
        assertThat(pois.delPoi(new Long[] {a}, 7L).getCode()).isEqualTo(200);
        assertThat(jdbc.queryForObject("select concat(p.status, ' ', r.user_id) from poi p join poi_del_record r on r.poi_id = p.id where p.id = ?", String.class, a))
                .isEqualTo("-1 7");
        // a is already deleted, so one of the two ids fails and the result is code 500 with the
        // count of failures.
        Result again = pois.delPoi(new Long[] {a, b}, 7L);
        assertThat(again).extracting("code", "msg").containsExactly(500, "1条数据删除失败，请刷新后重新操作");

        long t2 = id();
        long p1 = poi(t2, "p1", c, 1, 2), p2 = poi(t2, "p2", c, 1, 2), p3 = poi(t2, "p3", c, 1, 2);
        long s1 = shop(t2, p1, c, 11, "30", "120", 0);
        shop(t2, p2, c, 7, "30", "120", 0);
        // p1's only shop is on channel 11, so deleting p1 removes that shop too; the cross join
        // counts zero only once both rows are gone.
        pois.deletePoi(t2, p1);
        assertThat(jdbc.queryForObject("select count(*) from poi p, shop s where p.id = ? or s.id = ?", Integer.class, p1, s1)).isZero();
        // p2 has a channel-7 shop, which blocks the delete.
        assertThatThrownBy(() -> pois.deletePoi(t2, p2)).isInstanceOf(BusinessException.class).hasMessage("发货门店删除失败,该发货门店存在绑定的渠道店铺");
        pois.deletePoi(t2, p3);
        // Once p3 is gone p2 is the tenant's last poi, and that check wins over the shop check; an
        // unknown poi id fails with its own message.
        assertThatThrownBy(() -> pois.deletePoi(t2, p2)).hasMessage("发货门店删除失败,请至少保留一个发货门店");
        assertThatThrownBy(() -> pois.deletePoi(t2, id())).hasMessage("该门店不存在");
    }

    @Test
    void approvalListWidensDatesToWholeDays() {
        // A random day from 1990 onward, up to 10000 days later, makes rows from other runs
        // unlikely to fall in the range.
        LocalDate d = LocalDate.of(1990, 1, 1).plusDays(ThreadLocalRandom.current().nextInt(10000));
        long t = id();
        for (String time : List.of(d.minusDays(1) + " 23:59:59", d + " 00:00:00", d.plusDays(1) + " 23:59:59", d.plusDays(2) + " 00:00:00")) {
            // Each poi is named after its create time, one second outside or exactly on the edges
            // of the whole-day range.
            jdbc.update("insert into poi (tenant_id, name, status, create_time) values (?, ?, 1, ?)", t, time, time);
        }
        PoiApproveDto dto = new PoiApproveDto();
        dto.setStartTime(d.toString());
        dto.setEndTime(d.plusDays(1).toString());
        dto.setPageIndex(1);
        dto.setPageSize(1);
        // approvalList turns the start into d 00:00:00 in the dto itself and reaches to the end of
        // d+1, so only the two inner rows match; with page size 1 the later one comes first.
        Map<String, Object> page = pois.approvalList(dto);
        assertThat(dto.getStartTime()).isEqualTo(d + " 00:00:00");
        assertThat(page.get("total")).isEqualTo(2L);
        assertThat((List<PoiApproveVo>) page.get("poiList")).extracting(PoiApproveVo::getPoiName).containsExactly(d.plusDays(1) + " 23:59:59");
    }
}
