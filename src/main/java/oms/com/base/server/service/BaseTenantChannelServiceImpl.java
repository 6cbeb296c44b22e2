/*
 * Stores and reads a tenant's sales-channel settings, one row per tenant and channel id. save
 * upserts on that pair, and the remaining methods pass queries to the DAO, one paging by offset
 * and one grouping the result by tenant.
 */
package oms.com.base.server.service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import oms.com.base.server.common.dto.MerchantChannelDto;
import oms.com.base.server.common.enums.ChannelEnum;
import oms.com.base.server.common.model.TenantChannel;
import oms.com.base.server.common.service.BaseTenantChannelService;
import oms.com.base.server.common.utils.StringUtil;
import oms.com.base.server.dao.TenantChannelDao;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@DubboService
@Service
public class BaseTenantChannelServiceImpl implements BaseTenantChannelService{
    
	@Autowired
	private TenantChannelDao dao;

	@Transactional
	public TenantChannel save(TenantChannel t) {
		Long tanantId = t.getTenantId();
		Integer channelId = t.getChannelId();
		
		// Looks up the existing row for the same tenant and channel; if found, the incoming object
		// takes its id and is updated, otherwise it is inserted. The same object is returned in
		// both cases.
		TenantChannel c = dao.getBytandatIdAndchannelId(tanantId, channelId);
		if(c!=null) {
			// For the WAP channel only, a blank channel param or key in the request keeps the
			// stored value, so a partial save does not wipe them; for other channels blank values
			// are written as given.
			t.setId(c.getId());
			//渠道参数
			if(t.getChannelId().intValue() == ChannelEnum.CHANNEL_WAP.getValue().intValue()) {
				if(StringUtil.isBlank(t.getChannelParam())) {
					t.setChannelParam(c.getChannelParam());
				}
				if(StringUtil.isBlank(t.getChannelKey())) {
					t.setChannelKey(c.getChannelKey());
				}
			}
			dao.update(t);
		}else {
		    dao.insert(t);
		}
		return t;
	}


	public TenantChannel getById(Long id) {
		return dao.getById(id);
	}

	public List<TenantChannel> getList(Integer pageIndex, Integer size) {
		// pageIndex is zero-based: page 2 with size 10 gives offset 20, that is rows 21 to 30. A
		// null argument throws NullPointerException on unboxing.
		final Integer firstData = pageIndex*size;
		return dao.getPage(firstData, size);
	}


	public Integer getCount() {
		return dao.getCount();
	}

	@Override
	public List<TenantChannel> getBytenantIdList(Long tenantId) {
		
		return dao.getBytenantIdList(tenantId);
	}

	public TenantChannel getByChannelIdAndTenantId(Long tenantId,Integer channelId) {
		return dao.getByChannelIdAndTenantTenantId(tenantId, channelId);
	}


	public List<TenantChannel> getListByChannelIdsAndChannelParam(String channelIds) {
		return dao.getListByChannelIdsAndChannelParam(channelIds);
	}

	public List<TenantChannel> getByAdminUserId(Long adminUserId, Long tenantId) {
		return dao.getByAdminUserId(adminUserId,tenantId);
	}
	
	public int updateTenantChannelStatus(List<MerchantChannelDto> merchantChannelDtos) {
		return dao.updateTenantChannelStatus(merchantChannelDtos);
	}

	public List<TenantChannel> getTenantChannelByTenantIdAndNowList(Long tenantId, String now) {
		return dao.getTenantChannelByTenantIdAndNowList(tenantId, now);
	}

	/**
	 * Returns an empty map when nothing matches; otherwise groups the rows by tenant id, and each
	 * key maps to a non-empty list.
	 */
	public Map<Long, List<TenantChannel>> getTenantChannelByTenantIdAndNowMap(Long tenantId, String now) {
		Map<Long, List<TenantChannel>> resultMap = new HashMap<>();
		List<TenantChannel> list = getTenantChannelByTenantIdAndNowList(tenantId, now);
		if (CollectionUtils.isEmpty(list)){
			return resultMap;
		}
		resultMap = list.stream().collect(Collectors.groupingBy(item -> item.getTenantId()));
		return resultMap;
	}

	public List<TenantChannel> getTenantChannelByTenantIdList(Long tenantId) {
		return dao.getTenantChannelByTenantId(tenantId);
	}

}
