/*
 * Exercises BaseShopService against a real database. Each test inserts its own shops, pois, cities
 * and tenants with row() and shop(), then calls the service and checks what it returns or writes.
 * Random ids from id() keep tenants, view ids and names apart between tests and runs, so queries
 * filtered by tenant see only that test's rows. row() builds an insert from column/value pairs and
 * hands back the generated key. shop() adds a tenant, status 2 and a random name, so callers pass
 * only the columns that matter, and JdbcTemplate also sets or reads state the service has no
 * method for.
 */
package oms.com.base.server.shop;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import oms.com.base.server.ServiceTest;
import oms.com.base.server.common.constants.Result;
import oms.com.base.server.common.dto.BillDto;
import oms.com.base.server.common.dto.ShopBaseSettingDto;
import oms.com.base.server.common.dto.ShopBusinessDto;
import oms.com.base.server.common.dto.ShopDeliverDto;
import oms.com.base.server.common.dto.ShopInfoDto;
import oms.com.base.server.common.dto.ShopRepositoryDto;
import oms.com.base.server.common.dto.business.AdminShopChannelReq;
import oms.com.base.server.common.model.Shop;
import oms.com.base.server.common.model.ShopEntity;
import oms.com.base.server.common.service.BaseShopService;
import oms.com.base.server.common.vo.BaseShopTenantVo;
import oms.com.base.server.common.vo.CityShopVo;
import oms.com.base.server.common.vo.ShopAllVo;
import oms.com.base.server.common.vo.ShopCityVo;
import oms.com.base.server.common.vo.ShopInfoVo;
import oms.com.base.server.common.vo.ShopLbsVo;
import oms.com.base.server.common.vo.ShopTenantVo;
import oms.com.base.server.common.vo.ShopVo;
import oms.com.base.server.common.vo.ShopsVo;
import oms.com.base.server.common.vo.statistics.tenant.TenantShopVo;
import oms.com.base.server.service.BaseShopServiceImpl;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;

/** Shop jobs through the BaseShopService bean, on rows each test inserts under a random tenant id. */
class ShopTest extends ServiceTest {

    @Autowired
    private BaseShopService service;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Same range as the poi helpers, [2^30, Integer.MAX_VALUE), so the (int) casts in the tests
     * below never lose digits.
     */
    static long id() {
        return ThreadLocalRandom.current().nextLong(1L << 30, Integer.MAX_VALUE);
    }

    /** Inserts column/value pairs (later pairs win) and returns the generated id. */
    long row(String table, Object... kv) {
        // A LinkedHashMap keeps each column at the position of its first pair while a repeated
        // column takes the later value; shop(t, "status", 1) thus keeps status in second place but
        // binds 1 instead of the default 2.
        Map<String, Object> m = new LinkedHashMap<>();
        // Pairs are read two at a time, so an odd number of arguments fails with an index error on
        // the last key.
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        // Table and column names are joined into the SQL text and only values become placeholders,
        // e.g. two pairs give "insert into poi (tenant_id,type) values (?,?)".
        String sql = "insert into " + table + " (" + String.join(",", m.keySet()) + ") values (" + String.join(",", Collections.nCopies(m.size(), "?")) + ")";
        GeneratedKeyHolder key = new GeneratedKeyHolder();
        jdbc.update(c -> {
            // RETURN_GENERATED_KEYS makes the driver report the auto-increment id into the key
            // holder.
            PreparedStatement ps = c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            int i = 1;
            // Values are bound in the map's iteration order, the same order the column list was
            // joined in, so column i matches placeholder i.
            for (Object v : m.values()) {
                ps.setObject(i++, v);
            }
            return ps;
        }, key);
        // getKey() expects exactly one generated key and fails if the insert reports several.
        return key.getKey().longValue();
    }

    /**
     * Prepends tenant_id, status 2 and a random name; because the caller's pairs come after them,
     * any of these defaults can be overridden, as the tests do for status and name.
     */
    long shop(long tenantId, Object... kv) {
        List<Object> all = new ArrayList<>(Arrays.asList("tenant_id", tenantId, "status", 2, "name", "s" + id()));
        all.addAll(Arrays.asList(kv));
        return row("shop", all.toArray());
    }

