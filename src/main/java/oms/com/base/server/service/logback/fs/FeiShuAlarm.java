/*
 * Sends text alarms to a Feishu webhook without blocking the caller. alarm submits a task to the
 * shared cached executor; the task builds a FeiShuMessage with msg_type "text" and JSON content,
 * then posts it through MessageManager.
 */
package oms.com.base.server.service.logback.fs;

import com.alibaba.fastjson.JSONObject;

import oms.com.base.server.common.utils.ThreadPoolExecutorUtils;
import oms.com.base.server.service.logback.MessageManager;
import oms.com.base.server.service.logback.TextMessage;

public class FeiShuAlarm implements FsAlarmService {
  private String webHookUrl;

  /**
   * This constructor leaves webHookUrl null.
   */
  public FeiShuAlarm(){}

  public FeiShuAlarm(final String webHookUrl) {
    this.webHookUrl = webHookUrl;
  }

  private FeiShuMessage buildParam(String messageText) {
    FeiShuMessage message = new FeiShuMessage();
    message.setMsg_type("text");
    TextMessage textMessage = new TextMessage();
    textMessage.setText(messageText);
    // The JSON round trip turns TextMessage into a JSONObject whose key is "text".
    JSONObject text = JSONObject.parseObject(JSONObject.toJSONString(textMessage));
    message.setContent(text);
    return message;
  }

  @Override
  public boolean alarm(String messageText) {
    ThreadPoolExecutorUtils.getCacheExecutorService().execute(() -> {
      try {
        FeiShuMessage message = buildParam(messageText);
        MessageManager.sendFeiShuMessage(message, webHookUrl);
      } catch (Exception e) {
        e.printStackTrace();
      }
    });
    // Returns true as soon as the task is queued; send failures only reach stderr.
    return true;
  }
}
