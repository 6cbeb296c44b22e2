/*
 * Drives the tenant statistics services end to end: saving header rows with their order, delivery
 * and verification detail rows, reading the dashboard sums back, and exporting a workbook that is
 * uploaded, fetched by URL and removed. The ID constant gives each run its own channel and tenant
 * ids; seconds ending in 123456 give 91,234,560, and the tests use ID + 1 to ID + 6, which the
 * step of 10 keeps apart from the next second's run. The helpers at the bottom build detail rows
 * with null ids for the batch calls or the test to link. As the tables are shared, checks compare
 * against readings taken before a change or filter on this run's channel types.
 */
package oms.com.base.server.stats;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import com.alibaba.excel.EasyExcel;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import oms.com.base.server.ServiceTest;
import oms.com.base.server.common.constants.Result;
import oms.com.base.server.common.dto.statistics.TenantDataStatisticsExportSaveDto;
import oms.com.base.server.common.dto.statistics.TenantDataStatisticsExportSearchDto;
import oms.com.base.server.common.model.statistics.TenantDataStatistics;
import oms.com.base.server.common.model.statistics.TenantDataStatisticsExport;
import oms.com.base.server.common.model.statistics.TenantDataStatisticsInfo;
import oms.com.base.server.common.model.statistics.TenantDataStatisticsTenantPoi;
import oms.com.base.server.common.model.statistics.TenantDataStatisticsTenantPoiDelivery;
import oms.com.base.server.common.model.statistics.TenantDataStatisticsTenantPoiOrder;
import oms.com.base.server.common.model.statistics.TenantDataStatisticsTenantPoiVerification;
import oms.com.base.server.common.service.statistics.TenantDataStatisticsExportService;
import oms.com.base.server.common.service.statistics.TenantDataStatisticsService;
import oms.com.base.server.common.service.statistics.TenantDataStatisticsTenantPoiService;
import oms.com.base.server.common.utils.UniqueKeyGenerator;
import oms.com.base.server.common.vo.statistics.tenant.TenantDataStatisticsExcelVo;
import oms.com.base.server.common.vo.statistics.tenant.TenantDataStatisticsVo;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

class StatsTest extends ServiceTest {

    /**
     * Record types: a TOTAL save adds onto a stored row of the same kind, an INC save is inserted
     * each time and kept, and the all-time totals skip INC rows, as the second test shows.
     */
    private static final Integer INC = TenantDataStatistics.statisticalType_incremental;
    private static final Integer TOTAL = TenantDataStatistics.statisticalType_totalQuantity;
    /** Ids (channels, tenants) of this run; channel types derive from them so reruns don't meet old rows. */
    private static final int ID = 90_000_000 + (int) (System.currentTimeMillis() / 1000 % 1_000_000) * 10;

