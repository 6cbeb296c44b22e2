/*
 * Defines the sheet columns of the tenant statistics export through @ExcelProperty headers, laid
 * out in field declaration order since no index is given. A single-string header yields one
 * column; a two-element array yields a two-level header, and adjacent fields with the same first
 * element appear under one merged group title, such as 美团外卖 over its 订单数 and 成功订单数 columns.
 */
package oms.com.base.server.common.vo.statistics.tenant;

import com.alibaba.excel.annotation.ExcelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * One sheet row per tenant of the statistics export (EasyExcel head class). The tenant and BD fields are copied
 * by name from TenantDataStatisticsInfo; amounts are preformatted text.
 */
@Data
public class TenantDataStatisticsExcelVo implements Serializable {
    /**
     * The only numeric column of the tenant block; every field from bdInviteCode through bindingFn
     * is a String.
     */
    @ExcelProperty("商户ID")
    private Long tenantId;
    @ExcelProperty("BD邀请码")
    private String bdInviteCode;
    @ExcelProperty("BD名称")
    private String bdName;
    /**
     * Registration and recharge times are Strings, so the sheet shows them as text rather than
     * Excel dates.
     */
    @ExcelProperty("注册时间")
    private String registerDateTime;
    @ExcelProperty("是否充值")
    private String rechargeStatus;
    @ExcelProperty("首次充值时间")
    private String rechargeFirstDateTime;
    /**
     * First and last recharge each get a principal (本金) column and a presented (赠送) column.
     */
    @ExcelProperty("首次充值本金")
    private String rechargeFirstPayAmount;
    @ExcelProperty("首次充值赠送")
    private String rechargeFirstPresentedAmount;
    @ExcelProperty("最后充值时间")
    private String rechargeLastDateTime;
    @ExcelProperty("最后充值本金")
    private String rechargeLastPayAmount;
    @ExcelProperty("最后充值赠送")
    private String rechargeLastPresentedAmount;
    /**
     * Three 消美投 columns: the amount and its principal and presented parts.
     */
    @ExcelProperty("消美投金额")
    private String xiaomAmount;
    @ExcelProperty("消美投本金")
    private String xiaomPrincipaAmount;
    @ExcelProperty("消美投赠送")
    private String xiaomPresentedAmount;
    /**
     * One text column per bound channel, couriers included; the order groups below cover the sales
     * channels and the delivery groups the couriers.
     */
    @ExcelProperty("绑定线下门店")
    private String bindingOfflineStores;
    @ExcelProperty("绑定美团外卖")
    private String bindingMtwm;
    @ExcelProperty("绑定美团闪购")
    private String bindingMtsg;
    @ExcelProperty("绑定美团点评")
    private String bindingMtdp;
    @ExcelProperty("绑定饿了么外卖")
    private String bindingElmwm;
    @ExcelProperty("绑定饿了么零售")
    private String bindingElmls;
    @ExcelProperty("绑定抖音")
    private String bindingDylk;
    @ExcelProperty("绑定UU")
    private String bindingUu;
    @ExcelProperty("绑定达达")
    private String bindingDada;
    @ExcelProperty("绑定闪送")
    private String bindingSs;
    @ExcelProperty("绑定顺丰同城")
    private String bindingSstc;
    @ExcelProperty("绑定蜂鸟")
    private String bindingFn;
    /**
     * The offline-store group uses the unprefixed orderTotal names; every order group pairs all
     * orders with completed orders.
     */
    @ExcelProperty({"线下门店", "订单数"})
    private Integer orderTotal;
    @ExcelProperty({"线下门店", "成功订单数"})
    private Integer orderCompleteTotal;
    @ExcelProperty({"美团外卖", "订单数"})
    private Integer orderMtTotal;
    @ExcelProperty({"美团外卖", "成功订单数"})
    private Integer orderMtCompleteTotal;
    @ExcelProperty({"美团闪购", "订单数"})
    private Integer orderMtSgTotal;
    @ExcelProperty({"美团闪购", "成功订单数"})
    private Integer orderMtSgCompleteTotal;
    @ExcelProperty({"美团点评", "订单数"})
    private Integer orderMtDpTotal;
    @ExcelProperty({"美团点评", "成功订单数"})
    private Integer orderMtDpCompleteTotal;
    @ExcelProperty({"饿了么外卖", "订单数"})
    private Integer orderElmTotal;
    @ExcelProperty({"饿了么外卖", "成功订单数"})
    private Integer orderElmCompleteTotal;
    @ExcelProperty({"饿了么零售", "订单数"})
    private Integer orderElmLsTotal;
    @ExcelProperty({"饿了么零售", "成功订单数"})
    private Integer orderElmLsCompleteTotal;
    @ExcelProperty({"抖音", "订单数"})
    private Integer orderDyTotal;
    @ExcelProperty({"抖音", "成功订单数"})
    private Integer orderDyCompleteTotal;
    /**
     * Each courier group has three columns: calls placed, deliveries completed and the total fee,
     * the fee as preformatted text while the counts stay Integer.
     */
    @ExcelProperty({"UU", "配送叫单数"})
    private Integer deliveryUuReceiveTotal;
    @ExcelProperty({"UU", "配送成功数"})
    private Integer deliveryUuSuccessTotal;
    @ExcelProperty({"UU", "配送总费用"})
    private String deliveryUuFeeSum;
    @ExcelProperty({"达达", "配送叫单数"})
    private Integer deliveryDadaReceiveTotal;
    @ExcelProperty({"达达", "配送成功数"})
    private Integer deliveryDadaSuccessTotal;
    @ExcelProperty({"达达", "配送总费用"})
    private String deliveryDadaFeeSum;
    @ExcelProperty({"闪送", "配送叫单数"})
    private Integer deliverySsReceiveTotal;
    @ExcelProperty({"闪送", "配送成功数"})
    private Integer deliverySsSuccessTotal;
    @ExcelProperty({"闪送", "配送总费用"})
    private String deliverySsFeeSum;
    @ExcelProperty({"顺丰同城", "配送叫单数"})
    private Integer deliverySfReceiveTotal;
    @ExcelProperty({"顺丰同城", "配送成功数"})
    private Integer deliverySfSuccessTotal;
    @ExcelProperty({"顺丰同城", "配送总费用"})
    private String deliverySfFeeSum;
    @ExcelProperty({"蜂鸟", "配送叫单数"})
    private Integer deliveryFnReceiveTotal;
    @ExcelProperty({"蜂鸟", "配送成功数"})
    private Integer deliveryFnSuccessTotal;
    @ExcelProperty({"蜂鸟", "配送总费用"})
    private String deliveryFnFeeSum;
    /**
     * The 美团众包 and 蜂鸟众包 groups have no binding column above, unlike UU, 达达, 闪送, 顺丰同城 and 蜂鸟.
     */
    @ExcelProperty({"美团众包", "配送叫单数"})
    private Integer deliveryMtZbReceiveTotal;
    @ExcelProperty({"美团众包", "配送成功数"})
    private Integer deliveryMtZbSuccessTotal;
    @ExcelProperty({"美团众包", "配送总费用"})
    private String deliveryMtZbFeeSum;
    @ExcelProperty({"蜂鸟众包", "配送叫单数"})
    private Integer deliveryFnZbReceiveTotal;
    @ExcelProperty({"蜂鸟众包", "配送成功数"})
    private Integer deliveryFnZbSuccessTotal;
    @ExcelProperty({"蜂鸟众包", "配送总费用"})
    private String deliveryFnZbFeeSum;
    /**
     * Self delivery has only the two count columns and no fee column.
     */
    @ExcelProperty({"自配送", "配送叫单数"})
    private Integer deliveryZpReceiveTotal;
    @ExcelProperty({"自配送", "配送成功数"})
    private Integer deliveryZpSuccessTotal;
    /**
     * Verification groups give the number of redeemed coupons and the transaction total as text.
     */
    @ExcelProperty({"美团点评核销", "核销券数"})
    private Integer verificationMtDpTotal;
    @ExcelProperty({"美团点评核销", "交易总额"})
    private String verificationMtDpFeeSum;
    @ExcelProperty({"抖音核销", "核销券数"})
    private Integer verificationDyTotal;
    @ExcelProperty({"抖音核销", "交易总额"})
    private String verificationDyFeeSum;
}
