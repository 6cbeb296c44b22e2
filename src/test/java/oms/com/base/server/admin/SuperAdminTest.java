/*
 * Exercises the super-admin and tenant sign-up services on the shared database: sign-up and repeat
 * sign-up, tenant edits, lookups, reference lists, the detail view, the KPI page, per-tenant
 * distributions and logistics merchant binding. Every seeded name, phone and invite code is tagged
 * with u, a per-instance number below one billion, so they stay unique across tests and runs. u
 * also serves directly as a tenant id where no tenant row is needed, and -u as an id the tests
 * treat as unknown. Rows are seeded with JDBC through ins, which returns the generated key.
 * Results are read back both through the services and with plain SQL.
 */
package oms.com.base.server.admin;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.List;
import java.util.stream.Collectors;

import oms.com.base.server.ServiceTest;
import oms.com.base.server.common.constants.PageResult;
import oms.com.base.server.common.constants.Result;
import oms.com.base.server.common.dto.BusinessDto;
import oms.com.base.server.common.dto.logistics.LogisticsDto;
import oms.com.base.server.common.dto.logistics.TenantLogisticsChannelDto;
import oms.com.base.server.common.model.Channel;
import oms.com.base.server.common.model.City;
import oms.com.base.server.common.model.Tenant;
import oms.com.base.server.common.model.TenantDirector;
import oms.com.base.server.common.service.BaseSuperAdminService;
import oms.com.base.server.common.service.BaseTenantInService;
import oms.com.base.server.common.vo.DistributionVo;
import oms.com.base.server.common.vo.TenantCityVo;
import oms.com.base.server.common.vo.TenantIChannelVo;
import oms.com.base.server.common.vo.TenantInfoVo;
import oms.com.base.server.common.vo.TenantKpiVo;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import stubhosts.LogisticsHost;

class SuperAdminTest extends ServiceTest {

    @Autowired
    private BaseSuperAdminService admin;
    @Autowired
    private BaseTenantInService tenantIn;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Taking nanoTime modulo one billion keeps u to at most nine digits, so the phone format below
     * always yields eleven digits.
     */
    private final long u = System.nanoTime() % 1_000_000_000L;
    /**
     * For example, u = 123 gives phone 13000000123 and phone2 14000000123; the second prefix
     * supplies a second number for the same test.
     */
    private final String phone = String.format("13%09d", u), phone2 = String.format("14%09d", u);

    private long ins(String sql, Object... args) {
        GeneratedKeyHolder key = new GeneratedKeyHolder();
        jdbc.update(c -> {
            PreparedStatement ps = c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            return ps;
        }, key);
        return key.getKey().longValue();
    }

    /**
     * Every tenant seeded this way has type 1 and status 1. create_time is passed as text so the
     * KPI and invite-code tests can place tenants inside or outside a time window.
     */
    private long tenant(String name, String phone, String invite, String created, String city, String category, String channel) {
        return ins("insert into tenant(name, head_phone, invite_code, create_time, type, status, city, business_category, channel) values(?,?,?,?,1,1,?,?,?)",
                name, phone, invite, created, city, category, channel);
    }

    /**
     * The table name is concatenated into the SQL and is only ever given the literals channel or
     * city here. Status 1 marks an active row; a channel with status 0 is skipped by sign-up and
     * getChannelAll.
     */
    private long named(String table, String name, int status) {
        return ins("insert into " + table + "(name, status) values(?,?)", name, status);
    }

    /**
     * Reads one column of ids; callers add order by wherever the list is compared exactly.
     */
    private List<Long> ids(String sql, Object... args) {
        return jdbc.queryForList(sql, Long.class, args);
    }

    /**
     * Minimal sign-up form with the shared phone, a name and tenant type 1; tests add a city or a
     * new phone as needed.
     */
    private BusinessDto signUp(String name) {
        BusinessDto dto = new BusinessDto();
        dto.setPhone(phone);
        dto.setTenantName(name);
        dto.setTenantType(1);
        return dto;
    }