    /**
     * A shop on channel 3 identified by its channel shop id; the save test upserts on that id.
     */
    static Shop channelShop(long tenantId, String channelShopId, String name) {
        Shop s = new Shop();
        s.setTenantId(tenantId);
        s.setChannelId(3);
        s.setChannelShopId(channelShopId);
        s.setName(name);
        return s;
    }

    @Test
    void createsShopsAndUpsertsByChannelShopId() {
        long t = id();
        Long id = service.save(channelShop(t, "c" + t, "a"));
        // Changes columns that have no service setter, so the next save can show which ones an
        // upsert overwrites and which it leaves alone.
        jdbc.update("update shop set order_confirm = 0, status = 1, printer_count = 3 where id = ?", id);
        // Saving again with the same channel shop id returns the existing id: name becomes b,
        // status goes back to 2 and order_confirm back to 1, while printer_count keeps the 3
        // written directly.
        assertThat(service.save(channelShop(t, "c" + t, "b"))).isEqualTo(id);
        assertThat(service.getById(id)).extracting(Shop::getName, Shop::getStatus, Shop::getOrderConfirm, Shop::getPrinterCount)
                .containsExactly("b", 2, 1, 3);
        // A different channel shop id makes a new row.
        assertThat(service.save(channelShop(t, "d" + t, "c"))).isNotEqualTo(id);

        long tenant = row("tenant", "name", "T" + t);
        // The city-based save names the shop after the tenant row and sets finance type 1 and
        // status 2; calling it twice with the same tenant, channel and city returns the same shop.
        Shop byCity = service.saveByChannelIdAndTenantIdAndCity(tenant, 18, 5);
        assertThat(byCity).extracting(Shop::getName, Shop::getFinanceType, Shop::getStatus).containsExactly("T" + t, 1, 2);
        assertThat(service.saveByChannelIdAndTenantIdAndCity(tenant, 18, 5).getId()).isEqualTo(byCity.getId());

        long poi = row("poi", "tenant_id", t, "name", "P", "city_id", 7, "lat", "30.1", "address", "road");
        // saveShopInfo copies poi, city, name and address from the poi row, leaves channel_shop_id
        // empty and turns order confirmation on; a second call for the same poi and channel
        // returns null instead of making a duplicate.
        Long fromPoi = service.saveShopInfo(poi, 11);
        assertThat(service.getById(fromPoi)).extracting(Shop::getPoiId, Shop::getCity, Shop::getName, Shop::getAddress, Shop::getChannelShopId, Shop::getOrderConfirm)
                .containsExactly(poi, 7, "P", "road", "", 1);
        assertThat(service.saveShopInfo(poi, 11)).isNull();

        // the city shop has no channel shop id: binding moves that row, it adds none
        service.bindPoi(byCity.getId().toString(), String.valueOf(poi));
        assertThat(service.getById(byCity.getId())).extracting(Shop::getPoiId, Shop::getCity).containsExactly(poi, 7);
        assertThat(jdbc.queryForObject("select count(*) from shop where tenant_id = ?", Integer.class, tenant)).isEqualTo(1);
    }

    @Test
    void looksUpThroughAnnotatedSql() {
        // poi is a random number, not an inserted row; these lookups filter only on shop columns.
        long t = id(), v = id(), poi = id();
        // on and off share poi, channel shop id and request param but differ in status (2 and 1);
        // other sits on the next poi.
        long on = shop(t, "view_id", v, "poi_id", poi, "channel_id", 3, "city", 5, "channel_shop_id", "cs" + v, "request_param", "r" + v);
        long off = shop(t, "poi_id", poi, "channel_id", 3, "city", 5, "status", 1, "channel_shop_id", "cs" + v, "request_param", "r" + v);
        long other = shop(t, "poi_id", poi + 1, "channel_id", 3, "city", 5);
        assertThat(service.getByViewId(v).getId()).isEqualTo(on);
        // The channel shop id lookup returns only on although off carries the same value, while
        // the request-param lookup below returns both.
        assertThat(service.getByChannelShopByChannelShopId("cs" + v).getId()).isEqualTo(on);
        assertThat(service.getByRequestParamAndChannelIdList(t, "r" + v, 3)).extracting(Shop::getId).containsExactlyInAnyOrder(on, off);
        // With city 5, tenant t and channel 3 the call returns only other, the shop whose poi
        // differs from the one passed in.
        assertThat(service.getExtractSHop(5L, t, 3, poi)).extracting(Shop::getId).containsExactly(other);
        // The status argument is a comma list; "1,2" counts on and off for poi, while other is on
        // poi + 1.
        assertThat(service.getCountByTenantIdAndPoiIdAndStatus(t, poi, "1,2")).isEqualTo(2);
        assertThat(service.getListByTenant(t, String.valueOf(poi), 3L, "2", 5, "")).extracting(Shop::getId).containsExactly(on);
        assertThat(service.getShopInfoMap(Arrays.asList(on, other))).containsOnlyKeys(on, other);
        // Shop ids go in as one comma-joined string and the poi ids of those shops come back.
        assertThat(service.getPoisByshopIds(on + "," + other)).containsExactlyInAnyOrder(poi, poi + 1);
        assertThat(service.getIdByPoiId(poi + 1).getId()).isEqualTo(other);
    }

