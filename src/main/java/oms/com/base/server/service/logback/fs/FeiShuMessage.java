/*
 * Webhook body for a Feishu bot; MessageManager serializes it with fastjson.
 */
package oms.com.base.server.service.logback.fs;

import com.alibaba.fastjson.JSONObject;

import lombok.Data;

/**
 * Feishu bot webhook body: {"msg_type":"text","content":{"text":...}}.
 */
@Data
public class FeiShuMessage {
    private String msg_type;

    private JSONObject content;
}
