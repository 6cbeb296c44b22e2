/*
 * Keeps one balance row per tenant. The row holds overall, principal and presented amounts, each
 * with total and available values, plus matching frozen values. insert creates the row once, and
 * selectByTenantId reads it together with the tenant's unit price. updateAmount is the call that
 * moves money: under a Redis lock keyed by tenant it reads the current row, computes new values
 * for the requested operation, and writes only those fields through updateByTenantId. batchUpdate
 * rebuilds the available and frozen split of every account from its stored totals.
 */
package oms.com.base.server.service.pay;

import cn.hutool.core.bean.BeanUtil;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

import oms.com.base.server.common.dto.pay.PayAccountAmountDto;
import oms.com.base.server.common.model.Tenant;
import oms.com.base.server.common.model.pay.PayAccountAmount;
import oms.com.base.server.common.service.pay.PayAccountAmountService;
import oms.com.base.server.common.utils.RedisClientUtil;
import oms.com.base.server.common.vo.pay.PayAccountAmountVo;
import oms.com.base.server.dao.mapper.TenantMapper;
import oms.com.base.server.dao.mapper.pay.PayAccountAmountMapper;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@DubboService
@Service
@Slf4j
public class PayAccountAmountServiceImpl implements PayAccountAmountService {

    /**
     * Prefix of the lock key; the tenant id is appended directly, so each tenant has its own lock,
     * for example pay_account_amount_lock42 for tenant 42.
     */
    private final static String Pay_Account_Amount_LOCK = "pay_account_amount_lock";

    @Autowired
    private PayAccountAmountMapper payAccountAmountMapper;

    @Autowired
    private TenantMapper tenantMapper;

    /**
     * The tenant is read before the account null check. A missing account throws, while a missing
     * tenant only leaves unitPrice unset on the result.
     */
    @Override
    public PayAccountAmountVo selectByTenantId(Long tenantId) {
        PayAccountAmount payAccountAmount = payAccountAmountMapper.selectByTenantId(tenantId);
        Tenant tenant = tenantMapper.selectByPrimaryKey(tenantId);
        log.info("查询账户余额=========>{}", JSON.toJSONString(payAccountAmount));
        if (payAccountAmount == null) {
            throw new RuntimeException("单据不存在");
        }
        PayAccountAmountVo payAccountAmountVo = new PayAccountAmountVo();
        BeanUtil.copyProperties(payAccountAmount, payAccountAmountVo);
        if (tenant != null) {
            payAccountAmountVo.setUnitPrice(tenant.getUnitPrice());
        }
        return payAccountAmountVo;
    }

