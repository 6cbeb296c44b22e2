/*
 * Holds one shop id; BaseChannelService.getByShop takes a list of these and returns channels.
 */
package oms.com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AdminUserShop implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long shopId;
}
