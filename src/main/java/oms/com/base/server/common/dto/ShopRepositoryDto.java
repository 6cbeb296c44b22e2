package oms.com.base.server.common.dto;

import java.io.Serializable;
import lombok.Data;

/**
 * Parameter and result row of the ShopMapper repository queries; no member is read in Java.
 */
@Data
public class ShopRepositoryDto implements Serializable {
}
