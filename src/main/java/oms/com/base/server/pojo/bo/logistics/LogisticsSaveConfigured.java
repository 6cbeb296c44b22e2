/*
 * Holds one logistics config together with its list of per-POI config entries; it declares no
 * accessors or constructors of its own.
 */
package oms.com.base.server.pojo.bo.logistics;

import java.util.List;

import oms.com.base.server.entity.logistics.BaseLogisticsConfig;
import oms.com.base.server.entity.logistics.BaseLogisticsConfigPoi;

public class LogisticsSaveConfigured {
    private BaseLogisticsConfig baseLogisticsConfig;
    private List<BaseLogisticsConfigPoi> baseLogisticsConfigPoiList;
}
