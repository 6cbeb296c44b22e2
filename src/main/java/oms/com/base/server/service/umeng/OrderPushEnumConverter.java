/*
 * Fills a push-message template enum with a title and short content for one order, built from the
 * order's channel display name and its daySn value. convert takes the order info from the UMeng
 * parameters when they are present and from the GoEasy parameters otherwise. It then picks the
 * wording by comparing the template against each known constant in turn. It returns the same
 * constant it was given, so callers read the text from it right after the call.
 */
package oms.com.base.server.service.umeng;

import cn.hutool.core.util.ObjectUtil;

import lombok.Data;

import oms.com.base.server.common.dto.message.push.GoEasyOrderMessagePushParamDto;
import oms.com.base.server.common.dto.message.push.MessagePushOrderInfoDto;
import oms.com.base.server.common.dto.message.push.UMengOrderMessagePushParamDto;
import oms.com.base.server.common.enums.ChannelEnum;
import oms.com.base.server.common.enums.goeasy.MessagePushTemplateTypeEnum;

@Data
public class OrderPushEnumConverter {
  /**
   * Instance fields with Lombok accessors; the static convert neither reads nor writes them.
   */
  private String title;
  private String content;

  /**
   * Either parameter DTO may be null, but not both, because the GoEasy one is dereferenced
   * whenever the UMeng one is null.
   */
  public static MessagePushTemplateTypeEnum convert(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum,
                                                    UMengOrderMessagePushParamDto uMengOrderMessagePushParamDto,
                                                    GoEasyOrderMessagePushParamDto goEasyOrderMessagePushParamDto) {
    MessagePushOrderInfoDto messagePushOrderInfoDto = new MessagePushOrderInfoDto();
    if (ObjectUtil.isNotNull(uMengOrderMessagePushParamDto)) {
      messagePushOrderInfoDto = uMengOrderMessagePushParamDto.getMessagePushOrderInfoDto();
    } else {
      messagePushOrderInfoDto = goEasyOrderMessagePushParamDto.getMessagePushOrderInfoDto();
    }
    // The channel id must map to a ChannelEnum value, since its display name is read without a
    // null check.
    String channelName = ChannelEnum.getByValue(messagePushOrderInfoDto.getChannelId()).getDisplay();
    int daySn = messagePushOrderInfoDto.getChannelDaySn();
    // Title and content are set on the enum constant for the calling thread only. The return
    // value is that same constant, and on this thread it holds this order's text until the next
    // call changes it.
    if (messagePushTemplateTypeEnum == MessagePushTemplateTypeEnum.NEW_ORDER_TEMPLATE) {
      // Example: a channel display name A and daySn 12 give the title 新订单来了（A12号订单），请及时处理～.
      messagePushTemplateTypeEnum.setTitle("新订单来了（" + channelName + daySn + "号订单），请及时处理～");
      messagePushTemplateTypeEnum.setContent("新订单");
    } else if (messagePushTemplateTypeEnum == MessagePushTemplateTypeEnum.ORDER_CANCEL_TEMPLATE) {
      // The remaining titles start with the channel name followed by daySn, as in A12号订单被取消了～.
      messagePushTemplateTypeEnum.setTitle(channelName + daySn + "号订单被取消了～");
      messagePushTemplateTypeEnum.setContent("订单取消");
    } else if (messagePushTemplateTypeEnum == MessagePushTemplateTypeEnum.ORDER_CANCEL_BY_CUSTOM_TEMPLATE) {
      messagePushTemplateTypeEnum.setTitle(channelName + daySn + "号订单发生退款了～");
      messagePushTemplateTypeEnum.setContent("订单退款");
    } else if (messagePushTemplateTypeEnum == MessagePushTemplateTypeEnum.ORDER_MODIFY_TEMPLATE) {
      messagePushTemplateTypeEnum.setTitle(channelName + daySn + "号订单已修改，请及时查看～");
      messagePushTemplateTypeEnum.setContent("订单修改");
    } else if (messagePushTemplateTypeEnum == MessagePushTemplateTypeEnum.ORDER_IGNORE_DELIVERY) {
      messagePushTemplateTypeEnum.setTitle(channelName + daySn + "号订单不需要配送了～");
      messagePushTemplateTypeEnum.setContent("忽略配送");
    } else if (messagePushTemplateTypeEnum == MessagePushTemplateTypeEnum.ORDER_REMOVE_TEMPLATE) {
      messagePushTemplateTypeEnum.setTitle(channelName + daySn + "号订单被删除了～");
      messagePushTemplateTypeEnum.setContent("订单删除");
    } else if (messagePushTemplateTypeEnum == MessagePushTemplateTypeEnum.DELIVERY_ORDER_NEW) {
      messagePushTemplateTypeEnum.setTitle(channelName + daySn + "号订单，发起配送了～");
      messagePushTemplateTypeEnum.setContent("配送下单");
    } else if (messagePushTemplateTypeEnum == MessagePushTemplateTypeEnum.DELIVERY_ORDER_CREATE) {
      messagePushTemplateTypeEnum.setTitle(channelName + daySn + "号订单已被配送员/快递员接单了～");
      messagePushTemplateTypeEnum.setContent("配送接单");
    } else if (messagePushTemplateTypeEnum == MessagePushTemplateTypeEnum.DELIVERY_ORDER_CANCEL) {
      messagePushTemplateTypeEnum.setTitle(channelName + daySn + "号订单配送被取消了，请及时发起配送～");
      messagePushTemplateTypeEnum.setContent("配送取消");
    } else if (messagePushTemplateTypeEnum == MessagePushTemplateTypeEnum.DELIVERY_ORDER_FINISHED) {
      messagePushTemplateTypeEnum.setTitle(channelName + daySn + "号订单配送完成了～");
      messagePushTemplateTypeEnum.setContent("配送完成");
    } else if (messagePushTemplateTypeEnum == MessagePushTemplateTypeEnum.DELIVERY_ORDER_TIMEOUT_NOTIFY_TEMPLATE) {
      messagePushTemplateTypeEnum.setTitle(channelName + daySn + "号订单配送接单超时了，请及时处理～");
      messagePushTemplateTypeEnum.setContent("配送接单超时");
    } else if (messagePushTemplateTypeEnum == MessagePushTemplateTypeEnum.DELIVERY_ORDER_REASSIGN) {
      messagePushTemplateTypeEnum.setTitle(channelName + daySn + "号订单重新接单中，正在等待新配送员接单～");
      messagePushTemplateTypeEnum.setContent("配送重新接单");
    } else if (messagePushTemplateTypeEnum == MessagePushTemplateTypeEnum.DELIVERY_ORDER_TRANSFER) {
      messagePushTemplateTypeEnum.setTitle(channelName + daySn + "号订单已变更为另一位配送员为您继续配送～");
      messagePushTemplateTypeEnum.setContent("配送员变更");
    } else if (messagePushTemplateTypeEnum == MessagePushTemplateTypeEnum.ORDER_TIMEOUT_NOTIFY_TEMPLATE) {
      messagePushTemplateTypeEnum.setTitle(channelName + daySn + "号订单快到收货时间了～");
      messagePushTemplateTypeEnum.setContent("预定单发单提醒");
    } else if (messagePushTemplateTypeEnum == MessagePushTemplateTypeEnum.ORDER_STATUS_UPDATE_TEMPLATE) {
      messagePushTemplateTypeEnum.setTitle(channelName + daySn + "号订单状态已变更，请刷新～");
      messagePushTemplateTypeEnum.setContent("订单状态已变更");
    }
    // A template that matches none of the branches comes back unchanged, with whatever title and
    // content it already held.
    return messagePushTemplateTypeEnum;
  }
}