    @Test
    void signUpCreatesTheTenantWithAllChannelsAndCities() throws Exception {
        // One active and one inactive channel are created so the test can check that only status 1
        // channels get bound.
        long channel = named("channel", "ch" + u, 1), off = named("channel", "off" + u, 0);
        long city = named("city", "city" + u, 1);
        BusinessDto dto = signUp("shop" + u);
        dto.setCity(String.valueOf(city));
        // The second argument names the sign-up source; across these tests, app, web and PC all
        // return 200.
        assertThat(tenantIn.saveAndBind(dto, "app").getCode()).isEqualTo(200);

        // After sign-up the head phone is the only key the test holds, so the tenant is found
        // through it.
        Tenant t = admin.getTenantByID(admin.getByHeadPhone(phone).getId());
        // Sign-up fills defaults: status 1, price type integer and a platform price of 0.2, which
        // is compared by value because it is a decimal.
        assertThat(t).extracting(Tenant::getName, Tenant::getStatus, Tenant::getType, Tenant::getPlatformPriceType, Tenant::getCity)
                .containsExactly("shop" + u, 1, 1, "integer", String.valueOf(city));
        assertThat(t.getPlatformPrice()).isEqualByComparingTo("0.2");
        // Compared with every active channel in the table, not just this test's, because sign-up
        // binds all of them and the database is shared.
        List<Long> normal = ids("select id from channel where status = 1 order by id");
        assertThat(ids("select channel_id from tenant_channel where tenant_id = ? and status = 1 order by channel_id", t.getId()))
                .isEqualTo(normal).contains(channel).doesNotContain(off);
        // The channel column repeats the bound ids as a comma list in id order; for example, ids 3
        // and 7 give "3,7".
        assertThat(t.getChannel()).isEqualTo(normal.stream().map(String::valueOf).collect(Collectors.joining(",")));
        // Access cities follow the same rule: one active access_city row for each active city.
        assertThat(ids("select city_id from access_city where tenant_id = ? and status = 1 order by city_id", t.getId()))
                .isEqualTo(ids("select id from city where status = 1 order by id")).contains(city);
    }

    @Test
    void secondSignUpUpdatesAndTakenNamesOrPhonesAreRefused() throws Exception {
        // A second sign-up with the same phone updates the existing tenant instead of adding a
        // row.
        tenantIn.saveAndBind(signUp("first" + u), "app");
        long id = admin.getByHeadPhone(phone).getId();
        assertThat(tenantIn.saveAndBind(signUp("second" + u), "web").getCode()).isEqualTo(200);
        assertThat(ids("select id from tenant where head_phone = ?", phone)).containsExactly(id);
        assertThat(admin.getTenantByID(id)).extracting(Tenant::getName, Tenant::getHeadPhone).containsExactly("second" + u, phone);

        // A taken name returns code 500, message "企业名称已存在" and data false; a free name returns 200
        // and true, as tenantLookups checks.
        Result brand = admin.thanBrand("second" + u);
        assertThat(brand).extracting(Result::getCode, Result::getMsg, Result::getData).containsExactly(500, "企业名称已存在", false);
        // The head phone now belongs to a tenant, so it is refused as already registered.
        assertThat(admin.thanPhone(phone)).extracting(Result::getCode, Result::getMsg).containsExactly(500, "手机号已注册，请勿重复注册");
        // Replacing the 13 prefix with 12 makes the number fail the format check.
        assertThat(admin.thanPhone("12" + phone.substring(2)).getMsg()).isEqualTo("手机号格式不正确");
        BusinessDto unknown = new BusinessDto();
        // -u has no tenant row, so both edit calls refuse it.
        unknown.setTenantId(-u);
        assertThat(admin.updateTenantInfo(unknown).getMsg()).isEqualTo("商户不在存在");
        assertThat(admin.editTenant(unknown).getCode()).isEqualTo(500);
    }

