/*
 * Sends an order notification to each of a shop's devices through the Umeng push endpoints, then
 * records the push once per user through goEasyService. orderMessagePush first converts the
 * template enum, then builds one shared DTO with constructPushParam. It walks the "token,os"
 * entries, fills the fields for the device's platform and posts each one through send, which picks
 * the iOS or Android URL. send never throws: a failed post is only logged, so the loop goes on to
 * the next device.
 */
package oms.com.base.server.service.umeng;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.igoodsale.framework.utils.GetErrorInfoFromException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import oms.com.base.server.common.dto.UMengMessagePushDto;
import oms.com.base.server.common.dto.message.push.MessagePushOrderInfoDto;
import oms.com.base.server.common.dto.message.push.UMengOrderMessagePushParamDto;
import oms.com.base.server.common.enums.goeasy.MessagePushTemplateTypeEnum;
import oms.com.base.server.common.service.goEasy.GoEasyService;
import oms.com.base.server.common.service.umeng.UMengMessagePushService;
import oms.com.base.server.common.utils.HttpClientUtils;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@DubboService
@Service
public class UMengMessagePushServiceImpl implements UMengMessagePushService {
    private static final Logger log = LoggerFactory.getLogger(UMengMessagePushServiceImpl.class);
    @Value("${umeng.android.url}")
    private String androidUrl = "";
    @Value("${umeng.ios.url}")
    private String iosUrl = "";

    @Autowired
    private GoEasyService goEasyService;

    /**
     * 推送消息入口
     *
     * @param messagePushTemplateTypeEnum
     * @param uMengOrderMessagePushParamDto
     */
    @Override
    public void orderMessagePush(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum, UMengOrderMessagePushParamDto uMengOrderMessagePushParamDto) {

        // The converted enum supplies every title, content and push code used below, including the
        // enum passed to the stored records.
        messagePushTemplateTypeEnum = OrderPushEnumConverter.convert(messagePushTemplateTypeEnum, uMengOrderMessagePushParamDto,null);
        log.info("get umeng  push enum title:{},content:{}",messagePushTemplateTypeEnum.getTitle(),messagePushTemplateTypeEnum.getContent());

        log.info("----友盟推送订单消息开始:{}", JSONObject.toJSONString(uMengOrderMessagePushParamDto));
        // The order info must be non-null; its shopId and orderViewId go into the logs, the push
        // payload and every stored record.
        MessagePushOrderInfoDto messagePushOrderInfoDto = uMengOrderMessagePushParamDto.getMessagePushOrderInfoDto();
        Long shopId = messagePushOrderInfoDto.getShopId();
        List<String> deviceTokenList = uMengOrderMessagePushParamDto.getDeviceToken();
        // A null or empty device list ends the call before any push is sent or any record is
        // written.
        if(CollectionUtils.isEmpty(deviceTokenList)) {
            log.info("设备号不存在,{}", shopId);
            return;
        }
        //封装友盟通用参数
        UMengMessagePushDto uMengMessagePushDto = constructPushParam(messagePushTemplateTypeEnum,messagePushOrderInfoDto);
        // One DTO is reused for every device; each pass overwrites the token and the per-platform
        // fields before sending, and clears the other platform's body, subTitle, extra or custom.
        uMengMessagePushDto.setSilence(uMengOrderMessagePushParamDto.getSilence());
        // Captured before the loop so that Android devices get the order-info extra back after an
        // iOS device replaced it with the custom struct.
        JSONObject orderExtra = uMengMessagePushDto.getExtra();
        Map<String, Integer>  notifyCountMap = uMengOrderMessagePushParamDto.getNotifyCountMap();
        //提醒状态
        Map<String, Integer>  remindStatusMap = uMengOrderMessagePushParamDto.getRemindStatus();
        Map<String, Integer>  windowStatusMap = uMengOrderMessagePushParamDto.getWindowStatus();
        Map<String, Long>  userTokenMap = uMengOrderMessagePushParamDto.getUserTokenMap();
        // The same value constructPushParam stored as busiCode, so both the push code and the
        // business code carry the push type value.
        String pushCode = String.valueOf(messagePushTemplateTypeEnum.getMessagePushTypeEnum().getValue());
        String messagePushEventDefaultContent =  messagePushTemplateTypeEnum.getTitle();
        Long userViewId = null ;
        List<Long> userViewIdList = new ArrayList<>();
        for(String deviceTokenEntry : deviceTokenList) {
            // An entry is either "token" or "token,os"; for example "abc,ios" gives token abc on
            // ios, while "abc" or "abc,ios,x" fall to android because they don't split into
            // exactly two parts.
            String token = deviceTokenEntry.split(",")[0];
            if(StrUtil.isBlank(token)){
                continue;
            }
            String os = deviceTokenEntry.split(",").length == 2 ? deviceTokenEntry.split(",")[1]:"android";
            uMengMessagePushDto.setDeviceTokens(token);//设备号
            // The user map is keyed by the whole entry including the os suffix; a missing entry
            // gives null, and that null is still added to the user list.
            userViewId =  userTokenMap.get(deviceTokenEntry);
            userViewIdList.add(userViewId);
            Integer notifyCount = notifyCountMap.get(deviceTokenEntry);
            //自定义参数,附加字段
            UMengMessagePushDto.CustomStruct customStruct = new UMengMessagePushDto.CustomStruct();
            customStruct.setPushCode(pushCode);//业务码
            customStruct.setContent(messagePushEventDefaultContent);
            customStruct.setNotifyCount(notifyCount);
            // The status maps are keyed by the user id as text, so a null user id looks up the key
            // "null".
            customStruct.setRemindStatus(remindStatusMap.get(String.valueOf(userViewId)));
            customStruct.setWindowStatus(windowStatusMap.get(String.valueOf(userViewId)));
            customStruct.setOrderViewId(messagePushOrderInfoDto.getOrderViewId());
            // The match is exact and case-sensitive: any os value other than "ios" takes the
            // Android branch.
            if(os.equals("ios")) {
                log.info("进入友盟ios推送,{}",JSONObject.toJSONString(uMengMessagePushDto));
                uMengMessagePushDto.setBody(messagePushEventDefaultContent);
                uMengMessagePushDto.setSubTitle(messagePushTemplateTypeEnum.getContent());
                // On iOS the extra becomes a JSON copy of the custom struct, not the order info.
                uMengMessagePushDto.setExtra(JSONObject.parseObject(JSONObject.toJSONString(customStruct)));
                uMengMessagePushDto.setClientCode("OMS_I");
                uMengMessagePushDto.setCustom(null);
            }else {
                //附带字段
                uMengMessagePushDto.setCustom(JSONObject.toJSONString(customStruct));
                uMengMessagePushDto.setClientCode("OMS_A");
                uMengMessagePushDto.setBody(null);
                uMengMessagePushDto.setSubTitle(null);
                uMengMessagePushDto.setExtra(orderExtra);
                //通道
                uMengMessagePushDto.setChannel_activity("com.meiling.oms.activity.PushOrderSearchActivity");
                //小米自分类
                uMengMessagePushDto.setXiaomi_channel_id("109495");
                uMengMessagePushDto.setVivo_category("ORDER");
                uMengMessagePushDto.setOppo_channel_id("31057323");
                uMengMessagePushDto.setMain_activity("com.meiling.oms.activity.PushOrderSearchActivity");
                uMengMessagePushDto.setHuawei_channel_category("EXPRESS");
                uMengMessagePushDto.setHuawei_channel_importance("NORMAL");
            }
            // The boolean from send is ignored, so one failed device does not stop pushes to the
            // rest.
            send(uMengMessagePushDto,os);
        }

        // Several devices of one user give a single GoEasy record. The stored payload is the extra
        // field after the loop: the custom struct when the last device is ios, else the order
        // info from constructPushParam.
        List<Long> collect = userViewIdList.stream().distinct().collect(Collectors.toList());
        for(Long userId : collect) {
            goEasyService.insertGoeasyMessage(messagePushTemplateTypeEnum, "umeng_"+userId,
                    1,uMengMessagePushDto.getExtra().toJSONString(),
                    "ok", messagePushOrderInfoDto.getOrderViewId(), shopId,
                    uMengOrderMessagePushParamDto.getTenantId(), 0,"umeng") ;
        }
    }

