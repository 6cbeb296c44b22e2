/*
 * Maps between PoiLogisticsInfoDto and BaseLogisticsPoiChannel records held through
 * BaseLogisticsPoiChannelDao. Queries copy each record into a fresh DTO by matching property
 * names. Saves copy DTOs into entities, give each a new view id and timestamps, then insert the
 * whole list in one DAO call. Updates either pass selected DTO fields straight to the DAO or, in
 * updateByPoiViewIdAndType, first resolve the store through PoiDao and confirm that a matching
 * channel record exists. Lookups that find nothing return an empty list, an empty DTO or null,
 * depending on the method.
 */
package oms.com.base.server.service.logistics;

import cn.hutool.core.bean.BeanUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import oms.com.base.server.common.dto.logistics.PoiLogisticsInfoDto;
import oms.com.base.server.common.model.Poi;
import oms.com.base.server.common.service.logistics.PoiLogisticsService;
import oms.com.base.server.common.utils.BusinessException;
import oms.com.base.server.common.utils.StringUtil;
import oms.com.base.server.common.utils.UniqueKeyGenerator;
import oms.com.base.server.dao.PoiDao;
import oms.com.base.server.dao.mapper.logistics.BaseLogisticsChannelMapper;
import oms.com.base.server.dao.mapper.logistics.BaseLogisticsPoiChannelDao;
import oms.com.base.server.entity.logistics.BaseLogisticsPoiChannel;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@DubboService
@Service
public class PoiLogisticsServiceImpl implements PoiLogisticsService {
    private static final Logger log = LoggerFactory.getLogger(PoiLogisticsServiceImpl.class);

    @Autowired
    private BaseLogisticsPoiChannelDao baseLogisticsPoiChannelDao;
    @Autowired
    private BaseLogisticsChannelMapper baseLogisticsChannelMapper;
    @Autowired
    private PoiDao poiDao;

    @Override
    public List<PoiLogisticsInfoDto> getChannelList(Long poiId) {
        // Returns an empty list rather than null when the store has no channel records; any record
        // fields without a same-named DTO property are dropped by the copy.
        List<BaseLogisticsPoiChannel> baseLogisticsPoiChannels = baseLogisticsPoiChannelDao.selectListByPoiId(poiId);
        List<PoiLogisticsInfoDto> result = new ArrayList<>();
        if (!CollectionUtils.isEmpty(baseLogisticsPoiChannels)) {
            baseLogisticsPoiChannels.stream().forEach(
                    e -> {
                        PoiLogisticsInfoDto poiLogisticsInfoDto = new PoiLogisticsInfoDto();
                        BeanUtils.copyProperties(e, poiLogisticsInfoDto);
                        result.add(poiLogisticsInfoDto);
                    }
            );
        }
        return result;
    }

    @Override
    public List<PoiLogisticsInfoDto> getChannelListAll(Long poiId, String logisticsType) {
        // Same mapping as getChannelList, but the DAO query also receives logisticsType.
        List<BaseLogisticsPoiChannel> baseLogisticsPoiChannels = baseLogisticsPoiChannelDao.selectAllListByPoiId(poiId, logisticsType);
        List<PoiLogisticsInfoDto> result = new ArrayList<>();
        if (!CollectionUtils.isEmpty(baseLogisticsPoiChannels)) {
            baseLogisticsPoiChannels.stream().forEach(
                    e -> {
                        PoiLogisticsInfoDto poiLogisticsInfoDto = new PoiLogisticsInfoDto();
                        BeanUtils.copyProperties(e, poiLogisticsInfoDto);
                        result.add(poiLogisticsInfoDto);
                    }
            );
        }
        return result;
    }

