package oms.com.base.server.common.model.statistics;

import java.io.Serializable;

/**
 * Parameter type of the mapper's insert/update, which nothing calls; rows are written through TenantDataStatisticsTenantPoi*.
 */
public class TenantDataStatisticsVerification implements Serializable {
}
