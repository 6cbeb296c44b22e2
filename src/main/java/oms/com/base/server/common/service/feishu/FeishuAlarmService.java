/*
 * Sends a message text to the given webhook URL, with the message type as a string.
 */
package oms.com.base.server.common.service.feishu;

public interface FeishuAlarmService {

    void alarm(String messageText, String webHookUrl, String messageType);
}