    @Test
    void looksUpThroughShopMapper() {
        long t = id();
        // A poi of type 3 and one of type 1, linked through store_factory with the type-1 poi as
        // the store.
        long factory = row("poi", "tenant_id", t, "type", 3), store = row("poi", "tenant_id", t, "type", 1);
        row("store_factory", "store_id", store, "factory_id", factory);
        long a = shop(t, "poi_id", factory, "channel_id", 3, "channel_shop_id", "x" + t, "token_expire_time", "2001-01-01 10:00:00");
        // b is on the store poi with status 3 and a on the factory poi; a's token expiry lies
        // inside the window queried below.
        long b = shop(t, "poi_id", store, "channel_id", 4, "status", 3);
        assertThat(service.selectByPrimaryKey(a).getChannelShopId()).isEqualTo("x" + t);
        // From the store shop b the service follows store_factory to the type-3 poi and returns
        // its shop a.
        assertThat(service.getFactoryShopId(b)).isEqualTo(a);
        // The expected "a,b" string lists ids in the order the rows were inserted.
        assertThat(service.getShopIdByTenantId(t)).isEqualTo(a + "," + b);
        // b has status 3, so only a counts as online.
        assertThat(service.getOnlineShopList(a + "," + b)).containsExactly(a);
        assertThat(service.getByPoiIdAndChannelId(factory, 3).getId()).isEqualTo(a);
        assertThat(service.getByPoiIdList(Arrays.asList(factory, store), Arrays.asList(3, null))).extracting(Shop::getId).containsExactly(b);
        // An empty channel list gives an empty result, not all shops of the poi.
        assertThat(service.getByPoiIdList(Arrays.asList(factory), Collections.emptyList())).isEmpty();
        assertThat(service.getShopListByPoiType("3", t)).extracting(Shop::getId).containsExactly(a);
        assertThat(service.getTokenExpireShop("2001-01-01", "2001-01-02")).extracting(Shop::getId).contains(a).doesNotContain(b);
        assertThat(service.getListByChannelShopIds(Arrays.asList("x" + t), t)).extracting(Shop::getId).containsExactly(a);
        assertThat(service.getShopMap(Arrays.asList(a, b))).containsOnlyKeys(a, b);
        assertThat(service.getPoiByShopId(b).getId()).isEqualTo(store);
        // Of channels 3 and 4 only channel 3 has a shop on the factory poi, so a single channel
        // name comes back.
        assertThat(service.getByPoiIdAndChannelIds(factory, Arrays.asList(3L, 4L))).extracting(Shop::getChannelName).containsExactly("美团闪购");
        // A fresh random tenant has no shops, which checks the empty case rather than a null.
        assertThat(service.getAllShopByTenantId(id())).isEmpty();
        assertThat(service.getByShopIds(Collections.emptyList())).isEmpty();
    }

