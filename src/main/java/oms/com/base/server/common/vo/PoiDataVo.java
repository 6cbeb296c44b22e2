/*
 * Per-date poi figures: order and goods counts plus BigDecimal money columns from actual income
 * through fees to gross profit and its rate. date and poiId are Strings, while poiType and poiCity
 * are Integers.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class PoiDataVo implements Serializable {
    private String date;
    private Integer poiType;
    private Integer orderNum;
    private BigDecimal actualIncome;
    private BigDecimal supplierPrice;
    private BigDecimal factorySupplierPrice;
    private Integer goodsNum;
    private String poiId;
    private String poiName;
    private Integer poiCity;
    private BigDecimal refundFee;
    private BigDecimal spreadFee;
    private BigDecimal payPrice;
    private BigDecimal platformServiceFee;
    private BigDecimal grossProfit;
    private BigDecimal grossProfitRate;
}
