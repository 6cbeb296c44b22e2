/*
 * Records changes to tenant pay account amounts: inserts, updates, a combined
 * insert-and-update-amount call, a single lookup by view id and status, paged lists, sums,
 * exports, and queries over tenant id lists bounded by date strings.
 */
package oms.com.base.server.common.service.pay;

import java.math.BigDecimal;
import java.util.List;
import oms.com.base.server.common.constants.PageResult;
import oms.com.base.server.common.dto.pay.PayAccountAmountRecordAddDto;
import oms.com.base.server.common.dto.pay.PayAccountAmountRecordDto;
import oms.com.base.server.common.model.pay.PayAccountAmountRecord;
import oms.com.base.server.common.vo.pay.PayAccountAmountRecordVo;

public interface PayAccountAmountRecordService {

    void insert(PayAccountAmountRecordAddDto payAccountAmountRecordAddDto);
    PayAccountAmountRecordVo getRecord(String viewId, Integer status);
    void update(PayAccountAmountRecordAddDto addDto);
    /**
     * Returns a raw PageResult, while getRecordListSum takes the same dto and returns a
     * BigDecimal.
     */
    PageResult getRecordList(PayAccountAmountRecordDto payAccountAmountRecordDto);
    BigDecimal getRecordListSum(PayAccountAmountRecordDto payAccountAmountRecordDto);
    List<PayAccountAmountRecord> getRecordListSumByTenantIds(List<Long> tenantIds);
    List<PayAccountAmountRecord> getRecordByTenantIdsAndPayEntrance(List<Long> tenantIds, Integer payEntrance, String startDate, String endDate);
    List<PayAccountAmountRecordVo> exportRecordList(PayAccountAmountRecordDto payAccountAmountRecordDto);
    /**
     * getRecordByDateSum has two overloads: one takes a tenant id list with the date strings, the
     * other takes the dates only.
     */
    List<PayAccountAmountRecord> getRecordByDateSum(List<Long> tenantIds, String startDate, String endDate);
    /**
     * Takes the same arguments as the tenant-scoped getRecordByDateSum above; only the name
     * differs.
     */
    List<PayAccountAmountRecord> getRecordDateSum(List<Long> tenantIds, String startDate, String endDate);
    List<PayAccountAmountRecord> getRecordByDateSum(String startDate, String endDate);
    void insertAndUpdateAmount(PayAccountAmountRecordAddDto payAccountAmountRecordAddDto);
    List<PayAccountAmountRecord> getRecordByDateDesc(List<Long> tenantIds, String startDate, String endDate);
}
