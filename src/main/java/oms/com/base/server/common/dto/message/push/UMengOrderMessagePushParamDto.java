package oms.com.base.server.common.dto.message.push;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import lombok.Data;

/**
 * deviceToken entries are "token" or "token,os"; userTokenMap and notifyCountMap are keyed by the entry.
 */
@Data
public class UMengOrderMessagePushParamDto implements Serializable {
    private Long tenantId;
    private MessagePushOrderInfoDto messagePushOrderInfoDto;
    private List<String> deviceToken;
    private String silence;
    private Map<String, Long> userTokenMap;
    private Map<String, Integer> notifyCountMap;
    private Map<String, Integer> remindStatus;
    private Map<String, Integer> windowStatus;
}
