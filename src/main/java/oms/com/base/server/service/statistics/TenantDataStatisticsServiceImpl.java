/*
 * Records and reports statistics on orders, deliveries and coupon verifications, kept per channel
 * for the whole platform, per tenant and per store, and it also builds downloadable spreadsheet
 * exports. Writes of the incremental type append history rows, while writes of any other type
 * merge the new figures into stored running totals. Reads group rows by channelType, sum each
 * group and append a 总计 row. An export first inserts a job record in process state, then fills,
 * uploads and records the workbook on a pool thread. Removing a day's exports deletes the uploaded
 * files first and then marks the records deleted.
 */
package oms.com.base.server.service.statistics;

import com.alibaba.excel.EasyExcel;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import oms.com.base.server.common.enums.ReturnCodeEnum;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import oms.com.base.server.common.constants.Result;
import oms.com.base.server.common.dto.statistics.TenantDataStatisticsExportSaveDto;
import oms.com.base.server.common.dto.statistics.TenantDataStatisticsExportSearchDto;
import oms.com.base.server.common.enums.ChannelEnum;
import oms.com.base.server.common.enums.LogisticsEnum;
import oms.com.base.server.common.model.Channel;
import oms.com.base.server.common.model.statistics.TenantDataStatistics;
import oms.com.base.server.common.model.statistics.TenantDataStatisticsExport;
import oms.com.base.server.common.model.statistics.TenantDataStatisticsInfo;
import oms.com.base.server.common.model.statistics.TenantDataStatisticsTenant;
import oms.com.base.server.common.model.statistics.TenantDataStatisticsTenantPoi;
import oms.com.base.server.common.model.statistics.TenantDataStatisticsTenantPoiDelivery;
import oms.com.base.server.common.model.statistics.TenantDataStatisticsTenantPoiOrder;
import oms.com.base.server.common.model.statistics.TenantDataStatisticsTenantPoiVerification;
import oms.com.base.server.common.service.BaseChannelService;
import oms.com.base.server.common.service.BasePoiService;
import oms.com.base.server.common.service.BaseShopService;
import oms.com.base.server.common.service.BaseTenantChannelService;
import oms.com.base.server.common.service.BaseTenantInService;
import oms.com.base.server.common.service.pay.PayAccountAmountRecordService;
import oms.com.base.server.common.service.pay.PayAccountAmountService;
import oms.com.base.server.common.service.statistics.TenantDataStatisticsService;
import oms.com.base.server.common.utils.StringUtil;
import oms.com.base.server.common.utils.ThreadPoolExecutorUtils;
import oms.com.base.server.common.utils.UniqueKeyGenerator;
import oms.com.base.server.common.vo.statistics.tenant.TenantDataStatisticsExcelVo;
import oms.com.base.server.common.vo.statistics.tenant.TenantDataStatisticsRecordDeliveryVo;
import oms.com.base.server.common.vo.statistics.tenant.TenantDataStatisticsRecordOrderVo;
import oms.com.base.server.common.vo.statistics.tenant.TenantDataStatisticsRecordVerificationVo;
import oms.com.base.server.common.vo.statistics.tenant.TenantDataStatisticsVo;
import oms.com.base.server.dao.mapper.TenantDirectorMapper;
import oms.com.base.server.dao.mapper.logistics.BaseLogisticsPoiChannelDao;
import oms.com.base.server.dao.mapper.statistics.TenantDataStatisticsDeliveryMapper;
import oms.com.base.server.dao.mapper.statistics.TenantDataStatisticsExportMapper;
import oms.com.base.server.dao.mapper.statistics.TenantDataStatisticsInfoMapper;
import oms.com.base.server.dao.mapper.statistics.TenantDataStatisticsMapper;
import oms.com.base.server.dao.mapper.statistics.TenantDataStatisticsOrderMapper;
import oms.com.base.server.dao.mapper.statistics.TenantDataStatisticsTenantDeliveryMapper;
import oms.com.base.server.dao.mapper.statistics.TenantDataStatisticsTenantMapper;
import oms.com.base.server.dao.mapper.statistics.TenantDataStatisticsTenantOrderMapper;
import oms.com.base.server.dao.mapper.statistics.TenantDataStatisticsTenantPoiDeliveryMapper;
import oms.com.base.server.dao.mapper.statistics.TenantDataStatisticsTenantPoiMapper;
import oms.com.base.server.dao.mapper.statistics.TenantDataStatisticsTenantPoiOrderMapper;
import oms.com.base.server.dao.mapper.statistics.TenantDataStatisticsTenantPoiVerificationMapper;
import oms.com.base.server.dao.mapper.statistics.TenantDataStatisticsTenantVerificationMapper;
import oms.com.base.server.dao.mapper.statistics.TenantDataStatisticsVerificationMapper;
import oms.com.base.server.utils.QiniuUtils;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/*
 * 数据统计 服务层
 */
@DubboService
@Service
public class TenantDataStatisticsServiceImpl implements TenantDataStatisticsService {
    private static final Logger log = LoggerFactory.getLogger(TenantDataStatisticsServiceImpl.class);

    /**
     * Platform-wide mappers. The main mapper holds the headline figures for each statistical type.
     * The order, delivery and verification mappers below hold per-channel rows, which the save*All
     * methods read back by record type and then insert or rewrite.
     */
    @Autowired
    private TenantDataStatisticsMapper		                           tenantDataStatisticsMapper;
    @Autowired
    private TenantDataStatisticsDeliveryMapper tenantDataStatisticsDeliveryMapper;
    @Autowired
    private TenantDataStatisticsVerificationMapper tenantDataStatisticsVerificationMapper;
    @Autowired
    private TenantDataStatisticsOrderMapper tenantDataStatisticsOrderMapper;
    /**
     * Per-tenant mappers. The export reads per-tenant sums from them over a date range, and the
     * batchInsertTenant* methods write to them.
     */
    @Autowired
    private TenantDataStatisticsTenantMapper   tenantDataStatisticsTenantMapper;
    @Autowired
    private TenantDataStatisticsTenantDeliveryMapper tenantDataStatisticsTenantDeliveryMapper;
    @Autowired
    private TenantDataStatisticsTenantVerificationMapper tenantDataStatisticsTenantVerificationMapper;
    @Autowired
    private TenantDataStatisticsTenantOrderMapper tenantDataStatisticsTenantOrderMapper;
    /**
     * Per-store mappers, keyed by tenant plus poi. Apart from the lookup in getByTenantIdAndPoiId,
     * this class only inserts into them.
     */
    @Autowired
    private TenantDataStatisticsTenantPoiMapper tenantDataStatisticsTenantPoiMapper;
    @Autowired
    private TenantDataStatisticsTenantPoiDeliveryMapper tenantDataStatisticsTenantPoiDeliveryMapper;
    @Autowired
    private TenantDataStatisticsTenantPoiOrderMapper tenantDataStatisticsTenantPoiOrderMapper;
    @Autowired
    private TenantDataStatisticsTenantPoiVerificationMapper tenantDataStatisticsTenantPoiVerificationMapper;
    /**
     * Holds one info row per tenant. The export reads it for yesterday's day and copies it by
     * matching property names into each sheet row.
     */
    @Autowired
    private TenantDataStatisticsInfoMapper tenantDataStatisticsInfoMapper;
    @Autowired
    private TenantDirectorMapper                          tenantDirectorMapper;
    /**
     * Tracks each export job: view id, title, status, creator and uploaded file URL.
     */
    @Autowired
    private TenantDataStatisticsExportMapper tenantDataStatisticsExportMapper;


    @Autowired
    private BaseTenantInService 		               baseTenantInService;
    @Autowired
    private BaseShopService 		                   baseShopService;
    @Autowired
    private BaseTenantChannelService 				   baseTenantChannelService;
    @Autowired
    private BasePoiService   					   poiService;
    @Autowired
    private BaseLogisticsPoiChannelDao   		   baseLogisticsPoiChannelDao;
    @Autowired
    private PayAccountAmountRecordService   		   payAccountAmountRecordService;
    @Autowired
    private PayAccountAmountService payAccountAmountService;
    /**
     * Supplies the id-to-Channel map that getByStatisticalData uses to name order and verification
     * rows.
     */
    @Autowired
    private BaseChannelService           baseChannelService;
    
    /**
     * Cached TenantDataStatistics type codes. incremental and totalQuantity decide whether the
     * save*All methods append history or merge into totals. getByStatisticalData picks one of the
     * two from its date arguments.
     */
    private static Integer incremental = TenantDataStatistics.statisticalType_incremental;
    private static Integer totalQuantity = TenantDataStatistics.statisticalType_totalQuantity;
    private static Integer detail = TenantDataStatistics.statisticalType_detail;
    private static Integer tenant = TenantDataStatistics.statisticalType_tenant;
    
