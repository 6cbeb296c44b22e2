/*
 * Carries one page of rows with its page number, page size, total row count and page count, filled
 * either directly or from a PageHelper PageInfo.
 */
package oms.com.base.server.common.constants;

import com.github.pagehelper.PageInfo;
import java.io.Serializable;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One page of rows with its paging figures.
 */
@Data
@NoArgsConstructor
public class Page<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private int pageNo;
    private int pageSize;
    private long total;
    private int pages;
    private List<T> result;

    /**
     * Leaves pageNo and pageSize at zero; the int total widens into the long field.
     */
    public Page(int total, int pages, List<T> result) {
        this.total = total;
        this.pages = pages;
        this.result = result;
    }

    /**
     * total and pages come from pageInfo unless total is given.
     */
    public Page(int pageNo, int pageSize, List<T> result, Long total, PageInfo<?> pageInfo) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.result = result;
        // A given total wins over PageInfo's, but pages always comes from pageInfo, so pageInfo
        // must be non-null even when total is passed.
        this.total = total != null ? total : pageInfo.getTotal();
        this.pages = pageInfo.getPages();
    }
}
