/*
 * MyBatis mapper for dictionary rows. It looks them up by type, code, parent id or parent code,
 * and returns them as flat rows or as tree view objects; it also adds and deletes entries and
 * bulk-inserts entries under one parent code. Each @Param name is the name the mapped SQL uses for
 * that argument.
 */
package oms.com.base.server.dao.mapper;

import java.util.List;

import oms.com.base.server.common.model.SysDict;
import oms.com.base.server.common.vo.SysDictTreeVo;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface SysDictMapper {
       List<SysDict> findByDataType(@Param("dataType") String dataType);
       SysDict findByTypeAndCode(@Param("dataType") String dataType, @Param("dataCode") String dataCode);
       /**
        * The list is bound as dataCodeList, so the SQL must refer to that name, not to the Java
        * parameter name dataCode.
        */
       List<SysDict> findListByTypeAndCode(@Param("dataType") String dataType, @Param("dataCodeList") List<String> dataCode);
       //是否为批量获取字典的列表
       List<SysDict> getSysDictList(@Param("dicTypeArr") String dicTypeArr);
       List<SysDictTreeVo> getSysDictTree(@Param("dataType") String dataType);
       List<SysDict> findByPid(@Param("pid") String pid);
       int addDict(SysDict sysDict);
       int delDict(SysDict sysDict);
       List<SysDictTreeVo> getSysDict(@Param("dataType") String dataType, @Param("dataCode") String dataCode );
       Integer getSysDictTreeCount(@Param("dataType") String dataType, @Param("dataCode") String dataCode );
       List<SysDict> getSysDictByParentCode(@Param("parentCode") String parentCode);
       int delSysDictByParentCode(@Param("parentCode") String parentCode);
       /**
        * Returns the affected row count; the SQL receives the rows as cityData together with the
        * one shared parentCode.
        */
       int batchInsert(@Param("cityData") List<SysDict> cityData, @Param("parentCode") String parentCode);
}
