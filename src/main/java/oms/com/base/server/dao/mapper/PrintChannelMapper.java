/*
 * Declares MyBatis statements for print channel records: insert, update and delete, plus lookups
 * by device id, tenant, name or a list of device ids.
 */
package oms.com.base.server.dao.mapper;

import java.util.List;

import oms.com.base.server.common.model.PrintChannel;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface PrintChannelMapper {

    /**
     * Bound as "deviceID" with capital letters, which the statement must match exactly.
     */
    int delete(@Param("deviceID") String deviceID);

    int insertSelective(PrintChannel printChannel);

    PrintChannel selectByDeviceId(String deviceId);

    List<PrintChannel> selectByTenantId(Long tenantId);

    void update(PrintChannel printChannel);

    PrintChannel selectByName(@Param("tenantId") Long tenantId, @Param("name") String name);

    List<PrintChannel> selectByDeviceIdList(List<String> list);

}
