/*
 * Resolves the cloud printer implementation for a brand value. The value is mapped through
 * BrandTypeEnum to a bean name, which is then looked up among all CloudPrinter beans that Spring
 * injects into the map keyed by bean name.
 */
package oms.com.base.server.service.factory;

import java.io.Serializable;
import java.util.Map;

import oms.com.base.server.common.enums.BrandTypeEnum;
import oms.com.base.server.common.factory.CloudPrinter;
import oms.com.base.server.common.factory.CloudPrinterFactoryService;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@DubboService
public class CloudPrinterFactory implements CloudPrinterFactoryService, Serializable {
    @Autowired
    private Map<String, CloudPrinter> cloudPrinterMap;

    @Override
    public CloudPrinter getCloudPrinterBrand(String brand) {
        // The enum's display text must equal a CloudPrinter bean name; if no bean has that name,
        // the map returns null.
        String beanName = BrandTypeEnum.getByValue(brand).getDisplay();
        return cloudPrinterMap.get(beanName);
    }
}