    /**
     * Serializes the DTO with fastjson and posts it to the platform URL. It returns true when the
     * post returns without an exception, whatever the response body says, and returns false after
     * logging when any exception is thrown.
     */
    private boolean send(UMengMessagePushDto uMengMessagePushDto, String os) {
        try {
            JSONObject param = (JSONObject) JSONObject.toJSON(uMengMessagePushDto);
            // Only the exact value "ios" selects iosUrl; every other os posts to androidUrl.
            String url = os.equals("ios") ? iosUrl : androidUrl;
            log.info("友盟订单推送参数，{}，os:{}，url:{} ========result:{}",param.toString(),os,url,param);
            String result = HttpClientUtils.simplePostJSONInvoke(url,param);
            log.info("友盟订单推送成功，{}，os:{}，========result:{}",param.toString(),os,result);
            return true;
        }catch (Exception e) {
            log.warn(os + "友盟消息推送失败，失败原因:"+ GetErrorInfoFromException.getErrorInfoFromException(e));
        }
        return  false;
    }

    /**
     * 初始组装参数
     * @param messagePushTemplateTypeEnum
     * @return
     */
    private UMengMessagePushDto constructPushParam(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum, MessagePushOrderInfoDto param) {
        UMengMessagePushDto uMengMessagePushDto = new UMengMessagePushDto();
        // Business code is the numeric push type value as text, and the style is that type's
        // display value.
        uMengMessagePushDto.setBusiCode(String.valueOf(messagePushTemplateTypeEnum.getMessagePushTypeEnum().getValue()));
        uMengMessagePushDto.setBusiStyle(messagePushTemplateTypeEnum.getMessagePushTypeEnum().getDisplay());
        // Description and title both carry the template content while text carries the template
        // title; the iOS branch reuses the same pair as body and subtitle.
        uMengMessagePushDto.setDescription(messagePushTemplateTypeEnum.getContent());
        uMengMessagePushDto.setText(messagePushTemplateTypeEnum.getTitle());
        uMengMessagePushDto.setTitle(messagePushTemplateTypeEnum.getContent());
        uMengMessagePushDto.setUserId("0");
        // The order info is converted to a JSONObject here; Android pushes keep it as extra, and
        // it is the payload stored in the record unless an iOS device was last.
        uMengMessagePushDto.setExtra((JSONObject) JSONObject.toJSON(param));
        return uMengMessagePushDto;
    }

}
