// Stand-in for the maker's framework (com.igoodsale.framework), which no package registry serves.
package com.igoodsale.framework.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class GetErrorInfoFromException {

    /**
     * The exception's full stack trace (with causes) as text.
     */
    public static String getErrorInfoFromException(Exception e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw, true));
        return sw.toString();
    }
}