    @Autowired
    private TenantDataStatisticsService service;
    @Autowired
    private TenantDataStatisticsExportService exportService;
    @Autowired
    private TenantDataStatisticsTenantPoiService tenantPoiService;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void dashboardSumsTheDaysPerChannelWithNamesAndOneDateMeansTotals() {
        // Day d is 2001-01-01 shifted by ID % 7000 days, so runs with different ids usually land
        // on different days; e.g. ID % 7000 = 100 gives 2001-04-11.
        String c = String.valueOf(ID), d = LocalDate.of(2001, 1, 1).plusDays(ID % 7000).toString();
        // REPLACE lets reruns with the same ID write the channel again without a key clash, and
        // gives the order and verification rows a channel name to show.
        jdbc.update("REPLACE INTO channel (id, name, status) VALUES (?, ?, 1)", ID, "渠道" + ID);
        // One detail view id ties this test's order, delivery and verification rows together so
        // the loop below can find them.
        long dv = UniqueKeyGenerator.generateViewId();
        Long viewId = service.saveAllTenantDataStatistics(stats(INC, 2, "10.50"));
        service.saveOrderAll(dv, INC, List.of(order(c, 5, 4, 3), order(c, 1, 1, 1), order("ZP", 2, 2, 0)));
        service.saveDeliveryAll(dv, INC, List.of(delivery("UU", 3, 2, "4.50")));
        service.saveVerificationAll(dv, INC, List.of(verification(c, 2, "9.90")));
        for (String t : List.of("", "_order", "_delivery", "_verification")) { // move this run's rows to day d
            // Clearing other rows of day d first leaves only this run's rows, so the sums below
            // are exact.
            jdbc.update("DELETE FROM tenant_data_statistics" + t + " WHERE DATE(create_time) = ?", d);
            // The header table is keyed by view_id, the detail tables by detail_view_id.
            jdbc.update("UPDATE tenant_data_statistics" + t + " SET create_time = ? WHERE " + (t.isEmpty() ? "view_id" : "detail_view_id") + " = ?",
                    d, t.isEmpty() ? viewId : dv);
        }

        TenantDataStatisticsVo vo = service.getByStatisticalData(d, d);
        assertThat(vo.getRegisterTotal()).isEqualTo(2);
        assertThat(vo.getRechargeAmount()).isEqualByComparingTo("10.50");
        // Channel c sums its two rows to 5+1=6, 4+1=5 and 3+1=4; ZP stays 2, 2, 0; the row with no
        // channel type adds both to 8, 7, 4.
        assertThat(vo.getOrderList()).extracting("channelType", "channelName", "orderTotal", "orderCompleteTotal", "empowerTotal")
                .containsExactlyInAnyOrder(tuple(c, "渠道" + ID, 6, 5, 4), tuple("ZP", "自配送", 2, 2, 0), tuple(null, "总计", 8, 7, 4));
        // The summary row must come last.
        assertThat(vo.getOrderList().get(2).getChannelName()).isEqualTo("总计");
        // Delivery codes map to display names, and the summary row repeats the single channel's
        // sums.
        assertThat(vo.getDeliveryList()).extracting("deliveryName", "deliveryReceiveTotal", "deliverySuccessTotal", "deliveryFeeSum")
                .containsExactly(tuple("UU跑腿", 3, 2, new BigDecimal("4.50")), tuple("总计", 3, 2, new BigDecimal("4.50")));
        assertThat(vo.getVerificationList()).extracting("channelName", "verificationTotal", "verificationFeeSum")
                .containsExactly(tuple("渠道" + ID, 2, new BigDecimal("9.90")), tuple("总计", 2, new BigDecimal("9.90")));

        // A blank end date means one date only: the register total equals the all-time one, and c
        // is missing because its rows are incremental.
        TenantDataStatisticsVo oneDate = service.getByStatisticalData(d, " ");
        assertThat(oneDate.getOrderList()).extracting("channelType").doesNotContain(c);
        assertThat(oneDate.getRegisterTotal()).isEqualTo(service.getByStatisticalData(null, null).getRegisterTotal());
    }

