/*
 * Checks alarm delivery to the Feishu and WeChat webhook hosts, through both the direct Feishu
 * alarm service and the logback AlarmAppender. The hosts record each posted JSON body under the
 * hook name or key from its URL. The tests look messages up by a key made unique with u, a base-36
 * nanoTime string. Appender posts are awaited by polling, since the tests don't assume a message
 * has arrived when doAppend returns.
 */
package oms.com.base.server.msg;

import static org.assertj.core.api.Assertions.assertThat;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.LoggingEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import oms.com.base.server.ServiceTest;
import oms.com.base.server.common.service.feishu.FeishuAlarmService;
import oms.com.base.server.service.logback.AlarmAppender;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

import stubhosts.FeishuHost;
import stubhosts.WechatHost;

class AlarmTest extends ServiceTest {

    @Autowired
    private FeishuAlarmService feishuAlarmService;
    @Value("${alarm.webhook}")
    private String alarmWebhook;

    private final String u = Long.toString(System.nanoTime(), 36);

    @Test
    void feishuAlarmPostsTheTextToTheGivenHook() {
        // The third argument is the message type. With text, the host receives msg_type text, and
        // the content string holds the alarm text as JSON.
        feishuAlarmService.alarm("库存告警 " + u, host("feishu") + "/hook/f" + u, "text");

        JSONObject message = FeishuHost.MESSAGES.get("f" + u).get(0);
        assertThat(message.getString("msg_type")).isEqualTo("text");
        assertThat(JSON.parseObject(message.getString("content"))).containsEntry("text", "库存告警 " + u);

        // With a null type nothing is posted, so the hook still holds one message.
        feishuAlarmService.alarm("no type", host("feishu") + "/hook/f" + u, null);
        assertThat(FeishuHost.MESSAGES.get("f" + u)).hasSize(1);
    }

    /** Logs one event through an appender whose logger context has the given ACTIVE. */
    private static void log(String active, String wxOrFs, String hook, Level level, Throwable t) {
        // A fresh LoggerContext for each call carries its own ACTIVE and APPLICATION_NAME, so each
        // event is judged by the environment given here and not by the running program's logging
        // setup.
        LoggerContext context = new LoggerContext();
        context.putProperty("ACTIVE", active);
        context.putProperty("APPLICATION_NAME", "oms-base-server");
        AlarmAppender appender = new AlarmAppender();
        appender.setContext(context);
        appender.setWebHookUrl(hook);
        appender.setWxOrFsType(wxOrFs);
        // start must run before doAppend, because logback appenders drop events while they are not
        // started.
        appender.start();
        // The event's message is "failed", and t is the throwable that decides whether the
        // appender alarms.
        appender.doAppend(new LoggingEvent("x", context.getLogger("t"), level, "failed", t, null));
    }

    /**
     * Polls every 100 ms, for about 10 s at most, until count messages exist. It then waits 300 ms
     * more so that any surplus message also arrives and a size assertion can catch it.
     */
    private static <T> List<T> await(Map<String, List<T>> messages, String key, int count) throws InterruptedException {
        for (int i = 0; i < 100 && messages.getOrDefault(key, List.of()).size() < count; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(300);
        return messages.get(key);
    }

    @Test
    void appenderAlarmsOnlyErrorsWithAThrowableInProdTenantprodAndReleasetest() throws Exception {
        // alarmWebhook ends in /hook/oms-alarm, so appending u makes the hook key oms-alarm plus
        // u.
        String hook = alarmWebhook + u;
        Throwable boom = new IllegalStateException("boom " + u);
        // None of these four calls should alarm: the dev and test environments, a WARN event, and
        // an ERROR without a throwable.
        log("dev", "fs", hook, Level.ERROR, boom);
        log("test", "fs", hook, Level.ERROR, boom);
        log("prod", "fs", hook, Level.WARN, boom);
        log("prod", "fs", hook, Level.ERROR, null);
        for (String active : List.of("prod", "tenantprod", "releasetest")) {
            log(active, "fs", hook, Level.ERROR, boom);
        }

        // Exactly three messages arrive, one for each alarming environment. Each text starts with
        // the service name and environment lines and includes the level and the exception message.
        List<JSONObject> messages = await(FeishuHost.MESSAGES, "oms-alarm" + u, 3);
        assertThat(messages).hasSize(3).allSatisfy(m -> assertThat(m.getJSONObject("content").getString("text"))
                .startsWith("服务名: oms-base-server \n当前环境: ").contains("日志等级: ERROR", "boom " + u));
        // The second line of each text names the environment, followed by a trailing space.
        assertThat(messages).extracting(m -> m.getJSONObject("content").getString("text").split("\n")[1])
                .containsExactlyInAnyOrder("当前环境: prod ", "当前环境: tenantprod ", "当前环境: releasetest ");

        // wx sends the WeChat format: msgtype text, with the body under text.content.
        log("prod", "wx", host("wechat") + "/cgi-bin/webhook/send?key=w" + u, Level.ERROR, boom);
        JSONObject wx = await(WechatHost.MESSAGES, "w" + u, 1).get(0);
        assertThat(wx.getString("msgtype")).isEqualTo("text");
        assertThat(wx.getJSONObject("text").getString("content")).contains("当前环境: prod ", "boom " + u);
        // A null type also posts to the WeChat host.
        log("prod", null, host("wechat") + "/cgi-bin/webhook/send?key=n" + u, Level.ERROR, boom);
        assertThat(await(WechatHost.MESSAGES, "n" + u, 1)).hasSize(1);
    }
}
