/*
 * Runs a daily job that copies the previous day's settlement records into financial settlement
 * records. Records come from the settlement service and are grouped by tenant. Each tenant's group
 * is stamped with one freshly generated view id and written with one batch insert per tenant. A
 * Redis distributed lock on a fixed key guards the run, so where several instances share the
 * schedule, only the one that gets the lock does the work.
 */
package oms.com.base.server.cron;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import oms.com.base.server.common.model.pay.FinancialSettlementRecord;
import oms.com.base.server.common.model.pay.SettlementRecord;
import oms.com.base.server.common.service.pay.FinancialSettlementRecordService;
import oms.com.base.server.common.service.pay.SettlementRecordService;
import oms.com.base.server.common.utils.RedisClientUtil;
import oms.com.base.server.common.utils.UniqueKeyGenerator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
@EnableScheduling
public class FinancialSettlementRecordCron {
    private static final Logger log = LoggerFactory.getLogger(FinancialSettlementRecordCron.class);


    /**
     * The key is the same for every run; the random request id passed with it tells which run
     * holds the lock.
     */
    private static final String Financial_Settlement_Record_LOCK = "financial_settlement_record_lock";
    @Autowired
    private SettlementRecordService settlementRecordService;

    @Autowired
    private  FinancialSettlementRecordService financialSettlementRecordService;

    /**
     * Spring cron fields are second, minute and hour, so this fires every day at 00:05 server
     * time.
     */
    @Scheduled(cron ="0 5 0 * * ?")
    public void insertFinancialSettlementRecord(){
        log.info("insertFinancialSettlementRecord 定时任务开始...");
        String requestId = UUID.randomUUID().toString();
        try {
            // 3600 is the lock lifetime passed to the util. When lock is false, the method does no
            // work and returns after logging.
            boolean lock = RedisClientUtil.tryGetDistributedLock(Financial_Settlement_Record_LOCK, requestId, 3600);
            log.info("获取锁====================》{}", lock);
            if (lock) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                // Stepping back one day makes a run at 00:05 query the calendar day that has just
                // ended, formatted as yyyy-MM-dd.
                calendar.add(Calendar.DATE,-1);
                List<SettlementRecord> recordList = settlementRecordService.getSettlementRecordList(DateUtil.format(calendar.getTime(),"yyyy-MM-dd"));
                log.info("扣款记录===========>{}", JSON.toJSONString(recordList));
                if (CollUtil.isNotEmpty(recordList)) {
                    // groupingBy throws a NullPointerException for a null tenant id. Three records
                    // for tenant 5 and two for tenant 9 give two entries, and so two batchInsert
                    // calls.
                    Map<Long, List<SettlementRecord>> listMap = recordList.stream().collect(Collectors.groupingBy(SettlementRecord::getTenantId));
                    for (Map.Entry<Long, List<SettlementRecord>> entry: listMap.entrySet()) {
                        // One view id per tenant, so every row in a tenant's batch shares it.
                        String viewId = UniqueKeyGenerator.generateViewId().toString();
                        List<SettlementRecord> value = entry.getValue();
                        List<FinancialSettlementRecord> list = new ArrayList<>();
                        for (SettlementRecord settlementRecord: value) {
                            FinancialSettlementRecord financialSettlementRecord = new FinancialSettlementRecord();
                            BeanUtil.copyProperties(settlementRecord, financialSettlementRecord);
                            // This is set after the bean copy so that any viewId copied from the
                            // source record is overwritten.
                            financialSettlementRecord.setViewId(viewId);
                            list.add(financialSettlementRecord);
                        }
                        financialSettlementRecordService.batchInsert(list);
                    }
                }
            }
        } catch (Exception e) {
            // The exception is rethrown unchanged, so the scheduler sees the failure, and the
            // tenants not yet inserted are skipped for this run.
            throw e;
        }
    }
}
