/*
 * Concrete alarm appender whose webHookUrl and wxOrFsType come through its setters. monitor picks
 * a sender by type, creates it on first use with the current URL, and forwards the message to it.
 */
package oms.com.base.server.service.logback;

import oms.com.base.server.service.logback.fs.FeiShuAlarm;
import oms.com.base.server.service.logback.fs.FsAlarmService;
import oms.com.base.server.service.logback.wx.WechatAlarm;
import oms.com.base.server.service.logback.wx.WxAlarmService;

/**
 * 日志告警启动项，wxOrFsType 为 "fs" 时发送飞书，否则发送企业微信
 */
public class AlarmAppender extends AbstractAlarmAppender {
  private String webHookUrl;
  private String wxOrFsType;
  private WxAlarmService alarmService;
  private FsAlarmService fsAlarmService;

  public void setWebHookUrl(final String webHookUrl) {
    this.webHookUrl = webHookUrl;
  }

  public void setWxOrFsType(String wxOrFsType) {
    this.wxOrFsType = wxOrFsType;
  }

  @Override
  protected void monitor(final String msg) {
    // Only the exact value "fs" selects Feishu; null or any other value falls to the WeCom sender.
    if("fs".equals(wxOrFsType)){
      // The lock stops concurrent events from building two senders. The sender keeps the URL it
      // had when first built, so a later setWebHookUrl does not reach an existing sender.
      synchronized (this){
        if (null == fsAlarmService){
          fsAlarmService = new FeiShuAlarm(webHookUrl);
        }
      }
      // 发送告警信息
      fsAlarmService.alarm(msg);
    }else{
      synchronized (this) {
        if (null == alarmService) {
          alarmService = new WechatAlarm(webHookUrl);
        }
      }
      // 发送告警信息
      alarmService.alarm(msg);
    }

  }
}
