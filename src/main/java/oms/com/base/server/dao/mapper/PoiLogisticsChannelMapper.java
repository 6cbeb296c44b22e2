/*
 * Declares MyBatis statements for poi logistics channel records: primary-key insert, read, update
 * and delete, Optional-returning lookups by view id and station channel id, and list queries by
 * poi id and tenant. Single-argument methods without @Param may refer to their argument by any
 * name in the statement.
 */
package oms.com.base.server.dao.mapper;

import java.util.List;
import java.util.Optional;

import oms.com.base.server.common.dto.LogisticsChannelDto;
import oms.com.base.server.common.model.PoiLogisticsChannel;
import oms.com.base.server.common.vo.DistributionVo;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface PoiLogisticsChannelMapper {
    int deleteByPrimaryKey(Long id);

    int insert(PoiLogisticsChannel record);

    int insertSelective(PoiLogisticsChannel record);

    PoiLogisticsChannel selectByPrimaryKey(Long id);

    /**
     * 根据viewId查询
     *
     * @param viewId
     * @return
     */
    Optional<PoiLogisticsChannel> selByViewId(String viewId);

    /**
     * Like selByViewId, wraps the single row in Optional, so no match gives an empty Optional
     * rather than null, while several matching rows still make MyBatis throw.
     */
    Optional<PoiLogisticsChannel> selByStationChannelId(String stationChannelId);

    int updateByPrimaryKeySelective(PoiLogisticsChannel record);

    int updateByPrimaryKey(PoiLogisticsChannel record);

    /**
     * 根据PoiId获取
     *
     * @param poiId
     * @return
     */
    List<LogisticsChannelDto> getChannnelInfoByPoiId(String poiId);

    List<DistributionVo> getChannelDistribution(@Param("tenantId") Long tenantId);


}