    @Test
    void runningTotalsAddOntoStoredRowsAndIncrementalRowsStayHistory() {
        // Shared tables may already hold totals, so the check compares against a reading taken
        // before the saves.
        TenantDataStatisticsVo before = service.getByStatisticalData(null, null);
        Long first = service.saveAllTenantDataStatistics(stats(TOTAL, 2, "1.25"));
        // A second TOTAL save returns the first view id; 2+3=5 registrations and 1.25+2.50=3.75
        // are added onto the stored totals.
        assertThat(service.saveAllTenantDataStatistics(stats(TOTAL, 3, "2.50"))).isEqualTo(first);
        TenantDataStatisticsVo after = service.getByStatisticalData(null, null);
        assertThat(after.getRegisterTotal()).isEqualTo(Optional.ofNullable(before.getRegisterTotal()).orElse(0) + 5);
        assertThat(after.getRechargeAmount()).isEqualByComparingTo(Optional.ofNullable(before.getRechargeAmount()).orElse(BigDecimal.ZERO).add(new BigDecimal("3.75")));

        String a = String.valueOf(ID + 1), b = String.valueOf(ID + 2);
        List<String> ab = Arrays.asList(a, b);
        // Detail view ids 1 and 2 are fixed numbers; TOTAL detail rows still merge per channel
        // type across them.
        service.saveOrderAll(1L, TOTAL, List.of(order(a, 3, 2, 1)));
        service.saveOrderAll(2L, TOTAL, List.of(order(a, 4, 1, 1), order(b, 5, 5, 0)));
        service.saveDeliveryAll(1L, TOTAL, List.of(delivery(a, 1, 1, "1.10")));
        service.saveDeliveryAll(2L, TOTAL, List.of(delivery(a, 2, 2, "2.20"), delivery(b, 1, 0, "0.50")));
        service.saveVerificationAll(1L, TOTAL, List.of(verification(a, 1, "3.00")));
        service.saveVerificationAll(2L, TOTAL, List.of(verification(a, 2, "4.00"), verification(b, 1, "1.00")));
        service.saveOrderAll(3L, INC, List.of(order(a, 9, 9, 9)));
        service.saveOrderAll(4L, INC, List.of(order(a, 9, 9, 9)));

        TenantDataStatisticsVo vo = service.getByStatisticalData(null, null);
        // Channel a adds 3+4=7, 2+1=3 and 1+1=2 over its TOTAL saves; the two INC saves of 9s are
        // not counted.
        assertThat(vo.getOrderList()).filteredOn(o -> ab.contains(o.getChannelType()))
                .extracting("channelType", "orderTotal", "orderCompleteTotal", "empowerTotal").containsExactlyInAnyOrder(tuple(a, 7, 3, 2), tuple(b, 5, 5, 0));
        // a reaches 1+2=3 received and 1.10+2.20=3.30 in fees; verification below gives 1+2=3 and
        // 3.00+4.00=7.00.
        assertThat(vo.getDeliveryList()).filteredOn(o -> ab.contains(o.getChannelType()))
                .extracting("channelType", "deliveryReceiveTotal", "deliveryFeeSum")
                .containsExactlyInAnyOrder(tuple(a, 3, new BigDecimal("3.30")), tuple(b, 1, new BigDecimal("0.50")));
        assertThat(vo.getVerificationList()).filteredOn(o -> ab.contains(o.getChannelType()))
                .extracting("channelType", "verificationTotal", "verificationFeeSum")
                .containsExactlyInAnyOrder(tuple(a, 3, new BigDecimal("7.00")), tuple(b, 1, new BigDecimal("1.00")));
        // One merged TOTAL row and two separate INC rows exist for channel a.
        assertThat(jdbc.queryForList("SELECT record_type FROM tenant_data_statistics_order WHERE channel_type = ?", Integer.class, a))
                .containsExactlyInAnyOrder(TOTAL, INC, INC);

        TenantDataStatistics row = stats(INC, 1, "1.00");
        row.setViewId(UniqueKeyGenerator.generateViewId());
        // insertStatistics and update each report one affected row, and the new register total is
        // read back by view id.
        assertThat(service.insertStatistics(row)).isEqualTo(1);
        row.setRegisterTotal(9);
        assertThat(service.update(row)).isEqualTo(1);
        assertThat(jdbc.queryForObject("SELECT register_total FROM tenant_data_statistics WHERE view_id = ?", Integer.class, row.getViewId())).isEqualTo(9);
    }

