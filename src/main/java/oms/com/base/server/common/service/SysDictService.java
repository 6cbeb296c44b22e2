/*
 * Reads and edits SysDict entries by data type and code, by parent code, or by several types
 * passed as one string, and builds SysDictTreeVo trees for a data type.
 */
package oms.com.base.server.common.service;

import java.util.List;
import oms.com.base.server.common.model.SysDict;
import oms.com.base.server.common.vo.SysDictTreeVo;

public interface SysDictService {

    List<SysDict> findByDataType(String dataType);
    SysDict findByTypeAndCode(String dataType, String dataCode);
    List<SysDict> getSysDictList(String dicTypeArr);
    List<SysDict> findByPid(String dataCode);
    int addDict(SysDict sysDict);
    int delDict(SysDict sysDict);
    List<SysDictTreeVo> getSysDictTree(String dataType);
    /**
     * Takes a pid as well as the data type, while getSysDictTree takes only the type.
     */
    List<SysDictTreeVo> getTree(String dataType, String pid);
    List<SysDict> findByTypeAndCodes(String dataType, List<String> dataCodes);
    /**
     * Applies the whole list under one pid string and returns nothing.
     */
    void batchUpdateNewCity(List<SysDict> sysDictList,String pid);
}