    @Test
    @SuppressWarnings("unchecked")
    void listsShopIdsAndShopsForAdminsAndUsers() {
        long t = id();
        long city = row("city", "name", "C" + t);
        // One city, one type-1 poi in it and two shops, a on channel 3 and b on channel 4 with
        // distinct names, used by every list call below.
        long poi = row("poi", "tenant_id", t, "type", 1, "status", 2, "city_id", city);
        long a = shop(t, "poi_id", poi, "channel_id", 3, "city", city, "name", "alpha" + t);
        long b = shop(t, "poi_id", poi, "channel_id", 4, "city", city, "name", "beta" + t);
        String ids = a + "," + b;
        assertThat(service.getIdsByAdminUserIdAndPoiId(ids, String.valueOf(poi), t)).isEqualTo(ids);
        // A poi id of "0" yields the string "0", as does an admin user id that owns no shops
        // below; a blank id yields an empty string.
        assertThat(service.getIdsByAdminUserIdAndPoiId(ids, "0", t)).isEqualTo("0");
        assertThat(service.getIdsByAdminUserId(" ")).isEmpty();
        assertThat(service.getIdsByAdminUserId(String.valueOf(id()))).isEqualTo("0");
        BillDto bill = new BillDto();
        bill.setPoiId("0");
        // With the bill's poi id "0" the shop id list passes through unchanged.
        assertThat(service.getBillShopIds(ids, bill).getShopIds()).isEqualTo(ids);
        assertThat(service.getListByAdminUserIdForChannelId(ids, 4)).extracting(ShopVo::getSid).containsExactly(b);
        assertThat(service.getListForChannelIdAndtenantId(3, t)).extracting(ShopTenantVo::getShopId).containsExactly(a);
        // With "1" as second argument a comes back with its city name; with "3" nothing does for
        // the same ids.
        assertThat(service.getCityShopVoListByAdminUserIdAndChannelId(1L, "1", 3, ids)).extracting(CityShopVo::getShopId, CityShopVo::getCityName)
                .containsExactly(tuple(a, "C" + t));
        assertThat(service.getCityShopVoListByAdminUserIdAndChannelId(1L, "3", 3, ids)).isEmpty();
        // The last argument filters by name: "beta" matches only b.
        assertThat(service.getUserShops(ids, t, "", 0L, (int) city, "beta")).extracting(ShopsVo::getShopId).containsExactly(b);
        assertThat(service.getList(t, String.valueOf(poi), 3L, 0, "")).extracting(ShopsVo::getShopId).containsExactly(a);
        assertThat(service.getCityShopVoMap(Arrays.asList(a, b)).get(b).getCityName()).isEqualTo("C" + t);
        assertThat(service.getShopNameByShopIds(Arrays.asList(a, b))).containsEntry(String.valueOf(a), "alpha" + t);
        assertThat(service.getGroupShopNameByShopIds(Arrays.asList(a, b))).isEqualTo("alpha" + t + ",beta" + t);
        // Page number and size come last: a name filter "alp" on page 1 of 10 gives a, and no
        // filter on page 2 of size 1 gives b, so results run a then b.
        assertThat(service.getListShop(t, "alp", (int) city, 1, 10)).extracting(ShopAllVo::getShopId).containsExactly(a);
        assertThat(service.getListShop(t, "", (int) city, 2, 1)).extracting(ShopAllVo::getShopId).containsExactly(b);
        assertThat(service.getListCity(t)).extracting(ShopAllVo::getCityName).containsExactly("C" + t);

        // Channels 3 and 4 are registered for the tenant; channel 4 then shows up as a key in
        // channelShops below.
        row("tenant_channel", "tenant_id", t, "channel_id", 3);
        row("tenant_channel", "tenant_id", t, "channel_id", 4);
        // Page 1 of size 1 puts only a under the poi's key; channel 4 appears with an empty list
        // while shopsMap still holds both shop ids.
        Map<String, Object> page = service.getList1(t, "", 0L, "2", 0, "", 1, 1, ids);
        assertThat((Map<String, List<ShopsVo>>) page.get("poiShops")).hasEntrySatisfying(String.valueOf(poi),
                l -> assertThat(l).extracting(ShopsVo::getShopId).containsExactly(a));
        assertThat((Map<String, List<ShopsVo>>) page.get("channelShops")).hasEntrySatisfying("4", l -> assertThat(l).isEmpty());
        assertThat((Map<String, Object>) page.get("shopsMap")).containsOnlyKeys(String.valueOf(a), String.valueOf(b));

        AdminShopChannelReq req = new AdminShopChannelReq();
        req.setPageNo(2);
        req.setPageSize(1);
        req.setShopIds(Arrays.asList(a, b));
        // Page 2 of size 1 over two shop ids: total stays 2 and the page holds only b.
        assertThat(service.getAdminChannelShop(req)).satisfies(p -> {
            assertThat(p.getTotal()).isEqualTo(2);
            assertThat(p.getList()).singleElement().satisfies(r -> assertThat(r.getShopId()).isEqualTo(b));
        });
    }

