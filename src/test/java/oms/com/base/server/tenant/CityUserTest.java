/*
 * Integration tests for the city, tenant-city access and user services. Each test inserts cities,
 * shops, access rows or users under its own tenant id derived from U and checks the lookups built
 * on them. The checks cover which statuses and channels each query admits, fragment matching on
 * names and phones, and comma-separated id and channel arguments. They also cover upsert and
 * soft-delete behaviour and page totals.
 */
package oms.com.base.server.tenant;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import java.util.List;

import oms.com.base.server.common.dto.AccessCityDto;
import oms.com.base.server.common.dto.CityDto;
import oms.com.base.server.common.dto.UserSearchDto;
import oms.com.base.server.common.model.City;
import oms.com.base.server.common.model.User;
import oms.com.base.server.common.service.BaseAccessCityService;
import oms.com.base.server.common.service.BaseCityService;
import oms.com.base.server.common.service.BaseUserService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class CityUserTest extends TenantAreaTest {

    @Autowired
    private BaseCityService cities;
    @Autowired
    private BaseAccessCityService access;
    @Autowired
    private BaseUserService users;

    /**
     * Suffixes the name with U so names stay distinct from rows other tests create, and returns
     * the new id.
     */
    private long city(String name) {
        return row("city", "name", name + U);
    }

    private void shop(long tenantId, int channelId, long city, int status) {
        row("shop", "tenant_id,channel_id,city,status", tenantId, channelId, city, status);
    }

    private long user(long tenantId, int channelId, String phone, String nickname, int status, int type) {
        // The view id is U * 100 plus phone.hashCode() % 90; the remainder keeps the sign of the
        // hash, so it lies between -89 and 89, and phones are stored with U appended.
        return row("user", "view_id,phone,nickname,status,channel_id,tenant_id,type", U * 100 + phone.hashCode() % 90, phone + U, nickname + U, status, channelId, tenantId, type);
    }

    /**
     * Builds an unsaved active user on channel 18 for the service write methods.
     */
    private User user(String phone, String nickname) {
        return bean(User.class, "phone", phone, "nickname", nickname, "channelId", 18, "status", 1);
    }

    @Test
    void savesAndFindsCities() {
        cities.save(bean(City.class, "name", "cy" + U, "status", 1));
        var stored = cities.getByName("cy" + U);
        stored.setEnglishName("en");
        // The stored city carries an id, so this second save updates englishName instead of
        // inserting another row.
        cities.save(stored);
        assertThat(cities.getById(stored.getId()).getEnglishName()).isEqualTo("en");
        var coded = bean(City.class, "name", "cz" + U, "status", 1, "cityCode", "cc" + U);
        cities.saveCity(coded);
        // saveCity writes the generated id back into coded, and getByCityCode returns that id as a
        // String.
        assertThat(cities.getByCityCode("cc" + U)).isEqualTo(coded.getId() + "");
        // Takes comma-joined ids and returns the matching names.
        assertThat(cities.getByIds(stored.getId() + "," + coded.getId())).containsExactlyInAnyOrder("cy" + U, "cz" + U);
        int count = cities.getCount();
        // Both list methods return the whole table, so their sizes equal getCount.
        assertThat(cities.getList()).hasSize(count);
        assertThat(cities.getCityList()).hasSize(count);
        assertThat(cities.getCityList(bean(CityDto.class, "name", "cz" + U))).extracting("cityCode").containsExactly("cc" + U);
    }

    @Test
    void findsTheCitiesOfATenant() {
        long t = U + 10, x = city("x"), y = city("y"), z = city("z");
        shop(t, 18, x, 2);
        // City x gets two shops, yet getCityShop lists it once; z is only on channel 11 and w only
        // has a status -1 shop.
        shop(t, 18, x, 3);
        shop(t, 18, y, 2);
        shop(t, 11, z, 2);
        shop(t, 18, city("w"), -1);
        // getCityShop returns x and y, leaving out channel 11's z and the status -1 city w;
        // getCityByTenantId also admits z but still leaves out w.
        assertThat(cities.getCityShop(t)).extracting("id").containsExactlyInAnyOrder(x, y);
        assertThat(cities.getCityByTenantId(t)).extracting("id").containsExactlyInAnyOrder(x, y, z);
    }

    @Test
    void listsAndSwitchesTheCitiesATenantIsOpenIn() {
        long t = U + 11, x = city("ax"), y = city("ay");
        row("access_city", "tenant_id,city_id", t, x);
        row("access_city", "tenant_id,city_id", t, y);
        assertThat(access.getAccessCityList(t)).extracting("id").containsExactlyInAnyOrder(x, y);
        // Disabling y changes one row, and the next listing returns only x.
        assertThat(access.updateTenantCityStatus(List.of(bean(AccessCityDto.class, "tenantId", t, "cityId", y, "status", 0)))).isEqualTo(1);
        assertThat(access.getAccessCityList(t)).extracting("id").containsExactly(x);
    }

    @Test
    void looksUpUsers() {
        long t = U + 20;
        // Ann is on channel 18, Bob on channel 11, and Gil on channel 18 with status -1.
        long a = user(t, 18, "pa", "ann", 1, 2), b = user(t, 11, "pb", "bob", 1, 2);
        user(t, 18, "pg", "gil", -1, 2);
        long va = users.getUserById(a).getViewId();
        assertThat(users.getUser(va).getId()).isEqualTo(a);
        // Only a is returned: b is on channel 11 and Gil has status -1.
        assertThat(users.getByTenantId(t)).extracting("id").containsExactly(a);
        assertThat(users.getByViewIdAndTenantId(va + "", t).getId()).isEqualTo(a);
        assertThat(users.getByPhoneAndTenantId("pa" + U, t).getId()).isEqualTo(a);
        // The stored nickname is "ann" + U, so this name lookup matches on a fragment and returns
        // ids, not users.
        assertThat(users.getByUserNameAndTenantId("ann", t)).containsExactly(a);
        assertThat(users.getByUserPhoneAndTenantId("pb" + U, t)).containsExactly(b);
        var phones = List.of("pa" + U, "pb" + U);
        // Channels come as a comma-and-space string; b's channel 11 is not listed, so only a
        // matches, and an empty phone list yields an empty result.
        assertThat(users.getByTenantIdAndUserPhonesAndChannelIds(t, phones, "18, 5")).extracting("id").containsExactly(a);
        assertThat(users.getByTenantIdAndUserPhonesAndChannelIds(t, List.of(), "18")).isEmpty();
        // A null channel argument drops the channel filter, so both phones match.
        assertThat(users.getUserByPhonesAndTenantId(t, phones, null)).hasSize(2);
        assertThat(users.getUserAll(t, "bob", (Integer) null)).extracting("id").containsExactly(b);
    }

    @Test
    void writesUsers() {
        long t = U + 21;
        var plain = user("pw" + U, "w1");
        // insertUser writes the generated id back into plain.
        users.insertUser(plain);
        assertThat(users.getUserById(plain.getId()).getNickname()).isEqualTo("w1");
        assertThat(users.getInsertedUser(user("px" + U, "x1")).getPhone()).isEqualTo("px" + U);
        var saved = users.saveUser(user("ps" + U, "s1"), t);
        assertThat(saved.getTenantId()).isEqualTo(t);
        // Saving the same phone for the same tenant returns the existing id and view id but takes
        // the new nickname s2.
        var again = users.saveUser(user("ps" + U, "s2"), t);
        assertThat(again).extracting("id", "viewId", "nickname").containsExactly(saved.getId(), saved.getViewId(), "s2");
        again.setRemark("r");
        users.updateUser(again);
        // Only id and avatar are set, yet remark and nickname survive, so this update leaves null
        // fields untouched.
        users.updateUserInfoById(bean(User.class, "id", again.getId(), "avatar", "av"));
        users.updateTypeById(again.getId(), 3);
        assertThat(users.getUserById(again.getId())).extracting("remark", "avatar", "nickname", "type").containsExactly("r", "av", "s2", 3);
        // deleteUser reports one row and keeps the row, setting its status to -1.
        assertThat(users.deleteUser(again.getId())).isEqualTo(1);
        assertThat(users.getUserById(again.getId()).getStatus()).isEqualTo(-1);
        long hidden = users.saveUser(user("xxxxxxxxxxx", "h1"), t).getId();
        // For this phone a second save returns the first user unchanged, keeping nickname h1
        // rather than h2.
        assertThat(users.saveUser(user("xxxxxxxxxxx", "h2"), t)).extracting("id", "nickname").containsExactly(hidden, "h1");
    }

    @Test
    void countsAndPagesUsers() {
        long t = U + 22;
        // Gives the users a channel with a name and logo so the page rows can be checked for both.
        int ch = (int) row("channel", "id,name,logo", C + 40, "uch", "ulogo");
        long a = user(t, ch, "qa", "amy", 1, 1), b = user(t, ch, "qb", "ben", 1, 2), c = user(t, 11, "qc", "cat", 1, 1);
        user(t, ch, "qg", "gus", -1, 1);
        // Counts only the listed ids a and b, created inside the date range.
        assertThat(users.getCount(a + "," + b, "2000-01-01", "2100-01-01")).isEqualTo(2);
        assertThat(users.getUserNum(t, 1, null)).isEqualTo(3);
        // Page 1 of size 1 for channel ch reports total 2 (Amy and Ben; Gus has status -1) and
        // carries the channel's name and logo on each row.
        var page = users.getUserInfoPage(t, ch, 1, 1, null, null);
        assertThat(page.getTotal()).isEqualTo(2);
        assertThat(page.getResult()).extracting("channel", "logoUrl").containsExactly(tuple("uch", "ulogo"));
        // The "ca" fragment with type 1 matches only Cat.
        assertThat(users.getUserInfoPage(t, null, 1, 10, "ca", 1).getResult()).extracting("id").containsExactly(c);
        // Three users at 2 per page gives 2 pages.
        assertThat(users.getUserAll(t, null, 1, 2)).extracting("total", "pages").containsExactly(3L, 2);
        // Channels ch and 11 admit Amy, Ben and Cat, and filtering out a leaves 2, which at 1 per
        // page is 2 pages.
        var search = bean(UserSearchDto.class, "tenantId", t, "channelIds", ch + ", 11", "userFilterList", List.of(a + ""), "pageIndex", 1, "pageSize", 1);
        assertThat(users.selectUserVoList(search)).extracting("total", "pages").containsExactly(2L, 2);
        // A page index of -1 returns every match unpaged, here b and c.
        search.setPageIndex(-1);
        assertThat(users.selectUserVoList(search).getData()).extracting("id").containsExactlyInAnyOrder(b, c);
        // A search text matching no user gives a total of 0.
        search.setSearchParam("nobody");
        assertThat(users.selectUserVoList(search).getTotal()).isZero();
    }
}
