package oms.com.base.server.service.logback.wx;

/**
 * 发送企业微信群消息接口
 **/
public interface WxAlarmService {

  /**
  * 发送消息
  * @param msg
  */
  boolean alarm(final String msg);
}
