/*
 * Gives row-level access to PatchUpdate records by Integer primary key: full and selective insert
 * and update variants that return int counts, plus a lookup by version and platform strings.
 */
package oms.com.base.server.common.service;

import oms.com.base.server.common.model.PatchUpdate;

public interface PatchUpdateService {

    int deleteByPrimaryKey(Integer id);
    int insert(PatchUpdate record);
    int insertSelective(PatchUpdate record);
    PatchUpdate selectByPrimaryKey(Integer id);
    int updateByPrimaryKeySelective(PatchUpdate record);
    int updateByPrimaryKey(PatchUpdate record);
    PatchUpdate selectByVersion(String version, String platform);
}
