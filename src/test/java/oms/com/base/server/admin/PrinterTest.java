/*
 * Drives the printer services against the shared database and the cloud printer host: adding,
 * printing to and deleting a cloud device, listing and editing printers with their store bindings,
 * and the refusals. Each test instance works under its own tenant id, so rows left by other tests
 * or earlier runs don't match its queries, and device ids are a letter plus that id. Rows are
 * written either through the channel service or straight with JDBC. printStatus reads 1 only for a
 * device that addDev has registered and delDev hasn't removed.
 */
package oms.com.base.server.admin;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import java.util.List;

import oms.com.base.server.ServiceTest;
import oms.com.base.server.common.constants.Result;
import oms.com.base.server.common.dto.PrinterConfigDto;
import oms.com.base.server.common.model.PrintChannel;
import oms.com.base.server.common.model.PrinterConfig;
import oms.com.base.server.common.service.BaseCloudPrinterService;
import oms.com.base.server.common.service.BasePrintChannelService;
import oms.com.base.server.common.service.BasePrinterConfigService;
import oms.com.base.server.common.vo.PrintChannelVo;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

class PrinterTest extends ServiceTest {

    @Autowired
    private BasePrintChannelService channels;
    @Autowired
    private BaseCloudPrinterService cloud;
    @Autowired
    private BasePrinterConfigService configs;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * nanoTime differs for each instance, and JUnit creates a new instance for each test method by
     * default, so each test scopes its rows to a fresh tenant.
     */
    private final long tenant = System.nanoTime();

    /**
     * Builds the DTO that both addDev and update take; the poi ids are the stores the device is
     * bound to. With a null brand code, update keeps the stored code, as the edit test shows.
     */
    private PrinterConfigDto dev(String deviceid, String name, String brand, Long... poiIds) {
        PrinterConfigDto dto = new PrinterConfigDto();
        dto.setTenantId(tenant);
        dto.setDeviceid(deviceid);
        dto.setName(name);
        dto.setBrandCode(brand);
        dto.setPoiIds(List.of(poiIds));
        return dto;
    }

    /**
     * Writes only the local channel row and leaves the cloud side untouched, so a device added
     * only this way reports print status 0.
     */
    private void insert(String deviceid, String name) {
        channels.insert(PrintChannel.builder().tenantId(tenant).deviceid(deviceid).name(name).brandCode("1").printNum(1).build());
    }

    /**
     * Returns the tenant's highest poi id. That is the row just inserted, as long as ids only grow
     * and no other insert for this tenant runs in between.
     */
    private long poi(String name, long city) {
        jdbc.update("insert into poi(name, tenant_id, city_id, status) values(?,?,?,2)", name, tenant, city);
        return jdbc.queryForObject("select max(id) from poi where tenant_id=?", Long.class, tenant);
    }

    @Test
    void cloudPrinterAddsPrintsAndDeletesADevice() throws Exception {
        String d = "D" + tenant;
        // A successful add makes the device report status 1 and accept a print job that returns a
        // non-blank reply.
        assertThat(cloud.addDev(dev(d, "front", "1")).getCode()).isEqualTo(200);
        assertThat(cloud.printStatus("1", d)).isEqualTo(1);
        assertThat(cloud.printRun("1", "order 1", d, 2)).isNotBlank();
        // delDev looks up the local channel row. Without that row the service answers 501 "设备已删除",
        // as the refusals test shows.
        insert(d, "front");
        assertThat(cloud.delDev(tenant, d).getCode()).isEqualTo(200);
        assertThat(cloud.printStatus("1", d)).isEqualTo(0);
    }