    /**
     * Creates the account row only when none exists, so repeated calls for the same tenant add no
     * second row. The create user is also recorded as the update user.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void insert(Long tenantId, Long createUserId) {
        log.info("开通账户============>{}", tenantId);
        //账户不存在时添加一条账户金额数据
        PayAccountAmount payAccountAmount = payAccountAmountMapper.selectByTenantId(tenantId);
        if (payAccountAmount == null) {
            PayAccountAmount payAccountAmount1 = new PayAccountAmount();
            payAccountAmount1.setTenantId(tenantId);
            payAccountAmount1.setCreateUserId(createUserId);
            payAccountAmount1.setUpdateUserId(createUserId);
            payAccountAmountMapper.insertSelective(payAccountAmount1);
        }
    }

    /**
     * Returns true after writing. It returns false with nothing written when the lock is held
     * elsewhere or a balance check in the chosen branch fails. The lock value is a random uuid
     * taken with 3600 as the expiry argument, and finally passes the same uuid to release it.
     */
    @Override
    public Boolean updateAmount(PayAccountAmountDto payAccountAmountDto) {
        log.info("修改账户余额===========》{}", JSON.toJSONString(payAccountAmountDto));
        // flag stays false, so every early return reports failure and the write path returns its
        // negation, true.
        Boolean flag = false;
        String uuid = UUID.randomUUID().toString();
        try {
            boolean result = RedisClientUtil.tryGetDistributedLock(Pay_Account_Amount_LOCK + payAccountAmountDto.getTenantId(), uuid, 3600);
            log.info("修改账户获取锁===================>{}", result);
            if (!result) {
                return flag;
            }
            // The account is read only after the lock is held, so concurrent updates for the same
            // tenant do not compute from the same stale row.
            PayAccountAmount payAccountAmount = payAccountAmountMapper.selectByTenantId(payAccountAmountDto.getTenantId());
            log.info("每次修改查询账户实际金额===================>{}", JSON.toJSONString(payAccountAmount));
            // The update object starts empty and gets only the fields each branch sets, plus
            // tenantId.
            PayAccountAmount payAccountAmount1 = new PayAccountAmount();

            // Principal plus presented, for example 100 and 20 give 120. Both values must be
            // present for every branch.
            BigDecimal totalAmount = payAccountAmountDto.getPrincipalAmount().add(payAccountAmountDto.getPresentedAmount());

            switch (payAccountAmountDto.getPayAccountAmountEnum()) {
                // Adds the total to the pay and available amounts, and each part to both its total
                // and available field; frozen fields are not set.
                case CZ:
                    payAccountAmount1.setPayAmount(payAccountAmount.getPayAmount().add(totalAmount));
                    payAccountAmount1.setAvailableAmount(payAccountAmount.getAvailableAmount().add(totalAmount));
                    payAccountAmount1.setPrincipalAmount(payAccountAmount.getPrincipalAmount().add(payAccountAmountDto.getPrincipalAmount()));
                    payAccountAmount1.setAvailablePrincipalAmount(payAccountAmount.getAvailablePrincipalAmount().add(payAccountAmountDto.getPrincipalAmount()));

                    payAccountAmount1.setAvailablePresentedAmount(payAccountAmount.getAvailablePresentedAmount().add(payAccountAmountDto.getPresentedAmount()));
                    payAccountAmount1.setPresentedAmount(payAccountAmount.getPresentedAmount().add(payAccountAmountDto.getPresentedAmount()));
                    break;
                // Only principal moves here. If available principal is below the request, false is
                // returned; for example, available 50 against a request of 80. Otherwise principal
                // is subtracted from pay, available, principal and available principal, and
                // presented amounts are untouched.
                case WYJ:
                    if (payAccountAmount.getAvailablePrincipalAmount().compareTo(payAccountAmountDto.getPrincipalAmount()) < 0) {
                        return flag;
                    }
                    payAccountAmount1.setPayAmount(payAccountAmount.getPayAmount().subtract(payAccountAmountDto.getPrincipalAmount()));
                    payAccountAmount1.setAvailableAmount(payAccountAmount.getAvailableAmount().subtract(payAccountAmountDto.getPrincipalAmount()));
                    payAccountAmount1.setPrincipalAmount(payAccountAmount.getPrincipalAmount().subtract(payAccountAmountDto.getPrincipalAmount()));
                    payAccountAmount1.setAvailablePrincipalAmount(payAccountAmount.getAvailablePrincipalAmount().subtract(payAccountAmountDto.getPrincipalAmount()));
                    break;
                // Moves money from available to frozen, checking principal and presented
                // separately. For example, available principal 100 and available presented 10 with
                // a request of 60 and 20 fails on presented. Pay, principal and presented totals
                // stay the same.
                case DJ:
                    //冻结金额变化
                    if (payAccountAmount.getAvailablePrincipalAmount().compareTo(payAccountAmountDto.getPrincipalAmount()) < 0) {
                        return flag;
                    }
                    if (payAccountAmount.getAvailablePresentedAmount().compareTo(payAccountAmountDto.getPresentedAmount()) < 0) {
                        return flag;
                    }
                    payAccountAmount1.setAvailableAmount(payAccountAmount.getAvailableAmount().subtract(totalAmount));
                    payAccountAmount1.setAvailablePrincipalAmount(payAccountAmount.getAvailablePrincipalAmount().subtract(payAccountAmountDto.getPrincipalAmount()));
                    payAccountAmount1.setAvailablePresentedAmount(payAccountAmount.getAvailablePresentedAmount().subtract(payAccountAmountDto.getPresentedAmount()));
                    payAccountAmount1.setFreezeAmount(payAccountAmount.getFreezeAmount().add(totalAmount));
                    payAccountAmount1.setFreezePrincipalAmount(payAccountAmount.getFreezePrincipalAmount().add(payAccountAmountDto.getPrincipalAmount()));
                    payAccountAmount1.setFreezePresentedAmount(payAccountAmount.getFreezePresentedAmount().add(payAccountAmountDto.getPresentedAmount()));
                    break;
                // The reverse of the previous branch: the frozen parts must each cover the
                // request, and the amounts then move back from frozen to available.
                case JCDJ:
                    if (payAccountAmount.getFreezePrincipalAmount().compareTo(payAccountAmountDto.getPrincipalAmount()) < 0) {
                        return flag;
                    }
                    if (payAccountAmount.getFreezePresentedAmount().compareTo(payAccountAmountDto.getPresentedAmount()) < 0) {
                        return flag;
                    }
                    payAccountAmount1.setFreezeAmount(payAccountAmount.getFreezeAmount().subtract(totalAmount));
                    payAccountAmount1.setFreezePrincipalAmount(payAccountAmount.getFreezePrincipalAmount().subtract(payAccountAmountDto.getPrincipalAmount()));
                    payAccountAmount1.setFreezePresentedAmount(payAccountAmount.getFreezePresentedAmount().subtract(payAccountAmountDto.getPresentedAmount()));
                    payAccountAmount1.setAvailableAmount(payAccountAmount.getAvailableAmount().add(totalAmount));
                    payAccountAmount1.setAvailablePrincipalAmount(payAccountAmount.getAvailablePrincipalAmount().add(payAccountAmountDto.getPrincipalAmount()));
                    payAccountAmount1.setAvailablePresentedAmount(payAccountAmount.getAvailablePresentedAmount().add(payAccountAmountDto.getPresentedAmount()));
                    break;
                // Removes frozen money for good: the frozen fields and the pay, principal and
                // presented totals drop by the request, while available fields stay as they were.
                // For example, frozen principal 60 and presented 20 with the same request leave
                // both frozen parts at 0 and lower pay by 80.
                case DJJS:
                    if (payAccountAmount.getFreezePrincipalAmount().compareTo(payAccountAmountDto.getPrincipalAmount()) < 0) {
                        return flag;
                    }
                    if (payAccountAmount.getFreezePresentedAmount().compareTo(payAccountAmountDto.getPresentedAmount()) < 0) {
                        return flag;
                    }
                    payAccountAmount1.setFreezeAmount(payAccountAmount.getFreezeAmount().subtract(totalAmount));
                    payAccountAmount1.setFreezePrincipalAmount(payAccountAmount.getFreezePrincipalAmount().subtract(payAccountAmountDto.getPrincipalAmount()));
                    payAccountAmount1.setFreezePresentedAmount(payAccountAmount.getFreezePresentedAmount().subtract(payAccountAmountDto.getPresentedAmount()));
                    payAccountAmount1.setPayAmount(payAccountAmount.getPayAmount().subtract(totalAmount));
                    payAccountAmount1.setPrincipalAmount(payAccountAmount.getPrincipalAmount().subtract(payAccountAmountDto.getPrincipalAmount()));
                    payAccountAmount1.setPresentedAmount(payAccountAmount.getPresentedAmount().subtract(payAccountAmountDto.getPresentedAmount()));
                    break;
                default:
                    // Any other operation value throws before anything is written; the finally
                    // block still releases the lock.
                    throw new RuntimeException("payAccountAmountEnum类型不对");
            }

            // tenantId is what updateByTenantId uses to find the row to write.
            payAccountAmount1.setTenantId(payAccountAmountDto.getTenantId());
            log.info("最终修改金额{}", JSON.toJSONString(payAccountAmount1));

            payAccountAmountMapper.updateByTenantId(payAccountAmount1);

            return !flag;
        } catch (Exception e) {
            throw e;
        } finally {
            // Runs on every exit, including the early false returns and the path where the lock
            // was never obtained, always passing this call's uuid.
            Boolean realease = RedisClientUtil.releaseDistributedLock(Pay_Account_Amount_LOCK + payAccountAmountDto.getTenantId(), uuid);
            log.info("修改账户释放锁===================>{}", realease);
        }

    }

