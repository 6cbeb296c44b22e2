/*
 * Reads and deletes the printer-to-store binding rows kept per device id. Both list reads turn an
 * empty or null mapper result into a new empty list, so callers such as the print-channel service
 * can stream the result without a null check.
 */
package oms.com.base.server.service;

import cn.hutool.core.collection.CollUtil;

import java.util.ArrayList;
import java.util.List;

import oms.com.base.server.common.model.PrinterConfig;
import oms.com.base.server.common.service.BasePrinterConfigService;
import oms.com.base.server.dao.mapper.PrinterConfigMapper;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 实现 打印机门店关联关系表相关服务
 */
@DubboService
@Service
public class BasePrinterConfigServiceImpl implements BasePrinterConfigService {
	private static final Logger log = LoggerFactory.getLogger(BasePrinterConfigServiceImpl.class);
	@Autowired
	private PrinterConfigMapper printerConfigMapper;

	@Override
	public List<PrinterConfig> selectForDevice(String deviceId) {
		List<PrinterConfig> list = printerConfigMapper.selectByDeviceid(deviceId);
		if (CollUtil.isEmpty(list)) {
			return new ArrayList<>();
		}
		return list;
	}

	/**
	 * Removes every binding row of the device; a caller that rebinds must insert the new rows
	 * afterwards.
	 */
	public void delete(String deviceId) {
		printerConfigMapper.delByDeviceid(deviceId);
	}

	public List<PrinterConfig> selectByPoi(Long tenantId, Long poiId) {
		List<PrinterConfig> list = printerConfigMapper.selectByPoi(tenantId, poiId);
		if (CollUtil.isEmpty(list)) {
			return new ArrayList<>();
		}
		return list;
	}
}