    @Test
    void readsAndWritesStorePageSettings() {
        long t = id(), v = id();
        // lat and lon are stored as strings; lat is later expected back unchanged as "31.2".
        long s = shop(t, "view_id", v, "lat", "31.2", "lon", "121.5", "shop_notice", "hi");
        assertThat(service.getShopNotice(s).getShopNotice()).isEqualTo("hi");
        // The position goes in as 116.4, 39.9 here while the lbs test passes 39.9, 116.4, and both
        // expect 1071.29 for the same shop, the distance in kilometres to two places.
        assertThat(service.getShopConf(s, 116.4, 39.9).getDistance()).isEqualTo(1071.29);
        // A 0, 0 position gives no distance at all rather than a distance to that point.
        assertThat(service.getShopConf(s, 0, 0).getDistance()).isNull();

        ShopInfoDto info = new ShopInfoDto();
        info.setShopId(s);
        info.setShopName("m");
        info.setShopAddress("road");
        service.updateShopInfo(info);
        // Only name and address were set on the dto; lat keeps its inserted value.
        assertThat(service.getShopInfo(s)).extracting(ShopInfoVo::getShopName, ShopInfoVo::getShopAddress, ShopInfoVo::getLat).containsExactly("m", "road", "31.2");
        ShopBaseSettingDto base = new ShopBaseSettingDto();
        base.setId(s);
        base.setPhone("123");
        service.updateShopBaseSetting(base);
        // Checking shopNotice next to phone shows the base-setting update kept the notice written
        // at insert.
        assertThat(service.getShopBaseSetting(s)).extracting("phone", "shopNotice").containsExactly("123", "hi");
        ShopBusinessDto business = new ShopBusinessDto();
        business.setId(s);
        business.setOrderSetting(1);
        business.setWeeks("1,2");
        service.updateShopBusinessSetting(business);
        assertThat(service.getShopBusinessSetting(s)).extracting("orderSetting", "weeks").containsExactly(1, "1,2");
        ShopDeliverDto deliver = new ShopDeliverDto();
        deliver.setId(s);
        deliver.setSelfMentionLimit(30);
        deliver.setDeliveryRadius(5.0);
        service.updateShopDeliver(deliver);
        assertThat(service.getShopDeliver(s)).extracting("selfMentionLimit", "deliveryRadius").containsExactly(30, 5.0);
        // A self mention limit of 30 leads to an order time limit of 31.0 on the shop row.
        assertThat(service.getById(s).getOrderTimeLimit()).isEqualTo(31.0);

        Shop change = new Shop();
        change.setId(s);
        change.setDescription("d");
        // Only the description is set here; name still reads "m" in the check below, so fields
        // left null are not written.
        service.update(change);
        change.setViewId(v);
        change.setRequestParam("rp");
        change.setStatus(3);
        // updateByViewId matches on view_id, not id, and writes request param and status onto the
        // same row.
        service.updateByViewId(change);
        assertThat(service.getById(s)).extracting(Shop::getDescription, Shop::getName, Shop::getRequestParam, Shop::getStatus).containsExactly("d", "m", "rp", 3);
    }

