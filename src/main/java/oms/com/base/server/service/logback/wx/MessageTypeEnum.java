package oms.com.base.server.service.logback.wx;

/**
 * WeChat work bot msgtype, written by name.
 */
public enum MessageTypeEnum {
    text
}
