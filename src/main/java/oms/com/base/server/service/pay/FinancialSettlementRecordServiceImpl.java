/*
 * Reads financial settlement records through the mapper and shapes them into display and export
 * rows. There are two views. The summary view merges the mapper rows by settlement date and then
 * by type into one row with a summed amount and count; getRecordList returns it paged and
 * exportRecordList returns it in full. The detail view builds one row per record;
 * getRecordListByViewId returns it paged and exportRecordListDetail returns it in full, adding
 * store names from the tenant's store list. The paged methods run their sum query first and call
 * PageHelper.startPage just before the list query, because PageHelper pages only the next query on
 * the thread.
 */
package oms.com.base.server.service.pay;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import oms.com.base.server.common.constants.PageResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import oms.com.base.server.common.dto.pay.FinancialSettlementRecordDto;
import oms.com.base.server.common.enums.ChannelEnum;
import oms.com.base.server.common.model.BaseEntity;
import oms.com.base.server.common.model.Poi;
import oms.com.base.server.common.model.pay.FinancialSettlementRecord;
import oms.com.base.server.common.service.BasePoiService;
import oms.com.base.server.common.service.pay.FinancialSettlementRecordService;
import oms.com.base.server.common.vo.pay.FinancialSettlementRecordDetailVo;
import oms.com.base.server.common.vo.pay.FinancialSettlementRecordVo;
import oms.com.base.server.dao.mapper.pay.FinancialSettlementRecordMapper;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 财务结算记录(FinancialSettlementRecord)service实现
 */
@DubboService
@Service
public class FinancialSettlementRecordServiceImpl implements FinancialSettlementRecordService {
    private static final Logger log = LoggerFactory.getLogger(FinancialSettlementRecordServiceImpl.class);
    @Autowired
    private FinancialSettlementRecordMapper financialSettlementRecordMapper;

    /**
     * Used only by exportRecordListDetail, to turn store ids into store names.
     */
    @Autowired
    private BasePoiService basePoiService;

    /**
     * 批量插入
     */
    @Override
    public void batchInsert(List<FinancialSettlementRecord> list) {
        log.info("插入财务数据==============================》");
        // The list goes to the mapper as given, with no null or empty check here.
        financialSettlementRecordMapper.batchInsert(list);
        return;
    }

    /**
     * 获取合计金额
     */
    @Override
    public BigDecimal getRecordListSum(String startDate, String endDate) {
        // Only the start and end dates are set on the filter DTO, and every other filter field
        // keeps its default.
        FinancialSettlementRecordDto entity = new FinancialSettlementRecordDto();
        entity.setStartDate(startDate);
        entity.setEndDate(endDate);
        return financialSettlementRecordMapper.getRecordListSum(entity);
    }

    /**
     * 主页-获取收益记录列表
     */
    @Override
    public Map<String, Object> getRecordList(FinancialSettlementRecordDto dto) {
        // 合计金额
        BigDecimal sum = financialSettlementRecordMapper.getRecordListSum(dto);
        //执行分页
        PageHelper.startPage(dto.getPageIndex(), dto.getPageSize());
        // This is the query PageHelper pages. The sum query ran before startPage, so the sum
        // covers the whole filter and not just this page.
        List<FinancialSettlementRecordVo> recordList = financialSettlementRecordMapper.getRecordList(dto);
        if (CollUtil.isEmpty(recordList)) {
            Map<String, Object> map = new HashMap<>();
            // The empty page carries only a total of 0, with no page number, size or page count.
            map.put("pageResult", new PageResult<>(new ArrayList<>(), 0L));
            // An empty page still reports the total computed above, 0 when no row matches.
            map.put("sum", sum == null ? BigDecimal.ZERO : sum);
            return map;
        }
        // recordList must be the list the mapper returned, because PageInfo reads the page number,
        // size, total and page count from it.
        PageInfo<FinancialSettlementRecordVo> pageInfo = new PageInfo(recordList);
        List<FinancialSettlementRecordVo> pageList = pageInfo.getList();

        List<FinancialSettlementRecordVo> voList = new ArrayList<>();
        // The mapper gives one row per date and type, with its amount and row count, so a page holds
        // whole groups and the page count and total count groups. Grouping again by date, then by
        // type, keeps the mapper's row order (LinkedHashMap).
        LinkedHashMap<Date, List<FinancialSettlementRecordVo>> dateListLinkedHashMap = pageList.stream().collect(Collectors.groupingBy(FinancialSettlementRecordVo::getSettlementDate, LinkedHashMap::new, Collectors.toList()));
        for (Map.Entry<Date, List<FinancialSettlementRecordVo>> dateListEntry : dateListLinkedHashMap.entrySet()) {
            List<FinancialSettlementRecordVo> value = dateListEntry.getValue();
            LinkedHashMap<Integer, List<FinancialSettlementRecordVo>> linkedHashMap = value.stream().collect(Collectors.groupingBy(FinancialSettlementRecordVo::getSettlementType, LinkedHashMap::new, Collectors.toList()));
            for (Map.Entry<Integer, List<FinancialSettlementRecordVo>> integerListEntry : linkedHashMap.entrySet()) {
                List<FinancialSettlementRecordVo> value1 = integerListEntry.getValue();
                // 相同结算日期并且结算类型 下面的求和
                BigDecimal add = value1.stream().map(FinancialSettlementRecordVo::getSettlementAmount)
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                // For example, two rows with the same date and type 1, one with amount 10.00 and
                // count 2 and one with 5.50 and count 1, become one row with amount 15.50, count 3
                // and description 技术服务结算(3笔).
                FinancialSettlementRecordVo vo = new FinancialSettlementRecordVo();
                // Every field other than amount and count, such as the date and type, comes from
                // the group's first row only.
                BeanUtil.copyProperties(value1.get(0), vo);
                vo.setSettlementAmount(add);
                vo.setCount(value1.stream().mapToInt(FinancialSettlementRecordVo::getCount).sum());
                // Any type other than 1, 2 or 3 keeps the name and description copied from the
                // first row.
                if (vo.getSettlementType() == 1) {
                    vo.setSettlementTypeName("技术服务");
                    vo.setDescription("技术服务结算(" + vo.getCount() + "笔)");
                } else if (vo.getSettlementType() == 2) {
                    vo.setSettlementTypeName("支付运费");
                    vo.setDescription("支付运费(" + vo.getCount() + "笔)");
                } else if (vo.getSettlementType() == 3) {
                    vo.setSettlementTypeName("支付违约金");
                    vo.setDescription("支付违约金(" + vo.getCount() + "笔)");
                }
                voList.add(vo);
            }
        }

        Map<String, Object> map = new HashMap<>();
        // The total and the page count come from the mapper's paged rows, while the list holds the
        // merged rows built from them.
        map.put("pageResult", new PageResult<>(voList, pageInfo.getPageNum(), pageInfo.getPageSize(), pageInfo.getTotal(), pageInfo.getPages()));
        // The sum is passed through as returned here, unlike the empty branch, which turns null
        // into zero.
        map.put("sum", sum);
        return map;
    }

