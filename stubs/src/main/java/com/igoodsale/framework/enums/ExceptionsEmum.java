// Stand-in for the maker's framework (com.igoodsale.framework), which no package registry serves.
package com.igoodsale.framework.enums;

/**
 * Error kinds carried by {@link com.igoodsale.framework.utils.Exceptions}.
 */
public enum ExceptionsEmum {
    ERROR
}