    @Test
    void changesStatusAndOrderFlagsAndDeletes() {
        long t = id(), city = id();
        // A type-3 poi with auto order transfer off; the shop created from it by saveShopInfo
        // starts without a popup.
        long poi = row("poi", "tenant_id", t, "type", 3, "status", 2, "city_id", city, "auto_trans_order", 0);
        long a = service.saveShopInfo(poi, 1);
        long b = shop(t, "poi_id", poi, "status", 1);
        assertThat(service.isPopup(a)).isFalse();
        // Turning the transfer flag on reports one changed row and turns the popup on for a, with
        // an empty shop list.
        assertThat(service.updateTransProperty(String.valueOf(poi), "1", "1")).isEqualTo(1);
        assertThat(service.shopIsPopupVo(a)).satisfies(p -> assertThat(p.getIsPopup()).isTrue()).satisfies(p -> assertThat(p.getShopVos()).isEmpty());
        service.updateShopStatus(a, 3);
        assertThat(service.getShopStatus(a)).isEqualTo(3);
        service.updateStatusById(a, 1);
        // The poi-wide update sets both a (last set to 1) and b (inserted with 1) to status 2.
        service.updateStatusByPoiId(2, poi);
        assertThat(service.getListByTenantIdStatus(t, "2")).extracting(Shop::getId).containsExactlyInAnyOrder(a, b);
        // An empty third argument changes nothing and returns 0; with "1" the flag goes off and 2
        // is returned, after which a shows no popup.
        assertThat(service.updateTransProperty(String.valueOf(poi), "0", "")).isZero();
        assertThat(service.updateTransProperty(String.valueOf(poi), "0", "1")).isEqualTo(2);
        assertThat(service.isPopup(a)).isFalse();
        assertThat(service.updateConfirmProperty(a, 0)).isEqualTo(1);
        assertThat(service.updateConfirmPrint(a, 1)).isEqualTo(1);
        assertThat(service.getById(a)).extracting(Shop::getOrderConfirm, Shop::getIsPrint).containsExactly(0, 1);
        // The second popup view lists the poi id under key sid.
        assertThat(service.shopIsPopupVo1(a)).satisfies(p -> assertThat(p.getIsPopup()).isTrue())
                .satisfies(p -> assertThat(p.getListMap()).extracting(m -> m.get("sid")).containsExactly(poi));

        // delShop is reached through the implementation class; the second id is random and has no
        // row, so the message reports a failure, yet a is deleted and its deletion recorded with
        // user 7.
        Result result = ((BaseShopServiceImpl) service).delShop(new Long[] {a, id()}, 7L);
        assertThat(result.getMsg()).isEqualTo("1条数据删除失败，请刷新后重新操作");
        assertThat(service.getById(a)).isNull();
        assertThat(jdbc.queryForObject("select user_id from shop_del_record where shop_id = ?", Long.class, a)).isEqualTo(7L);
        // Deleting only an existing shop returns code 200.
        assertThat(((BaseShopServiceImpl) service).delShop(new Long[] {b}, 7L).getCode()).isEqualTo(200);
    }

    @Test
    void checksTheAutoTimeWindow() {
        // Windows are built from the current minute in HH:mm, so seconds are dropped.
        LocalTime now = LocalTime.now();
        DateTimeFormatter f = DateTimeFormatter.ofPattern("HH:mm");
        Shop shop = new Shop();
        // A shop with no auto time passes the check.
        assertThat(service.checkAutoTime(shop)).isTrue();
        // Each triple is start offset, end offset in minutes and expected result: -1..1 contains
        // now; 2..3 has not begun; -1..-2 ends before it starts and is read as running through
        // midnight, so now is inside; 2..-1 also wraps but leaves now in its gap.
        int[][] windows = {{-1, 1, 1}, {2, 3, 0}, {-1, -2, 1}, {2, -1, 0}};
        for (int[] w : windows) {
            shop.setAutoTime(now.plusMinutes(w[0]).format(f) + "-" + now.plusMinutes(w[1]).format(f));
            // The window string is the assertion description, so a failure shows which window
            // failed.
            assertThat(service.checkAutoTime(shop)).as(shop.getAutoTime()).isEqualTo(w[2] == 1);
        }
    }

