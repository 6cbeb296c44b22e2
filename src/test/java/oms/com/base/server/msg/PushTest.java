/*
 * Integration tests for order and general message pushing. Pushes go through the GoEasy service,
 * the UMeng service and the combined message push service to stub hosts (GoEasyHost, UMengHost),
 * which record what each channel or device token received. The tests then read the goeasy_message
 * table through JdbcTemplate to check the record each push stored. Every id, channel and order
 * view id carries the suffix u, so tests sharing the stub maps and the database cannot match each
 * other's data. Asynchronous paths are checked by polling with await, and published requires
 * exactly one message per channel.
 */
package oms.com.base.server.msg;

import static oms.com.base.server.common.enums.goeasy.MessagePushTemplateTypeEnum.*;
import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import oms.com.base.server.ServiceTest;
import oms.com.base.server.common.dto.message.push.GoEasyOrderMessagePushParamDto;
import oms.com.base.server.common.dto.message.push.MessagePushOrderInfoDto;
import oms.com.base.server.common.dto.message.push.UMengOrderMessagePushParamDto;
import oms.com.base.server.common.enums.goeasy.MessagePushTemplateTypeEnum;
import oms.com.base.server.common.service.goEasy.GoEasyService;
import oms.com.base.server.common.service.message.MessagePushService;
import oms.com.base.server.common.service.umeng.UMengMessagePushService;
import oms.com.base.server.service.umeng.OrderPushEnumConverter;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.ReflectionTestUtils;

import stubhosts.GoEasyHost;
import stubhosts.UMengHost;

class PushTest extends ServiceTest {

    @Autowired
    private GoEasyService goEasyService;
    @Autowired
    private UMengMessagePushService uMengService;
    @Autowired
    private MessagePushService messagePushService;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Current nanoTime in base 36. JUnit builds a new instance for each test method, so each test
     * gets its own suffix for all the ids it sends and looks up.
     */
    private final String u = Long.toString(System.nanoTime(), 36);

    /**
     * Shop id is always 31. Channel id and day serial number feed the titles the tests assert:
     * channel 1 with day sn 12 gives the title checked in the first test.
     */
    private static MessagePushOrderInfoDto order(String orderViewId, int channelId, int daySn) {
        MessagePushOrderInfoDto info = new MessagePushOrderInfoDto();
        info.setOrderViewId(orderViewId);
        info.setShopId(31L);
        info.setChannelId(channelId);
        info.setChannelDaySn(daySn);
        return info;
    }

    /** Every map gives each id and id suffix the same count (separate maps: fastjson would write a $ref). */
    private static GoEasyOrderMessagePushParamDto goEasy(MessagePushOrderInfoDto info, int count, String... keys) {
        GoEasyOrderMessagePushParamDto dto = new GoEasyOrderMessagePushParamDto();
        dto.setTenantId(5L);
        dto.setMessagePushOrderInfoDto(info);
        dto.setAdminUserViewIds(Arrays.asList(keys));
        Map<String, Integer> counts = new HashMap<>();
        for (String key : keys) {
            // The text after the last '_' also gets the count: "t1_x"+u adds "x"+u. A key without
            // '_' gives lastIndexOf -1, so substring(0) is the whole key and both puts write the
            // same entry.
            counts.put(key.substring(key.lastIndexOf('_') + 1), count);
            counts.put(key, count);
        }
        dto.setNotifyCountMap(counts);
        dto.setRemindStatus(new HashMap<>(counts));
        dto.setWindowStatus(new HashMap<>(counts));
        return dto;
    }

    /**
     * The map's keys become the device token list, in the map's iteration order. The same map also
     * gives each token's user id. The notify, remind and window maps are left empty.
     */
    private static UMengOrderMessagePushParamDto uMeng(MessagePushOrderInfoDto info, Map<String, Long> userByToken) {
        UMengOrderMessagePushParamDto dto = new UMengOrderMessagePushParamDto();
        dto.setTenantId(5L);
        dto.setMessagePushOrderInfoDto(info);
        dto.setDeviceToken(List.copyOf(userByToken.keySet()));
        dto.setSilence("false");
        dto.setUserTokenMap(userByToken);
        dto.setNotifyCountMap(Map.of());
        dto.setRemindStatus(Map.of());
        dto.setWindowStatus(Map.of());
        return dto;
    }

