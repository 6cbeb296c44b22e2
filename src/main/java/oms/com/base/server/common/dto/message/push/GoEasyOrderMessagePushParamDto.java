/*
 * Holds what an order push to GoEasy needs: tenant, business id, the order's info, the admin user
 * view ids to notify, and string-keyed maps of notify count, remind status and window status.
 */
package oms.com.base.server.common.dto.message.push;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import lombok.Data;

@Data
public class GoEasyOrderMessagePushParamDto implements Serializable {
    private Long tenantId;
    private String businessId;
    private MessagePushOrderInfoDto messagePushOrderInfoDto;
    private List<String> adminUserViewIds;
    private Map<String, Integer> notifyCountMap;
    private Map<String, Integer> remindStatus;
    private Map<String, Integer> windowStatus;
}
