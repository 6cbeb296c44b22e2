/*
 * Manages cloud printers (print channels) for a tenant and the printers' bindings to stores. Reads
 * join each stored channel with its brand display name, and the list read also asks the cloud
 * printer service for every device's live status. update rewrites one channel row by device id and
 * replaces that device's printer-config rows, one per store id, inside one transaction that rolls
 * back on any exception, so a failure after the delete undoes the whole change. selectByDeviceIds
 * reads those config rows back to rebuild the store and city selection for the same device.
 */
package oms.com.base.server.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import oms.com.base.server.common.dto.PrinterConfigDto;
import oms.com.base.server.common.enums.BrandNameEnum;
import oms.com.base.server.common.model.Poi;
import oms.com.base.server.common.model.PrintChannel;
import oms.com.base.server.common.model.PrinterConfig;
import oms.com.base.server.common.service.BaseCloudPrinterService;
import oms.com.base.server.common.service.BasePoiService;
import oms.com.base.server.common.service.BasePrintChannelService;
import oms.com.base.server.common.service.BasePrinterConfigService;
import oms.com.base.server.common.utils.BusinessException;
import oms.com.base.server.common.utils.UniqueKeyGenerator;
import oms.com.base.server.common.vo.CityPoiVo;
import oms.com.base.server.common.vo.PrintChannelVo;
import oms.com.base.server.dao.mapper.PrintChannelMapper;
import oms.com.base.server.dao.mapper.PrinterConfigMapper;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 实现 打印机相关服务
 */
@DubboService
@Service
public class BasePrintChannelServiceImpl implements BasePrintChannelService {
    private static final Logger log = LoggerFactory.getLogger(BasePrintChannelServiceImpl.class);
    @Autowired
    private PrintChannelMapper printChannelMapper;
    @Autowired
    private BasePrinterConfigService basePrinterConfigService;
    @Autowired
    private BaseCloudPrinterService baseCloudPrinterService;
    @Autowired
    private BasePoiService basePoiService;
    @Autowired
    private PrinterConfigMapper printerConfigMapper;