    @Test
    void repeatSignUpWithANewPhoneBindsTheTenantUnderIt() throws Exception {
        tenantIn.saveAndBind(signUp("old" + u), "app");
        long id = admin.getByHeadPhone(phone).getId();
        // These rows are created after the first sign-up, so finding them bound shows that the
        // repeat sign-up binds channels and cities again.
        long channel = named("channel", "ch" + u, 1), city = named("city", "city" + u, 1);
        BusinessDto dto = signUp("new" + u);
        dto.setNewPhone(phone2);
        assertThat(tenantIn.saveAndBind(dto, "PC").getCode()).isEqualTo(200);
        // With newPhone set, the tenant keeps its id and its head phone moves to phone2.
        assertThat(admin.getByHeadPhone(phone2).getId()).isEqualTo(id);
        assertThat(ids("select channel_id from tenant_channel where tenant_id = ? and status = 1", id)).contains(channel);
        assertThat(ids("select city_id from access_city where tenant_id = ? and status = 1", id)).contains(city);
    }

    @Test
    void tenantEdits() {
        // Seeded directly with no city, category or channel, so the edits below are the only
        // writers of those columns.
        long id = tenant("edit" + u, phone, null, "2024-01-10 10:00:00", null, null, null);
        BusinessDto dto = new BusinessDto();
        dto.setTenantId(id);
        dto.setTenantHead("Li");
        dto.setNewPhone(phone2);
        dto.setQualification(1);
        // updateTenantInfo writes the head name and qualification and moves the head phone to
        // newPhone.
        assertThat(admin.updateTenantInfo(dto).getCode()).isEqualTo(200);
        dto.setTenantName("edited" + u);
        dto.setGoodsShareTemplateUrl("tpl");
        // editTenant writes the name and the share template URL from the same DTO.
        assertThat(admin.editTenant(dto).getCode()).isEqualTo(200);
        dto.setCity("5");
        dto.setSalesChannel("6");
        // updateCityAndChannel copies the DTO's city and salesChannel strings into the tenant's
        // city and channel columns as given.
        admin.updateCityAndChannel(dto);
        assertThat(admin.getTenantByID(id)).extracting(Tenant::getHeadName, Tenant::getHeadPhone, Tenant::getName, Tenant::getQualification,
                Tenant::getGoodsShareTemplateUrl, Tenant::getCity, Tenant::getChannel).containsExactly("Li", phone2, "edited" + u, 1, "tpl", "5", "6");

        // Inactive rows for city 7 and channel 9 exist before the save, to check that saving
        // reactivates them instead of adding duplicates.
        jdbc.update("insert into access_city(tenant_id, city_id, status) values(?, 7, 0)", id);
        jdbc.update("insert into tenant_channel(tenant_id, channel_id, status) values(?, 9, 0)", id);
        dto.setCity("7,8");
        dto.setSalesChannel("9,10");
        // Each save makes the listed ids active. The existing 7 and 9 switch to status 1 and rows
        // for 8 and 10 are inserted, which leaves exactly two rows each, and the tenant columns
        // take the DTO strings.
        admin.saveTenantCity(dto, List.of(7L, 8L), id);
        admin.saveTenantChannel(dto, List.of(9L, 10L), id);
        assertThat(jdbc.queryForList("select concat(city_id, ':', status) from access_city where tenant_id = ? order by city_id", String.class, id))
                .containsExactly("7:1", "8:1");
        assertThat(jdbc.queryForList("select concat(channel_id, ':', status) from tenant_channel where tenant_id = ? order by channel_id", String.class, id))
                .containsExactly("9:1", "10:1");
        assertThat(admin.getTenantByID(id)).extracting(Tenant::getCity, Tenant::getChannel).containsExactly("7,8", "9,10");
    }

