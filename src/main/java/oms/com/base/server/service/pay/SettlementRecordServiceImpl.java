/*
 * Records balance movements on a tenant's pay account for an order and applies them through
 * PayAccountAmountService. insertRecordAndUpdateAmount handles one step at a time: a freeze, an
 * unfreeze, a settlement of a frozen amount, or a penalty. For that step it works out the split
 * between principal and presented money, asks the account service to apply it, and writes a
 * SettlementRecord only when that succeeds. defrostAndFreezeRecordAndUpdateAmount chains an
 * unfreeze and a new freeze for the same order and writes one record per step. Both read the
 * order's earlier record through selectByOrderViewId and run in a transaction that rolls back on
 * any Exception.
 */
package oms.com.base.server.service.pay;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import oms.com.base.server.common.dto.pay.PayAccountAmountDto;
import oms.com.base.server.common.dto.pay.SettlementRecordAddDto;
import oms.com.base.server.common.enums.pay.PayAccountAmountEnum;
import oms.com.base.server.common.model.pay.PayAccountAmount;
import oms.com.base.server.common.model.pay.SettlementRecord;
import oms.com.base.server.common.service.pay.PayAccountAmountService;
import oms.com.base.server.common.service.pay.SettlementRecordService;
import oms.com.base.server.common.utils.BusinessException;
import oms.com.base.server.common.utils.UniqueKeyGenerator;
import oms.com.base.server.dao.mapper.pay.PayAccountAmountMapper;
import oms.com.base.server.dao.mapper.pay.SettlementRecordMapper;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@DubboService
@Service
public class SettlementRecordServiceImpl implements SettlementRecordService {
    private final static Logger log = LoggerFactory.getLogger(SettlementRecordServiceImpl.class);
    @Resource
    private SettlementRecordMapper settlementRecordMapper;
    @Resource
    private PayAccountAmountService payAccountAmountService;
    /**
     * Used only for the balance check in the DJ branch; every balance change goes through
     * payAccountAmountService instead.
     */
    @Resource
    private PayAccountAmountMapper payAccountAmountMapper;

    /**
     * Returns false without writing anything when a guard rejects the step, and otherwise returns
     * what updateAmount reported; the record is inserted only when that is true.
     */
    @Transactional(rollbackFor = Exception.class)
    public Boolean insertRecordAndUpdateAmount(SettlementRecordAddDto addDto) {
        log.info("修改扣款记录和金额{}", JSON.toJSONString(addDto));
        Boolean flag = false;
        SettlementRecord record = new SettlementRecord();
        BeanUtil.copyProperties(addDto, record);
        // 1=技术服务结算,2=支付运费,3=支付违约金
        record.setViewId(UniqueKeyGenerator.generateViewId().toString());
        record.setSettlementDate(new Date());
        //从消费记录表获取可解冻的金额
        SettlementRecord settlementRecord = settlementRecordMapper.selectByOrderViewId(addDto.getTenantId(),addDto.getOrderViewId());
        log.info("消费记录{}", JSON.toJSONString(settlementRecord));
        switch (addDto.getPayAccountAmountEnum()) {
            case DJ:
                // Only type 1 is split against the balance; other types book the whole amount as
                // principal.
                if (addDto.getSettlementType().equals(1)) {
                    //可用金额不足时不冻结
                    PayAccountAmount payAccountAmount = payAccountAmountMapper.selectByTenantId(addDto.getTenantId());
                    // This compares the total available balance, not just principal, so a freeze
                    // may draw on presented money.
                    if (payAccountAmount.getAvailableAmount().compareTo(addDto.getAmount()) < 0) {
                        return false;
                    }
                    //先消耗可用本金,不足部分用赠送金额
                    BigDecimal subtract = payAccountAmount.getAvailablePrincipalAmount().subtract(addDto.getAmount());
                    // Example: available principal 30 and amount 50 give subtract -20, so
                    // principal is 30 and presented is 20; with principal 80, the whole 50 is
                    // principal and presented is 0.
                    if (subtract.compareTo(BigDecimal.ZERO) < 0) {
                        record.setPrincipalAmount(payAccountAmount.getAvailablePrincipalAmount());
                        record.setPresentedAmount(subtract.abs());
                    } else {
                        record.setPrincipalAmount(addDto.getAmount());
                        record.setPresentedAmount(BigDecimal.ZERO);
                    }
                } else {
                    record.setPrincipalAmount(addDto.getAmount());
                    record.setPresentedAmount(BigDecimal.ZERO);
                }
                record.setFreezeAmount(addDto.getAmount());
                // This guard runs after the amounts are computed but before any write, so a second
                // freeze for an order whose earlier record has status 1 leaves the account
                // untouched.
                if (settlementRecord != null) {
                    switch (settlementRecord.getOrderStatus().intValue()) {
                        case 1://已冻结
                            return false;
                    }
                }
                break;
            case JCDJ:
                // Status 3 blocks an unfreeze; the cancel amount and split are copied from the
                // earlier record so the release matches what was frozen.
                switch (settlementRecord.getOrderStatus().intValue()) {
                    case 3:
                        return false;
                }
                record.setCancelAmount(settlementRecord.getFreezeAmount());
                record.setPrincipalAmount(settlementRecord.getPrincipalAmount());
                record.setPresentedAmount(settlementRecord.getPresentedAmount());
                break;
            case DJJS:
                // Status 2 blocks settlement; the settled amount is the earlier frozen amount, not
                // the amount in addDto.
                switch (settlementRecord.getOrderStatus().intValue()) {
                    case 2:
                        return false;
                }
                record.setSettlementAmount(settlementRecord.getFreezeAmount());
                record.setPrincipalAmount(settlementRecord.getPrincipalAmount());
                record.setPresentedAmount(settlementRecord.getPresentedAmount());
                break;
            case WYJ:
                // A penalty takes the whole amount from principal and forces settlement type 3,
                // which later picks the penalty remark whatever type the DTO carried.
                record.setSettlementAmount(addDto.getAmount());
                record.setPrincipalAmount(addDto.getAmount());
                record.setPresentedAmount(BigDecimal.ZERO);
                record.setSettlementType(3);
                break;
            default:
                // Thrown before any write, so the transaction has nothing to undo.
                throw new RuntimeException("payAccountAmountEnum类型不对");
        }

        // The enum passed on tells the account service which movement to apply to the principal
        // and presented parts.
        flag = payAccountAmountService.updateAmount(PayAccountAmountDto.builder().tenantId(addDto.getTenantId())
                .principalAmount(record.getPrincipalAmount()).presentedAmount(record.getPresentedAmount())
                .payAccountAmountEnum(addDto.getPayAccountAmountEnum()).build());
        log.info("扣款记录返回结果===========================>{}", flag);
        if (flag) {
            // Any type other than 1 or 2 gets the penalty remark.
            if(record.getSettlementType().equals(1)){
                record.setRemark("技术服务结算");
            }else if(record.getSettlementType().equals(2)){
                record.setRemark("支付运费");
            }else{
                record.setRemark("支付违约金");
            }
            settlementRecordMapper.insertSelective(record);
        }
        return flag;
    }

