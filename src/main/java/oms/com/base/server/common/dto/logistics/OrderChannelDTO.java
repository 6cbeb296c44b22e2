package oms.com.base.server.common.dto.logistics;

import java.io.Serializable;
import lombok.Data;

/**
 * Data of the logistics order-list answer; no member is read in Java.
 */
@Data
public class OrderChannelDTO implements Serializable {
}
