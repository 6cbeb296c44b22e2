/*
 * Stores and queries pay account amount records through MyBatis. It inserts and selectively
 * updates records, lists them by a DTO filter with a matching BigDecimal total, and looks one up
 * by view id and status. Several report queries take a list of tenant ids, and most of them also
 * take a start and end date passed as strings.
 */
package oms.com.base.server.dao.mapper.pay;

import java.math.BigDecimal;
import java.util.List;

import oms.com.base.server.common.dto.pay.PayAccountAmountRecordDto;
import oms.com.base.server.common.model.pay.PayAccountAmountRecord;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface PayAccountAmountRecordMapper {
    int deleteByPrimaryKey(Long id);

    int insertSelective(PayAccountAmountRecord record);

    int updateSelective(PayAccountAmountRecord record);

    List<PayAccountAmountRecord> getRecordList(PayAccountAmountRecordDto payAccountAmountRecordDto);

    BigDecimal getRecordListSum(PayAccountAmountRecordDto payAccountAmountRecordDto);

    /**
     * Returns a single row, so MyBatis gives null when nothing matches the view id and status pair
     * and throws if several rows match.
     */
    PayAccountAmountRecord getRecord(@Param("viewId") String viewId, @Param("status") Integer status);

    /**
     * getRecordByDateSum, getRecordDateSum and getRecordByDateDesc take identical parameters and
     * differ only in the SQL bound to each name. Dates go in as strings, not date types, so the
     * caller has to pass them in the format the bound SQL compares against.
     */
    List<PayAccountAmountRecord> getRecordByDateSum(@Param("tenantIds") List<Long> tenantIds, @Param("startDate") String startDate, @Param("endDate") String endDate);

    List<PayAccountAmountRecord> getRecordDateSum(@Param("tenantIds") List<Long> tenantIds, @Param("startDate") String startDate, @Param("endDate") String endDate);

    List<PayAccountAmountRecord> getRecordByDateDesc(@Param("tenantIds") List<Long> tenantIds, @Param("startDate") String startDate, @Param("endDate") String endDate);

    /**
     * Takes only the tenant list, with no date range.
     */
    List<PayAccountAmountRecord> getRecordListSumByTenantIds(@Param("tenantIds") List<Long> tenantIds);

    /**
     * Adds a payEntrance filter on top of the tenant list and the date range.
     */
    List<PayAccountAmountRecord> getRecordByTenantIdsAndPayEntrance(@Param("tenantIds") List<Long> tenantIds, @Param("payEntrance") Integer payEntrance, @Param("startDate") String startDate, @Param("endDate") String endDate);
}
