/*
 * Pushes order and general notifications to admin users over GoEasy channels and records each
 * publish outcome in the goeasy message table; order pushes can instead be queued to RabbitMQ. A
 * single static GoEasy client is built in init from the injected host and key, so publishing works
 * only after @PostConstruct has run. orderPush and generalPush fill one shared field map, then add
 * per-user fields and publish for each recipient, and the publish listeners store the result
 * through insertGoeasyMessage. noPushOnlyInsert writes the same records without publishing, and
 * insertGoeasyMessage skips the silent order-status-update type.
 */
package oms.com.base.server.service.goEasy;

import com.alibaba.druid.support.json.JSONUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.goeasy.GoEasy;
import io.goeasy.publish.GoEasyError;
import io.goeasy.publish.PublishListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import oms.com.base.server.common.dto.GoEasyMqMessage;
import oms.com.base.server.common.dto.message.push.GoEasyOrderMessagePushParamDto;
import oms.com.base.server.common.dto.message.push.MessagePushOrderInfoDto;
import oms.com.base.server.common.enums.goeasy.MessagePushTemplateTypeEnum;
import oms.com.base.server.common.enums.goeasy.MessagePushTypeEnum;
import oms.com.base.server.common.model.GoeasyMessage;
import oms.com.base.server.common.service.goEasy.GoEasyService;
import oms.com.base.server.common.utils.RabbitMqUtils;
import oms.com.base.server.dao.GoeasyMessageDao;
import oms.com.base.server.service.umeng.OrderPushEnumConverter;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 消息推送
 */
@DubboService
@Service
public class GoEasyServiceImpl implements GoEasyService {

  private static final Logger log = LoggerFactory.getLogger(GoEasyServiceImpl.class);

  @Value("${goeasy.common-key}")
  private String common_key;

  @Value("${goeasy.rest-host}")
  private String rest_host;

  @Value("${AMQ.GO_EASY_PUSH_EXCHANGE}")
  public String GO_EASY_PUSH_EXCHANGE;

  @Value("${AMQ.GO_EASY_PUSH_ROUTING_KEY}")
  public  String GO_EASY_PUSH_ROUTING_KEY;

  @Autowired
  private GoeasyMessageDao goeasyMessageDao ;

  /**
   * The field is static but assigned by each instance's init, so every instance shares whichever
   * client was built last.
   */
  private static GoEasy goEasy;
  @Resource
  private RabbitTemplate rabbitTemplat;
  
  @PostConstruct
  public void init(){
    goEasy = new GoEasy(rest_host, common_key);
  }


