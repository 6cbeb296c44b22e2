/*
 * Manages cloud printers as a Dubbo service and Spring bean. It picks a brand-specific
 * implementation from CloudPrinterFactory by brand code and forwards each call to it. addDev and
 * delDev first check stored print channels through BasePrintChannelService. When that check fails
 * they return a BUSINESS_ERROR Result without reaching the brand.
 */
package oms.com.base.server.service;

import oms.com.base.server.common.constants.Result;
import oms.com.base.server.common.dto.PrinterConfigDto;
import oms.com.base.server.common.enums.ReturnCodeEnum;
import oms.com.base.server.common.model.PrintChannel;
import oms.com.base.server.common.service.BaseCloudPrinterService;
import oms.com.base.server.common.service.BasePrintChannelService;
import oms.com.base.server.dao.mapper.PrinterConfigMapper;
import oms.com.base.server.service.factory.CloudPrinterFactory;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@DubboService
@Service
public class BaseCloudPrinterServiceImpl implements BaseCloudPrinterService {

    private static final Logger log = LoggerFactory.getLogger(BaseCloudPrinterServiceImpl.class);

    @Autowired
    private CloudPrinterFactory cloudPrinterFactory;

    @Autowired
    private PrinterConfigMapper printerConfigMapper;

    @Autowired
    private BasePrintChannelService basePrintChannelService;


    public Result addDev(PrinterConfigDto printerConfigDto) {
        // Rejects a name already used by a print channel of the same tenant, before any brand is
        // contacted.
        PrintChannel printChannel = basePrintChannelService.selectByName(printerConfigDto.getTenantId(), printerConfigDto.getName());
        if (printChannel != null) {
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), "打印机名称重复，请修改");
        }
        return cloudPrinterFactory.getCloudPrinterBrand(printerConfigDto.getBrandCode()).addDev(printerConfigDto);
    }

    @Override
    public Integer printStatus(String brandCode, String deviceID) {
        return  cloudPrinterFactory.getCloudPrinterBrand(brandCode).printStatus(deviceID);
    }

    public Result delDev(Long tenantId, String deviceID) {
        // The channel is found by device id alone, and its stored brand code, not a caller value,
        // picks the implementation. A missing channel returns an error saying the device is
        // already deleted.
        PrintChannel printChannel = basePrintChannelService.selectByDeviceId(deviceID);
        if (printChannel==null){
            return  new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), "设备已删除");
        }
        return  cloudPrinterFactory.getCloudPrinterBrand(printChannel.getBrandCode()).delDev(tenantId,deviceID);
    }

    /**
     * Exceptions from the brand implementation reach the caller unchanged.
     */
    public String printRun(String brandCode,String printContent, String deviceID, Integer printNum) throws Exception {
        return   cloudPrinterFactory.getCloudPrinterBrand(brandCode).printRun(printContent,deviceID,printNum);
    }

}