    /**
     * Acts only for JDDJ; any other enum value returns without writing. The unfreeze is applied
     * and recorded before the new freeze, and a failure in either step throws BusinessException,
     * which with rollbackFor Exception undoes this transaction's earlier writes.
     */
    @Transactional(rollbackFor = Exception.class)
    public void defrostAndFreezeRecordAndUpdateAmount(SettlementRecordAddDto addDto) {
        log.info("解冻冻结修改扣款记录和金额{}", JSON.toJSONString(addDto));
        SettlementRecord record = new SettlementRecord();
        BeanUtil.copyProperties(addDto, record);
        // 1=技术服务结算,2=支付运费
        record.setViewId(UniqueKeyGenerator.generateViewId().toString());
        record.setSettlementDate(new Date());
        // A second record for the new freeze, with its own view id, built from the same DTO.
        SettlementRecord freezeRecord = new SettlementRecord();
        BeanUtil.copyProperties(addDto, freezeRecord);
        freezeRecord.setViewId(UniqueKeyGenerator.generateViewId().toString());
        freezeRecord.setSettlementDate(new Date());
        // Other settlement types leave the remark as the property copy set it.
        if (addDto.getSettlementType().equals(1)) {
            freezeRecord.setRemark("技术服务结算");
        } else if (addDto.getSettlementType().equals(2)) {
            freezeRecord.setRemark("支付运费");
        }
        switch (addDto.getPayAccountAmountEnum()) {
            case JDDJ:
                //先解冻原冻结金额并记录,再冻结新金额
                //从消费记录表获取
                SettlementRecord settlementRecord = settlementRecordMapper.selectByOrderViewId(addDto.getTenantId(),addDto.getOrderViewId());
                log.info("消费记录{}", JSON.toJSONString(settlementRecord));
                record.setCancelAmount(settlementRecord.getFreezeAmount());
                record.setPrincipalAmount(settlementRecord.getPrincipalAmount());
                record.setPresentedAmount(settlementRecord.getPresentedAmount());
                // The unfreeze record reuses the earlier record's remark instead of deriving one
                // from the type.
                record.setRemark(settlementRecord.getRemark());
                //解冻
                Boolean flag = payAccountAmountService.updateAmount(PayAccountAmountDto.builder().tenantId(addDto.getTenantId())
                        .principalAmount(record.getPrincipalAmount()).presentedAmount(record.getPresentedAmount())
                        .payAccountAmountEnum(PayAccountAmountEnum.JCDJ).build());
                if (!flag) {
                    throw new BusinessException("解冻失败");
                } else {
                    settlementRecordMapper.insertSelective(record);
                }
                //冻结
                freezeRecord.setPrincipalAmount(addDto.getAmount());
                freezeRecord.setPresentedAmount(BigDecimal.ZERO);
                freezeRecord.setFreezeAmount(addDto.getAmount());
                Boolean freezeFlag = payAccountAmountService.updateAmount(PayAccountAmountDto.builder().tenantId(addDto.getTenantId())
                        .principalAmount(freezeRecord.getPrincipalAmount()).presentedAmount(freezeRecord.getPresentedAmount())
                        .payAccountAmountEnum(PayAccountAmountEnum.DJ).build());
                if (!freezeFlag) {
                    throw new BusinessException("解冻冻结失败");
                } else {
                    settlementRecordMapper.insertSelective(freezeRecord);
                }
                break;
        }
    }

    @Override
    public List<SettlementRecord> getSettlementRecordList(String date) {
        List<SettlementRecord> recordList = settlementRecordMapper.getSettlementRecordList(date);
        // Callers get a new empty list, never null, when the mapper finds nothing.
        if (CollUtil.isEmpty(recordList)) {
            return new ArrayList<>();
        }
        return recordList;
    }

    /**
     * Returns the mapper result as is, which is null when the order has no record.
     */
    public SettlementRecord selectByOrderViewId(Long tenantId, String orderViewId) {
        SettlementRecord settlementRecord = settlementRecordMapper.selectByOrderViewId(tenantId, orderViewId);
        if (settlementRecord == null)
            return null;
        return settlementRecord;
    }

}