  /**
   * @param messagePushTemplateTypeEnum 推送消息枚举
   * @param goEasyOrderMessagePushParamDto goEasy 消息推送参数
   */
  @Override
  public void orderPush (MessagePushTemplateTypeEnum messagePushTemplateTypeEnum, GoEasyOrderMessagePushParamDto goEasyOrderMessagePushParamDto){
    /*推送信息部分*/
    Map<String, String> map = new HashMap<>();
    // 转换得到推送标题
    String title = OrderPushEnumConverter.convert(messagePushTemplateTypeEnum, null, goEasyOrderMessagePushParamDto).getTitle();
    log.info("goeasy=>title:{}", title);
    String content = messagePushTemplateTypeEnum.getContent();
    Integer grade = messagePushTemplateTypeEnum.getGoEasyGradeEnum().getValue();
    Integer type =  messagePushTemplateTypeEnum.getMessagePushTypeEnum().getValue();
    Integer value = messagePushTemplateTypeEnum.getMessagePushTypeEnum().getBusinessTypeEnum().getValue();

    MessagePushOrderInfoDto param = goEasyOrderMessagePushParamDto.getMessagePushOrderInfoDto();
    Long tenantId = goEasyOrderMessagePushParamDto.getTenantId();
    // 优先使用orderViewId，否则使用业务id
    String orderViewId = param.getOrderViewId();
    String id = goEasyOrderMessagePushParamDto.getBusinessId();
    // This final copy is needed because the listener callbacks capture it. A null orderViewId
    // falls back to businessId, then to "". For example, null and "B1" give "B1".
    final String finalOrderViewId = orderViewId != null ? orderViewId : id != null ? id :"";

    Long shopId = param.getShopId();
    // getAdminUserViewIds must not be null. Exact duplicates are dropped here, but ids that differ
    // only before their last '_' survive until the second de-duplication below.
    List<String> adminUserViewIds = goEasyOrderMessagePushParamDto.getAdminUserViewIds().stream().distinct().collect(Collectors.toList());
    log.info("goeasy推送的用户：{}", JSONObject.toJSONString(adminUserViewIds));

    map.put("title",title);
    log.info("map-title:{}", title);
    map.put("content",content);
    map.put("grade", String.valueOf(grade));
    map.put("params",JSONObject.toJSONString(param));
    map.put("type", String.valueOf(type));
    map.put("pushMessageType", String.valueOf(value));
    /*权限控制部分*/
    Map<String, Integer> notifyCountMap = goEasyOrderMessagePushParamDto.getNotifyCountMap();
    Map<String, Integer> remindStatusMap = goEasyOrderMessagePushParamDto.getRemindStatus();
    Map<String, Integer> windowStatusMap = goEasyOrderMessagePushParamDto.getWindowStatus();
    log.info("notifyCountMap：{}", JSONObject.toJSONString(notifyCountMap));
    log.info("remindStatusMap：{}", JSONObject.toJSONString(remindStatusMap));
    log.info("windowStatusMap：{}", JSONObject.toJSONString(windowStatusMap));
    // This reference is only written and logged; publishing and storing use the loop variable
    // directly.
    AtomicReference<String> channelAdminUserViewId =new AtomicReference<>("");
    // 去重（当前列表存在重复的数据！）
    List<String> list = new ArrayList<>();
    adminUserViewIds.forEach(x->{
            // For "shop_12_u9", lastIndexOf returns 7, which keeps "u9". An id with no '_' gives
            // -1, so the whole id is kept.
            int i = x.lastIndexOf("_");
        // 取最后一个"_"之后的部分作为用户id
            String s = x.substring(i + 1);
            list.add(s);
    });
      List<String> collect = list.stream().distinct().collect(Collectors.toList());
    log.info("goeasy推送的用户去重：{}", JSONObject.toJSONString(collect));
        // One map is reused for every recipient, and the three permission fields are overwritten
        // per user. All three status maps must be non-null, and a user absent from one of them
        // gets the string "null".
        collect.forEach(adminUserViewId -> {
            channelAdminUserViewId.set("oms_" + adminUserViewId);
            log.info("-----推送用户：{}",channelAdminUserViewId);
            // 权限控制
            map.put("notifyCount",String.valueOf(notifyCountMap.get(adminUserViewId)));
            map.put("remindStatus",String.valueOf(remindStatusMap.get(adminUserViewId)));
            map.put("windowStatus",String.valueOf(windowStatusMap.get(adminUserViewId)));

            log.info("-----推送param：{}",param);
            log.info("-----推送map：{}",JSONObject.toJSONString(map));
            // 发送消息
            goEasy.publish(adminUserViewId, JSONUtils.toJSONString(map),new PublishListener() {
                @Override
                public void onSuccess() {
                    log.info("消息发布成功====" + (title +",orderViewId:"+finalOrderViewId+",channel:"+adminUserViewId));
                    try {
                        // Storage exceptions are caught and logged so they do not propagate out of
                        // the listener.
                        insertGoeasyMessage(messagePushTemplateTypeEnum, "oms_" + adminUserViewId, 1, JSONObject.toJSONString(param), "ok",finalOrderViewId,shopId,tenantId,0,"goeasy");

                    } catch (Exception e) {
                        log.error(e.getMessage(), e);
                        log.info("推送异常");
                    }
                }
                @Override
                 public void onFailed(GoEasyError error) {
                    log.warn("消息发布失败====" + (title + ", 错误编码：" + error.getCode() + " 错误信息： " + error.getContent()));
                    try {
                        insertGoeasyMessage(messagePushTemplateTypeEnum, "oms_" + adminUserViewId, 1, JSONObject.toJSONString(param), "错误编码:" + error.getCode() + " 错误信息:" + error.getContent(),finalOrderViewId,shopId,tenantId, 0,"goeasy");
                    } catch (Exception e) {
                        log.error(e.getMessage(), e);
                        log.info("推送异常");
                    }
                }
            });
        });
  }