    @Test
    void tenantLookups() {
        // a and b have different create times, so only a falls inside the one-month window queried
        // below.
        long a = tenant("A" + u, phone, "ia" + u, "2024-01-10 10:00:00", null, null, null);
        long b = tenant("B" + u, phone2, "ib" + u, "2024-03-10 10:00:00", null, null, null);
        assertThat(admin.getTenantByID(a).getName()).isEqualTo("A" + u);
        assertThat(admin.getByHeadPhone(phone2).getId()).isEqualTo(b);
        assertThat(admin.thanBrandName("B" + u).getId()).isEqualTo(b);
        // A free name returns 200 with data true, and an unused 15-prefixed number is reported as
        // creatable.
        assertThat(admin.thanBrand("free" + u)).extracting(Result::getCode, Result::getData).containsExactly(200, true);
        assertThat(admin.thanPhone(String.format("15%09d", u)).getMsg()).isEqualTo("手机号可创建");
        List<String> codes = List.of("ia" + u, "ib" + u);
        assertThat(admin.getTenantByInviteCodesList(codes)).extracting(Tenant::getId).containsExactlyInAnyOrder(a, b);
        // The overloads with a time window filter on create_time. The window holds only a, so b
        // drops out of both the list lookup and the single-code lookup.
        assertThat(admin.getTenantByInviteCodesList(codes, "2024-01-01 00:00:00", "2024-02-01 00:00:00")).extracting(Tenant::getId).containsExactly(a);
        assertThat(admin.getTenantByInviteCodeList("ib" + u)).extracting(Tenant::getId).containsExactly(b);
        assertThat(admin.getTenantByInviteCodeList("ib" + u, "2024-01-01 00:00:00", "2024-02-01 00:00:00")).isEmpty();
    }

    @Test
    void referenceLists() {
        // tenant_director rows act as the business categories that getCategory returns.
        long director = ins("insert into tenant_director(name) values(?)", "dir" + u);
        long on = named("channel", "on" + u, 1), off = named("channel", "off" + u, 0);
        long city = named("city", "Shen" + u, 1);
        assertThat(admin.getCategory()).extracting(TenantDirector::getId).contains(director);
        // Channel ids are converted with longValue to compare with the long keys from ins; only
        // the active channel is listed.
        assertThat(admin.getChannelAll()).extracting(c -> c.getId().longValue()).contains(on).doesNotContain(off);
        // getCityAll matches by name, so the unique name yields exactly one city.
        assertThat(admin.getCityAll("Shen" + u)).extracting(City::getId).containsExactly(city);
    }