    @Test
    void printerListAndEditRebindsStores() {
        String a = "A" + tenant, b = "B" + tenant;
        cloud.addDev(dev(a, "kitchen", "1"));
        insert(a, "kitchen");
        insert(b, "bar");
        // Only device a was registered in the cloud, so only a reports status 1. Brand code "1" is
        // shown as 云打印机, and a is listed before b.
        assertThat(channels.printChannelList(tenant)).extracting(PrintChannelVo::getDeviceid, PrintChannelVo::getPrintStatus, PrintChannelVo::getBrandCodeName)
                .containsExactly(tuple(a, 1, "云打印机"), tuple(b, 0, "云打印机"));
        assertThat(channels.selectByName(tenant, "bar").getDeviceid()).isEqualTo(b);
        assertThat(channels.selectByDeviceIdList(List.of(a, b))).hasSize(2);
        // An empty id list gives an empty result, not an error.
        assertThat(channels.selectByDeviceIdList(List.of())).isEmpty();

        jdbc.update("insert into city(name, status) values(?, 1)", "town" + tenant);
        long city = jdbc.queryForObject("select id from city where name = ?", Long.class, "town" + tenant);
        long p1 = poi("east", city), p2 = poi("west", city);
        // Edits a with a null brand code and two stores. The saved channel keeps brand "1" and its
        // tenant, and one printer_config row per store is written with the new name and the
        // channel's brand.
        PrinterConfigDto edit = dev(a, "kitchen2", null, p1, p2);
        edit.setPrintNum(3);
        channels.update(edit);
        PrintChannel saved = channels.selectByDeviceId(a);
        assertThat(saved).extracting(PrintChannel::getName, PrintChannel::getPrintNum, PrintChannel::getBrandCode, PrintChannel::getTenantId)
                .containsExactly("kitchen2", 3, "1", tenant);
        assertThat(configs.selectForDevice(a)).extracting(PrinterConfig::getPoiId, PrinterConfig::getBrandCode, PrinterConfig::getName)
                .containsExactly(tuple(p1, "1", "kitchen2"), tuple(p2, "1", "kitchen2"));
        // selectByDeviceIds gathers the bound store ids, sets the flag, and lists the stores'
        // single city as a map with id and name.
        PrintChannelVo vo = channels.selectByDeviceIds(a);
        assertThat(vo.getPoiList()).containsExactlyInAnyOrder(p1, p2);
        assertThat(vo.getFlag()).isTrue();
        assertThat(vo.getCityList()).singleElement().satisfies(c -> assertThat(c).containsEntry("id", city).containsEntry("name", "town" + tenant));
    }

    @Test
    void storeBindingsOfADevice() {
        String d = "C" + tenant;
        // The two binding rows for one device are inserted directly, so the config queries are
        // tested without the channel service.
        jdbc.update("insert into printer_config(view_id, brand_id, deviceid, name, poi_id, brand_code, tenant_id) values('v1',0,?,'x',11,'1',?),('v2',0,?,'x',12,'1',?)",
                d, tenant, d, tenant);
        assertThat(configs.selectForDevice(d)).extracting(PrinterConfig::getPoiId).containsExactly(11L, 12L);
        assertThat(configs.selectByPoi(tenant, 12L)).extracting(PrinterConfig::getDeviceid, PrinterConfig::getViewId).containsExactly(tuple(d, "v2"));
        // delete removes every binding of the device, so the per-store lookup also finds nothing
        // afterwards.
        configs.delete(d);
        assertThat(configs.selectForDevice(d)).isEmpty();
        assertThat(configs.selectByPoi(tenant, 12L)).isEmpty();
    }

    @Test
    void refusals() {
        insert("E" + tenant, "bar");
        insert("F" + tenant, "door");
        Result dup = cloud.addDev(dev("G" + tenant, "bar", "1"));
        assertThat(dup.getCode()).isEqualTo(501);
        assertThat(dup.getMsg()).isEqualTo("打印机名称重复，请修改");
        Result gone = cloud.delDev(tenant, "none" + tenant);
        assertThat(gone.getCode()).isEqualTo(501);
        assertThat(gone.getMsg()).isEqualTo("设备已删除");
        // an unknown brand code has no BrandTypeEnum entry, so the factory finds no printer
        assertThatThrownBy(() -> cloud.addDev(dev("H" + tenant, "new", "9"))).isInstanceOf(NullPointerException.class);
        // The failed add registered nothing in the cloud, so H reports status 0.
        assertThat(cloud.printStatus("1", "H" + tenant)).isEqualTo(0);
        // Renaming F to E's name is refused even though a store is given.
        assertThatThrownBy(() -> channels.update(dev("F" + tenant, "bar", null, 1L))).hasMessage("打印机名称重复，请修改");
        // Keeping F's own name doesn't count as a duplicate, so the empty store list is what gets
        // refused here.
        assertThatThrownBy(() -> channels.update(dev("F" + tenant, "door", null))).hasMessage("门店id为空");
        // An unknown device makes selectByDeviceIds throw "设备不存在".
        assertThatThrownBy(() -> channels.selectByDeviceIds("none" + tenant)).hasMessage("设备不存在");
    }
}
