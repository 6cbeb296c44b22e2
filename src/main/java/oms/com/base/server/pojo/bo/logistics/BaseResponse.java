package oms.com.base.server.pojo.bo.logistics;

import lombok.Data;

/**
 * Reply of the logistics host: code "1" means success, data carries the payload.
 */
@Data
public class BaseResponse {
    private String code;

    private Object data;
}
