// Stand-in for the maker's framework (com.igoodsale.framework), which no package registry serves.
package com.igoodsale.framework.utils;

import com.igoodsale.framework.enums.ExceptionsEmum;

/**
 * Unchecked business exception, so a plain @Transactional rolls back when it is thrown.
 */
public class Exceptions extends RuntimeException {

    private final ExceptionsEmum exceptionsEmum;

    public Exceptions(ExceptionsEmum exceptionsEmum, String message) {
        super(message);
        this.exceptionsEmum = exceptionsEmum;
    }

    public ExceptionsEmum getExceptionsEmum() {
        return exceptionsEmum;
    }
}