    /**
     * Channel type that the delivery grouping and the export treat apart. The order and delivery
     * groupings name it 自配送, and the export fills only its two count columns.
     */
    private static String ZIPEI_ORDER = "ZP";
    /**
     * yesOrNo writes these values into the sheet's flag columns.
     */
    private static String YES = "是";
    private static String NO = "否";
    /**
     * Only the exact string "1" counts as yes in yesOrNo.
     */
    private static String YES_INT = 1+"";
    /**
     * Default text for money columns with no value. The export also writes it when a delivery fee
     * sum is null.
     */
    private static String initBigDecimal = "0.00";
    private static String EMPTY = "";
    /**
     * Channel or delivery name given to the trailing sum row that each group-sum method appends.
     */
    private static String TOTALNAME = "总计";
    
    
    /* 分组Key格式 */
    private static String tenantGroupKey = "{0}_{1}";
    /**
     * MessageFormat patterns. tenantGroupKey joins two parts with underscores and this pattern
     * joins three.
     */
    private static String logGroupKey = "{0}_{1}_{2}";

    /**
     * The ids are passed as strings because MessageFormat would format a Long with locale grouping
     * separators. Tenant 12345 and poi 9 give "12345_9" here, not "12,345_9". A null id throws on
     * toString.
     */
    public String formatKey(Long tenantId, Long poiId) {
        return MessageFormat.format(this.tenantGroupKey, tenantId.toString(), poiId.toString());
    }

    /**
     * Same as formatKey with a third part appended unchanged: tenant 7, poi 9 and channel "ZP"
     * give "7_9_ZP".
     */
    @Override
    public String formatLogKey(Long tenantId, Long poiId, String channelType) {
        return MessageFormat.format(this.logGroupKey, tenantId.toString(), poiId.toString(), channelType);
    }

    @Override
    public TenantDataStatisticsVo getByStatisticalData(String startDate, String endDate) {
        TenantDataStatisticsVo resultVo = new TenantDataStatisticsVo();
        
        // A range query needs both dates non-blank and uses the incremental rows. If either date
        // is blank, both are set to null so the mappers get no bounds, and the totalQuantity rows
        // are read instead. For example, a call with only startDate returns the running totals.
        Integer statisticalType = totalQuantity;
        if( StringUtils.isNotBlank(startDate) && StringUtils.isNotBlank(endDate) ) {
            statisticalType = incremental;
        }else {
            startDate = null;
            endDate = null;
        }
        // Only channels in normal status get names. A null or empty map is replaced by an empty
        // HashMap, so later lookups return null instead of throwing.
        Map<Integer, Channel> channelMap = baseChannelService.getChannelMap(Channel.STATUS_NORMAL);
        if(null == channelMap || channelMap.isEmpty()) {
            channelMap = new HashMap<Integer, Channel>();
        }

        // The headline figures come from a single row. The three channel lists pass a null tenant
        // id, so they sum across all tenants.
        TenantDataStatisticsVo tenantDataStatistics = tenantDataStatisticsMapper.getByStatisticalData(statisticalType, startDate, endDate);
        
        List<TenantDataStatisticsRecordOrderVo> orderList = tenantDataStatisticsOrderMapper.getByTenantIdAndDateGroupChannelTypeSumList(null, statisticalType, startDate, endDate);
        List<TenantDataStatisticsRecordDeliveryVo> deliveryList = tenantDataStatisticsDeliveryMapper.getByTenantIdAndDateGroupChannelTypeSumList(null, statisticalType, startDate, endDate);
        List<TenantDataStatisticsRecordVerificationVo> verificationList = tenantDataStatisticsVerificationMapper.getByTenantIdAndDateGroupChannelTypeSumList(null, statisticalType, startDate, endDate);

        // With no headline row, the result keeps its default field values. The three lists are
        // still filled, and each always ends with a 总计 row.
        if( Objects.nonNull(tenantDataStatistics) ) {
            BeanUtils.copyProperties(tenantDataStatistics, resultVo);
        }
        resultVo.setOrderList(orderGroupSumList(orderList, channelMap));
        resultVo.setDeliveryList(deliveryGroupSumList(deliveryList));
        resultVo.setVerificationList(verificationGroupSumList(verificationList, channelMap));
        
        return resultVo;
    }

    /**
     * Groups rows by channelType, sums each group into one row named from the channel map, and
     * appends a 总计 row that sums all groups. Example: channel "1" rows with 3 and 5 orders plus a
     * "ZP" row with 2 give rows of 8 and 2, then 总计 10. groupingBy builds a HashMap, so group
     * order is not fixed, but the total is always last. A null or empty input yields only the 总计
     * row. Every row must carry a channel type, because groupingBy rejects null keys.
     */
    private List<TenantDataStatisticsRecordOrderVo> orderGroupSumList(List<TenantDataStatisticsRecordOrderVo> listAll, Map<Integer, Channel> channelMap) {
        //initial赋值
        List<TenantDataStatisticsRecordOrderVo> resultList = Lists.newArrayList();

        TenantDataStatisticsRecordOrderVo entityTotal = new TenantDataStatisticsRecordOrderVo();
        entityTotal.setChannelName(TOTALNAME);
        if(CollectionUtils.isEmpty(listAll)) {
            resultList.add(entityTotal);
            return  resultList;
        }

        Map<String,List<TenantDataStatisticsRecordOrderVo>> resultMap = listAll.stream().collect(Collectors.groupingBy(item->item.getChannelType()));
        
        for( String channelType : resultMap.keySet() ) { //key値 平台類型:channelType
            String channelName = "";
            // NumberUtils.toInt returns 0 for a non-numeric type such as ZIPEI_ORDER. Such a type
            // finds a channel only if one has id 0, and the check below then sets its name. A
            // numeric type that is missing from the map keeps an empty name.
            Channel channel = channelMap.get(NumberUtils.toInt(channelType));
            if(Objects.nonNull(channel)) {
                channelName = channel.getName();
                // Only the offline-shop channel gets 自建订单 appended to its name.
                if(channelType.equals(ChannelEnum.CHANNEL_OFFLINE_SHOP.getValue().toString())) {
                    channelName += "自建订单";
                }
            }
            if( ZIPEI_ORDER.equals(channelType) ) channelName = "自配送";
            
            List<TenantDataStatisticsRecordOrderVo> list = resultMap.get(channelType); //子数据
            int orderTotal = NumberUtils.INTEGER_ZERO; //订单数
            int orderCompleteTotal = NumberUtils.INTEGER_ZERO; //成功订单数
            int empowerTotal = NumberUtils.INTEGER_ZERO; //商户授权数

            if(CollectionUtils.isNotEmpty(list)) {
                for(TenantDataStatisticsRecordOrderVo i : list) { //分組des的object算總數
                    // Each count is unboxed, so every source row must have non-null orderTotal,
                    // orderCompleteTotal and empowerTotal.
                    orderTotal += i.getOrderTotal().intValue(); //订单数
                    orderCompleteTotal += i.getOrderCompleteTotal().intValue(); //成功订单数
                    empowerTotal += i.getEmpowerTotal(); //商户授权数
                }
            }
            //資料整理
            TenantDataStatisticsRecordOrderVo entity = new TenantDataStatisticsRecordOrderVo();
            entity.setOrderTotal(orderTotal);
            entity.setOrderCompleteTotal(orderCompleteTotal);
            entity.setEmpowerTotal(empowerTotal);
            
            entity.setChannelName(channelName); //平台名称
            entity.setChannelType(channelType); //平台类型
            resultList.add(entity);

            //加總給總計
            orderTotal(entityTotal, entity);
        }

        // The total row is added after the loop, so it comes last. Its channelType is never set
        // and stays null.
        resultList.add(entityTotal);
        return resultList;
    }

    /* 订单总数累加 */
    private TenantDataStatisticsRecordOrderVo orderTotal( TenantDataStatisticsRecordOrderVo entityTotal, TenantDataStatisticsRecordOrderVo entity) {
        // Adds one channel row into the running total in place and returns the same object. The
        // total's getters are unboxed, so its fields must already hold values before the first
        // call.
        entityTotal.setOrderTotal( entityTotal.getOrderTotal().intValue() + entity.getOrderTotal().intValue() );
        entityTotal.setOrderCompleteTotal( entityTotal.getOrderCompleteTotal().intValue() + entity.getOrderCompleteTotal().intValue() );
        entityTotal.setEmpowerTotal( entityTotal.getEmpowerTotal().intValue() + entity.getEmpowerTotal().intValue() );

        return entityTotal;
    }

