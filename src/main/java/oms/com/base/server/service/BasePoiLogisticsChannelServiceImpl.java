/*
 * Thin layer over PoiLogisticsChannelMapper for saving and reading shop logistics channels. The
 * lookups by view id and by station channel id throw IllegalArgumentException when nothing
 * matches. The lookups by primary key and by poiId return the mapper's result directly.
 */
package oms.com.base.server.service;

import java.util.List;
import java.util.Optional;

import oms.com.base.server.common.dto.LogisticsChannelDto;
import oms.com.base.server.common.model.PoiLogisticsChannel;
import oms.com.base.server.common.service.BasePoiLogisticsChannelService;
import oms.com.base.server.dao.mapper.PoiLogisticsChannelMapper;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 物流商门店渠道 基础功能
 */
@DubboService
@Service
public class BasePoiLogisticsChannelServiceImpl implements BasePoiLogisticsChannelService {


	private static final Logger log = LoggerFactory.getLogger(BasePoiLogisticsChannelServiceImpl.class);

	@Autowired
	private PoiLogisticsChannelMapper mapper;

	@Override
	public boolean save(PoiLogisticsChannel channel) {
		// Reports success when the mapper's insert count is above zero.
		return mapper.insert(channel)>0;
	}

	@Override
	public PoiLogisticsChannel getByViewId(String viewId) {
		Optional<PoiLogisticsChannel> res = mapper.selByViewId(viewId);
		// An empty Optional becomes an IllegalArgumentException, so callers get either a channel
		// or an exception, never null.
		return res.orElseThrow(()-> new IllegalArgumentException("门店物流渠道查询失败，请检查参数"));
	}

	@Override
	public PoiLogisticsChannel getByByStationChannelId(String stationChannelId) {
		Optional<PoiLogisticsChannel> res = mapper.selByStationChannelId(stationChannelId);
		return res.orElseThrow(()-> new IllegalArgumentException("门店物流渠道查询失败，请检查参数"));
	}

	@Override
	public PoiLogisticsChannel getById(Long id) {
		return mapper.selectByPrimaryKey(id);
	}

	@Override
	public List<LogisticsChannelDto> getChannnelInfoByPoiId(String poiId) {
		return mapper.getChannnelInfoByPoiId(poiId);
	}
}
