/*
 * Adds no fields to TenantWallet, only the Serializable marker and Lombok members.
 */
package oms.com.base.server.common.vo;

import oms.com.base.server.common.model.TenantWallet;

import lombok.Data;

import java.io.Serializable;

@Data
public class TenantWalletVo extends TenantWallet implements Serializable {
}