    /**
     * Same shape as orderGroupSumList, but for delivery rows. Names come from
     * LogisticsEnum.getDisplayByValue instead of the channel map, and the fee is summed as a
     * BigDecimal. Example: two rows of one logistics code with fees 3.50 and 4.25 give one row
     * with 7.75, and 总计 adds each group's fee. A null or empty input yields only the 总计 row.
     */
    private List<TenantDataStatisticsRecordDeliveryVo> deliveryGroupSumList(List<TenantDataStatisticsRecordDeliveryVo> listAll) {
        List<TenantDataStatisticsRecordDeliveryVo> resultList = Lists.newArrayList();
        
        TenantDataStatisticsRecordDeliveryVo entityTotal = new TenantDataStatisticsRecordDeliveryVo();
        entityTotal.setDeliveryName(TOTALNAME);
        if(CollectionUtils.isEmpty(listAll)) {
            resultList.add(entityTotal);
            return resultList;
        }

        Map<String,List<TenantDataStatisticsRecordDeliveryVo>> resultMap = listAll.stream().collect(Collectors.groupingBy(item->item.getChannelType()));
        
        for( String channelType : resultMap.keySet() ) { //key値 平台類型:channelType
            String deliveryName = "";

            //LogisticsEnum 物流名称转换
            if( ZIPEI_ORDER.equals(channelType) ) {
                deliveryName = "自配送";
            }else {
                deliveryName = LogisticsEnum.getDisplayByValue(channelType);
            }
            
            List<TenantDataStatisticsRecordDeliveryVo> list = resultMap.get(channelType); //子数据

            int deliveryReceiveTotal = NumberUtils.INTEGER_ZERO;
            int deliverySuccessTotal = NumberUtils.INTEGER_ZERO;
            BigDecimal deliveryFeeSum = BigDecimal.ZERO;
            int deliveryBindingTotal = NumberUtils.INTEGER_ZERO;
            int deliverySendTotal = NumberUtils.INTEGER_ZERO;
            
            if(CollectionUtils.isNotEmpty(list)) {
                for(TenantDataStatisticsRecordDeliveryVo i : list) { //分組des的object算總數

                    deliveryReceiveTotal += i.getDeliveryReceiveTotal().intValue(); //配送叫單數
                    deliverySuccessTotal += i.getDeliverySuccessTotal().intValue(); //配送成功數
                    // BigDecimal.add throws on a null argument, so each row's fee sum must be set.
                    // The running sum keeps the largest scale among its inputs, so 3.5 plus 4.25
                    // gives 7.75.
                    deliveryFeeSum = deliveryFeeSum.add(i.getDeliveryFeeSum()); //配送總費用
                    deliveryBindingTotal += i.getDeliveryBindingTotal().intValue(); //配送綁定商戶數
                    deliverySendTotal += i.getDeliverySendTotal().intValue(); //有在配送的商戶數

                }
            }

            //資料整理
            TenantDataStatisticsRecordDeliveryVo entity = new TenantDataStatisticsRecordDeliveryVo();
            entity.setDeliveryReceiveTotal(deliveryReceiveTotal);
            entity.setDeliverySuccessTotal(deliverySuccessTotal);
            entity.setDeliveryFeeSum(deliveryFeeSum);
            entity.setDeliveryBindingTotal(deliveryBindingTotal);
            entity.setDeliverySendTotal(deliverySendTotal);

            entity.setDeliveryName(deliveryName);
            entity.setChannelType(channelType);
            resultList.add(entity);

            //加總給總計
            deliveryTotal(entityTotal, entity);
        }
        
        resultList.add(entityTotal);
        return resultList;
    }

    /* 配送总数累加  */
    private TenantDataStatisticsRecordDeliveryVo deliveryTotal( TenantDataStatisticsRecordDeliveryVo entityTotal, TenantDataStatisticsRecordDeliveryVo entity) {

        // Adds counts and fee into the total in place. The total's fee must start non-null for
        // BigDecimal.add.
        entityTotal.setDeliveryReceiveTotal( entityTotal.getDeliveryReceiveTotal().intValue() +  entity.getDeliveryReceiveTotal().intValue() );
        entityTotal.setDeliverySuccessTotal( entityTotal.getDeliverySuccessTotal().intValue() +  entity.getDeliverySuccessTotal().intValue() );
        entityTotal.setDeliveryFeeSum( entityTotal.getDeliveryFeeSum().add(entity.getDeliveryFeeSum()));
        entityTotal.setDeliveryBindingTotal( entityTotal.getDeliveryBindingTotal().intValue() +  entity.getDeliveryBindingTotal().intValue() );
        entityTotal.setDeliverySendTotal( entityTotal.getDeliverySendTotal().intValue() +  entity.getDeliverySendTotal().intValue() );

        return entityTotal;
    }

    /**
     * Groups verification rows by channel and sums coupon count and fee. Names come only from
     * channelMap, and ZIPEI_ORDER gets no special name here. Example: rows of 4 coupons / 20.00
     * and 6 / 30.50 for one channel give 10 / 50.50. A null or empty input yields only the 总计 row.
     */
    private List<TenantDataStatisticsRecordVerificationVo> verificationGroupSumList(List<TenantDataStatisticsRecordVerificationVo> listAll, Map<Integer, Channel> channelMap) {
        List<TenantDataStatisticsRecordVerificationVo> resultList = Lists.newArrayList();
        
        TenantDataStatisticsRecordVerificationVo entityTotal = new TenantDataStatisticsRecordVerificationVo();
        entityTotal.setChannelName(TOTALNAME);
        if(CollectionUtils.isEmpty(listAll)) {
            resultList.add(entityTotal);
            return resultList;
        }

        Map<String,List<TenantDataStatisticsRecordVerificationVo>> resultMap = listAll.stream().collect(Collectors.groupingBy(item->item.getChannelType()));
        for( String channelType : resultMap.keySet() ) { //key値 平台類型:channelType
            
            String channelName = "";
            // A type that is non-numeric or missing from the map leaves the name empty.
            Channel channel = channelMap.get(NumberUtils.toInt(channelType));
            if(Objects.nonNull(channel)) channelName = channel.getName();

            List<TenantDataStatisticsRecordVerificationVo> list = resultMap.get(channelType); //子数据

            int verificationTotal = NumberUtils.INTEGER_ZERO;
            BigDecimal verificationFeeSum = BigDecimal.ZERO;

            if(CollectionUtils.isNotEmpty(list)) {
                for(TenantDataStatisticsRecordVerificationVo i : list) { //分組des的object算總數

                    verificationTotal += i.getVerificationTotal().intValue(); //核销券数
                    // Each row's fee sum must be non-null, because BigDecimal.add is used.
                    verificationFeeSum = verificationFeeSum.add(i.getVerificationFeeSum()); //交易总额

                }
            }

            // 資料整理
            TenantDataStatisticsRecordVerificationVo entity = new TenantDataStatisticsRecordVerificationVo();
            entity.setVerificationTotal(verificationTotal);
            entity.setVerificationFeeSum(verificationFeeSum);

            entity.setChannelName(channelName);
            entity.setChannelType(channelType);
            resultList.add(entity);

            //加總給總計
            verificationTotal(entityTotal, entity);
        }

        resultList.add(entityTotal);
        return  resultList;
    }

    /* 核销总数累加 */
    private TenantDataStatisticsRecordVerificationVo verificationTotal( TenantDataStatisticsRecordVerificationVo entityTotal, TenantDataStatisticsRecordVerificationVo entity) {

        // Accumulates into the total in place and returns it. The total's fields must be non-null
        // before the first call, as in the other total helpers.
        entityTotal.setVerificationTotal( entityTotal.getVerificationTotal().intValue() +  entity.getVerificationTotal().intValue() );
        entityTotal.setVerificationFeeSum(entityTotal.getVerificationFeeSum().add(entity.getVerificationFeeSum()));

        return entityTotal;
    }

    /**
     * Looks up one store's detail row by tenant, poi and the day string, in whatever format the
     * mapper matches.
     */
    public TenantDataStatisticsTenantPoi getByTenantIdAndPoiId( Long tenantId, Long poiId, String today) {
        return tenantDataStatisticsTenantPoiMapper.getByTenantIdAndPoiId( tenantId, poiId, today);
    }

    /**
     * Inserts a detail header for one store and returns the generated view id, not the insert
     * count.
     */
    public Long saveTenantDataStatisticsTenantPoi(Long tenantId, Long poiId, String now) {


        Long viewId = UniqueKeyGenerator.generateViewId(); 
        TenantDataStatisticsTenantPoi data = new TenantDataStatisticsTenantPoi();
        data.setTenantId( tenantId );
        data.setPoiId( poiId );
        data.setViewId( viewId );
        data.setCreateDate(now);
        tenantDataStatisticsTenantPoiMapper.insert( data );        

        return viewId;
    }

    /**
     * Returns the export records whose date matches toDay, in the mapper's date format.
     */
    public List<TenantDataStatisticsExport> getExportByDateList(String toDay) {
        return tenantDataStatisticsExportMapper.getExportByDateList(toDay);
    }

    public TenantDataStatisticsExport getExportByViewId( Long viewId ) {
        return tenantDataStatisticsExportMapper.getByViewId(viewId);
    }

    @Override
    public Integer removeExportByDate(String toDay) {
        // Deletes the stored files of a day's exports, then marks all those records deleted in one
        // mapper call. File deletion is best effort. An exception on one record is logged and the
        // loop moves on, and this includes a null URL, which throws inside the try. The records
        // are marked deleted either way. Returns 0 when no record matches or the mapper returns
        // null.
        Integer row = NumberUtils.INTEGER_ZERO;
        List<Long> viewIdList = Lists.newArrayList();
        List<TenantDataStatisticsExport> list = getExportByDateList(toDay);
        if( CollectionUtils.isEmpty(list) ) return row;
        viewIdList = list.stream().map(export->export.getViewId()).collect(Collectors.toList());

        //删除七牛云
        for( TenantDataStatisticsExport i : list ) {
            try {
                String fileUrl = i.getFileUrl();
                // The storage key is the URL's last path segment, so ".../files/12345" gives
                // "12345". A URL with no slash is used whole, because lastIndexOf returns -1 and
                // the substring starts at 0.
                String key = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
                QiniuUtils.delete(key);
            }catch(Exception e) {
                log.error("删除七牛云失败：e={}",e.getMessage());
            }
        }
        
        row = tenantDataStatisticsExportMapper.removeExport(TenantDataStatisticsExport.statusDelete, viewIdList);
        if( Objects.isNull(row) ) {
            row = NumberUtils.INTEGER_ZERO;
        }
        return row;
    }

