package oms.com.base.server.stubs;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import oms.com.base.server.common.constants.Result;
import oms.com.base.server.common.dto.PrinterConfigDto;
import oms.com.base.server.common.enums.ReturnCodeEnum;
import oms.com.base.server.common.factory.CloudPrinter;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the cloud receipt printer (a device whose vendor cloud the code does not name):
 * it keeps the devices added to it, reports a registered one online (1) and any other offline (0),
 * forgets a deleted one, and takes print jobs only for a registered device, answering a job id.
 */
@Component("cloudPrinter")
public class CloudPrinterStandIn implements CloudPrinter {

    private final Map<String, PrinterConfigDto> devices = new ConcurrentHashMap<>();

    @Override
    public Result addDev(PrinterConfigDto printerConfigDto) {
        devices.put(printerConfigDto.getDeviceid(), printerConfigDto);
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    @Override
    public Integer printStatus(String deviceID) {
        return devices.containsKey(deviceID) ? 1 : 0;
    }

    @Override
    public Result delDev(Long tenantId, String deviceID) {
        return devices.remove(deviceID) == null ? new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), "unknown device")
                : new Result(ReturnCodeEnum.SUCCEED);
    }

    @Override
    public String printRun(String printContent, String deviceID, Integer printNum) throws Exception {
        if (!devices.containsKey(deviceID)) {
            throw new IllegalStateException("unknown device " + deviceID);
        }
        return UUID.randomUUID().toString();
    }
}