    /**
     * Polls up to 100 times, 100 ms apart (about 10 s), until the supplier gives a non-null value.
     * It then returns one last read, which can still be null, so a caller's assertion fails
     * instead of hanging.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 100 && value.get() == null; i++) {
            Thread.sleep(100);
        }
        return value.get();
    }

    /** The one message GoEasy took on the channel. */
    private static JSONObject published(String channel) throws InterruptedException {
        // GoEasyHost.MESSAGES maps a channel to the raw JSON strings it received. The await covers
        // publishing that finishes after orderPush returns. hasSize(1) makes a repeated publish to
        // the same channel fail the test.
        List<String> messages = await(() -> GoEasyHost.MESSAGES.get(channel));
        assertThat(messages).hasSize(1);
        return JSON.parseObject(messages.get(0));
    }

    private List<Map<String, Object>> rows(String column, String value) {
        // The column name is pasted into the SQL, and only the value is bound. Ordering by channel
        // keeps the containsExactly checks below deterministic.
        return jdbc.queryForList("select * from goeasy_message where " + column + " = ? order by channel", value);
    }

    @Test
    void orderPushPublishesOncePerUserSuffixAndStoresEach() throws Exception {
        // Keys "t1_x" and "t2_x" share the suffix "x", and "y" has none. Publishing once per
        // suffix therefore means channel x gets one message, not two, and published("x"+u) would
        // fail otherwise.
        goEasyService.orderPush(NEW_ORDER_TEMPLATE, goEasy(order("o1" + u, 1, 12), 3, "t1_x" + u, "t2_x" + u, "y" + u));

        JSONObject message = published("x" + u);
        // The count 3 given to goEasy comes back as the string "3" in notifyCount, remindStatus
        // and windowStatus. The title is built from channel 1 and day sn 12.
        assertThat(message).containsEntry("title", "新订单来了（美团外卖12号订单），请及时处理～").containsEntry("content", "新订单")
                .containsEntry("grade", "2").containsEntry("type", "1").containsEntry("pushMessageType", "1")
                .containsEntry("notifyCount", "3").containsEntry("remindStatus", "3").containsEntry("windowStatus", "3");
        assertThat(JSON.parseObject(message.getString("params"))).containsEntry("orderViewId", "o1" + u);
        assertThat(published("y" + u)).containsEntry("title", message.getString("title"));
        List<Map<String, Object>> rows = rows("order_view_id", "o1" + u);
        // Two rows, stored under "oms_" plus each suffix: one per suffix, not one per admin key.
        assertThat(rows).extracting(r -> r.get("channel")).containsExactly("oms_x" + u, "oms_y" + u);
        // A successful publish stores status 1 with error_reason "ok". An order push stores
        // business_type 1 and the order's shop id 31.
        assertThat(rows.get(0)).containsEntry("title", message.getString("title")).containsEntry("status", 1)
                .containsEntry("error_reason", "ok").containsEntry("shop_id", 31L).containsEntry("tenant_id", 5L)
                .containsEntry("message_platform", "goeasy").containsEntry("business_type", 1).containsEntry("type", 1);
    }

    @Test
    void failedPublishStillStoresItsRecordWithTheErrorText() {
        // Keeps the real key so the finally block can restore it. init() is called after each swap
        // so the service picks up the key; without the restore and second init, every later test
        // would publish with the wrong key.
        Object key = ReflectionTestUtils.getField(goEasyService, "common_key");
        ReflectionTestUtils.setField(goEasyService, "common_key", "wrong-key");
        goEasyService.init();
        try {
            goEasyService.orderPush(ORDER_CANCEL_TEMPLATE, goEasy(order("o2" + u, 2, 4), 1, "t_z" + u));
        } finally {
            ReflectionTestUtils.setField(goEasyService, "common_key", key);
            goEasyService.init();
        }
        // Nothing reached the stub, yet the one record is stored, with status 1 and the stub's 401
        // error text as error_reason. The title comes from channel 2, day sn 4.
        assertThat(GoEasyHost.MESSAGES).doesNotContainKey("z" + u);
        assertThat(rows("order_view_id", "o2" + u)).singleElement()
                .satisfies(r -> assertThat(r).containsEntry("channel", "oms_z" + u).containsEntry("status", 1)
                        .containsEntry("title", "饿了么外卖4号订单被取消了～")
                        .containsEntry("error_reason", "错误编码:401 错误信息:Invalid appkey"));
    }

