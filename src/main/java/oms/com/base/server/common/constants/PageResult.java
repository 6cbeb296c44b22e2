/*
 * Wraps paged data with its page number, page size, total count and page count.
 */
package oms.com.base.server.common.constants;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Paged data (usually a list) with its paging figures.
 */
@Data
@NoArgsConstructor
public class PageResult<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private T data;
    private Integer pageNum;
    private Integer pageSize;
    private long total;
    private int pages;

    /**
     * Leaves pageNum and pageSize null and pages at zero, for answers that carry only the total.
     */
    public PageResult(T data, long total) {
        this.data = data;
        this.total = total;
    }

    public PageResult(T data, Integer pageNum, Integer pageSize, long total, int pages) {
        this.data = data;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.total = total;
        this.pages = pages;
    }
}