    @Test
    void tenantPoiDetailRowsHangOnTheirDaysHeader() {
        long tenant = ID + 3, poi = ID + 4;
        String day = LocalDate.now().toString();
        // The header for tenant, poi and day returns its view id; another day finds nothing.
        Long header = service.saveTenantDataStatisticsTenantPoi(tenant, poi, day);
        assertThat(service.getByTenantIdAndPoiId(tenant, poi, day).getViewId()).isEqualTo(header);
        assertThat(service.getByTenantIdAndPoiId(tenant, poi, "2000-01-01")).isNull();
        TenantDataStatisticsTenantPoi other = new TenantDataStatisticsTenantPoi();
        other.setTenantId(tenant);
        other.setPoiId(poi + 1);
        other.setCreateDate(day);
        other.setViewId(UniqueKeyGenerator.generateViewId());
        // insertStatisticsDetail and the poi service's insert both write header rows; the second,
        // for poi + 2, is found again by its view id.
        assertThat(service.insertStatisticsDetail(other)).isEqualTo(1);
        other.setPoiId(poi + 2);
        tenantPoiService.insert(other);
        assertThat(service.getByTenantIdAndPoiId(tenant, poi + 2, day).getViewId()).isEqualTo(other.getViewId());

        // Batch inserts return the number of detail rows written under the header.
        assertThat(service.batchInsertTenantPoiOrder(header, List.of(order("1", 2, 1, 1), order("2", 1, 1, 1)))).isEqualTo(2);
        assertThat(service.batchInsertTenantPoiDelivery(header, List.of(delivery("UU", 1, 1, "5.00")))).isEqualTo(1);
        assertThat(service.batchInsertTenantPoiVerification(header, List.of(verification("5", 1, "2.00")))).isEqualTo(1);
        TenantDataStatisticsTenantPoiOrder o = order("3", 1, 1, 0);
        TenantDataStatisticsTenantPoiDelivery dl = delivery("ZP", 1, 1, "0");
        TenantDataStatisticsTenantPoiVerification v = verification("7", 1, "1.00");
        // Single inserts need the header link set on the row itself.
        o.setDetailViewId(header);
        dl.setDetailViewId(header);
        v.setDetailViewId(header);
        assertThat(List.of(service.insertOrder(o), service.insertDelivery(dl), service.insertVerification(v))).containsOnly(1);
        // Counts per table: order 2+1=3, delivery 1+1=2, verification 1+1=2.
        for (String t : List.of("order:3", "delivery:2", "verification:2")) {
            assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM tenant_data_statistics_tenant_poi_" + t.split(":")[0] + " WHERE detail_view_id = ?",
                    Integer.class, header)).isEqualTo(Integer.valueOf(t.split(":")[1]));
        }
    }

    @Test
    void exportStoresYesterdaysTenantsAsWorkbookAndRemovalDeletesIt() throws Exception {
        long tenant = ID + 5, admin = ID + 6;
        // The header is dated yesterday because the export covers data up to yesterday.
        Long header = service.saveTenantDataStatisticsTenant(tenant, LocalDate.now().minusDays(1).toString());
        service.batchInsertTenantOrder(header, List.of(order("11", 5, 4, 0), order("1", 3, 3, 0), order("1", 1, 0, 0)));
        service.batchInsertTenantDelivery(header, List.of(delivery("UU", 4, 3, "7.50"), delivery("ZP", 2, 2, "0")));
        service.batchInsertTenantVerification(header, List.of(verification("5", 2, "9.90")));
        TenantDataStatisticsInfo info = new TenantDataStatisticsInfo();
        info.setTenantId(tenant);
        info.setCreateDate(LocalDate.now().minusDays(1).toString());
        info.setBdName("BD" + tenant);
        info.setRechargeStatus("1");
        info.setBindingMtwm("0");
        assertThat(service.tenantInfoBatchInsert(List.of(info))).isEqualTo(1);

        TenantDataStatisticsExportSaveDto dto = new TenantDataStatisticsExportSaveDto();
        // Without an admin user view id the export is refused with code 400 and a message in data.
        assertThat(service.saveTenantDataStatisticsExport(dto)).extracting(Result::getCode, Result::getData).containsExactly(400, "adminUserViewId不能为空");
        dto.setAdminUserViewId(admin);
        dto.setStartDate("2999-01-01"); // one date only: the whole history, up to yesterday
        assertThat(service.saveTenantDataStatisticsExport(dto).getCode()).isEqualTo(200);
        // The export row is found by its creator, this run's unique admin id.
        Long viewId = jdbc.queryForObject("SELECT view_id FROM tenant_data_statistics_export WHERE creator_view_id = ?", Long.class, admin);
        TenantDataStatisticsExport export = service.getExportByViewId(viewId);
        // The workbook is ready only some time after the call returns: poll up to 100 times at 100
        // ms, about 10 seconds, until the status is success.
        for (int i = 0; i < 100 && !TenantDataStatisticsExport.exportStatusSuccess.equals(export.getExportStatus()); i++) {
            Thread.sleep(100);
            export = service.getExportByViewId(viewId);
        }
        // The file URL is the upload host plus /oms/ and the export's view id.
        assertThat(export).extracting("exportStatus", "title", "fileUrl").containsExactly(TenantDataStatisticsExport.exportStatusSuccess,
                "商户明细数据（截止昨日累计数据）.xlsx", host("qiniu") + "/oms/" + viewId);

        byte[] xlsx = new URL(export.getFileUrl()).openStream().readAllBytes();
        // Two header rows are skipped; each remaining row maps column index to cell text.
        List<Map<Integer, String>> rows = EasyExcel.read(new ByteArrayInputStream(xlsx)).headRowNumber(2).sheet().doReadSync();
        // Column indexes come from the declared field order of TenantDataStatisticsExcelVo, so the
        // lookup relies on the sheet following that order.
        List<String> columns = Arrays.stream(TenantDataStatisticsExcelVo.class.getDeclaredFields()).map(Field::getName).collect(Collectors.toList());
        // The tenant id in the first column picks this test's row out of the whole history.
        Map<Integer, String> row = rows.stream().filter(r -> String.valueOf(tenant).equals(r.get(0))).findFirst().orElseThrow();
        // Flags 1 and 0 become text labels; channel "1" orders add to 3+1=4 and 3+0=3; fees print
        // with two decimals, so a fee column with no rows shows 0.00.
        assertThat(Stream.of("bdName", "rechargeStatus", "bindingMtwm", "orderTotal", "orderCompleteTotal", "orderMtTotal", "orderMtCompleteTotal",
                        "orderDyTotal", "deliveryUuReceiveTotal", "deliveryUuFeeSum", "deliverySfFeeSum", "deliveryZpSuccessTotal",
                        "verificationMtDpTotal", "verificationMtDpFeeSum").map(f -> row.get(columns.indexOf(f))))
                .containsExactly("BD" + tenant, "是", "否", "5", "4", "4", "3", "0", "4", "7.50", "0.00", "2", "2", "9.90");

        TenantDataStatisticsExport given = TenantDataStatisticsExport.builder().viewId(UniqueKeyGenerator.generateViewId()).title("t")
                .exportStatus(TenantDataStatisticsExport.exportStatusError).creatorViewId(admin).fileUrl("f").build();
        exportService.insert(given);
        // Reading back by view id returns every field as inserted except the generated id.
        assertThat(service.getExportByViewId(given.getViewId())).usingRecursiveComparison().ignoringFields("id").isEqualTo(given);
        TenantDataStatisticsExportSearchDto page = new TenantDataStatisticsExportSearchDto();
        page.setPageNo(1);
        page.setPageSize(2);
        // Page 1 of size 2 lists the later inserted export first.
        assertThat(service.getTenantDataStatisticsExportPage(page).getList()).extracting("viewId").containsExactly(given.getViewId(), viewId);

        String today = LocalDate.now().toString();
        assertThat(service.getExportByDateList(today)).extracting("viewId").contains(viewId, given.getViewId());
        // Removing today's exports also deletes the uploaded file, which then answers 404.
        assertThat(service.removeExportByDate(today)).isGreaterThanOrEqualTo(2);
        assertThat(((HttpURLConnection) new URL(export.getFileUrl()).openConnection()).getResponseCode()).isEqualTo(404);
        assertThat(service.getExportByDateList(today)).isEmpty();
    }

    @Test
    void keysJoinIdsWithoutDigitGrouping() {
        // Keys join the parts with underscores and no digit grouping, so 1234567 stays as is.
        assertThat(service.formatLogKey(12L, 1234567L, "ZP")).isEqualTo("12_1234567_ZP");
        assertThat(service.formatKey(12L, 345L)).isEqualTo("12_345");
        // A null first part throws NullPointerException.
        assertThatThrownBy(() -> service.formatKey(null, 1L)).isInstanceOf(NullPointerException.class);
    }

    private static TenantDataStatistics stats(Integer type, int registers, String amount) {
        TenantDataStatistics s = new TenantDataStatistics();
        s.setStatisticalType(type);
        s.setRegisterTotal(registers);
        s.setRechargeAmount(new BigDecimal(amount));
        return s;
    }

    /**
     * Both leading ids stay null; batch calls or the test set the header link.
     */
    private static TenantDataStatisticsTenantPoiOrder order(String channel, int total, int done, int empower) {
        return new TenantDataStatisticsTenantPoiOrder(null, null, channel, total, done, empower);
    }

    private static TenantDataStatisticsTenantPoiDelivery delivery(String channel, int received, int done, String fee) {
        // The two trailing constructor arguments are fixed at 1 for every delivery row.
        return new TenantDataStatisticsTenantPoiDelivery(null, null, channel, received, done, new BigDecimal(fee), 1, 1);
    }

    private static TenantDataStatisticsTenantPoiVerification verification(String channel, int total, String fee) {
        return new TenantDataStatisticsTenantPoiVerification(null, null, channel, total, new BigDecimal(fee));
    }
}