    @Test
    void generalPushPublishesToTheOmsChannelOfEachId() throws Exception {
        // Unlike orderPush, the target channel is "oms_" plus the id as given, and the params
        // string is passed through verbatim.
        goEasyService.generalPush(ORDER_MODIFY_TEMPLATE, "{\"k\":\"" + u + "\"}", List.of("g" + u), 7L);

        JSONObject message = published("oms_g" + u);
        assertThat(message).containsEntry("params", "{\"k\":\"" + u + "\"}").containsEntry("notifyCount", "1")
                .containsEntry("grade", "1").containsEntry("type", "4");
        // With no order info, the record is stored with an empty order_view_id and shop_id 0. The
        // tenant id is the 7 passed as the last argument.
        assertThat(rows("channel", "oms_g" + u)).singleElement().satisfies(r -> assertThat(r)
                .containsEntry("params", "{\"k\":\"" + u + "\"}").containsEntry("order_view_id", "")
                .containsEntry("shop_id", 0L).containsEntry("tenant_id", 7L).containsEntry("error_reason", "ok"));
    }

    @Test
    void queuedOrderPushIsConsumedPublishedAndStored() throws Exception {
        // The queued path publishes to the full key "m_q"+u, while the stored row still uses the
        // suffix channel "oms_q"+u. Both are polled, since they happen after orderPushMq returns.
        goEasyService.orderPushMq(ORDER_CANCEL_TEMPLATE, goEasy(order("o3" + u, 1, 77), 5, "m_q" + u));

        assertThat(published("m_q" + u)).containsEntry("title", "美团外卖77号订单被取消了～").containsEntry("notifyCount", "5");
        Map<String, Object> row = await(() -> rows("order_view_id", "o3" + u).stream().findFirst().orElse(null));
        assertThat(row).containsEntry("channel", "oms_q" + u).containsEntry("title", "美团外卖77号订单被取消了～")
                .containsEntry("business_type", 1).containsEntry("error_reason", "ok");
    }

    @Test
    void storesWithoutPushingFindsItAndSkipsSilentUpdates() {
        goEasyService.orderPush(ORDER_REMOVE_TEMPLATE, goEasy(order("o7" + u, 2, 8), 1, "t_p" + u));
        // Stores a record without publishing. The next assertion checks that no channel form of
        // the key (suffix, full key or the oms_ channel) received anything.
        goEasyService.noPushOnlyInsert(ORDER_REMOVE_TEMPLATE, goEasy(order("o4" + u, 1, 33), 1, "a_n" + u));

        assertThat(GoEasyHost.MESSAGES).doesNotContainKeys("n" + u, "a_n" + u, "oms_a_n" + u);
        // Finds the stored record by template, channel, the int argument and order view id.
        // Changing that int from 1 to 0 returns null.
        assertThat(goEasyService.findByOne(ORDER_REMOVE_TEMPLATE, "oms_a_n" + u, 1, "o4" + u))
                .satisfies(m -> assertThat(m.getShopId()).isEqualTo(31L)).extracting("tenantId", "businessType", "messagePlatform")
                .containsExactly(5L, 1, "goeasy");
        assertThat(goEasyService.findByOne(ORDER_REMOVE_TEMPLATE, "oms_a_n" + u, 0, "o4" + u)).isNull();

        // A status-update insert for the same order, with 0 in the ninth argument. The single-row
        // check below shows it stored nothing, and the earlier remove record is unchanged.
        goEasyService.insertGoeasyMessage(ORDER_STATUS_UPDATE_TEMPLATE, "oms_s" + u, 1, "{}", "ok", "o4" + u, 31L, 5L, 0, "goeasy");
        assertThat(rows("order_view_id", "o4" + u)).singleElement().satisfies(r -> assertThat(r).containsEntry("channel", "oms_a_n" + u)
                .containsEntry("title", "美团外卖33号订单被删除了～"));
    }