    /**
     * Builds one sheet row per tenant info row. The info rows are always yesterday's, as an ISO
     * yyyy-MM-dd string from LocalDate, whatever range is given. startDate and endDate only bound
     * the per-tenant order, delivery and verification sums, and nulls mean all days. Each tenant
     * costs three mapper queries, and an empty info list returns an empty list.
     */
    public List<TenantDataStatisticsExcelVo> getDetailByDateExcelDataList( String startDate, String endDate ) {
        List<TenantDataStatisticsExcelVo> resultList = Lists.newArrayList();

        String yesterday = LocalDate.now().minusDays(1).toString();
        List<TenantDataStatisticsInfo> infoList = tenantDataStatisticsInfoMapper.getInfoByNow(yesterday);
        if( CollectionUtils.isEmpty(infoList) ) return resultList;

        // This channel map stays empty, so the group-sum methods leave every channel name empty
        // and never add the offline-shop suffix. Only the summed numbers and the channel types are
        // used below.
        Map<Integer, Channel> map = new HashMap<Integer, Channel>();
        TenantDataStatisticsExcelVo excelVo = null;

        for( TenantDataStatisticsInfo i : infoList ) {
            Long tenantId = i.getTenantId();
            // A fresh VO for each tenant. copyProperties copies the info row's properties whose
            // names and types match.
            excelVo = new TenantDataStatisticsExcelVo();
            //基本用户信息
            BeanUtils.copyProperties(i, excelVo);

            //订单数据
            List<TenantDataStatisticsRecordOrderVo> orderList = tenantDataStatisticsTenantOrderMapper.getByTenantIdAndDateGroupChannelTypeSumList(tenantId, startDate, endDate);
            //配送数据
            List<TenantDataStatisticsRecordDeliveryVo> deliveryList = tenantDataStatisticsTenantDeliveryMapper.getByTenantIdAndDateGroupChannelTypeSumList(tenantId, startDate, endDate);
            //核销数据
            List<TenantDataStatisticsRecordVerificationVo> verificationList = tenantDataStatisticsTenantVerificationMapper.getByTenantIdAndDateGroupChannelTypeSumList(tenantId, startDate, endDate);

            //订单数据
            if(CollectionUtils.isNotEmpty(orderList)) {
                // The grouped list includes the 总计 row, whose null channel type toInt turns into
                // 0. Each known channel type fills its own pair of columns. A type that matches no
                // enum value leaves the row unchanged.
                List<TenantDataStatisticsRecordOrderVo> orderVoList = orderGroupSumList(orderList, map);
                for( TenantDataStatisticsRecordOrderVo j : orderVoList ) {
                    int channelId = NumberUtils.toInt(j.getChannelType());
                    int orderTotal = j.getOrderTotal();
                    int orderCompleteTotal = j.getOrderCompleteTotal();

                    if( ChannelEnum.CHANNEL_OFFLINE_SHOP.getValue().equals(channelId) ) {
                        excelVo.setOrderTotal(orderTotal);
                        excelVo.setOrderCompleteTotal(orderCompleteTotal);
                    }
                    if( ChannelEnum.CHANNEL_MT.getValue().equals(channelId) ) {
                        excelVo.setOrderMtTotal(orderTotal);
                        excelVo.setOrderMtCompleteTotal(orderCompleteTotal);
                    }
                    if( ChannelEnum.CHANNEL_MTSG.getValue().equals(channelId) ) {
                        excelVo.setOrderMtSgTotal(orderTotal);
                        excelVo.setOrderMtSgCompleteTotal(orderCompleteTotal);
                    }
                    if( ChannelEnum.CHANNEL_TG.getValue().equals(channelId) ) {
                        excelVo.setOrderMtDpTotal(orderTotal);
                        excelVo.setOrderMtDpCompleteTotal(orderCompleteTotal);
                    }
                    if( ChannelEnum.CHANNEL_ELMWM.getValue().equals(channelId) ) {
                        excelVo.setOrderElmTotal(orderTotal);
                        excelVo.setOrderElmCompleteTotal(orderCompleteTotal);
                    }
                    if( ChannelEnum.CHANNEL_ELMLS.getValue().equals(channelId) ) {
                        excelVo.setOrderElmLsTotal(orderTotal);
                        excelVo.setOrderElmLsCompleteTotal(orderCompleteTotal);
                    }
                    if( ChannelEnum.CHANNEL_DYTG.getValue().equals(channelId) ) {
                        excelVo.setOrderDyTotal(orderTotal);
                        excelVo.setOrderDyCompleteTotal(orderCompleteTotal);
                    }

                }
            }
            
            // 配送数据
            if( CollectionUtils.isNotEmpty(deliveryList) ) {
                // Logistics codes are compared as strings against the grouped channel type,
                // including the raw ZIPEI_ORDER. The 总计 row's null type matches none of them.
                List<TenantDataStatisticsRecordDeliveryVo> deliveryVoList = deliveryGroupSumList(deliveryList);
                for( TenantDataStatisticsRecordDeliveryVo j : deliveryVoList ) {
                    String logisticsType = j.getChannelType();
                    int deliveryReceiveTotal = j.getDeliveryReceiveTotal();
                    int deliverySuccessTotal = j.getDeliverySuccessTotal();
                    // Fees are written as text. A null sum becomes "0.00", and any other sum keeps
                    // its summed scale through BigDecimal.toString, for example "7.75".
                    String deliveryFeeSum = initBigDecimal;
                    if(Objects.nonNull(j.getDeliveryFeeSum())) {
                        deliveryFeeSum = j.getDeliveryFeeSum().toString();
                    }

                    if( LogisticsEnum.UU.code().equals(logisticsType) ) {
                        excelVo.setDeliveryUuReceiveTotal( deliveryReceiveTotal );
                        excelVo.setDeliveryUuSuccessTotal( deliverySuccessTotal );
                        excelVo.setDeliveryUuFeeSum( deliveryFeeSum );
                    }
                    if( LogisticsEnum.DADA.code().equals(logisticsType) ) {
                        excelVo.setDeliveryDadaReceiveTotal(deliveryReceiveTotal);
                        excelVo.setDeliveryDadaSuccessTotal(deliverySuccessTotal);
                        excelVo.setDeliveryDadaFeeSum(deliveryFeeSum);
                    }
                    if( LogisticsEnum.SS.code().equals(logisticsType) ) {
                        excelVo.setDeliverySsReceiveTotal(deliveryReceiveTotal);
                        excelVo.setDeliverySsSuccessTotal(deliverySuccessTotal);
                        excelVo.setDeliverySsFeeSum(deliveryFeeSum);
                    }
                    if( LogisticsEnum.SFTC.code().equals(logisticsType) ) {
                        excelVo.setDeliverySfReceiveTotal(deliveryReceiveTotal);
                        excelVo.setDeliverySfSuccessTotal(deliverySuccessTotal);
                        excelVo.setDeliverySfFeeSum(deliveryFeeSum);
                    }
                    if( LogisticsEnum.FENGNIAOODS.code().equals(logisticsType) ) {
                        excelVo.setDeliveryFnReceiveTotal(deliveryReceiveTotal);
                        excelVo.setDeliveryFnSuccessTotal(deliverySuccessTotal);
                        excelVo.setDeliveryFnFeeSum(deliveryFeeSum);
                    }
                    if( LogisticsEnum.MTZBODS.code().equals(logisticsType) ) {
                        excelVo.setDeliveryMtZbReceiveTotal(deliveryReceiveTotal);
                        excelVo.setDeliveryMtZbSuccessTotal(deliverySuccessTotal);
                        excelVo.setDeliveryMtZbFeeSum(deliveryFeeSum);
                    }
                    if( LogisticsEnum.FENNIAOZBODS.code().equals(logisticsType) ) {
                        excelVo.setDeliveryFnZbReceiveTotal(deliveryReceiveTotal);
                        excelVo.setDeliveryFnZbSuccessTotal(deliverySuccessTotal);
                        excelVo.setDeliveryFnZbFeeSum(deliveryFeeSum);
                    }

                    // 自配送
                    if( ZIPEI_ORDER.equals(logisticsType) ) {
                        excelVo.setDeliveryZpReceiveTotal(deliveryReceiveTotal);
                        excelVo.setDeliveryZpSuccessTotal(deliverySuccessTotal);
                    }
                }
            }
            
            // 核销数据
            if( CollectionUtils.isNotEmpty(verificationList) ) {
                // Only the CHANNEL_TG and CHANNEL_DYTG groups are written. Their fees are rounded
                // to two places HALF_UP, so 12.345 becomes "12.35".
                List<TenantDataStatisticsRecordVerificationVo> verificationVoList = verificationGroupSumList(verificationList, map);
                for( TenantDataStatisticsRecordVerificationVo j : verificationVoList ) {
                    int channelId = NumberUtils.toInt(j.getChannelType());
                    int verificationTotal = j.getVerificationTotal();
                    BigDecimal verificationFeeSum = j.getVerificationFeeSum();
    
                    if( ChannelEnum.CHANNEL_TG.getValue().equals(channelId) ) {
                        excelVo.setVerificationMtDpTotal(verificationTotal);
                        excelVo.setVerificationMtDpFeeSum(setScale(verificationFeeSum));
                    }
                    if( ChannelEnum.CHANNEL_DYTG.getValue().equals(channelId) ) {
                        excelVo.setVerificationDyTotal(verificationTotal);
                        excelVo.setVerificationDyFeeSum(setScale(verificationFeeSum));
                    }
                }    
            }
            
            // Runs last, so every column the loops left unset gets its default value.
            defaultValue(excelVo); //默认给值

            resultList.add(excelVo);
        }

        return resultList;
    }

