package oms.com.base.server.common.constants;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;
import oms.com.base.server.common.enums.ReturnCodeEnum;

/**
 * Reply of a service call: code and message (from ReturnCodeEnum or given) plus optional data.
 */
@Data
@NoArgsConstructor
public class Result<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer code;
    private String msg;
    private T data;

    public Result(ReturnCodeEnum returnCodeEnum) {
        this(returnCodeEnum.getValue(), returnCodeEnum.getDisplay());
    }

    /** The text replaces the enum's message. */
    public Result(ReturnCodeEnum returnCodeEnum, String msg) {
        this(returnCodeEnum.getValue(), msg);
    }

    public Result(ReturnCodeEnum returnCodeEnum, T data) {
        this(returnCodeEnum.getValue(), returnCodeEnum.getDisplay(), data);
    }

    public Result(Integer code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Result(Integer code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
