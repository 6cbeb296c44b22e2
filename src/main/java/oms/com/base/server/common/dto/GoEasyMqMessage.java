package oms.com.base.server.common.dto;

import java.io.Serializable;
import lombok.Data;
import oms.com.base.server.common.dto.message.push.GoEasyOrderMessagePushParamDto;
import oms.com.base.server.common.enums.goeasy.MessagePushTemplateTypeEnum;

/**
 * Body of the GoEasy push queue message (fastjson; the template is written by name).
 */
@Data
public class GoEasyMqMessage implements Serializable {
    private MessagePushTemplateTypeEnum messagePushTemplateTypeEnum;
    private GoEasyOrderMessagePushParamDto goEasyOrderMessagePushParamDto;
}