    @Override
    public PageInfo<TenantDataStatisticsExport> getTenantDataStatisticsExportPage(TenantDataStatisticsExportSearchDto dto) {

        // PageHelper.startPage applies only to the next query on the current thread, so it must
        // stay directly before the list query. PageInfo then carries the page number, page size
        // and total count.
        PageHelper.startPage(dto.getPageNo(), dto.getPageSize());
        
        List<TenantDataStatisticsExport> list = tenantDataStatisticsExportMapper.getTenantDataStatisticsExportAllList();
        
        return new PageInfo<>(list);
    }

    @Override
    public Long saveAllTenantDataStatistics(TenantDataStatistics entity) {
        Long viewId = null;
        
        // The type is unboxed into an int, so the entity must carry one. Incremental rows are
        // always inserted as new history records, and the new view id is returned.
        int statisticalType = entity.getStatisticalType();
        if( incremental.equals(statisticalType)  ) { //只做history累計歷史記錄日誌，不匯總
            viewId = UniqueKeyGenerator.generateViewId();
            entity.setViewId(viewId);
            int row = tenantDataStatisticsMapper.insert(entity);
            log.info("TenantStatisticsServiceImpl => saveAllTenantDataStatistics statisticalType={} => 结果 row={}", statisticalType, row);
            return viewId;
        }

        //保存总计数据
        TenantDataStatistics entityAll = tenantDataStatisticsMapper.getByStatisticalTypeOrDataNow(statisticalType, null);
        // For any other type, the single stored row of that type is the running total. The first
        // call inserts the entity as that row and returns its new view id.
        if(Objects.isNull(entityAll)) {
            viewId = UniqueKeyGenerator.generateViewId();
            entity.setViewId(viewId);
            int row = tenantDataStatisticsMapper.insert(entity);
            log.info("TenantStatisticsServiceImpl => saveAllTenantDataStatistics init => 结果 row={}", row);
            return viewId;
        }

        // Later calls add the new figures onto the stored ones, treating null as zero and rounding
        // money to two places. Example: a stored recharge amount of 100.00 plus 25.505 becomes
        // 125.51. The stored row's own view id is returned, not a new one.
        entityAll.setRegisterTotal( addNumber(entityAll.getRegisterTotal(), entity.getRegisterTotal()) );
        entityAll.setRechargeTotal( addNumber(entityAll.getRechargeTotal(), entity.getRechargeTotal()) );
        entityAll.setRechargeAmount( addBigDecimal(entityAll.getRechargeAmount(), entity.getRechargeAmount()) );
        entityAll.setRechargePrincipal( addBigDecimal(entityAll.getRechargePrincipal(), entity.getRechargePrincipal()) );
        entityAll.setRechargePresented( addBigDecimal(entityAll.getRechargePresented(), entity.getRechargePresented()) );
        entityAll.setConsumeAmount( addBigDecimal(entityAll.getConsumeAmount(), entity.getConsumeAmount()) );
        
        int row = tenantDataStatisticsMapper.update(entityAll);
        log.info("TenantStatisticsServiceImpl => saveAllTenantDataStatistics => 结果 row={}", row);
        
        return entityAll.getViewId();
    }

    @Override
    public Result<String> saveTenantDataStatisticsExport(TenantDataStatisticsExportSaveDto dto) {
        //参数
        Long adminUserViewId = dto.getAdminUserViewId();
        String startDate = dto.getStartDate();
        String endDate = dto.getEndDate();

        //参数校验
        if( Objects.isNull(adminUserViewId) ) {
            // Without an admin view id, nothing is saved and a parameter-error Result is returned.
            return new Result( ReturnCodeEnum.PARAMETER_ERROR.getValue().intValue(), ReturnCodeEnum.PARAMETER_ERROR.getDisplay(), "adminUserViewId不能为空");
        }

        // The title is also the sheet name. Dates A and B give 商户明细数据（A至B）.xlsx, and without both
        // dates the title marks the data as cumulative up to yesterday.
        String excelName = "商户明细数据";

        if( StringUtils.isNotBlank(startDate) &&  StringUtils.isNotBlank(endDate) ) {
            excelName += "（"+startDate+"至"+endDate+"）";
        }else {
            // The dto is cleared, and export() reads its dates, so the sums cover all days.
            dto.setStartDate(null);
            dto.setEndDate(null);
            excelName += "（截止昨日累计数据）";
        }
        excelName += ".xlsx";
        
        // The record starts in process state, and export() later sets it to success or error. If
        // the insert fails, a business error is returned and no export is queued.
        Long viewId = UniqueKeyGenerator.generateViewId();
        TenantDataStatisticsExport entity = TenantDataStatisticsExport.builder()
            .viewId(viewId)
            .title(excelName)
            .exportStatus(TenantDataStatisticsExport.exportStatusProcess)
            .creatorViewId(adminUserViewId)
            .build();
        
        int row = tenantDataStatisticsExportMapper.insert(entity);
        if( row <= 0 ) {
            return new Result( ReturnCodeEnum.BUSINESS_ERROR.getValue().intValue(), ReturnCodeEnum.BUSINESS_ERROR.getDisplay(), "保存excel失败");
        }
        export( viewId, excelName, dto.getStartDate(), dto.getEndDate() );
        // Success here only means the job record exists and the build is queued. The file's
        // outcome is read later from the record's status and URL.
        return new Result( ReturnCodeEnum.SUCCEED.getValue().intValue(), ReturnCodeEnum.SUCCEED.getDisplay() );
    }

    @Override
    public int update(TenantDataStatistics tenantDataStatistics) {
        return tenantDataStatisticsMapper.update(tenantDataStatistics);
    }

    /**
     * Resolves the view id to the record's primary id before updating. Returns 0 when no record
     * has that view id.
     */
    public int updateExportStatus(Long viewId, Integer exportStatus) {
        TenantDataStatisticsExport entity = tenantDataStatisticsExportMapper.getByViewId(viewId);
        if(Objects.isNull(entity)) {
            return 0;
        }
        return tenantDataStatisticsExportMapper.updateExportStatus(entity.getId(), exportStatus);
    }

    /**
     * Resolves the record the same way as updateExportStatus and returns 0 when none matches.
     */
    public int updateExportFileUrl(Long viewId, String fileUrl) {
        TenantDataStatisticsExport entity = tenantDataStatisticsExportMapper.getByViewId(viewId);
        if(Objects.isNull(entity)) {
            return 0;
        }
        return tenantDataStatisticsExportMapper.updateFileUrl(entity.getId(), fileUrl);
    }

    @Override
    public int saveDeliveryAll(Long detailViewId, Integer statisticalType, List<TenantDataStatisticsTenantPoiDelivery> list) {

        // Incremental data is appended as history rows. Any other type is merged into the stored
        // per-channel totals for that type.
        if( incremental.equals(statisticalType)  ) { //只做history历程记录并不匯總
            return batchInsertDelivery(detailViewId, statisticalType, list);
        }
        
        /* 配送数据需要统计 start  */
        List<TenantDataStatisticsTenantPoiDelivery> listAll = tenantDataStatisticsDeliveryMapper.getByRecordType(statisticalType);
            // If nothing of this type is stored yet, the new rows are inserted and become the
            // totals.
            if(CollectionUtils.isEmpty(listAll)) { //总数据没数据，则新增保存
                return batchInsertDelivery(detailViewId, statisticalType, list);
            }
            //总数据已有 进行统计    
            listAll.addAll(list);  //主数据与新数据 进行累加统计

            // Stored and new rows are pooled, regrouped by channel type, and each group is summed
            // into one row tagged with totalQuantity and detailViewId. Example: a stored receive
            // count of 10 plus a new 4 for one channel gives 14. The counts are unboxed and the
            // fees go through BigDecimal::add, so neither may be null.
            List<TenantDataStatisticsTenantPoiDelivery> listNewList = Lists.newArrayList(); //总统计数据
            Map<String, List<TenantDataStatisticsTenantPoiDelivery>> map = listAll.stream().collect(Collectors.groupingBy(item->item.getChannelType())); //根据平台分组
            for( String channelType : map.keySet() ) {
                List<TenantDataStatisticsTenantPoiDelivery> listTemp = map.get(channelType);
                int deliveryReceiveTotal = listTemp.stream().mapToInt(t -> t.getDeliveryReceiveTotal()).sum();
                int deliverySuccessTotal = listTemp.stream().mapToInt(t -> t.getDeliverySuccessTotal()).sum();
                BigDecimal deliveryFeeSum = listTemp.stream().map(TenantDataStatisticsTenantPoiDelivery::getDeliveryFeeSum).reduce(BigDecimal.ZERO, BigDecimal::add);
                int deliveryBindingTotal = listTemp.stream().mapToInt(t -> t.getDeliveryBindingTotal()).sum();
                int deliverySendTotal = listTemp.stream().mapToInt(t -> t.getDeliverySendTotal()).sum();

                TenantDataStatisticsTenantPoiDelivery entity = new TenantDataStatisticsTenantPoiDelivery( detailViewId, totalQuantity, channelType, 
                                                deliveryReceiveTotal, deliverySuccessTotal, deliveryFeeSum, 
                                                deliveryBindingTotal, deliverySendTotal );
                listNewList.add(entity);
            }
            // All rebuilt rows go to a single updateBatch call, and the mapper's row count is
            // returned.
            int row = tenantDataStatisticsDeliveryMapper.updateBatch(listNewList);
            log.info("TenantStatisticsServiceImpl => saveDeliveryAll => 结果 row={}", row);
            return row;
        /* 配送数据需要统计 end   */
    }

