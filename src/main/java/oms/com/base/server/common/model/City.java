/*
 * City record with English name, several codes, a picture and map data; BaseCityService looks
 * cities up by id, name and cityCode.
 */
package oms.com.base.server.common.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class City implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private Long viewId;
    private String name;
    private String englishName;
    private Date createTime;
    private Date updateTime;
    private Integer status;
    private String ddCode;
    private String pictureUrl;
    private String cityCode;
    /**
     * Map data for the city, kept as one JSON string.
     */
    private String cityMapJson;
}
