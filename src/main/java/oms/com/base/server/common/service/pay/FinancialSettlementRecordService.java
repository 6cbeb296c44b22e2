/*
 * Stores financial settlement records in batches and reads them back: a BigDecimal sum over a date
 * range, filtered lists, paged lookups by view id, and export rows in summary and detail forms.
 */
package oms.com.base.server.common.service.pay;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import oms.com.base.server.common.dto.pay.FinancialSettlementRecordDto;
import oms.com.base.server.common.model.pay.FinancialSettlementRecord;
import oms.com.base.server.common.vo.pay.FinancialSettlementRecordDetailVo;
import oms.com.base.server.common.vo.pay.FinancialSettlementRecordVo;

public interface FinancialSettlementRecordService {

    void batchInsert(List<FinancialSettlementRecord> list);
    BigDecimal getRecordListSum(String startDate, String endDate);
    /**
     * Returns an untyped String-keyed map, so callers read its entries by key.
     */
    Map<String, Object> getRecordList(FinancialSettlementRecordDto dto);
    /**
     * Pages with an Integer index and size and filters by a type string, returning the same
     * untyped map shape.
     */
    Map<String, Object> getRecordListByViewId(Long tenantId, String viewId, Integer pageIndex, Integer pageSize, String type);
    List<FinancialSettlementRecordVo> exportRecordList(FinancialSettlementRecordDto dto);
    List<FinancialSettlementRecordDetailVo> exportRecordListDetail(FinancialSettlementRecordDto dto);
}