    /**
     * Before the single batch insert, sets on each row the record type, its own fresh view id and
     * the header's detailViewId. A null or empty list skips this step but is still passed to
     * batchInsert.
     */
    private int batchInsertDelivery(Long detailViewId, Integer statisticalType, List<TenantDataStatisticsTenantPoiDelivery> list) {
        //補足統計類型和唯一編號
        if(CollectionUtils.isNotEmpty(list)) {
            for(TenantDataStatisticsTenantPoiDelivery i : list) {
                i.setRecordType(statisticalType);
                i.setViewId(UniqueKeyGenerator.generateViewId());
                i.setDetailViewId(detailViewId);
            }
        }
        int row = tenantDataStatisticsDeliveryMapper.batchInsert(list);
        log.info("TenantStatisticsServiceImpl => init saveDeliveryAll => 结果 row={}", row);
        return row;
    }

    @Override
    public int insertStatistics(TenantDataStatistics tenantDataStatistics) {

        return tenantDataStatisticsMapper.insert(tenantDataStatistics);
    }

    @Override
    public int insertStatisticsDetail(TenantDataStatisticsTenantPoi tenantDataStatisticsTenantPoi) {

        return tenantDataStatisticsTenantPoiMapper.insert(tenantDataStatisticsTenantPoi);
    }

    @Override
    public int batchInsertTenantPoiDelivery(Long detailViewId, List<TenantDataStatisticsTenantPoiDelivery> list) {

        // Only detailViewId is set here. Unlike batchInsertDelivery, no view id or record type is
        // added, and the list must be non-null.
        list = setDeliveryDetailViewIdList(detailViewId, list);
        return tenantDataStatisticsTenantPoiDeliveryMapper.batchInsert(list);
    }

    @Override
    public int batchInsertTenantDelivery(Long detailViewId, List<TenantDataStatisticsTenantPoiDelivery> list) {
        
        list = setDeliveryDetailViewIdList(detailViewId, list);
        return tenantDataStatisticsTenantDeliveryMapper.batchInsert(list);
    }

    @Override
    public int insertDelivery(TenantDataStatisticsTenantPoiDelivery entity) {
        
        return tenantDataStatisticsTenantPoiDeliveryMapper.insert(entity);
    }

    @Override
    public int saveOrderAll(Long detailViewId, Integer statisticalType, List<TenantDataStatisticsTenantPoiOrder> list) {
        
        // Same flow as saveDeliveryAll, but for order rows. The rebuilt rows carry the passed
        // statisticalType, which in the merge branch is never incremental.
        if( incremental.equals(statisticalType)  ) { //只做history历程记录并不匯總
            return batchInsertOrder(detailViewId, statisticalType, list);
        }

        /* 订单数据需要统计 start */
            List<TenantDataStatisticsTenantPoiOrder> listAll = tenantDataStatisticsOrderMapper.getByRecordType(statisticalType);
            if(CollectionUtils.isEmpty(listAll)) { //总数据没数据，则新增保存
                return batchInsertOrder(detailViewId, statisticalType, list);
            }
            //总数据已有 进行统计    
            listAll.addAll(list); //主数据与新数据 进行累加统计

            List<TenantDataStatisticsTenantPoiOrder> listNewList = Lists.newArrayList(); //总统计数据
            Map<String, List<TenantDataStatisticsTenantPoiOrder>> map = listAll.stream().collect(Collectors.groupingBy(item->item.getChannelType())); //根据平台分组
            
            for( String channelType : map.keySet() ) {
                List<TenantDataStatisticsTenantPoiOrder> listTemp = map.get(channelType);

                // mapToInt unboxes each count, so null counts throw. Example: a stored orderTotal
                // of 30 plus a new 5 for one channel gives 35.
                int orderTotal = listTemp.stream().mapToInt(t -> t.getOrderTotal()).sum();
                int orderCompleteTotal = listTemp.stream().mapToInt(t -> t.getOrderCompleteTotal()).sum();
                int empowerTotal = listTemp.stream().mapToInt(t -> t.getEmpowerTotal()).sum();

                TenantDataStatisticsTenantPoiOrder entity = new TenantDataStatisticsTenantPoiOrder( detailViewId, statisticalType, channelType, 
                            orderTotal, orderCompleteTotal, empowerTotal);
                listNewList.add(entity);
            }
            int row = tenantDataStatisticsOrderMapper.updateBatch(listNewList);
            log.info("TenantStatisticsServiceImpl => saveOrderAll => 结果 row={}", row);
            return row;
        /* 订单数据需要统计 end   */
    }

    /**
     * Sets the record type, a fresh view id and detailViewId on each order row, then inserts them
     * in one batch.
     */
    private int batchInsertOrder( Long detailViewId, Integer statisticalType, List<TenantDataStatisticsTenantPoiOrder> list ) {
        //補足統計類型和唯一編號
        if(CollectionUtils.isNotEmpty(list)) {
            for(TenantDataStatisticsTenantPoiOrder i : list) {
                i.setRecordType(statisticalType);
                i.setViewId(UniqueKeyGenerator.generateViewId());
                i.setDetailViewId(detailViewId);
            }
        }
        int row = tenantDataStatisticsOrderMapper.batchInsert(list);
        log.info("TenantStatisticsServiceImpl => init saveOrderAll => 结果 row={}", row);
        return row;
    }

    @Override
    public int batchInsertTenantPoiOrder(Long detailViewId, List<TenantDataStatisticsTenantPoiOrder> list) {

        // Sets only detailViewId, in place, and the list must be non-null.
        list = setOrderDetailViewIdList(detailViewId, list);    
        return tenantDataStatisticsTenantPoiOrderMapper.batchInsert(list);
    }

    @Override
    public int batchInsertTenantOrder(Long detailViewId, List<TenantDataStatisticsTenantPoiOrder> list) {
        
        list = setOrderDetailViewIdList(detailViewId, list);    
        return tenantDataStatisticsTenantOrderMapper.batchInsert(list);
    }

    @Override
    public int insertOrder(TenantDataStatisticsTenantPoiOrder entity) {
        return tenantDataStatisticsTenantPoiOrderMapper.insert(entity);
    }

    @Override
    public int saveVerificationAll(Long detailViewId, Integer statisticalType, List<TenantDataStatisticsTenantPoiVerification> list) {

        // Same flow once more: append when incremental, otherwise merge stored and new rows per
        // channel. Example: 10 coupons / 100.00 stored plus 2 / 15.50 new give 12 / 115.50.
        if( incremental.equals(statisticalType)  ) { //只做history历程记录并不匯總
            return batchInsertVerification(detailViewId, statisticalType, list);
        }

        /* 核销数据需要统计 start */
            List<TenantDataStatisticsTenantPoiVerification> listAll = tenantDataStatisticsVerificationMapper.getByRecordType(statisticalType);
            if(CollectionUtils.isEmpty(listAll)) { //总数据没数据，则新增保存
                return batchInsertVerification(detailViewId, statisticalType, list);
            }
            //总数据已有 进行统计    
            listAll.addAll(list); //主数据与新数据 进行累加统计

            List<TenantDataStatisticsTenantPoiVerification> listNewList = Lists.newArrayList(); //总统计数据
            Map<String, List<TenantDataStatisticsTenantPoiVerification>> map = listAll.stream().collect(Collectors.groupingBy(item->item.getChannelType())); //根据平台分组
            
            for( String channelType : map.keySet() ) {
                List<TenantDataStatisticsTenantPoiVerification> listTemp = map.get(channelType);

                int verificationTotal = listTemp.stream().mapToInt(t -> t.getVerificationTotal()).sum();
                BigDecimal verificationFeeSum = listTemp.stream().map(TenantDataStatisticsTenantPoiVerification::getVerificationFeeSum).reduce(BigDecimal.ZERO, BigDecimal::add);

                TenantDataStatisticsTenantPoiVerification entity = new TenantDataStatisticsTenantPoiVerification( detailViewId, totalQuantity, channelType, 
                            verificationTotal, verificationFeeSum);
                listNewList.add(entity);
            }
            int row = tenantDataStatisticsVerificationMapper.updateBatch(listNewList);
            log.info("TenantStatisticsServiceImpl => saveVerificationAll => 结果 row={}", row);
            return row;
        /* 核销数据需要统计 end   */
    }

