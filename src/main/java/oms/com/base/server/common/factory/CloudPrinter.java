package oms.com.base.server.common.factory;

import oms.com.base.server.common.constants.Result;
import oms.com.base.server.common.dto.PrinterConfigDto;

/**
 * One cloud printer brand's API. Implementations are Spring beans named by
 * BrandTypeEnum's display text, so CloudPrinterFactory can pick them by brand code.
 */
public interface CloudPrinter {

    /** Registers the device with the brand. */
    Result addDev(PrinterConfigDto printerConfigDto);

    /** The device's state as the brand reports it. */
    Integer printStatus(String deviceID);

    /** Unregisters the device. */
    Result delDev(Long tenantId, String deviceID);

    /** Prints the content printNum times; returns the brand's reply. */
    String printRun(String printContent, String deviceID, Integer printNum) throws Exception;
}