    /**
     * 推送消息到rabbitmq，异步处理
     * @param messagePushTemplateTypeEnum 消息枚举
     * @param goEasyOrderMessagePushParamDto 推送数据对象
     */
    public void orderPushMq(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum, GoEasyOrderMessagePushParamDto goEasyOrderMessagePushParamDto){
        // No GoEasy publishing happens here. The enum and DTO are wrapped in a GoEasyMqMessage,
        // serialised with fastjson and sent to the configured exchange and routing key, and only
        // the enqueue time is measured.
        log.info("goEasy推送------订单信息推入mq，异步处理==========订单信息---->"+goEasyOrderMessagePushParamDto);
        long startTime = System.currentTimeMillis();
        GoEasyMqMessage goEasyMqMessage = new GoEasyMqMessage();
        goEasyMqMessage.setMessagePushTemplateTypeEnum(messagePushTemplateTypeEnum);
        goEasyMqMessage.setGoEasyOrderMessagePushParamDto(goEasyOrderMessagePushParamDto);
        log.info("mq消息内容---->"+ JSON.toJSONString(goEasyMqMessage));
        // 推送信息
        RabbitMqUtils.senderGoEasyMsg(GO_EASY_PUSH_EXCHANGE,GO_EASY_PUSH_ROUTING_KEY,rabbitTemplat,JSON.toJSONString(goEasyMqMessage));
        long endTime = System.currentTimeMillis();
        log.info("goEasy推送------订单信息推入mq成功！=====推送mq用时 {}",(endTime - startTime));
    }


  /**
   * 仅仅执行入库，不涉及推送
   * @param messagePushTemplateTypeEnum
   * @param goEasyOrderMessagePushParamDto
   */
  public void noPushOnlyInsert(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum, GoEasyOrderMessagePushParamDto goEasyOrderMessagePushParamDto) {
    // The converter's result is not used here; only orderPush reads a title from it.
    OrderPushEnumConverter.convert(messagePushTemplateTypeEnum, null, goEasyOrderMessagePushParamDto);

    Long tenantId = goEasyOrderMessagePushParamDto.getTenantId();
    String param = JSONObject.toJSONString(goEasyOrderMessagePushParamDto.getMessagePushOrderInfoDto());
    log.info("-----推送param：{}",param);
    // 替换解析，获取orderViewId
    String orderViewId = Optional.ofNullable(JSONObject.parseObject(param).get("orderViewId")).orElse("").toString();
    // getLongValue yields 0 when shopId is absent.
    Long shopId = Optional.of(JSONObject.parseObject(param).getLongValue("shopId")).orElse(0L);

    // Unlike orderPush, ids are neither de-duplicated nor cut at the last '_' here, so each stored
    // channel is "oms_" plus the full id.
    goEasyOrderMessagePushParamDto.getAdminUserViewIds().forEach(adminUserViewId -> {
      String channel = "oms_"+adminUserViewId;
      insertGoeasyMessage(messagePushTemplateTypeEnum, channel, 1, param, "ok",orderViewId,shopId,tenantId,0,"goeasy");

    });
  }


  /**
   * 通用推送
   * @param messagePushTemplateTypeEnum
   * @param param
   * @param adminUserList
   * @param tenant
   */
  @Override
  public void generalPush(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum, String param, List<String> adminUserList, Long tenant) {
    /*推送信息部分*/
    Map<String, String> map = new HashMap<>(5);
    // The title comes straight from the enum instead of the converter, and no pushMessageType
    // field is sent.
    String title = messagePushTemplateTypeEnum.getTitle();
    String content = messagePushTemplateTypeEnum.getContent();
    Integer grade = messagePushTemplateTypeEnum.getGoEasyGradeEnum().getValue();
    Integer type =  messagePushTemplateTypeEnum.getMessagePushTypeEnum().getValue();

    map.put("title",title);
    map.put("content",content);
    map.put("grade", String.valueOf(grade));
    // param is already a JSON string, so it goes in as it is, as the order pushes' params do.
    map.put("params",param);
    map.put("type", String.valueOf(type));

    // notifyCount is fixed at "1" for each user, and no remind or window status is sent. Here the
    // published channel carries the "oms_" prefix, the same as the stored record.
    adminUserList.forEach(adminUserViewId -> {
      /*权限控制部分*/
      map.put("notifyCount","1");
      log.info("-----推送param：{}",param);
      String channel = "oms_" + adminUserViewId;
      goEasy.publish(channel, JSONUtils.toJSONString(map),new PublishListener() {
        @Override
        public void onSuccess() {
          log.info("消息发布成功====" + (title +",channel:"+channel));
          try {
            // General pushes store an empty orderViewId and shopId 0.
            insertGoeasyMessage(messagePushTemplateTypeEnum, channel , 1, param, "ok","",0L,tenant,0,"goeasy");
          } catch (Exception e) {
            log.error(e.getMessage(), e);
            log.error("推送异常");
          }
        }
        @Override
         public void onFailed(GoEasyError error) {
          log.error("消息发布失败====" + (title + ", 错误编码：" + error.getCode() + " 错误信息： " + error.getContent()));
          try {
            insertGoeasyMessage(messagePushTemplateTypeEnum, channel  , 1, param, "错误编码:" + error.getCode() + " 错误信息:" + error.getContent(),"",0L,tenant, 0,"goeasy");
          } catch (Exception e) {
            log.error(e.getMessage(), e);
            log.info("推送异常");
          }
        }
      });
    });
  }



