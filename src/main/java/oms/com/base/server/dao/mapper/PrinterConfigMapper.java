/*
 * Declares MyBatis statements that insert printer configurations in one batch, read or delete them
 * by device id, and list them for a tenant and poi.
 */
package oms.com.base.server.dao.mapper;

import java.util.List;

import oms.com.base.server.common.model.PrinterConfig;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface PrinterConfigMapper {

    int batchInsert(List<PrinterConfig> printerConfigs);

    List<PrinterConfig> selectByDeviceid(String deviceid);

    int delByDeviceid(@Param("deviceid") String deviceid);

    List<PrinterConfig> selectByPoi(@Param("tenantId") Long tenantId,
                                    @Param("poiId") Long poiId);
}
