/*
 * Declares primary-key insert, read, update and delete statements for patch update records and a
 * lookup by version and platform; it has no @Mapper annotation, so it becomes a bean only through
 * scanning or explicit configuration.
 */
package oms.com.base.server.dao.mapper;

import oms.com.base.server.common.model.PatchUpdate;

import org.apache.ibatis.annotations.Param;

public interface PatchUpdateMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(PatchUpdate record);

    int insertSelective(PatchUpdate record);

    PatchUpdate selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(PatchUpdate record);

    int updateByPrimaryKey(PatchUpdate record);

    /**
     * Returns a single object: null when no record matches the version and platform, an exception
     * when several do.
     */
    PatchUpdate selectByVersion(@Param("version")String version, @Param("platform")String platform);
}
