/*
 * Holds one city's view id, names, status, codes and picture url as a serializable value.
 */
package oms.com.base.server.common.dto;

import java.io.Serializable;
import lombok.Data;

@Data
public class CityDto implements Serializable {
    private Long viewId;
    private String name;
    private String englishName;
    private Integer status;
    private String ddCode;
    private String pictureUrl;
    private String cityCode;
}