    @Test
    void tenantDetailView() {
        // The city has a city_code so the view can fill proCode; for 440300 the test expects
        // 440000.
        long city = ins("insert into city(name, status, city_code) values(?, 1, '440300')", "Shenzhen" + u);
        long director = ins("insert into tenant_director(name) values(?)", "food" + u);
        long channel = named("channel", "meituan" + u, 1);
        // The tenant's city, category and channel columns hold the seeded ids as text, and the
        // view turns them into names.
        long id = tenant("detail" + u, phone, null, "2024-01-10 10:00:00", String.valueOf(city), String.valueOf(director), String.valueOf(channel));
        jdbc.update("insert into access_city(tenant_id, city_id, status) values(?, ?, 1)", id, city);
        jdbc.update("insert into tenant_channel(tenant_id, channel_id, status) values(?, ?, 1)", id, channel);
        // One store with status 2 is counted into poiNum, which is shown as "1家".
        jdbc.update("insert into poi(name, tenant_id, city_id, status) values('p', ?, ?, 2)", id, city);

        // getInfo wraps the view in a Result, and tenant type 1 is shown as 普通商户.
        TenantInfoVo vo = (TenantInfoVo) admin.getInfo(id).getData();
        assertThat(vo).extracting(TenantInfoVo::getTenantType, TenantInfoVo::getCity, TenantInfoVo::getCategory, TenantInfoVo::getChannel, TenantInfoVo::getPoiNum)
                .containsExactly("普通商户", "Shenzhen" + u, "food" + u, "meituan" + u, "1家");
        assertThat(vo.getTenantICityVoList()).extracting(TenantCityVo::getCityId, TenantCityVo::getProCode, TenantCityVo::getStatus)
                .containsExactly(tuple(city, "440000", 1));
        assertThat(vo.getTenantIChannelVoList()).extracting(TenantIChannelVo::getChannelId, TenantIChannelVo::getStatus)
                .containsExactly(tuple((int) channel, 1));
        // getTenantInfo returns the view directly and also collects the cities' proCodes in
        // getTenantICityVos.
        TenantInfoVo info = admin.getTenantInfo(id);
        assertThat(info).extracting(TenantInfoVo::getCity, TenantInfoVo::getCategory, TenantInfoVo::getChannel, TenantInfoVo::getPoiNum)
                .containsExactly("Shenzhen" + u, "food" + u, "meituan" + u, "1家");
        assertThat(info.getTenantICityVos()).contains("440000");

        // no city column: the names come from access_city, and the column is written back
        long bare = tenant("bare" + u, phone2, null, "2024-01-10 10:00:00", null, null, null);
        jdbc.update("insert into access_city(tenant_id, city_id, status) values(?, ?, 1)", bare, city);
        assertThat(((TenantInfoVo) admin.getInfo(bare).getData()).getCity()).isEqualTo("Shenzhen" + u);
        assertThat(admin.getTenantByID(bare).getCity()).isEqualTo(String.valueOf(city));
        // An unknown id gives code 500, not an exception.
        assertThat(admin.getInfo(-u).getCode()).isEqualTo(500);
    }

    @Test
    void tenantKpiPage() {
        long director = ins("insert into tenant_director(name) values(?)", "cat" + u);
        // The category "<director id>,0" names the director plus id 0, which matches no director,
        // so the name list holds one entry.
        long old = tenant("kpi" + u + "a", phone, null, "2024-01-10 10:00:00", null, director + ",0", null);
        long young = tenant("kpi" + u + "b", phone2, null, "2024-03-10 10:00:00", null, null, null);
        // Arguments 2 and 1 with a total of 2 and 2 pages mean one row per page, and the row
        // returned is old. Only ids in the list whose names match the keyword are counted.
        PageResult<List<TenantKpiVo>> page = admin.getTenantList(2, 1, List.of(old, young), "kpi" + u);
        assertThat(page).extracting(PageResult::getTotal, PageResult::getPages).containsExactly(2L, 2);
        assertThat(page.getData()).extracting(TenantKpiVo::getId, TenantKpiVo::getTenantName, TenantKpiVo::getRegisterDateTime, TenantKpiVo::getTenantDirectorName)
                .containsExactly(tuple(old, "kpi" + u + "a", "2024-01-10 10:00:00", List.of("cat" + u)));
        // Null paging arguments are accepted, and a keyword that matches no name gives a total of
        // 0.
        assertThat(admin.getTenantList(null, null, List.of(old), "none" + u).getTotal()).isZero();
    }

    @Test
    void distributions() {
        // u serves as a tenant id with no tenant row; the distributions don't need one.
        long city = named("city", "dist" + u, 1);
        // Two stores in one city and two DADA channels, plus one SS channel afterwards, give
        // counts of 2 and 1.
        for (int i = 0; i < 2; i++) {
            jdbc.update("insert into poi(name, tenant_id, city_id, status) values('p', ?, ?, 2)", u, city);
            jdbc.update("insert into poi_logistics_channel(tenant_id, logistics_type, status) values(?, 'DADA', 1)", u);
        }
        jdbc.update("insert into poi_logistics_channel(tenant_id, logistics_type, status) values(?, 'SS', 1)", u);
        long channel = named("channel", "eleme" + u, 1);
        jdbc.update("insert into shop(name, tenant_id, channel_id, status) values('s', ?, ?, 2)", u, channel);
        assertThat(admin.getPoiDistribution(u)).extracting(DistributionVo::getName, DistributionVo::getNum).containsExactly(tuple("dist" + u, 2));
        assertThat(admin.getChannelDistribution(u)).extracting(DistributionVo::getName, DistributionVo::getNum).containsExactly(tuple("eleme" + u, 1));
        // Logistics types come back as display names, DADA as 达达 and SS as 闪送, in no fixed order.
        assertThat(admin.getLogisticsDistribution(u)).extracting(DistributionVo::getName, DistributionVo::getNum)
                .containsExactlyInAnyOrder(tuple("达达", 2), tuple("闪送", 1));
    }