    /**
     * 获取当日-获取收益记录列表
     */
    @Override
    public Map<String, Object> getRecordListByViewId(Long tenantId, String viewId, Integer pageIndex, Integer pageSize, String type) {
        // 合计金额
        BigDecimal sum = financialSettlementRecordMapper.getRecordListByViewIdSum(tenantId, viewId, type);
        //执行分页
        PageHelper.startPage(pageIndex, pageSize);
        // The same three filters (tenant, view id, type) drive both the sum and this paged list,
        // so the sum covers every page of the list.
        List<FinancialSettlementRecord> recordList = financialSettlementRecordMapper.getRecordListByViewId(tenantId, viewId, type);
        if (CollUtil.isEmpty(recordList)) {
            Map<String, Object> map = new HashMap<>();
            map.put("pageResult", new PageResult<>(new ArrayList<>(), 0L));
            map.put("sum", sum == null ? BigDecimal.ZERO : sum);
            return map;
        }
        PageInfo<FinancialSettlementRecord> pageInfo = new PageInfo(recordList);
        List<FinancialSettlementRecord> pageList = pageInfo.getList();

        List<FinancialSettlementRecordDetailVo> voList = new ArrayList<>();
        for (FinancialSettlementRecord financialSettlementRecord : pageList) {
            FinancialSettlementRecordDetailVo vo = new FinancialSettlementRecordDetailVo();
            BeanUtil.copyProperties(financialSettlementRecord, vo);
            // Only codes 1, 2 and 3 get a settlement type label; any other code leaves the name as
            // copied.
            if (vo.getSettlementType() == 1) {
                vo.setSettlementTypeName("技术服务");
            } else if (vo.getSettlementType() == 2) {
                vo.setSettlementTypeName("支付运费");
            } else if (vo.getSettlementType() == 3) {
                vo.setSettlementTypeName("支付违约金");
            }
            // Only order status 2 and 3 get a label. Unlike exportRecordListDetail, this view sets
            // no store names, only the channel label below.
            if (vo.getOrderStatus() == 2) {
                vo.setOrderStatusName("已完成");
            } else if (vo.getOrderStatus() == 3) {
                vo.setOrderStatusName("已取消");
            }
            vo.setOrderChannelName(ChannelEnum.getByValue(vo.getOrderChannel()).getDisplay());
            voList.add(vo);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("pageResult", new PageResult<>(voList, pageInfo.getPageNum(), pageInfo.getPageSize(), pageInfo.getTotal(), pageInfo.getPages()));
        map.put("sum", sum);
        return map;
    }

    /**
     * 导出收益列表查询
     */
    @Override
    public List<FinancialSettlementRecordVo> exportRecordList(FinancialSettlementRecordDto dto) {
        // Unlike the paged list, this list is not paged: every date and type group of the range.
        List<FinancialSettlementRecordVo> recordList = financialSettlementRecordMapper.getRecordList(dto);
        if (CollUtil.isEmpty(recordList)) {
            // An empty or null mapper result gives an empty list, never null.
            return new ArrayList<>();
        }

        List<FinancialSettlementRecordVo> voList = new ArrayList<>();
        // The outer map keeps dates in first-seen order and the inner map does the same for types,
        // so the merged rows follow the mapper's ordering.
        LinkedHashMap<Date, List<FinancialSettlementRecordVo>> dateListLinkedHashMap = recordList.stream().collect(Collectors.groupingBy(FinancialSettlementRecordVo::getSettlementDate, LinkedHashMap::new, Collectors.toList()));
        for (Map.Entry<Date, List<FinancialSettlementRecordVo>> dateListEntry : dateListLinkedHashMap.entrySet()) {
            List<FinancialSettlementRecordVo> value = dateListEntry.getValue();
            LinkedHashMap<Integer, List<FinancialSettlementRecordVo>> linkedHashMap = value.stream().collect(Collectors.groupingBy(FinancialSettlementRecordVo::getSettlementType, LinkedHashMap::new, Collectors.toList()));
            for (Map.Entry<Integer, List<FinancialSettlementRecordVo>> integerListEntry : linkedHashMap.entrySet()) {
                List<FinancialSettlementRecordVo> value1 = integerListEntry.getValue();
                // 相同结算日期并且结算类型 下面的求和
                BigDecimal add = value1.stream().map(FinancialSettlementRecordVo::getSettlementAmount)
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                FinancialSettlementRecordVo vo = new FinancialSettlementRecordVo();
                BeanUtil.copyProperties(value1.get(0), vo);
                vo.setSettlementAmount(add);
                vo.setCount(value1.stream().mapToInt(FinancialSettlementRecordVo::getCount).sum());
                if (vo.getSettlementType() == 1) {
                    vo.setSettlementTypeName("技术服务");
                    vo.setDescription("技术服务结算(" + vo.getCount() + "笔)");
                } else if (vo.getSettlementType() == 2) {
                    vo.setSettlementTypeName("支付运费");
                    vo.setDescription("支付运费(" + vo.getCount() + "笔)");
                } else if (vo.getSettlementType() == 3) {
                    vo.setSettlementTypeName("支付违约金");
                    vo.setDescription("支付违约金(" + vo.getCount() + "笔)");
                }
                voList.add(vo);
            }
        }
        return voList;
    }


    /**
     * 获取收益记录列表
     */
    @Override
    public List<FinancialSettlementRecordDetailVo> exportRecordListDetail(FinancialSettlementRecordDto dto) {
        // The detail export is not paged, so every matching record is converted.
        List<FinancialSettlementRecord> recordList = financialSettlementRecordMapper.exportRecordListDetail(dto);
        if (CollUtil.isEmpty(recordList)) {
            return new ArrayList<>();
        }
        // 获取门店列表
        List<Poi> poiList = basePoiService.getAllByTenantId(dto.getTenantId());
        // The merge function keeps the first store for a repeated id, so toMap does not throw on
        // duplicate keys.
        Map<Long, Poi> poiMap = poiList.stream().collect(Collectors.toMap(BaseEntity::getId, x -> x, (k1, k2) -> k1));

        List<FinancialSettlementRecordDetailVo> voList = new ArrayList<>();
        // 将list的属性填充到FinancialSettlementRecordDetailVo中
        for (FinancialSettlementRecord financialSettlementRecord : recordList) {
            FinancialSettlementRecordDetailVo vo = new FinancialSettlementRecordDetailVo();
            BeanUtil.copyProperties(financialSettlementRecord, vo);
            if (vo.getSettlementType() == 1) {
                vo.setSettlementTypeName("技术服务");
            } else if (vo.getSettlementType() == 2) {
                vo.setSettlementTypeName("支付运费");
            } else if (vo.getSettlementType() == 3) {
                vo.setSettlementTypeName("支付违约金");
            }
            if (vo.getOrderStatus() == 2) {
                vo.setOrderStatusName("已完成");
            } else if (vo.getOrderStatus() == 3) {
                vo.setOrderStatusName("已取消");
            }
            // A store id that is not in the tenant's list leaves the order store name unset; the
            // distributing store is handled the same way below.
            Poi poi = poiMap.get(vo.getOrderPoiId());
            if (poi != null) {
                vo.setOrderPoiName(poi.getName());
            }
            Poi poi2 = poiMap.get(vo.getDistributePoiId());
            if (poi2 != null) {
                vo.setDistributePoiName(poi2.getName());
            }
            // The channel label comes from looking up ChannelEnum by the record's channel value,
            // as in getRecordListByViewId.
            vo.setOrderChannelName(ChannelEnum.getByValue(vo.getOrderChannel()).getDisplay());
            voList.add(vo);
        }
        return voList;
    }


}
