/*
 * Records tenant top-ups and turns them into balance changes on the tenant's account. insert and
 * insertAndUpdateAmount both require an existing account row for the tenant. insert stores the
 * record as the DTO gives it. insertAndUpdateAmount stores it already marked paid, with a fresh
 * view id, and credits the balance at once. update is the later confirmation of an inserted
 * record: it flips the record to status 2 and then credits the amounts stored on that record
 * through PayAccountAmountService.updateAmount. The remaining methods are read-only queries that
 * page, export or aggregate records, converting entities to view objects with display names where
 * needed.
 */
package oms.com.base.server.service.pay;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import oms.com.base.server.common.constants.PageResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import oms.com.base.server.common.dto.pay.PayAccountAmountDto;
import oms.com.base.server.common.dto.pay.PayAccountAmountRecordAddDto;
import oms.com.base.server.common.dto.pay.PayAccountAmountRecordDto;
import oms.com.base.server.common.enums.pay.PayAccountAmountEnum;
import oms.com.base.server.common.enums.pay.PayEntranceEnum;
import oms.com.base.server.common.model.pay.PayAccountAmount;
import oms.com.base.server.common.model.pay.PayAccountAmountRecord;
import oms.com.base.server.common.service.pay.PayAccountAmountRecordService;
import oms.com.base.server.common.service.pay.PayAccountAmountService;
import oms.com.base.server.common.utils.BusinessException;
import oms.com.base.server.common.utils.UniqueKeyGenerator;
import oms.com.base.server.common.vo.pay.PayAccountAmountRecordVo;
import oms.com.base.server.dao.mapper.pay.PayAccountAmountMapper;
import oms.com.base.server.dao.mapper.pay.PayAccountAmountRecordMapper;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@DubboService
@Service
public class PayAccountAmountRecordServiceImpl implements PayAccountAmountRecordService {

    /**
     * Used only to check that the tenant has an account before a record is written; it never
     * changes the account here.
     */
    @Autowired
    private PayAccountAmountMapper payAccountAmountMapper;

    /**
     * Reads and writes the top-up records themselves; every query and write of records in this
     * class goes through it.
     */
    @Autowired
    private PayAccountAmountRecordMapper payAccountAmountRecordMapper;


    /**
     * Applies the balance change once a record counts as paid. Its updateAmount takes a per-tenant
     * lock and returns false, writing nothing, when the lock is busy or a balance check fails.
     */
    @Autowired
    private PayAccountAmountService payAccountAmountService;


