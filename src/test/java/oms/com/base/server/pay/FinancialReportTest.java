/*
 * Tests the financial settlement report service against rows inserted straight into
 * financial_settlement_record, using a random tenant and random days from PayTestBase.
 * getRecordList and exportRecordList group rows by view id and settlement type, with a count, a
 * summed amount and paging. getRecordListByViewId and exportRecordListDetail give per-row type,
 * status, channel and store names, the store names read from the poi table.
 */
package oms.com.base.server.pay;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import oms.com.base.server.common.constants.PageResult;
import oms.com.base.server.common.dto.pay.FinancialSettlementRecordDto;
import oms.com.base.server.common.service.pay.FinancialSettlementRecordService;
import oms.com.base.server.common.vo.pay.FinancialSettlementRecordDetailVo;
import oms.com.base.server.common.vo.pay.FinancialSettlementRecordVo;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class FinancialReportTest extends PayTestBase {

    @Autowired
    FinancialSettlementRecordService financial;

    /**
     * Each row gets a fresh random order view id. The amount is bound as a string, and the poi ids
     * may be null.
     */
    void row(long t, String viewId, String date, int type, String amount, int status, int channel, Long poi, Long distributePoi) {
        jdbc.update("insert into financial_settlement_record (view_id, tenant_id, order_view_id, settlement_date, settlement_type, settlement_amount,"
                + " order_status, order_channel, order_poi_id, distribute_poi_id) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                viewId, t, "o" + id(), date, type, amount, status, channel, poi, distributePoi);
    }

    /**
     * Always page 1 with size 10. LocalDate.toString gives the yyyy-MM-dd form the service
     * receives.
     */
    static FinancialSettlementRecordDto filter(long t, LocalDate from, LocalDate to) {
        FinancialSettlementRecordDto dto = new FinancialSettlementRecordDto();
        dto.setTenantId(t);
        dto.setStartDate(from.toString());
        dto.setEndDate(to.toString());
        dto.setPageIndex(1);
        dto.setPageSize(10);
        return dto;
    }

    static List<String> groups(List<FinancialSettlementRecordVo> list) {
        // One "viewId description amount" string per group, so order and content are checked in
        // one equality.
        return list.stream().map(v -> v.getViewId() + " " + v.getDescription() + " " + v.getSettlementAmount()).toList();
    }

    @Test
    void incomeReportSumsEachDayAndType() {
        long t = id();
        LocalDate d1 = day(), d2 = d1.plusDays(1);
        // Three v1 rows on day 1: type 1 with 10 and 5 (one group, 15.00, 2 entries) and type 2
        // with 3. The v2 type 3 row with 7 is on day 2. The sum is 10+5+3+7 = 25.00 over 3 groups.
        row(t, "v1", d1 + " 09:00:00", 1, "10", 2, 1, null, null);
        row(t, "v1", d1 + " 15:00:00", 1, "5", 2, 1, null, null);
        row(t, "v1", d1 + " 16:00:00", 2, "3", 2, 1, null, null);
        row(t, "v2", d2 + " 09:00:00", 3, "7", 3, 1, null, null);

        Map<String, Object> report = financial.getRecordList(filter(t, d1, d2));
        assertThat(report.get("sum")).isEqualTo(d("25.00"));
        PageResult page = (PageResult) report.get("pageResult");
        assertThat(page.getTotal()).isEqualTo(3);
        // The day 2 group comes first. Within v1, the type 1 group of 15.00 precedes the type 2
        // group of 3.00.
        List<String> expected = List.of("v2 支付违约金(1笔) 7.00", "v1 技术服务结算(2笔) 15.00", "v1 支付运费(1笔) 3.00");
        assertThat(groups((List<FinancialSettlementRecordVo>) page.getData())).isEqualTo(expected);
        assertThat(groups(financial.exportRecordList(filter(t, d1, d2)))).isEqualTo(expected);
        FinancialSettlementRecordDto second = filter(t, d1, d2);
        second.setPageIndex(2);
        second.setPageSize(2);
        // Page 2 with size 2 skips two groups, leaving only the third.
        assertThat(groups((List<FinancialSettlementRecordVo>) ((PageResult) financial.getRecordList(second).get("pageResult")).getData()))
                .isEqualTo(expected.subList(2, 3));
        // This sum takes only the dates, not a tenant, so 25 holds only while no other rows fall
        // on these random days.
        assertThat(financial.getRecordListSum(d1.toString(), d2.toString())).isEqualByComparingTo("25");

        // An unknown tenant gives a zero sum and a zero total, not null.
        Map<String, Object> empty = financial.getRecordList(filter(id(), d1, d2));
        assertThat(empty.get("sum")).isEqualTo(d("0"));
        assertThat(((PageResult) empty.get("pageResult")).getTotal()).isZero();
    }

    @Test
    void batchDetailNamesTypesStatusesChannelsAndStores() {
        long t = id();
        LocalDate d = day();
        // Two stores for the tenant; ordering by id gives front and then back.
        jdbc.update("insert into poi (name, tenant_id) values ('front', ?), ('back', ?)", t, t);
        List<Long> poi = jdbc.queryForList("select id from poi where tenant_id = ? order by id", Long.class, t);
        // Row one is type 1 with 10, status 2, channel 1, with order store front and distribute
        // store back. Row two is type 3 with 4, status 3, channel 18, store back and no distribute
        // store.
        row(t, "v" + t, d + " 09:00:00", 1, "10", 2, 1, poi.get(0), poi.get(1));
        row(t, "v" + t, d + " 10:00:00", 3, "4", 3, 18, poi.get(1), null);

        // The last argument "1" limits the detail to type 1, giving 10.00. Passing null below
        // includes both rows, 10+4 = 14.00.
        Map<String, Object> techOnly = financial.getRecordListByViewId(t, "v" + t, 1, 10, "1");
        assertThat(techOnly.get("sum")).isEqualTo(d("10.00"));
        assertThat((List<FinancialSettlementRecordDetailVo>) ((PageResult) techOnly.get("pageResult")).getData())
                .extracting("settlementTypeName", "orderStatusName", "orderChannelName").containsExactly(tuple("技术服务", "已完成", "美团外卖"));
        assertThat(financial.getRecordListByViewId(t, "v" + t, 1, 10, null).get("sum")).isEqualTo(d("14.00"));

        // The 10:00 row comes before the 09:00 row. A missing distribute store name concatenates
        // as "null".
        assertThat(financial.exportRecordListDetail(filter(t, d, d))).extracting(v -> v.getSettlementTypeName() + " " + v.getOrderStatusName()
                        + " " + v.getOrderChannelName() + " " + v.getOrderPoiName() + " " + v.getDistributePoiName())
                .containsExactly("支付违约金 已取消 微商城 back null", "技术服务 已完成 美团外卖 front back");
    }
}