    /**
     * Sets the record type, a fresh view id and detailViewId on each verification row before the
     * batch insert.
     */
    private int batchInsertVerification(Long detailViewId, Integer statisticalType, List<TenantDataStatisticsTenantPoiVerification> list) {
        //補足統計類型和唯一編號
        if(CollectionUtils.isNotEmpty(list)) {
            for(TenantDataStatisticsTenantPoiVerification i : list) {
                i.setRecordType(statisticalType);
                i.setViewId(UniqueKeyGenerator.generateViewId());
                i.setDetailViewId(detailViewId);
            }
        }
        int row = tenantDataStatisticsVerificationMapper.batchInsert(list);
        log.info("TenantStatisticsServiceImpl => init saveDeliveryAll => 结果 row={}", row);
        return row;
    }

    @Override
    public int batchInsertTenantPoiVerification(Long detailViewId, List<TenantDataStatisticsTenantPoiVerification> list) {
        
        // Sets only detailViewId on each row, in place, and the list must be non-null.
        list = setVerificationDetailViewIdList(detailViewId, list);
        return tenantDataStatisticsTenantPoiVerificationMapper.batchInsert(list);
    }

    @Override
    public int batchInsertTenantVerification(Long detailViewId, List<TenantDataStatisticsTenantPoiVerification> list) {
        
        list = setVerificationDetailViewIdList(detailViewId, list);
        return tenantDataStatisticsTenantVerificationMapper.batchInsert(list);
    }

    @Override
    public int insertVerification(TenantDataStatisticsTenantPoiVerification entity) {
        return tenantDataStatisticsTenantPoiVerificationMapper.insert(entity);
    }

    @Override
    public int tenantInfoBatchInsert(List<TenantDataStatisticsInfo> list) {
        return tenantDataStatisticsInfoMapper.batchInsert(list);
    }

