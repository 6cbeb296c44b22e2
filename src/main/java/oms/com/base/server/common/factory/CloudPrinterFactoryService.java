/*
 * Returns the CloudPrinter implementation that handles a given brand string.
 */
package oms.com.base.server.common.factory;

public interface CloudPrinterFactoryService {

    CloudPrinter getCloudPrinterBrand(String brand);
}