  @Override
  public void insertGoeasyMessage(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum, String channel, int status,
                                  String params, String errorReason, String orderViewId, Long shopId, Long tenantId,Integer ifRead,String messagePlatform) {

    // Title, content, grade and type always come from the template enum, whatever params holds.
    String title = messagePushTemplateTypeEnum.getTitle();
    String content = messagePushTemplateTypeEnum.getContent();
    Integer grade = messagePushTemplateTypeEnum.getGoEasyGradeEnum().getValue();
    Integer type = messagePushTemplateTypeEnum.getMessagePushTypeEnum().getValue();

    // 增加一个消息大类别
    log.info("insertGoeasyMessage, type:{}",type);
    // The type is looked up again in MessagePushTypeEnum to get the business category stored with
    // the record.
    MessagePushTypeEnum messagePushTypeEnum = MessagePushTypeEnum.getByValue(type);
    log.info("insertGoeasyMessage, messagePushTypeEnum:{}",JSONObject.toJSONString(messagePushTypeEnum));

    Integer value = messagePushTypeEnum.getBusinessTypeEnum().getValue();
    log.info("insertGoeasyMessage, type:{}",value);
    // Order-status-update pushes are silent, so after either callback nothing is stored for them.
    if (Objects.equals(type, MessagePushTypeEnum.TYPE_ORDER_STATUS_UPDATE.getValue())){
      log.info("静默消息，不存入库");
      return;
    }

    GoeasyMessage goeasyMessage = new GoeasyMessage();
    goeasyMessage.setChannel(channel);
    goeasyMessage.setContent(content);
    goeasyMessage.setGrade(grade);
    goeasyMessage.setTitle(title);
    goeasyMessage.setStatus(status);
    goeasyMessage.setErrorReason(errorReason);
    goeasyMessage.setParams(params);
    goeasyMessage.setType(type);
    goeasyMessage.setShopId(shopId);
    goeasyMessage.setTenantId(tenantId);
    goeasyMessage.setOrderViewId(orderViewId);
    goeasyMessage.setIfRead(ifRead);
    goeasyMessage.setMessagePlatform(messagePlatform);
    goeasyMessage.setBusinessType(value);

    goeasyMessageDao.insert(goeasyMessage);
  }


  /**
   * Finds a stored record by the template's title, type and content plus the channel, status and
   * orderViewId. The business type is computed only for logging and is not part of the query.
   */
  public GoeasyMessage findByOne(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum, String channel, int statusSuccess,String orderViewId) {

    String title = messagePushTemplateTypeEnum.getTitle();
    String content = messagePushTemplateTypeEnum.getContent();
    Integer type = messagePushTemplateTypeEnum.getMessagePushTypeEnum().getValue();

    // 增加一个消息大类别
    log.info("insertGoeasyMessage, type:{}",type);
    MessagePushTypeEnum messagePushTypeEnum = MessagePushTypeEnum.getByValue(type);
    log.info("insertGoeasyMessage, messagePushTypeEnum:{}",JSONObject.toJSONString(messagePushTypeEnum));

    Integer value = messagePushTypeEnum.getBusinessTypeEnum().getValue();
    log.info("insertGoeasyMessage, type:{}",value);

    return goeasyMessageDao.findByOne(title,type,channel,statusSuccess,orderViewId,content);
  }

}
