/*
 * Keeps one set of wallet amount rows, stored under tenant id 0, and converts them to view objects
 * for reading. update replaces the whole set: it deletes every row for tenant 0 and batch-inserts
 * one new row per incoming DTO in one transaction. selectByTenantIdAndAmount finds the row
 * matching a pay amount within that same tenant 0 set.
 */
package oms.com.base.server.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import oms.com.base.server.common.dto.TenantWalletDto;
import oms.com.base.server.common.model.TenantWallet;
import oms.com.base.server.common.service.TenantWalletService;
import oms.com.base.server.common.utils.UniqueKeyGenerator;
import oms.com.base.server.common.vo.TenantWalletVo;
import oms.com.base.server.dao.mapper.TenantWalletMapper;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@DubboService
@Service
public class TenantWalletServiceImpl implements TenantWalletService {

	private static final Logger log = LoggerFactory.getLogger(TenantWalletServiceImpl.class);

	@Resource
	private TenantWalletMapper tenantWalletMapper;
	@Override
	public List<TenantWalletVo> selectByTenantId() {
		// An empty result yields a fresh empty list; otherwise each entity is copied into a
		// TenantWalletVo by matching property names.
		List<TenantWallet> tenantWalletList = tenantWalletMapper.selectByTenantId(0l);
		if(CollUtil.isEmpty(tenantWalletList)) {
			return new ArrayList<>();
		}
		List<TenantWalletVo> voList =new ArrayList<>();
		for(TenantWallet tenantWallet:tenantWalletList) {
			TenantWalletVo vo=new TenantWalletVo();
			BeanUtil.copyProperties(tenantWallet,vo);
			voList.add(vo);
		}
		return voList;
	}

	@Transactional(rollbackFor = Exception.class)
	@Override
	public void update(Long createUserId, List<TenantWalletDto> dtoList) {
		log.info("前端参数我的钱包======={}",JSON.toJSONString(dtoList));
		// The delete comes first, so a later failure in the method, such as a null dtoList, is
		// undone by the rollback for any Exception and the old rows return.
		tenantWalletMapper.deleteByTenantId(0l);
		List<TenantWallet> list=new ArrayList<>();
		for(TenantWalletDto dto:dtoList) {
			TenantWallet tenantWallet=new TenantWallet();
			tenantWallet.setTenantId(0l);
			// Each row gets its own generated view id, and the caller's id is recorded as both
			// creator and updater.
			tenantWallet.setViewId(UniqueKeyGenerator.generateViewId().toString());
			tenantWallet.setCreateUserId(createUserId);
			tenantWallet.setUpdateUserId(createUserId);
			tenantWallet.setPayAmount(dto.getPayAmount());
			tenantWallet.setPresentedAmount(dto.getPresentedAmount());
			list.add(tenantWallet);
		}
		tenantWalletMapper.batchInsert(list);
	}
	@Override
	public TenantWallet selectByTenantIdAndAmount(BigDecimal payAmount) {
		return tenantWalletMapper.selectByTenantIdAndAmount(0L,payAmount);
	}

}
