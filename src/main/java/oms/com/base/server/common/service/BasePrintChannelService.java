/*
 * Lists PrintChannelVo views for a tenant, and inserts, updates and looks up PrintChannel records
 * by device id, by device id list, or by tenant plus name.
 */
package oms.com.base.server.common.service;

import java.util.List;
import oms.com.base.server.common.dto.PrinterConfigDto;
import oms.com.base.server.common.model.PrintChannel;
import oms.com.base.server.common.vo.PrintChannelVo;

public interface BasePrintChannelService {

    List<PrintChannelVo> printChannelList(Long tenantId);
    void insert(PrintChannel printChannel);
    PrintChannel selectByDeviceId(String deviceID);
    /**
     * Takes the same single device id as selectByDeviceId but returns the PrintChannelVo view
     * rather than the PrintChannel model.
     */
    PrintChannelVo selectByDeviceIds(String deviceID);
    void update(PrinterConfigDto printerConfigDto);
    PrintChannel selectByName(Long tenantId, String name);
    List<PrintChannel> selectByDeviceIdList(List<String> deviceIDList);
}