    /**
     * Returns an empty list when the tenant has no channels; otherwise one view per channel in
     * mapper order. Each view costs one remote status call, so time grows with the channel count.
     */
    public List<PrintChannelVo> printChannelList(Long tenantId) {
        List<PrintChannel> list = printChannelMapper.selectByTenantId(tenantId);
        if (CollUtil.isEmpty(list)) {
            return new ArrayList<>();
        }
        List<PrintChannelVo> voList = new ArrayList<>();
        for (PrintChannel printChannel : list) {
            PrintChannelVo printChannelVo = new PrintChannelVo();
            BeanUtil.copyProperties(printChannel, printChannelVo);
            // Status comes from the brand's cloud service, looked up by brand code and device id,
            // not from the stored row.
            Integer printStatus = baseCloudPrinterService.printStatus(printChannel.getBrandCode(), printChannel.getDeviceid());
            printChannelVo.setPrintStatus(printStatus);
            printChannelVo.setBrandCodeName(BrandNameEnum.getValue(printChannel.getBrandCode()));
            voList.add(printChannelVo);
        }
        return voList;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void insert(PrintChannel printChannel) {
        printChannelMapper.insertSelective(printChannel);
    }

    @Override
    public PrintChannel selectByDeviceId(String deviceID) {
        return printChannelMapper.selectByDeviceId(deviceID);
    }

    /**
     * Builds the edit view for one device; an unknown device id throws BusinessException rather
     * than returning null.
     */
    public PrintChannelVo selectByDeviceIds(String deviceID) {
        PrintChannel printChannel = selectByDeviceId(deviceID);
        if (printChannel == null) {
            throw new BusinessException("设备不存在");
        }
        PrintChannelVo vo = new PrintChannelVo();
        BeanUtil.copyProperties(printChannel, vo);
        vo.setBrandCodeName(BrandNameEnum.getValue(vo.getBrandCode()));
        List<PrinterConfig> printerConfigList = basePrinterConfigService.selectForDevice(deviceID);
        // Store ids come from the device's config rows, and selectForDevice returns an empty list
        // instead of null, so this stream needs no null check for a device with no bindings.
        List<Long> poiIds = printerConfigList.stream().map(PrinterConfig::getPoiId).collect(Collectors.toList());
        List<CityPoiVo> cityPoiVoList = basePoiService.getCityPoiVoListByPoiIds(printChannel.getTenantId(), poiIds, 2);
        List<Poi> poiByIdList = basePoiService.getPoiByIdList(poiIds);
        List<Poi> poiList = basePoiService.getAllByTenantId(printChannel.getTenantId());
        vo.setPoiList(poiByIdList.stream().map(Poi::getId).collect(Collectors.toList()));
        // When either the city lookup or the tenant's store list is empty, the view is returned
        // with poiList set but flag and cityList left unset.
        if (CollUtil.isEmpty(cityPoiVoList) || CollUtil.isEmpty(poiList)) {
            return vo;
        }
        // flag marks that every store of the tenant is bound: 5 tenant stores and 5 bound stores
        // give true, 5 and 3 give false. It compares counts only, so it relies on the bound ids
        // being stores of this tenant.
        if (poiList.size() == poiByIdList.size()) {
            vo.setFlag(true);
        } else {
            vo.setFlag(false);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        // Groups the bound stores by city; each entry carries the city id, the name taken from
        // that city's first store, and the city's stores. groupingBy yields a HashMap, so city
        // order does not follow input order.
        Map<Long, List<CityPoiVo>> map = cityPoiVoList.stream().collect(Collectors.groupingBy(CityPoiVo::getCityId));
        Set<Long> keySet = map.keySet();
        for (Long key : keySet) {
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("name", map.get(key).get(0).getCityName());
            hashMap.put("id", key);
            hashMap.put("poiList", map.get(key));
            list.add(hashMap);
        }
        vo.setCityList(list);
        return vo;
    }

    /**
     * 修改打印参数
     *
     * @param printerConfigDto
     */
    @Transactional(rollbackFor = Exception.class)
    public void update(PrinterConfigDto printerConfigDto) {
        log.info("修改打印参数{}", JSON.toJSONString(printerConfigDto));
        // An empty store list is rejected before anything is written, so a successful update
        // leaves the device with at least one binding row.
        if (CollUtil.isEmpty(printerConfigDto.getPoiIds())) {
            throw new BusinessException("门店id为空");
        }
        PrintChannel printChannel = selectByDeviceId(printerConfigDto.getDeviceid());
        if (printChannel == null) {
            throw new BusinessException("设备不存在");
        }
        // A name counts as taken only when the found channel's name matches exactly and belongs to
        // another device, so saving a device under its own current name passes.
        PrintChannel selectByName = selectByName(printerConfigDto.getTenantId(), printerConfigDto.getName());
        if (selectByName != null && selectByName.getName().equals(printerConfigDto.getName())) {
            if (!printChannel.getDeviceid().equals(selectByName.getDeviceid())) {
                throw new BusinessException("打印机名称重复，请修改");
            }
        }
        // The channel row is addressed by device id; brand code and tenant are not part of this
        // update.
        printChannelMapper.update(PrintChannel.builder()
                .deviceid(printerConfigDto.getDeviceid())
                .printNum(printerConfigDto.getPrintNum())
                .autoPrint(printerConfigDto.getAutoPrint())
                .tkAutoPrint(printerConfigDto.getTkAutoPrint())
                .updateAutoPrint(printerConfigDto.getUpdateAutoPrint())
                .type(printerConfigDto.getType())
                .name(printerConfigDto.getName())
                .build());
        //先删除原有的打印机门店关联关系
        printerConfigMapper.delByDeviceid(printerConfigDto.getDeviceid());
        List<PrinterConfig> printerConfigs = new ArrayList<>();
        // One config row per store id, each with a new view id. Duplicate ids in the DTO are not
        // removed and yield duplicate rows, and the brand code comes from the stored channel, not
        // the DTO.
        for (Long poiId : printerConfigDto.getPoiIds()) {
            PrinterConfig printerConfig = new PrinterConfig();
            printerConfig.setBrandId(0L);
            printerConfig.setViewId(UniqueKeyGenerator.generateViewId().toString());
            printerConfig.setDeviceid(printerConfigDto.getDeviceid());
            printerConfig.setName(printerConfigDto.getName());
            printerConfig.setPoiId(poiId);
            printerConfig.setBrandCode(printChannel.getBrandCode());
            printerConfig.setTenantId(printerConfigDto.getTenantId());
            printerConfigs.add(printerConfig);
        }
        // printerConfigs is never empty here because poiIds was checked above.
        printerConfigMapper.batchInsert(printerConfigs);
    }

    @Override
    public PrintChannel selectByName(Long tenantId, String name) {
        return printChannelMapper.selectByName(tenantId, name);
    }

    public List<PrintChannel> selectByDeviceIdList(List<String> deviceIDList) {
        return printChannelMapper.selectByDeviceIdList(deviceIDList);
    }
}
