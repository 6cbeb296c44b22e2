/*
 * Printer operations that mirror CloudPrinter, but printStatus and printRun also take the brand
 * code.
 */
package oms.com.base.server.common.service;

import oms.com.base.server.common.constants.Result;
import oms.com.base.server.common.dto.PrinterConfigDto;

public interface BaseCloudPrinterService {

    Result addDev(PrinterConfigDto printerConfigDto);
    Integer printStatus(String brandCode, String deviceID);
    /**
     * Unlike printStatus and printRun, addDev and delDev take no brand code.
     */
    Result delDev(Long tenantId, String deviceID);
    String printRun(String brandCode,String printContent, String deviceID, Integer printNum) throws Exception;
}
