package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class ShopsVo implements Serializable {
    private Long shopId;
    private Long poiId;
    private Integer channelId;
}