    @Override
    public void changeChannel(PoiLogisticsInfoDto poiLogisticsInfoDto) {
        // Passes six DTO fields as separate arguments; which of them select rows and which are
        // written is decided by the DAO.
        baseLogisticsPoiChannelDao.updateStatusByConditions(poiLogisticsInfoDto.getPoiId(),
                poiLogisticsInfoDto.getLogisticsStatus(),
                poiLogisticsInfoDto.getChannelType(),
                poiLogisticsInfoDto.getStationChannelId(),
                poiLogisticsInfoDto.getThirdId(),
                poiLogisticsInfoDto.getThirdName());
    }

    @Override
    public void changePlatform(PoiLogisticsInfoDto poiLogisticsInfoDto){
        baseLogisticsPoiChannelDao.updatePlatform(poiLogisticsInfoDto.getPoiId(),
                poiLogisticsInfoDto.getChannelType(),
                poiLogisticsInfoDto.getErrMsg());
    }

    @Override
    public void saveChannelList(List<PoiLogisticsInfoDto> list) {
        List<BaseLogisticsPoiChannel> result = new ArrayList<>();
        // Iterating a null list throws NullPointerException; an empty list still reaches
        // insertList with no rows.
        for (PoiLogisticsInfoDto poiLogisticsInfoDto : list) {
            BaseLogisticsPoiChannel baseLogisticsPoiChannel = new BaseLogisticsPoiChannel();
            BeanUtils.copyProperties(poiLogisticsInfoDto, baseLogisticsPoiChannel);
            // Each entity gets its own view id, so saving the same DTO twice produces two distinct
            // records.
            baseLogisticsPoiChannel.setViewId(UniqueKeyGenerator.generateViewId());
            // A new Date is taken per element, and within one element the create and update times
            // are identical.
            Date date = new Date();
            baseLogisticsPoiChannel.setCreateTime(date);
            baseLogisticsPoiChannel.setUpdateTime(date);
        // When thirdId is blank, thirdName is cleared too, so a DTO with thirdId null and
        // thirdName "X" is stored with both set to "".
        if(StringUtil.isBlank(poiLogisticsInfoDto.getThirdId())){
            baseLogisticsPoiChannel.setThirdId("");
            baseLogisticsPoiChannel.setThirdName("");
        }
            result.add(baseLogisticsPoiChannel);
        }
        // All rows go to the DAO in a single batch call.
        baseLogisticsPoiChannelDao.insertList(result);
    }

    @Override
    public void saveChannelListV4(List<PoiLogisticsInfoDto> list) {
        List<BaseLogisticsPoiChannel> result = new ArrayList<>();
        for (PoiLogisticsInfoDto poiLogisticsInfoDto : list) {
            BaseLogisticsPoiChannel baseLogisticsPoiChannel = new BaseLogisticsPoiChannel();
            BeanUtils.copyProperties(poiLogisticsInfoDto, baseLogisticsPoiChannel);
            baseLogisticsPoiChannel.setViewId(UniqueKeyGenerator.generateViewId());
            Date date = new Date();
            baseLogisticsPoiChannel.setCreateTime(date);
            baseLogisticsPoiChannel.setUpdateTime(date);
        if(StringUtil.isBlank(poiLogisticsInfoDto.getThirdId())){
            baseLogisticsPoiChannel.setThirdId("");
            baseLogisticsPoiChannel.setThirdName("");
        }
            result.add(baseLogisticsPoiChannel);
        }
        baseLogisticsPoiChannelDao.insertListV4(result);
    }

    @Override
    public PoiLogisticsInfoDto getPoiLogisticsInfo(Long stationChannelId) {
        PoiLogisticsInfoDto poiLogisticsInfoDto = new PoiLogisticsInfoDto();
        BaseLogisticsPoiChannel baseLogisticsPoiChannel = baseLogisticsPoiChannelDao.selectOneByStationChannelId(stationChannelId);
        if (Objects.nonNull(baseLogisticsPoiChannel)) {
            BeanUtils.copyProperties(baseLogisticsPoiChannel, poiLogisticsInfoDto);
        }
        return poiLogisticsInfoDto;
    }

