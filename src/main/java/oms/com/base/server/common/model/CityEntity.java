/*
 * City subtype returned by BaseCityService.getCityShop; equals and hashCode also compare the
 * inherited City fields because callSuper is true.
 */
package oms.com.base.server.common.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class CityEntity extends City {
    private static final long serialVersionUID = 1L;
}