    @Override
    public Long saveTenantDataStatisticsTenant(Long tenantId, String now) {
        // Inserts a per-tenant header with a fresh view id and returns that id. The insert count
        // is only logged.
        Long viewId = UniqueKeyGenerator.generateViewId(); 
        TenantDataStatisticsTenant data = new TenantDataStatisticsTenant();
        data.setTenantId(tenantId);
        data.setViewId(viewId);
        data.setCreateDate(now);
        int row = tenantDataStatisticsTenantMapper.insert(data);

        log.info("TenantStatisticsServiceImpl => saveTenantDataStatisticsTenant => row={}",row);
        
        return viewId;
    }

    
    // 数值累加工具 -->
    private int addNumber(Integer a, Integer b) {
        // Null operands count as 0, so null plus 5 gives 5. The sum is plain int addition and
        // wraps on overflow.
        if(Objects.isNull(a)) a = 0;
        if(Objects.isNull(b)) b = 0;
        return a.intValue() + b.intValue();
    }
    /**
     * Null operands count as zero, and the sum is rounded to two places HALF_UP, so 1.005 plus
     * null gives 1.01.
     */
    private BigDecimal addBigDecimal(BigDecimal a, BigDecimal b) {
        if(Objects.isNull(a)) a = BigDecimal.ZERO;
        if(Objects.isNull(b)) b = BigDecimal.ZERO;
        
        return a.add(b).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Builds a new SimpleDateFormat on each call, so no formatter instance is shared across
     * threads. The pattern is yyyy-MM-dd HH:mm:ss.
     */
    private String dateTimeFormat(Date currentTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(currentTime);
    }
    
    /**
     * Runs on the shared cached thread pool, so the caller returns before the file exists. Any
     * exception, or an upload that returns an empty URL, marks the record as error.
     */
    private void export( Long exportViewId, String excelName, String startDate, String endDate ) {
        ThreadPoolExecutorUtils.getCacheExecutorService().execute(() -> {
            log.error("导出超管统计数据开始 exportViewId={}", exportViewId);
            try {
                //获取列表
                List<TenantDataStatisticsExcelVo> voList = getDetailByDateExcelDataList(startDate, endDate);
    
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Builds the whole workbook in memory. EasyExcel writes every row into a byte
                // array under the export title as sheet name, and the array is uploaded with the
                // export view id as key.
                EasyExcel.write(bos, TenantDataStatisticsExcelVo.class).sheet(excelName).doWrite(voList);
                
                String url = QiniuUtils.upload(bos.toByteArray(), exportViewId+"");
                if (StringUtil.isNotEmpty(url)) {
                    // The URL is stored before the status becomes success, so a record already
                    // shows its URL by the time it reads as successful.
                    updateExportFileUrl(exportViewId, url);
                    updateExportStatus(exportViewId, TenantDataStatisticsExport.exportStatusSuccess);
                } else {
                    updateExportStatus(exportViewId, TenantDataStatisticsExport.exportStatusError);
                }
            }catch(Exception e) {
                log.error("导出超管统计数据失败 e={}",e.getMessage());
                updateExportStatus(exportViewId, TenantDataStatisticsExport.exportStatusError);
            }
            log.info("导出超管统计数据结束 exportViewId={}", exportViewId);
        });
    }
    
    /**
     * Fills each sheet column in place. Blank text becomes "", blank money becomes "0.00", and
     * null counts become 0. Flags are always rewritten, so "1" shows 是 and any other value, null
     * included, shows 否. Call this only once per row: a second pass would turn 是 into 否.
     */
    private void defaultValue(TenantDataStatisticsExcelVo excelVo) {
        excelVo.setBdInviteCode( isEmpty(excelVo.getBdInviteCode()) ); // BD邀请码
        excelVo.setBdName( isEmpty(excelVo.getBdName()) ); // BD名称

        excelVo.setRegisterDateTime( isEmpty( excelVo.getRegisterDateTime() ) ); // 注册时间
        excelVo.setRechargeStatus( yesOrNo( excelVo.getRechargeStatus() ) ); // 是否充值
        excelVo.setRechargeFirstDateTime( isEmpty(excelVo.getRechargeFirstDateTime()) ); // 首次充值时间
        excelVo.setRechargeFirstPayAmount( isEmptyBigDecimal(excelVo.getRechargeFirstPayAmount()) ); // 首次充值本金
        excelVo.setRechargeFirstPresentedAmount( isEmptyBigDecimal(excelVo.getRechargeFirstPresentedAmount()) ); // 首次充值赠送
        excelVo.setRechargeLastDateTime( isEmpty(excelVo.getRechargeLastDateTime()) ); // 最后充值时间
        excelVo.setRechargeLastPayAmount( isEmptyBigDecimal(excelVo.getRechargeLastPayAmount()) ); // 最后充值本金
        excelVo.setRechargeLastPresentedAmount( isEmptyBigDecimal(excelVo.getRechargeLastPresentedAmount()) ); // 最后充值赠送

        excelVo.setXiaomAmount( isEmptyBigDecimal(excelVo.getXiaomAmount()) ); // 消美投金额
        excelVo.setXiaomPrincipaAmount( isEmptyBigDecimal(excelVo.getXiaomPrincipaAmount()) ); // 消美投本金
        excelVo.setXiaomPresentedAmount( isEmptyBigDecimal(excelVo.getXiaomPresentedAmount()) ); // 消美投赠送

        excelVo.setBindingOfflineStores( yesOrNo(excelVo.getBindingOfflineStores()) ); // 绑定线下门店
        excelVo.setBindingMtwm( yesOrNo(excelVo.getBindingMtwm()) ); // 绑定美团外卖
        excelVo.setBindingMtsg( yesOrNo(excelVo.getBindingMtsg()) ); // 绑定美团闪购
        excelVo.setBindingMtdp( yesOrNo(excelVo.getBindingMtdp()) ); // 绑定美团点评
        excelVo.setBindingElmwm( yesOrNo(excelVo.getBindingElmwm()) ); // 绑定饿了么外卖
        excelVo.setBindingElmls( yesOrNo(excelVo.getBindingElmls()) ); // 绑定饿了么零售
        excelVo.setBindingDylk( yesOrNo(excelVo.getBindingDylk()) ); // 绑定抖音

        excelVo.setBindingUu( yesOrNo(excelVo.getBindingUu()) ); // 绑定UU
        excelVo.setBindingDada( yesOrNo(excelVo.getBindingDada()) ); // 绑定达达
        excelVo.setBindingSs( yesOrNo(excelVo.getBindingSs()) ); // 绑定闪送
        excelVo.setBindingSstc( yesOrNo(excelVo.getBindingSstc()) ); // 绑定顺丰同城
        excelVo.setBindingFn( yesOrNo(excelVo.getBindingFn()) ); // 绑定蜂鸟

        excelVo.setOrderTotal( isEmptyInteger(excelVo.getOrderTotal()) ); //线下门店 => 订单数
        excelVo.setOrderCompleteTotal( isEmptyInteger(excelVo.getOrderCompleteTotal()) ); //线下门店 => 成功订单数
        excelVo.setOrderMtTotal( isEmptyInteger(excelVo.getOrderMtTotal()) ); //美团外卖 => 订单数
        excelVo.setOrderMtCompleteTotal( isEmptyInteger(excelVo.getOrderMtCompleteTotal()) ); //美团外卖 => 成功订单数
        excelVo.setOrderMtSgTotal( isEmptyInteger(excelVo.getOrderMtSgTotal()) ); //美团闪购 => 订单数
        excelVo.setOrderMtSgCompleteTotal( isEmptyInteger(excelVo.getOrderMtSgCompleteTotal()) ); //美团闪购 => 成功订单数

        excelVo.setOrderMtDpTotal( isEmptyInteger(excelVo.getOrderMtDpTotal()) ); //美团点评 => 订单数
        excelVo.setOrderMtDpCompleteTotal( isEmptyInteger(excelVo.getOrderMtDpCompleteTotal()) ); //美团点评 => 成功订单数
        excelVo.setOrderElmTotal( isEmptyInteger(excelVo.getOrderElmTotal()) ); //饿了么外卖 => 订单数
        excelVo.setOrderElmCompleteTotal( isEmptyInteger(excelVo.getOrderElmCompleteTotal()) ); //饿了么外卖 => 成功订单数
        excelVo.setOrderElmLsTotal( isEmptyInteger(excelVo.getOrderElmLsTotal()) ); //饿了么零售 => 订单数
        excelVo.setOrderElmLsCompleteTotal( isEmptyInteger(excelVo.getOrderElmLsCompleteTotal()) ); //饿了么零售 => 成功订单数
        excelVo.setOrderDyTotal( isEmptyInteger(excelVo.getOrderDyTotal()) ); //抖音 => 订单数
        excelVo.setOrderDyCompleteTotal( isEmptyInteger(excelVo.getOrderDyCompleteTotal()) ); //抖音 => 成功订单数

        excelVo.setDeliveryUuReceiveTotal( isEmptyInteger(excelVo.getDeliveryUuReceiveTotal()) ); //UU => 配送叫单数
        excelVo.setDeliveryUuSuccessTotal( isEmptyInteger(excelVo.getDeliveryUuSuccessTotal()) ); //UU => 配送成功数
        excelVo.setDeliveryUuFeeSum( isEmptyBigDecimal(excelVo.getDeliveryUuFeeSum()) ); //UU => 配送总费用
        excelVo.setDeliveryDadaReceiveTotal( isEmptyInteger(excelVo.getDeliveryDadaReceiveTotal()) ); //达达 => 配送叫单数
        excelVo.setDeliveryDadaSuccessTotal( isEmptyInteger(excelVo.getDeliveryDadaSuccessTotal()) ); //达达 => 配送成功数
        excelVo.setDeliveryDadaFeeSum( isEmptyBigDecimal(excelVo.getDeliveryDadaFeeSum()) ); //达达 => 配送总费用
        excelVo.setDeliverySsReceiveTotal( isEmptyInteger(excelVo.getDeliverySsReceiveTotal()) ); //闪送 => 配送叫单数
        excelVo.setDeliverySsSuccessTotal( isEmptyInteger(excelVo.getDeliverySsSuccessTotal()) ); //闪送 => 配送成功数
        excelVo.setDeliverySsFeeSum( isEmptyBigDecimal(excelVo.getDeliverySsFeeSum()) ); //闪送 => 配送总费用

        excelVo.setDeliverySfReceiveTotal( isEmptyInteger(excelVo.getDeliverySfReceiveTotal()) ); //顺丰同城 => 配送叫单数
        excelVo.setDeliverySfSuccessTotal( isEmptyInteger(excelVo.getDeliverySfSuccessTotal()) ); //顺丰同城 => 配送成功数
        excelVo.setDeliverySfFeeSum( isEmptyBigDecimal(excelVo.getDeliverySfFeeSum()) ); //顺丰同城 => 配送总费用
        excelVo.setDeliveryFnReceiveTotal( isEmptyInteger(excelVo.getDeliveryFnReceiveTotal()) ); //蜂鸟 => 配送叫单数
        excelVo.setDeliveryFnSuccessTotal( isEmptyInteger(excelVo.getDeliveryFnSuccessTotal()) ); //蜂鸟 => 配送成功数
        excelVo.setDeliveryFnFeeSum( isEmptyBigDecimal(excelVo.getDeliveryFnFeeSum()) ); //蜂鸟 => 配送总费用
        excelVo.setDeliveryMtZbReceiveTotal( isEmptyInteger(excelVo.getDeliveryMtZbReceiveTotal()) ); //美团众包 => 配送叫单数
        excelVo.setDeliveryMtZbSuccessTotal( isEmptyInteger(excelVo.getDeliveryMtZbSuccessTotal()) ); //美团众包 => 配送成功数
        excelVo.setDeliveryMtZbFeeSum( isEmptyBigDecimal(excelVo.getDeliveryMtZbFeeSum()) ); //美团众包 => 配送总费用
        excelVo.setDeliveryFnZbReceiveTotal( isEmptyInteger(excelVo.getDeliveryFnZbReceiveTotal()) ); //蜂鸟众包 => 配送叫单数
        excelVo.setDeliveryFnZbSuccessTotal( isEmptyInteger(excelVo.getDeliveryFnZbSuccessTotal()) ); //蜂鸟众包 => 配送成功数
        excelVo.setDeliveryFnZbFeeSum( isEmptyBigDecimal(excelVo.getDeliveryFnZbFeeSum()) ); //蜂鸟众包 => 配送总费用

        excelVo.setDeliveryZpReceiveTotal( isEmptyInteger(excelVo.getDeliveryZpReceiveTotal()) ); // 自配送 => 配送叫单数
        excelVo.setDeliveryZpSuccessTotal( isEmptyInteger(excelVo.getDeliveryZpSuccessTotal()) ); //自配送 => 配送成功数

        excelVo.setVerificationMtDpTotal( isEmptyInteger(excelVo.getVerificationMtDpTotal()) ); //美团点评 => 核销券数
        excelVo.setVerificationMtDpFeeSum( isEmptyBigDecimal(excelVo.getVerificationMtDpFeeSum()) ); //美团点评 => 交易总额
        excelVo.setVerificationDyTotal( isEmptyInteger(excelVo.getVerificationDyTotal()) ); //抖音 => 核销券数
        excelVo.setVerificationDyFeeSum( isEmptyBigDecimal(excelVo.getVerificationDyFeeSum()) ); //抖音 => 交易总额
    }
    private String yesOrNo(String str) {
        // The constant is compared first, so a null argument gives NO without throwing.
        if(YES_INT.equals(str)) {
            str = YES;
        }else {
            str = NO;
        }
        return str;
    }
    private String isEmpty(String str) {
        // Blank means null, empty or whitespace only, as defined by StringUtils.isBlank.
        if(StringUtils.isBlank(str)) return EMPTY;
        return str;
    }
    private String isEmptyBigDecimal(String str) {
        // Same test, but blank values become "0.00". A non-blank value is returned unchanged and
        // is not rounded.
        if(StringUtils.isBlank(str)) return initBigDecimal;
        return str;
    }
    private int isEmptyInteger(Integer num) {
        // Null becomes 0, and any other value is returned unboxed.
        if( Objects.isNull(num) ) return NumberUtils.INTEGER_ZERO;
        return num;
    }
    
    private String setScale(BigDecimal b) {
        // Rounds to two decimals HALF_UP and returns text, so 2.5 gives "2.50" and 3.456 gives
        // "3.46". A null argument throws.
        return b.setScale(2, RoundingMode.HALF_UP).toString();
    }

    private List<TenantDataStatisticsTenantPoiOrder> setOrderDetailViewIdList( Long detailViewId, List<TenantDataStatisticsTenantPoiOrder> list ){
        // Sets detailViewId on every item in place and returns a new list of the same objects. A
        // null list throws.
        return list.stream().map(
            item->{
                item.setDetailViewId(detailViewId);
                return item;
            }
        ).collect(Collectors.toList());    
    }

    private List<TenantDataStatisticsTenantPoiVerification> setVerificationDetailViewIdList(Long detailViewId, List<TenantDataStatisticsTenantPoiVerification> list) {
        // Sets detailViewId on every verification item in place and returns a new list of the same
        // objects. A null list throws.
        return list.stream().map(
            item->{
                item.setDetailViewId(detailViewId);
                return item;
            }
        ).collect(Collectors.toList());    
    }

    private List<TenantDataStatisticsTenantPoiDelivery> setDeliveryDetailViewIdList(Long detailViewId, List<TenantDataStatisticsTenantPoiDelivery> list) {
        // Sets detailViewId on every delivery item in place and returns a new list of the same
        // objects. A null list throws.
        return list.stream().map(
            item ->{
                item.setDetailViewId(detailViewId);
                return item;
            }
        ).collect(Collectors.toList());    
    }
}
