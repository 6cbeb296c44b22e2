package oms.com.base.server.common.dto.base;

import java.io.Serializable;
import lombok.Data;

/**
 * Parameter of ShopMapper.updateOneById; no member is read in Java.
 */
@Data
public class BaseNewShopInfoDto implements Serializable {
}