    @Override
    public List<PoiLogisticsInfoDto> getChannelListByTenantId(Long tenantId) {
        // Same row-to-DTO mapping as getChannelList, keyed by tenant instead of store.
        List<BaseLogisticsPoiChannel> baseLogisticsPoiChannels = baseLogisticsPoiChannelDao.selectListByTenantId(tenantId);
        List<PoiLogisticsInfoDto> result = new ArrayList<>();
        if (!CollectionUtils.isEmpty(baseLogisticsPoiChannels)) {
            baseLogisticsPoiChannels.stream().forEach(
                    e -> {
                        PoiLogisticsInfoDto poiLogisticsInfoDto = new PoiLogisticsInfoDto();
                        BeanUtils.copyProperties(e, poiLogisticsInfoDto);
                        result.add(poiLogisticsInfoDto);
                    }
            );
        }
        return result;
    }

    @Override
    public PoiLogisticsInfoDto selectByPoiViewIdAndType(String poiViewId, String type) {
        PoiLogisticsInfoDto poiLogisticsInfoDto = new PoiLogisticsInfoDto();
        BaseLogisticsPoiChannel baseLogisticsPoiChannel = baseLogisticsPoiChannelDao.selectByPoiViewIdAndType(poiViewId, type);
        // No record means null is returned, so callers must null-check.
        if(baseLogisticsPoiChannel == null){
            return null;
        }
        BeanUtils.copyProperties(baseLogisticsPoiChannel, poiLogisticsInfoDto);
        return poiLogisticsInfoDto;
    }

    @Override
    public PoiLogisticsInfoDto selectByPoiViewIdAndType(String poiViewId, String type, String logisticsType) {
        PoiLogisticsInfoDto poiLogisticsInfoDto = new PoiLogisticsInfoDto();
        BaseLogisticsPoiChannel baseLogisticsPoiChannel = baseLogisticsPoiChannelDao.selectByPoiViewIdAndLogisticsType(poiViewId, type, logisticsType);
        if(baseLogisticsPoiChannel == null){
            return null;
        }
        BeanUtils.copyProperties(baseLogisticsPoiChannel, poiLogisticsInfoDto);
        return poiLogisticsInfoDto;
    }

    @Override
    public void updateByPoiViewIdAndType(PoiLogisticsInfoDto dto) {
        // dto.getPoiId() is looked up as the store's id; a missing store raises a
        // BusinessException meaning the store does not exist.
        Poi poi = poiDao.getById(dto.getPoiId());
        if (poi == null) {
            throw new BusinessException("门店不存在");
        }
        String logisticsType = dto.getLogisticsType();
        BaseLogisticsPoiChannel baseLogisticsPoiChannel;
        // A blank logisticsType selects the two-key lookup; any other value uses the three-key
        // lookup.
        if (StringUtil.isBlank(logisticsType)) {
            // The store's view id, not the id from the DTO, is the key; String.valueOf turns a
            // null view id into "null".
            baseLogisticsPoiChannel = baseLogisticsPoiChannelDao.selectByPoiViewIdAndType(String.valueOf(poi.getViewId()), dto.getChannelType());
        } else {
            baseLogisticsPoiChannel = baseLogisticsPoiChannelDao.selectByPoiViewIdAndLogisticsType(String.valueOf(poi.getViewId()), dto.getChannelType(), logisticsType);
        }
        // The fetched record serves only as an existence check; its fields are not reused in the
        // update.
        if (baseLogisticsPoiChannel == null) {
            throw new BusinessException("对应三方门店不存在");
        }
        BaseLogisticsPoiChannel poiChannel = new BaseLogisticsPoiChannel();
        // The update entity starts empty and takes only the DTO's values, through Hutool's copier.
        BeanUtil.copyProperties(dto, poiChannel);
        // Overwrites poiId with the store's view id, so a DTO with poiId 10 whose store has view
        // id V reaches the DAO with poiId V.
        poiChannel.setPoiId(poi.getViewId());
        baseLogisticsPoiChannelDao.updateByPoiViewIdAndType(poiChannel);
    }
}