    @Test
    void keepsPropertiesAndWarehouses() {
        long t = id();
        // The tenant id is below Integer.MAX_VALUE, so the int cast keeps it.
        int ti = (int) t;
        long poi = row("poi", "tenant_id", t, "name", "W" + t);
        long a = shop(t, "poi_id", poi, "channel_id", 3), b = shop(t, "poi_id", poi, "channel_id", 4, "properties", "2");
        service.changeShopProperties(a, "3,10,2");
        // The stored list is reordered to 3,2,10, which is neither the given order nor a numeric
        // or text sort.
        assertThat(service.getById(a).getProperties()).isEqualTo("3,2,10");
        List<String> props = new ArrayList<>(Arrays.asList("10", "2", "3"));
        // The query matches a, which holds all three, but not b with only 2; the caller's list
        // given as 10,2,3 is reordered in place to 3,2,10.
        assertThat(service.getListByProperties(ti, props)).extracting(Shop::getId).containsExactly(a);
        assertThat(props).containsExactly("3", "2", "10");
        // An empty property list returns no shops.
        assertThat(service.getListByProperties(ti, new ArrayList<>())).isEmpty();
        assertThat(service.getListByPropertiesAndShopId(Arrays.asList(a, b), new ArrayList<>(Arrays.asList("2")))).extracting(Shop::getId).containsExactly(b);
        // Tenant and property go in as strings; "2" matches b, which holds it alone, and a, whose
        // list contains it.
        assertThat(service.byPropertiesAndShopIdList(String.valueOf(t), "2")).extracting(Shop::getId).containsExactlyInAnyOrder(a, b);
        // Warehouse rows carry the poi name, here the same for both shops.
        assertThat(service.getRepositories(t)).extracting(ShopRepositoryDto::getShopId, ShopRepositoryDto::getPoiName)
                .containsExactly(tuple(a, "W" + t), tuple(b, "W" + t));
        assertThat(service.getRepositories(Arrays.asList(b))).extracting(ShopRepositoryDto::getShopId).containsExactly(b);
        assertThat(service.getRepositories(Collections.<Long>emptyList())).isEmpty();
        ShopRepositoryDto query = new ShopRepositoryDto();
        query.setTenantId(t);
        query.setChannelId(4);
        assertThat(service.getRepositoriesByDto(query)).extracting(ShopRepositoryDto::getShopId).containsExactly(b);
        assertThat(service.getRepositoriesByPoiId(poi)).containsExactlyInAnyOrder(a, b);
        assertThat(service.getAllRepositoriesSimpleInfo(ti)).extracting(ShopCityVo::getShopId).containsExactly(a, b);
        // With both middle arguments null, the channel list [3] keeps only a.
        assertThat(service.getRepositoriesSimpleInfo(ti, null, null, Arrays.asList(3))).extracting(ShopCityVo::getShopId).containsExactly(a);
        assertThat(service.conformShopList(Arrays.asList(a))).extracting(ShopRepositoryDto::getChannelId).containsExactly(3);
        assertThat(service.findRepositoriesAll(Arrays.asList(a, b))).hasSize(2);
        assertThat(service.getRepositoriesAll(Arrays.asList(b))).hasSize(1);
    }

    @Test
    @SuppressWarnings("unchecked")
    void buildsTheGoodsCopyTreeWithoutExcludedChannels() {
        long t = id(), odd = id();
        long city = row("city", "name", "C" + t);
        row("access_city", "tenant_id", t, "city_id", city);
        long poi = row("poi", "tenant_id", t, "city_id", city, "name", "P" + t, "status", 2);
        // A channel row with a random id and a fixed name; its shop on the base poi is missing
        // from the expected shop list below.
        jdbc.update("insert into channel (id, name) values (?, '美零电商')", odd);
        long base = shop(t, "poi_id", poi, "city", city, "channel_id", 3);
        long mt = shop(t, "poi_id", poi, "city", city, "channel_id", 1);
        shop(t, "poi_id", poi, "city", city, "channel_id", odd);
        // The target shop sits on another, uninserted poi in the same city.
        long target = shop(t, "poi_id", id(), "city", city, "channel_id", 3);
        row("tenant_channel", "tenant_id", t, "channel_id", 3);
        row("tenant_channel", "tenant_id", t, "channel_id", 1);

        // The tree has two parts: base, the cities of the given shops with their pois and the
        // shops on them, and target, channels with their cities and shops.
        Map<String, Object> tree = service.shopsForGoodsCopy(Arrays.asList(base), t);
        List<Map<String, Object>> cities = (List<Map<String, Object>>) tree.get("base");
        assertThat(cities).singleElement().satisfies(c -> assertThat(c.get("cityName")).isEqualTo("C" + t));
        List<Map<String, Object>> pois = (List<Map<String, Object>>) cities.get(0).get("poiList");
        // The base poi lists base and mt but not the shop on the inserted channel.
        assertThat((List<Map<String, Object>>) pois.get(0).get("shopList")).extracting(m -> m.get("shopId")).containsExactly(base, mt);
        List<Map<String, Object>> channels = (List<Map<String, Object>>) tree.get("target");
        assertThat(channels).extracting(m -> m.get("channelName")).containsExactly("美团闪购");
        List<Map<String, Object>> targetCities = (List<Map<String, Object>>) channels.get(0).get("cityList");
        // The target list holds only the shop on the other poi, none of the base poi's shops.
        assertThat((List<Map<String, Object>>) targetCities.get(0).get("shopList")).extracting(m -> m.get("shopId")).containsExactly(target);
    }

