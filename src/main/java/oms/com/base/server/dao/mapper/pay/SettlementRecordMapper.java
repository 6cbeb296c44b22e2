package oms.com.base.server.dao.mapper.pay;

import java.util.List;

import oms.com.base.server.common.model.pay.SettlementRecord;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface SettlementRecordMapper {
    int deleteByPrimaryKey(Long id);

    int insertSelective(SettlementRecord record);

    SettlementRecord selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(SettlementRecord record);

    /**
     * Scoped by tenant. Returns the order's latest row (every operation adds one), or null.
     */
    SettlementRecord selectByOrderViewId(@Param("tenantId") Long tenantId, @Param("orderViewId") String orderViewId);

    List<SettlementRecord> getSettlementRecordList(String date);
}
