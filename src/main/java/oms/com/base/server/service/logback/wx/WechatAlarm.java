/*
 * Sends text alarms to a WeCom group webhook asynchronously. alarm submits a task to the shared
 * cached executor; the task builds a Message with msgtype text and a JSON text body, then posts it
 * through MessageManager.sendMessage.
 */
package oms.com.base.server.service.logback.wx;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.ExecutorService;

import oms.com.base.server.common.utils.ThreadPoolExecutorUtils;
import oms.com.base.server.service.logback.MessageManager;
import oms.com.base.server.service.logback.TextMessage;

public class WechatAlarm implements  WxAlarmService{

  private ExecutorService executorService;

  private String webHookUrl;

  public WechatAlarm(){}

  public WechatAlarm(final String webHookUrl) {
    this.webHookUrl = webHookUrl;
  }

  private Message buildParam(String msg) {
    Message message = new Message();
    message.setMsgtype(MessageTypeEnum.text);
    TextMessage textMessage = new TextMessage();
    // setContent makes the JSON key "content", unlike the Feishu payload, which uses "text".
    textMessage.setContent(msg);
    JSONObject text = JSONObject.parseObject(JSONObject.toJSONString(textMessage));
    message.setText(text);
    return message;
  }

  @Override
  public boolean alarm(String msg) {
    ThreadPoolExecutorUtils.getCacheExecutorService().execute(() -> {
      try {
        Message message = buildParam(msg);
       MessageManager.sendMessage(message,webHookUrl);
      } catch (Exception e) {
        e.printStackTrace();
      }
    });
    // True means only that the task was queued; exceptions while sending are printed to stderr and
    // never reach the caller.
    return true;
  }
}
