/*
 * Manages statistics export entries: lookups by view id, by a day string or for all entries, an
 * insert and a full update, narrow updates of the export status or file URL by row id, and a bulk
 * removal driven by a status and a list of view ids.
 */
package oms.com.base.server.dao.mapper.statistics;

import java.util.List;

import oms.com.base.server.common.model.statistics.TenantDataStatisticsExport;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TenantDataStatisticsExportMapper {

    TenantDataStatisticsExport getByViewId(@Param("viewId") Long viewId);

    List<TenantDataStatisticsExport> getExportByDateList(@Param("toDay") String toDay);

    List<TenantDataStatisticsExport> getTenantDataStatisticsExportAllList();

    int insert(TenantDataStatisticsExport tenantDataStatisticsExport);

    int update(TenantDataStatisticsExport tenantDataStatisticsExport);

    /**
     * Changes a single column by id. The result is the row count MyBatis reports, so 0 means no
     * row was changed.
     */
    int updateExportStatus(@Param("id") Long id, @Param("exportStatus") Integer exportStatus);

    int updateFileUrl(@Param("id") Long id, @Param("fileUrl") String fileUrl);

    /**
     * Takes both the status and the view id list as named parameters, and the SQL reads them as
     * status and viewIdList.
     */
    int removeExport(@Param("status") Integer status , @Param("viewIdList")List<Long> viewIdList);

}
