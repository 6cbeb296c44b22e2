package oms.com.base.server.common.dto;

import com.alibaba.fastjson.JSONObject;
import java.io.Serializable;
import lombok.Data;

/**
 * Body posted as JSON to the UMeng push endpoint; the property names are the JSON keys.
 */
@Data
public class UMengMessagePushDto implements Serializable {
    private String busiCode;
    private String busiStyle;
    private String description;
    private String text;
    private String title;
    private String userId;
    private String deviceTokens;
    private String silence;
    private String body;
    private String subTitle;
    private String clientCode;
    private String custom;
    private JSONObject extra;
    private String channel_activity;
    private String xiaomi_channel_id;
    private String vivo_category;
    private String oppo_channel_id;
    private String main_activity;
    private String huawei_channel_category;
    private String huawei_channel_importance;

    /**
     * Extra fields the app reads from a push.
     */
    @Data
    public static class CustomStruct implements Serializable {
        private String pushCode;
        private String content;
        private Integer notifyCount;
        private Integer remindStatus;
        private Integer windowStatus;
        private String orderViewId;
    }
}