    @Test
    void uMengPushPostsEachDeviceToItsOsAndStoresOncePerUser() {
        // A token's text after the comma picks the OS; "a"+u has none and is sent as android. The
        // stub records messages under the token without that part. Users 11 and 12 own three
        // devices.
        Map<String, Long> users = Map.of("i" + u + ",ios", 11L, "a" + u, 11L, "b" + u + ",android", 12L);
        uMengService.orderMessagePush(DELIVERY_ORDER_FINISHED, uMeng(order("o5" + u, 3, 8), users));

        // One message per device token. The iOS payload carries busiCode and pushCode 10, userId
        // "0", and a title from channel 3, day sn 8.
        JSONObject ios = UMengHost.MESSAGES.get("i" + u).get(0);
        assertThat(ios).containsEntry("os", "ios").containsEntry("clientCode", "OMS_I").containsEntry("busiCode", "10")
                .containsEntry("text", "美团闪购8号订单配送完成了～").containsEntry("body", "美团闪购8号订单配送完成了～")
                .containsEntry("title", "配送完成").containsEntry("subTitle", "配送完成").containsEntry("userId", "0");
        assertThat(ios.getJSONObject("extra")).containsEntry("pushCode", "10").containsEntry("orderViewId", "o5" + u);
        JSONObject android = UMengHost.MESSAGES.get("a" + u).get(0);
        assertThat(android).containsEntry("os", "android").containsEntry("clientCode", "OMS_A").containsEntry("vivo_category", "ORDER");
        assertThat(JSON.parseObject(android.getString("custom"))).containsEntry("orderViewId", "o5" + u);
        assertThat(UMengHost.MESSAGES.get("b" + u).get(0)).containsEntry("os", "android");
        // Two rows for three devices: stored once per user, on channel "umeng_" plus the user id.
        assertThat(rows("order_view_id", "o5" + u)).extracting(r -> r.get("channel") + "/" + r.get("message_platform"))
                .containsExactly("umeng_11/umeng", "umeng_12/umeng");
    }

    @Test
    void messagePushSendsToGoEasyAndUMeng() throws Exception {
        MessagePushOrderInfoDto info = order("o6" + u, 1, 9);
        // One call sends to both platforms and stores a row for each: the GoEasy suffix channel
        // and the UMeng user channel.
        messagePushService.orderPush(ORDER_MODIFY_TEMPLATE, goEasy(info, 1, "c" + u), uMeng(info, Map.of("d" + u, 13L)));

        assertThat(published("c" + u)).containsEntry("title", "美团外卖9号订单已修改，请及时查看～");
        assertThat(UMengHost.MESSAGES.get("d" + u)).hasSize(1);
        assertThat(rows("order_view_id", "o6" + u)).extracting(r -> r.get("channel")).containsExactly("oms_c" + u, "umeng_13");

        // With a null UMeng dto, the GoEasy general push still goes to "oms_e"+u. Its params are
        // the order info as JSON, so they include the order view id.
        messagePushService.generalPush(ORDER_MODIFY_TEMPLATE, goEasy(info, 1, "e" + u), null);
        assertThat(JSON.parseObject(published("oms_e" + u).getString("params")))
                .containsEntry("orderViewId", "o6" + u);
    }

    @Test
    void converterTitlesNameTheChannelAndDaySnPerTemplate() throws InterruptedException {
        UMengOrderMessagePushParamDto dto = uMeng(order("o7", 2, 3), Map.of());
        for (MessagePushTemplateTypeEnum template : MessagePushTemplateTypeEnum.values()) {
            // convert sets the title on the shared enum constant. Every template's title then
            // names channel 2 and day sn 3, and its content equals its message push type's display
            // text.
            OrderPushEnumConverter.convert(template, dto, null);
            assertThat(template.getTitle()).contains("饿了么外卖3号订单");
            assertThat(template.getContent()).isEqualTo(template.getMessagePushTypeEnum().getDisplay());
        }
        // A conversion of the same constant for channel 1, day sn 5 on another thread leaves this
        // thread's title at the channel 2, day sn 3 text.
        Thread other = new Thread(() -> OrderPushEnumConverter.convert(DELIVERY_ORDER_CANCEL, null, goEasy(order("o8", 1, 5), 1)));
        other.start();
        other.join();
        assertThat(DELIVERY_ORDER_CANCEL.getTitle()).isEqualTo("饿了么外卖3号订单配送被取消了，请及时发起配送～");
        // convert returns the template it was given, with its title built from channel 18 and day
        // sn 40.
        assertThat(OrderPushEnumConverter.convert(ORDER_TIMEOUT_NOTIFY_TEMPLATE, null, goEasy(order("o7", 18, 40), 1)).getTitle())
                .isEqualTo("微商城40号订单快到收货时间了～");
    }
}
