package oms.com.base.server.common.enums;

/**
 * Result codes. SUCCEED is 200, the code the health check answers with.
 */
public enum ReturnCodeEnum {
    SUCCEED(200, "成功"),
    PARAMETER_ERROR(400, "参数错误"),
    ERROR(500, "系统异常"),
    BUSINESS_ERROR(501, "业务异常");

    private final Integer value;
    private final String display;

    ReturnCodeEnum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }

    public Integer getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }
}
