/*
 * Reads and changes pay account amounts by tenant: selection for one tenant or a tenant list,
 * creation with a creating user id, an amount update that reports a Boolean, and a batch update
 * that takes no arguments.
 */
package oms.com.base.server.common.service.pay;

import java.util.List;
import oms.com.base.server.common.dto.pay.PayAccountAmountDto;
import oms.com.base.server.common.vo.pay.PayAccountAmountVo;

public interface PayAccountAmountService {

    PayAccountAmountVo selectByTenantId(Long tenantId);
    void insert(Long tenantId, Long createUserId);
    Boolean updateAmount(PayAccountAmountDto payAccountAmountDto);
    List<PayAccountAmountVo> selectByTenantIdList(List<Long> tenantIdList);
    void batchUpdate();
}
