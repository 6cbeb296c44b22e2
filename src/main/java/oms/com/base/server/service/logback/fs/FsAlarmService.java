package oms.com.base.server.service.logback.fs;

/**
 * 发送飞书群消息接口
 **/
public interface FsAlarmService {
  /**
  * 发送消息
  * @param msg
  */
  boolean alarm(String msg);
}
