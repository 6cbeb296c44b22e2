/*
 * Reads and writes financial settlement records through MyBatis, which builds the implementation
 * at runtime and binds each method to the SQL statement with its name. Besides delete, batch
 * insert and selective update by key, the queries come in pairs: a row list and a BigDecimal total
 * for the same filter, taken either from a FinancialSettlementRecordDto or from tenant, view id
 * and type.
 */
package oms.com.base.server.dao.mapper.pay;

import java.math.BigDecimal;
import java.util.List;

import oms.com.base.server.common.dto.pay.FinancialSettlementRecordDto;
import oms.com.base.server.common.model.pay.FinancialSettlementRecord;
import oms.com.base.server.common.vo.pay.FinancialSettlementRecordVo;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface FinancialSettlementRecordMapper {

    int deleteByPrimaryKey(Long id);

    /**
     * Inserts the whole list in one call, and the int is the affected-row count MyBatis reports.
     */
    int batchInsert(List<FinancialSettlementRecord> records);

    int updateByPrimaryKeySelective(FinancialSettlementRecord record);

    List<FinancialSettlementRecordVo> getRecordList(FinancialSettlementRecordDto financialSettlementRecordDto);

    BigDecimal getRecordListSum(FinancialSettlementRecordDto financialSettlementRecordDto);

    List<FinancialSettlementRecord> getRecordListByViewId(@Param("tenantId")Long tenantId, @Param("viewId")String viewId, @Param("type")String type);

    BigDecimal getRecordListByViewIdSum(@Param("tenantId")Long tenantId, @Param("viewId")String viewId, @Param("type")String type);

    List<FinancialSettlementRecord> exportRecordListDetail(FinancialSettlementRecordDto financialSettlementRecordDto);
}
