/*
 * Reads PrinterConfig rows for a device id or for a tenant and poi pair, and deletes them by
 * device id.
 */
package oms.com.base.server.common.service;

import java.util.List;
import oms.com.base.server.common.model.PrinterConfig;

public interface BasePrinterConfigService {

    List<PrinterConfig> selectForDevice(String deviceId);
    void delete(String deviceId);
    List<PrinterConfig> selectByPoi(Long tenantId, Long poiId);
}
