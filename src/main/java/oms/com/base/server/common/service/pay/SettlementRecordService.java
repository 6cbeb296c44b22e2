/*
 * Processes SettlementRecordAddDto input through two calls, one returning a Boolean and one
 * returning nothing, and reads SettlementRecord entries by a date string or by tenant and order
 * view id.
 */
package oms.com.base.server.common.service.pay;

import java.util.List;
import oms.com.base.server.common.dto.pay.SettlementRecordAddDto;
import oms.com.base.server.common.model.pay.SettlementRecord;

public interface SettlementRecordService {

    Boolean insertRecordAndUpdateAmount(SettlementRecordAddDto addDto);
    void defrostAndFreezeRecordAndUpdateAmount(SettlementRecordAddDto addDto);
    List<SettlementRecord> getSettlementRecordList(String date);
    SettlementRecord selectByOrderViewId(Long tenantId, String orderViewId);
}