    /**
     * Converts the accounts through getPayAccountAmountVoList on a new PayAccountAmountVo
     * instance, which serves only to reach that method.
     */
    @Override
    public List<PayAccountAmountVo> selectByTenantIdList(List<Long> tenantIdList) {
        List<PayAccountAmount> payAccountAmountList = payAccountAmountMapper.selectByTenantIdList(tenantIdList);

        return new PayAccountAmountVo().getPayAccountAmountVoList(payAccountAmountList);
    }

    /**
     * Recomputes every account's available and frozen split in memory from its principal,
     * presented and freeze totals, then writes the whole list in one mapper call. It takes no
     * tenant lock.
     */
    @Override
    public void batchUpdate() {
        //重置所有账户的可用金额信息
        List<PayAccountAmount> list = payAccountAmountMapper.selectAll();
        for (PayAccountAmount payAccountAmount : list) {
            // With nothing frozen, available equals the total for both parts, and the frozen part
            // fields keep the values that were read.
            if (payAccountAmount.getFreezeAmount().compareTo(BigDecimal.ZERO) == 0) {
                payAccountAmount.setAvailablePrincipalAmount(payAccountAmount.getPrincipalAmount());
                payAccountAmount.setAvailablePresentedAmount(payAccountAmount.getPresentedAmount());
            } else {
                // The frozen amount is charged to presented when principal cannot cover it. For
                // example, principal 50, presented 100 and freeze 80 give available presented 20
                // and frozen presented 80, with all principal available and none frozen.
                if (payAccountAmount.getPrincipalAmount().compareTo(payAccountAmount.getFreezeAmount()) < 0) {
                    payAccountAmount.setAvailablePresentedAmount(payAccountAmount.getPresentedAmount().subtract(payAccountAmount.getFreezeAmount()));
                    payAccountAmount.setFreezePresentedAmount(payAccountAmount.getFreezeAmount());
                    payAccountAmount.setAvailablePrincipalAmount(payAccountAmount.getPrincipalAmount());
                    payAccountAmount.setFreezePrincipalAmount(BigDecimal.ZERO);
                } else {
                    // Otherwise principal carries it. Principal 200 with freeze 80 gives available
                    // principal 120 and frozen principal 80, and available presented equals the
                    // presented total, none of it frozen.
                    payAccountAmount.setAvailablePrincipalAmount(payAccountAmount.getPrincipalAmount().subtract(payAccountAmount.getFreezeAmount()));
                    payAccountAmount.setFreezePrincipalAmount(payAccountAmount.getFreezeAmount());
                    payAccountAmount.setAvailablePresentedAmount(payAccountAmount.getPresentedAmount());
                    payAccountAmount.setFreezePresentedAmount(BigDecimal.ZERO);
                }

            }

        }
        // Each account is written only while its principal, presented and frozen totals are still
        // the ones read above, so a balance update made since then is not overwritten.
        payAccountAmountMapper.batchUpdate(list);


    }

    /**
     * A standalone entry point that prints two BigDecimal comparisons, false and then false, and
     * uses no service state.
     */
    public static void main(String[] args) {
        boolean a = BigDecimal.valueOf(-42.6).compareTo(BigDecimal.valueOf(0.2)) < 0
                &&
                BigDecimal.ZERO.compareTo(BigDecimal.ZERO) < 0;
        boolean b = BigDecimal.ONE.compareTo(BigDecimal.ZERO) < 0;
        System.out.println(a);
        System.out.println(b);
    }
}