    @Test
    void measuresDistanceInKilometres() {
        long t = id();
        // none is inserted with no coordinates, phone or city.
        long far = shop(t, "lat", "31.2", "lon", "121.5", "phone", "p", "city", 5), none = shop(t);
        Result<List<ShopLbsVo>> result = service.getShopLbsByShopIdList(Arrays.asList(far, none), 39.9, 116.4);
        // A shop without coordinates gets distance 10000.0 with null phone and city; far is
        // 1071.29 km from 39.9, 116.4.
        assertThat(result.getData()).extracting(ShopLbsVo::getShopId, ShopLbsVo::getDistance, ShopLbsVo::getShopPhone, ShopLbsVo::getCityId)
                .containsExactlyInAnyOrder(tuple(far, 1071.29, "p", 5), tuple(none, 10000.0, null, null));
        assertThat(result.getCode()).isEqualTo(200);
        // Empty, null and unknown id lists each give code 500 rather than an empty success.
        assertThat(service.getShopLbsByShopIdList(Collections.emptyList(), 0, 0).getCode()).isEqualTo(500);
        assertThat(service.getShopLbsByShopIdList(null, 0, 0).getCode()).isEqualTo(500);
        assertThat(service.getShopLbsByShopIdList(Arrays.asList(id()), 0, 0).getCode()).isEqualTo(500);
    }

    @Test
    void reportsShopStatistics() {
        // t is a real tenant row named T so getShopById can return its name; poi and city are
        // random numbers.
        long t = row("tenant", "name", "T"), poi = id(), city = id();
        long a = shop(t, "poi_id", poi, "channel_id", 3, "city", city, "name", "a" + t, "create_time", "2001-03-01 10:00:00");
        long b = shop(t, "poi_id", poi, "channel_id", 11, "city", city + 1, "status", 3, "create_time", "2001-03-05 10:00:00");
        shop(t, "poi_id", poi, "channel_id", 4, "city", city, "status", 1);
        List<Integer> normal = ShopEntity.NORMAL_STATUS_TYPE_LIST;
        // Group type 1 groups by channel and 2 by city: channels 3 and 11 appear but not 4, so the
        // normal status list takes statuses 2 and 3 but not 1.
        assertThat(service.getShopByTenantIdAndStatusListAndGroupType(t, normal, 1)).extracting(ShopAllVo::getChannelId).containsExactlyInAnyOrder(3, 11);
        assertThat(service.getShopByTenantIdAndStatusListAndGroupType(t, normal, 2)).extracting(ShopAllVo::getCity)
                .containsExactlyInAnyOrder((int) city, (int) city + 1);
        // The range 2001-02-01 to 2001-03-02 holds a (created 03-01) but not b (03-05).
        assertThat(service.getShopByChannelIdOrCityIdAndStatusList(t, null, (int) city, normal, "2001-02-01", "2001-03-02"))
                .extracting(ShopAllVo::getShopId).containsExactly(a);
        assertThat(service.getShopByName(t, 3, (int) city, "a" + t).getShopId()).isEqualTo(a);
        // b, with status 3, is the offline shop of the poi.
        assertThat(service.getByTenantIdShopOfflineList(t, Arrays.asList(poi))).extracting(BaseShopTenantVo::getShopId).containsExactly(b);
        assertThat(service.getShopById(a)).extracting(BaseShopTenantVo::getTenantName, BaseShopTenantVo::getPoiId).containsExactly("T", poi);
        // Equal start and end dates cover that whole day, catching b created at 10:00 on 03-05.
        assertThat(service.getByTenantIdShopAllList(Arrays.asList(t), "2001-03-05", "2001-03-05")).extracting(TenantShopVo::getChannelId).containsExactly(11);
        // Keys join tenant, poi and channel with underscores; only a was created by 03-02, so one
        // key is present.
        assertThat(service.getShopByTenantIdAndNowGroupChannelIdList(t, "2001-03-02")).containsOnlyKeys(t + "_" + poi + "_3");
        assertThat(service.getShopByTenantIdGroupChannelIdList(t)).extracting(TenantShopVo::getChannelId).containsExactlyInAnyOrder(3, 11);
    }
}