    /**
     * One-channel payload: the channel's type, name and code all derive from type, and the
     * merchant name derives from the merchant id.
     */
    private LogisticsDto logistics(long tenantId, long merchantId, String type, String status) {
        TenantLogisticsChannelDto channel = new TenantLogisticsChannelDto();
        channel.setType(type);
        channel.setChannel("c" + type);
        channel.setStatus(status);
        channel.setName(type);
        LogisticsDto dto = new LogisticsDto();
        dto.setTenantId(tenantId);
        dto.setTenantName("t");
        dto.setMerchantId(merchantId);
        dto.setMerchantName("m" + merchantId);
        dto.setLogisticsChannelDtoLIst(List.of(channel));
        return dto;
    }

    @Test
    void logisticsMerchantBinding() {
        // One store of the tenant with station_common_id 9001, which the shop change request is
        // expected to carry as a number.
        jdbc.update("insert into poi(name, tenant_id, station_common_id, status) values('p', ?, '9001', 2)", u);
        // DADA is bound under merchant u+1 and then SS under u+2; the later save replaces the
        // earlier binding.
        admin.saveLogisticsTenant(logistics(u, u + 1, "DADA", "1"));
        admin.saveLogisticsTenant(logistics(u, u + 2, "SS", "1"));
        LogisticsDto noChannels = logistics(u, u + 4, "UU", "1");
        noChannels.setLogisticsChannelDtoLIst(null);
        // A null channel list is expected to end in a NullPointerException.
        assertThatThrownBy(() -> admin.saveLogisticsTenant(noChannels)).isInstanceOf(NullPointerException.class);
        // SHOP_CHANGES holds the requests the logistics host received. The SS save for u+2 sent
        // exactly one, and the DADA save for u+1 sent none.
        assertThat(LogisticsHost.SHOP_CHANGES).filteredOn(j -> j.getLongValue("merchantId") == u + 2)
                .singleElement().satisfies(j -> assertThat(j.getJSONArray("stationCommonIds")).containsExactly(9001));
        assertThat(LogisticsHost.SHOP_CHANGES).noneMatch(j -> j.getLongValue("merchantId") == u + 1);
        // The store's merchant_id column now holds the last bound merchant.
        assertThat(jdbc.queryForObject("select merchant_id from poi where tenant_id = ?", String.class, u)).isEqualTo(String.valueOf(u + 2));
        // A null status returns the current binding: merchant u+2 with only the SS channel.
        LogisticsDto now = admin.getLogisticsChannel(u, null);
        assertThat(now.getMerchantId()).isEqualTo(u + 2);
        assertThat(now.getLogisticsChannelDtoLIst()).extracting(TenantLogisticsChannelDto::getType).containsExactly("SS");

        // The channel is saved with status 0, so querying -u with status 0 finds the merchant and
        // its one channel, while status 1 finds no channel list.
        admin.saveOmsLogisticsTenant(logistics(-u, u + 3, "UU", "0"));
        assertThat(admin.getLogisticsChannel(-u, "0")).extracting(LogisticsDto::getMerchantName, d -> d.getLogisticsChannelDtoLIst().size())
                .containsExactly("m" + (u + 3), 1);
        assertThat(admin.getLogisticsChannel(-u, "1").getLogisticsChannelDtoLIst()).isNull();
    }
}
