/*
 * Defines each push template with a default text, an urgency grade and the push type it sends, and
 * lets title and content be overridden per thread. Title and content both start as the constant's
 * text on every thread; a setter changes only the calling thread's value, which that thread's
 * getter then returns until set again. Because enum constants are shared and live as long as the
 * program, a value set on a pooled thread stays there for later work on that thread unless it is
 * overwritten.
 */
package oms.com.base.server.common.enums.goeasy;

/**
 * Push templates. Title and content are mutable per thread: OrderPushEnumConverter writes the
 * order's text into the constant for the calling thread before each order push, so pushes of other
 * orders on other threads keep their own text.
 */
public enum MessagePushTemplateTypeEnum {
    NEW_ORDER_TEMPLATE("新订单", GoEasyGradeEnum.URGENT, MessagePushTypeEnum.TYPE_NEW_ORDER),
    ORDER_CANCEL_TEMPLATE("订单取消", GoEasyGradeEnum.URGENT, MessagePushTypeEnum.TYPE_ORDER_CANCEL),
    ORDER_CANCEL_BY_CUSTOM_TEMPLATE("订单退款", GoEasyGradeEnum.URGENT, MessagePushTypeEnum.TYPE_ORDER_REFUND),
    ORDER_MODIFY_TEMPLATE("订单修改", GoEasyGradeEnum.NORMAL, MessagePushTypeEnum.TYPE_ORDER_MODIFY),
    ORDER_IGNORE_DELIVERY("忽略配送", GoEasyGradeEnum.NORMAL, MessagePushTypeEnum.TYPE_ORDER_IGNORE_DELIVERY),
    ORDER_REMOVE_TEMPLATE("订单删除", GoEasyGradeEnum.NORMAL, MessagePushTypeEnum.TYPE_ORDER_REMOVE),
    DELIVERY_ORDER_NEW("配送下单", GoEasyGradeEnum.NORMAL, MessagePushTypeEnum.TYPE_DELIVERY_NEW),
    DELIVERY_ORDER_CREATE("配送接单", GoEasyGradeEnum.NORMAL, MessagePushTypeEnum.TYPE_DELIVERY_CREATE),
    DELIVERY_ORDER_CANCEL("配送取消", GoEasyGradeEnum.URGENT, MessagePushTypeEnum.TYPE_DELIVERY_CANCEL),
    DELIVERY_ORDER_FINISHED("配送完成", GoEasyGradeEnum.NORMAL, MessagePushTypeEnum.TYPE_DELIVERY_FINISHED),
    DELIVERY_ORDER_TIMEOUT_NOTIFY_TEMPLATE("配送接单超时", GoEasyGradeEnum.URGENT, MessagePushTypeEnum.TYPE_DELIVERY_TIMEOUT),
    DELIVERY_ORDER_REASSIGN("配送重新接单", GoEasyGradeEnum.NORMAL, MessagePushTypeEnum.TYPE_DELIVERY_REASSIGN),
    DELIVERY_ORDER_TRANSFER("配送员变更", GoEasyGradeEnum.NORMAL, MessagePushTypeEnum.TYPE_DELIVERY_TRANSFER),
    ORDER_TIMEOUT_NOTIFY_TEMPLATE("预定单发单提醒", GoEasyGradeEnum.URGENT, MessagePushTypeEnum.TYPE_ORDER_TIMEOUT_NOTIFY),
    ORDER_STATUS_UPDATE_TEMPLATE("订单状态已变更", GoEasyGradeEnum.NORMAL, MessagePushTypeEnum.TYPE_ORDER_STATUS_UPDATE);

    /** Urgency of a push (the "grade" clients get). */
    public enum GoEasyGradeEnum {
        NORMAL(1),
        URGENT(2);

        private final Integer value;

        GoEasyGradeEnum(Integer value) {
            this.value = value;
        }

        public Integer getValue() {
            return value;
        }
    }

    /**
     * One ThreadLocal per constant and field, so a thread's title for ORDER_CANCEL_TEMPLATE is
     * independent of its title for NEW_ORDER_TEMPLATE.
     */
    private final ThreadLocal<String> title;
    private final ThreadLocal<String> content;
    private final GoEasyGradeEnum goEasyGradeEnum;
    private final MessagePushTypeEnum messagePushTypeEnum;

    MessagePushTemplateTypeEnum(String text, GoEasyGradeEnum goEasyGradeEnum, MessagePushTypeEnum messagePushTypeEnum) {
        // withInitial makes the first get on each thread return the constructor's text, so a
        // thread that never set a title sees the constant's own label.
        this.title = ThreadLocal.withInitial(() -> text);
        this.content = ThreadLocal.withInitial(() -> text);
        this.goEasyGradeEnum = goEasyGradeEnum;
        this.messagePushTypeEnum = messagePushTypeEnum;
    }

    public String getTitle() {
        return title.get();
    }

    public void setTitle(String title) {
        // Affects only the calling thread; other threads keep their own set value or the default.
        this.title.set(title);
    }

    public String getContent() {
        return content.get();
    }

    public void setContent(String content) {
        // Like setTitle, visible only to the calling thread.
        this.content.set(content);
    }

    public GoEasyGradeEnum getGoEasyGradeEnum() {
        return goEasyGradeEnum;
    }

    public MessagePushTypeEnum getMessagePushTypeEnum() {
        return messagePushTypeEnum;
    }
}
