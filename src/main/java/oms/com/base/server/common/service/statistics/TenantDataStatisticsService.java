/*
 * Builds and stores tenant data statistics: a summary row, tenant and poi detail rows, and
 * delivery, order and verification rows attached to a Long detail view id. Export jobs are
 * created, searched with paging, and updated by view id for status and file URL. formatKey and
 * formatLogKey build String keys from tenant, poi and channel type values.
 */
package oms.com.base.server.common.service.statistics;

import com.github.pagehelper.PageInfo;
import java.util.List;
import oms.com.base.server.common.constants.Result;
import oms.com.base.server.common.dto.statistics.TenantDataStatisticsExportSaveDto;
import oms.com.base.server.common.dto.statistics.TenantDataStatisticsExportSearchDto;
import oms.com.base.server.common.model.statistics.TenantDataStatistics;
import oms.com.base.server.common.model.statistics.TenantDataStatisticsExport;
import oms.com.base.server.common.model.statistics.TenantDataStatisticsInfo;
import oms.com.base.server.common.model.statistics.TenantDataStatisticsTenantPoi;
import oms.com.base.server.common.model.statistics.TenantDataStatisticsTenantPoiDelivery;
import oms.com.base.server.common.model.statistics.TenantDataStatisticsTenantPoiOrder;
import oms.com.base.server.common.model.statistics.TenantDataStatisticsTenantPoiVerification;
import oms.com.base.server.common.vo.statistics.tenant.TenantDataStatisticsExcelVo;
import oms.com.base.server.common.vo.statistics.tenant.TenantDataStatisticsVo;

public interface TenantDataStatisticsService {

    /**
     * Returns a String key for a tenant and poi pair; formatLogKey below builds one that also
     * includes a channel type.
     */
    String formatKey(Long tenantId, Long poiId);
    String formatLogKey(Long tenantId, Long poiId, String channelType);
    TenantDataStatisticsVo getByStatisticalData(String startDate, String endDate);
    TenantDataStatisticsTenantPoi getByTenantIdAndPoiId(Long tenantId, Long poiId, String today);
    /**
     * Returns a Long, the same type as the detailViewId taken by the batch inserts below;
     * saveTenantDataStatisticsTenant does the same without a poi id.
     */
    Long saveTenantDataStatisticsTenantPoi(Long tenantId, Long poiId, String now);
    /**
     * Export rows can be read or removed by a day string, or read one at a time by Long view id.
     */
    List<TenantDataStatisticsExport> getExportByDateList(String toDay);
    TenantDataStatisticsExport getExportByViewId(Long viewId);
    Integer removeExportByDate(String toDay);
    List<TenantDataStatisticsExcelVo> getDetailByDateExcelDataList(String startDate, String endDate);
    PageInfo<TenantDataStatisticsExport> getTenantDataStatisticsExportPage(TenantDataStatisticsExportSearchDto dto);
    Long saveAllTenantDataStatistics(TenantDataStatistics entity);
    /**
     * Returns a Result typed with String, unlike the Long returned by saveAllTenantDataStatistics.
     */
    Result<String> saveTenantDataStatisticsExport(TenantDataStatisticsExportSaveDto dto);
    int update(TenantDataStatistics tenantDataStatistics);
    /**
     * Export status and file URL are updated by separate calls, each keyed by view id.
     */
    int updateExportStatus(Long viewId, Integer exportStatus);
    int updateExportFileUrl(Long viewId, String fileUrl);
    /**
     * Delivery, order and verification each get four entry points: an All save with a statistical
     * type, TenantPoi and Tenant batch inserts, and a single insert. All of them take the detail
     * view id except the single insert, which takes only the entity.
     */
    int saveDeliveryAll(Long detailViewId, Integer statisticalType, List<TenantDataStatisticsTenantPoiDelivery> list);
    int insertStatistics(TenantDataStatistics tenantDataStatistics);
    int insertStatisticsDetail(TenantDataStatisticsTenantPoi tenantDataStatisticsTenantPoi);
    int batchInsertTenantPoiDelivery(Long detailViewId, List<TenantDataStatisticsTenantPoiDelivery> list);
    int batchInsertTenantDelivery(Long detailViewId, List<TenantDataStatisticsTenantPoiDelivery> list);
    int insertDelivery(TenantDataStatisticsTenantPoiDelivery entity);
    int saveOrderAll(Long detailViewId, Integer statisticalType, List<TenantDataStatisticsTenantPoiOrder> list);
    int batchInsertTenantPoiOrder(Long detailViewId, List<TenantDataStatisticsTenantPoiOrder> list);
    int batchInsertTenantOrder(Long detailViewId, List<TenantDataStatisticsTenantPoiOrder> list);
    int insertOrder(TenantDataStatisticsTenantPoiOrder entity);
    int saveVerificationAll(Long detailViewId, Integer statisticalType, List<TenantDataStatisticsTenantPoiVerification> list);
    int batchInsertTenantPoiVerification(Long detailViewId, List<TenantDataStatisticsTenantPoiVerification> list);
    int batchInsertTenantVerification(Long detailViewId, List<TenantDataStatisticsTenantPoiVerification> list);
    int insertVerification(TenantDataStatisticsTenantPoiVerification entity);
    int tenantInfoBatchInsert(List<TenantDataStatisticsInfo> list);
    Long saveTenantDataStatisticsTenant(Long tenantId, String now);
}