    /**
     * Writes a new record only when the tenant already has an account; otherwise it throws
     * BusinessException and nothing is stored. The balance is left untouched here, because
     * crediting happens in update once the record is confirmed.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void insert(PayAccountAmountRecordAddDto payAccountAmountRecordAddDto) {

        PayAccountAmount payAccountAmount = payAccountAmountMapper.selectByTenantId(payAccountAmountRecordAddDto.getTenantId());
        if (payAccountAmount == null) {
            throw new BusinessException("账户不存在");
        }
        PayAccountAmountRecord payAccountAmountRecord = new PayAccountAmountRecord();
        // Copies properties by matching name, so viewId, amounts and status all come from the DTO;
        // payDate is then overwritten with the current time.
        BeanUtil.copyProperties(payAccountAmountRecordAddDto, payAccountAmountRecord);
        payAccountAmountRecord.setPayDate(new Date());
        payAccountAmountRecordMapper.insertSelective(payAccountAmountRecord);
    }

    /**
     * Looks up one record by view id and status through the mapper. A miss throws RuntimeException
     * instead of returning null, so callers never get an empty view object.
     */
    @Override
    public PayAccountAmountRecordVo getRecord(String viewId, Integer status) {
        PayAccountAmountRecord payAccountAmountRecord = payAccountAmountRecordMapper.getRecord(viewId, status);
        if (payAccountAmountRecord == null) {
            throw new RuntimeException("单据不存在");
        }
        PayAccountAmountRecordVo payAccountAmountRecordVo = new PayAccountAmountRecordVo();
        BeanUtil.copyProperties(payAccountAmountRecord, payAccountAmountRecordVo);
        return payAccountAmountRecordVo;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void update(PayAccountAmountRecordAddDto addDto) {
        // Passes a null status so the record is found whatever its state, which leaves the paid
        // check below to decide what happens.
        PayAccountAmountRecord payAccountAmountRecord = payAccountAmountRecordMapper.getRecord(addDto.getViewId(), null);
        if (payAccountAmountRecord == null) {
            throw new RuntimeException("单据不存在");
        }
        // Status 2 marks a paid record. Returning here lets repeated confirmations for the same
        // view id end without crediting the balance a second time.
        if (payAccountAmountRecord.getStatus() == 2) {
            //已支付
            return;
        }

        PayAccountAmountRecord payAccountAmountRecord1 = new PayAccountAmountRecord();
        // The update object starts from the DTO, so any field it carries is written, including the
        // viewId that identifies the row. Status and payDate are forced to paid and the current
        // time afterwards, whatever the DTO said.
        BeanUtil.copyProperties(addDto, payAccountAmountRecord1);
        payAccountAmountRecord1.setStatus(2);
        payAccountAmountRecord1.setPayDate(new Date());

        // Only an unpaid record is updated. A confirmation that another one has just turned to paid
        // updates no row and credits nothing.
        if (payAccountAmountRecordMapper.updateSelective(payAccountAmountRecord1) == 0) {
            return;
        }
        // The credit uses the amounts stored on the record read above, not those in the DTO. For
        // example, payAmount 100 and presentedAmount 20 add 120 to the account's pay and available
        // totals, 100 to principal and available principal, and 20 to presented and available
        // presented.
        payAccountAmountService.updateAmount(PayAccountAmountDto.builder().tenantId(payAccountAmountRecord.getTenantId()).principalAmount(payAccountAmountRecord.getPayAmount()).presentedAmount(payAccountAmountRecord.getPresentedAmount()).payAccountAmountEnum(PayAccountAmountEnum.CZ).build());
    }

    /**
     * Returns one page of records as view objects, together with the page number, size, total and
     * page count.
     */
    @Override
    public PageResult getRecordList(PayAccountAmountRecordDto payAccountAmountRecordDto) {
        // startPage must run directly before the mapper query, so that this one query is the one
        // that gets paged.
        PageHelper.startPage(payAccountAmountRecordDto.getPageIndex(), payAccountAmountRecordDto.getPageSize());
        List<PayAccountAmountRecord> payAccountAmountRecordList = payAccountAmountRecordMapper.getRecordList(payAccountAmountRecordDto);
        if (CollUtil.isEmpty(payAccountAmountRecordList)) {
            // The empty case returns a zero total without building PageInfo.
            return new PageResult(new ArrayList(), 0L);
        }
        // PageInfo takes its total and page count from the list that the paged query returned.
        PageInfo<PayAccountAmountRecord> pageInfo = new PageInfo<>(payAccountAmountRecordList);
        //查询记录
        List<PayAccountAmountRecord> payAccountAmountRecords = pageInfo.getList();

        List<PayAccountAmountRecordVo> payAccountAmountRecordVos = new ArrayList();
        for (PayAccountAmountRecord payAccountAmountRecord : payAccountAmountRecords) {
            PayAccountAmountRecordVo payAccountAmountRecordVo = new PayAccountAmountRecordVo();
            BeanUtil.copyProperties(payAccountAmountRecord, payAccountAmountRecordVo);
            // payType 1, 2 and 3 get fixed display names; any other value leaves payTypeName
            // unset.
            if (payAccountAmountRecordVo.getPayType() == 1) {
                payAccountAmountRecordVo.setPayTypeName("微信");
            } else if (payAccountAmountRecordVo.getPayType() == 2) {
                payAccountAmountRecordVo.setPayTypeName("支付宝");
            } else if (payAccountAmountRecordVo.getPayType() == 3) {
                payAccountAmountRecordVo.setPayTypeName("经理特批");
            }
            // The entrance name is looked up from the entrance code through
            // PayEntranceEnum.getValue.
            payAccountAmountRecordVo.setPayEntranceName(PayEntranceEnum.getValue(payAccountAmountRecordVo.getPayEntrance()));
            payAccountAmountRecordVos.add(payAccountAmountRecordVo);
        }
        return new PageResult(payAccountAmountRecordVos, pageInfo.getPageNum(), pageInfo.getPageSize(), pageInfo.getTotal(), pageInfo.getPages());

    }

    /**
     * Sums the records that match the same filter DTO used for listing; the aggregation itself is
     * done by the mapper.
     */
    @Override
    public BigDecimal getRecordListSum(PayAccountAmountRecordDto payAccountAmountRecordDto) {
        return payAccountAmountRecordMapper.getRecordListSum(payAccountAmountRecordDto);
    }

    /**
     * Hands the tenant id list straight to the mapper and returns its per-record rows unchanged.
     */
    @Override
    public List<PayAccountAmountRecord> getRecordListSumByTenantIds(List<Long> tenantIds) {
        return payAccountAmountRecordMapper.getRecordListSumByTenantIds(tenantIds);
    }

    /**
     * Hands the tenant ids, entrance code and date strings straight to the mapper; no checks are
     * made here.
     */
    @Override
    public List<PayAccountAmountRecord> getRecordByTenantIdsAndPayEntrance(List<Long> tenantIds, Integer payEntrance, String startDate, String endDate) {
        return payAccountAmountRecordMapper.getRecordByTenantIdsAndPayEntrance(tenantIds, payEntrance, startDate, endDate);
    }

    /**
     * Same query and name mapping as getRecordList but without startPage, so every matching record
     * comes back in one list.
     */
    @Override
    public List<PayAccountAmountRecordVo> exportRecordList(PayAccountAmountRecordDto payAccountAmountRecordDto) {
        List<PayAccountAmountRecord> payAccountAmountRecordList = payAccountAmountRecordMapper.getRecordList(payAccountAmountRecordDto);
        if (CollUtil.isEmpty(payAccountAmountRecordList)) {
            return new ArrayList<>();
        }

        List<PayAccountAmountRecordVo> payAccountAmountRecordVos = new ArrayList();
        for (PayAccountAmountRecord payAccountAmountRecord : payAccountAmountRecordList) {
            PayAccountAmountRecordVo payAccountAmountRecordVo = new PayAccountAmountRecordVo();
            BeanUtil.copyProperties(payAccountAmountRecord, payAccountAmountRecordVo);
            if (payAccountAmountRecordVo.getPayType() == 1) {
                payAccountAmountRecordVo.setPayTypeName("微信");
            } else if (payAccountAmountRecordVo.getPayType() == 2) {
                payAccountAmountRecordVo.setPayTypeName("支付宝");
            } else if (payAccountAmountRecordVo.getPayType() == 3) {
                payAccountAmountRecordVo.setPayTypeName("经理特批");
            }
            payAccountAmountRecordVo.setPayEntranceName(PayEntranceEnum.getValue(payAccountAmountRecordVo.getPayEntrance()));
            payAccountAmountRecordVos.add(payAccountAmountRecordVo);
        }
        return payAccountAmountRecordVos;
    }

    /**
     * An empty or null tenant list returns an empty list without querying. Otherwise the mapper
     * rows are logged and returned, with a new empty list in place of an empty or null result.
     */
    @Override
    public List<PayAccountAmountRecord> getRecordByDateSum(List<Long> tenantIds, String startDate, String endDate) {
        if (CollUtil.isEmpty(tenantIds)) {
            return new ArrayList<>();
        }
        List<PayAccountAmountRecord> payAccountAmountRecords = payAccountAmountRecordMapper.getRecordByDateSum(tenantIds, startDate, endDate);
        log.info("租户首冲数据=============={}", JSON.toJSONString(payAccountAmountRecords));
        if (CollUtil.isEmpty(payAccountAmountRecords)) {
            return new ArrayList<>();
        }
        return payAccountAmountRecords;
    }

    /**
     * Same guards and empty-result handling as getRecordByDateSum, but it calls the mapper's
     * getRecordDateSum query.
     */
    @Override
    public List<PayAccountAmountRecord> getRecordDateSum(List<Long> tenantIds, String startDate, String endDate) {
        if (CollUtil.isEmpty(tenantIds)) {
            return new ArrayList<>();
        }
        List<PayAccountAmountRecord> payAccountAmountRecordList = payAccountAmountRecordMapper.getRecordDateSum(tenantIds, startDate, endDate);
        log.info("租户首冲数据=============={}", JSON.toJSONString(payAccountAmountRecordList));
        if (CollUtil.isEmpty(payAccountAmountRecordList)) {
            return new ArrayList<>();
        }
        return payAccountAmountRecordList;
    }


    /**
     * Calls the same mapper query as the tenant-list variant with null tenant ids, so any tenant
     * filtering is left to the mapper.
     */
    @Override
    public List<PayAccountAmountRecord> getRecordByDateSum(String startDate, String endDate) {
        List<PayAccountAmountRecord> payAccountAmountRecords = payAccountAmountRecordMapper.getRecordByDateSum(null, startDate, endDate);
        log.info("租户首冲数据=============={}", JSON.toJSONString(payAccountAmountRecords));
        if (CollUtil.isEmpty(payAccountAmountRecords)) {
            return new ArrayList<>();
        }
        return payAccountAmountRecords;
    }

    /**
     * Creates a record that is already paid and credits the balance in the same transaction, so no
     * confirmation step follows. An exception from either step rolls back the record insert.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void insertAndUpdateAmount(PayAccountAmountRecordAddDto payAccountAmountRecordAddDto) {


        log.info("超管充值赠送{}", JSON.toJSONString(payAccountAmountRecordAddDto));

        PayAccountAmount payAccountAmount = payAccountAmountMapper.selectByTenantId(payAccountAmountRecordAddDto.getTenantId());
        if (payAccountAmount == null) {
            throw new BusinessException("账户不存在");
        }

        //添加充值赠送记录
        PayAccountAmountRecord payAccountAmountRecord = new PayAccountAmountRecord();
        BeanUtil.copyProperties(payAccountAmountRecordAddDto, payAccountAmountRecord);
        payAccountAmountRecord.setPayDate(new Date());
        // Status 2 is the paid state that update checks, so a later update for this view id
        // returns without crediting again.
        payAccountAmountRecord.setStatus(2);

        // A freshly generated view id replaces whatever viewId the DTO carried.
        payAccountAmountRecord.setViewId(UniqueKeyGenerator.generateViewId().toString());
        payAccountAmountRecordMapper.insertSelective(payAccountAmountRecord);

        //更新账户余额
        payAccountAmountService.updateAmount(PayAccountAmountDto.builder().tenantId(payAccountAmountRecord.getTenantId()).principalAmount(payAccountAmountRecord.getPayAmount()).presentedAmount(payAccountAmountRecord.getPresentedAmount()).payAccountAmountEnum(PayAccountAmountEnum.CZ).build());
    }

    /**
     * Same empty-input and empty-result handling as the date-sum queries, using the mapper's
     * getRecordByDateDesc query.
     */
    @Override
    public List<PayAccountAmountRecord> getRecordByDateDesc(List<Long> tenantIds, String startDate, String endDate) {
        if (CollUtil.isEmpty(tenantIds)) {
            return new ArrayList<>();
        }
        List<PayAccountAmountRecord> payAccountAmountRecords = payAccountAmountRecordMapper.getRecordByDateDesc(tenantIds, startDate, endDate);
        log.info("租户最近一条数据=============={}", JSON.toJSONString(payAccountAmountRecords));
        if (CollUtil.isEmpty(payAccountAmountRecords)) {
            return new ArrayList<>();
        }
        return payAccountAmountRecords;
    }
}
