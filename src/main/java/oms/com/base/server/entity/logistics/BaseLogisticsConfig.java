package oms.com.base.server.entity.logistics;

import java.io.Serializable;

import lombok.Data;

/**
 * Only a field type of LogisticsSaveConfigured; nothing reads its properties.
 */
@Data
public class BaseLogisticsConfig implements Serializable {
}
