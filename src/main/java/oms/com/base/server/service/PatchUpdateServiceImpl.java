/*
 * Gives Dubbo and Spring callers access to patch update records by passing each call directly to
 * PatchUpdateMapper, with no checks or state of its own. Records are addressed either by integer
 * primary key or, through selectByVersion, by a version string paired with a platform string.
 */
package oms.com.base.server.service;

import javax.annotation.Resource;

import oms.com.base.server.common.model.PatchUpdate;
import oms.com.base.server.common.service.PatchUpdateService;
import oms.com.base.server.dao.mapper.PatchUpdateMapper;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class PatchUpdateServiceImpl implements PatchUpdateService {
    @Resource
    private PatchUpdateMapper patchUpdateMapper;

    /**
     * The int returned by the write methods is the mapper's own result, passed back unchanged.
     */
    @Override
    public int deleteByPrimaryKey(Integer id) {
        return patchUpdateMapper.deleteByPrimaryKey(id);
    }

    @Override
    public int insert(PatchUpdate record) {
        return patchUpdateMapper.insert(record);
    }

    @Override
    public int insertSelective(PatchUpdate record) {
        return patchUpdateMapper.insertSelective(record);
    }

    @Override
    public PatchUpdate selectByPrimaryKey(Integer id) {
        return patchUpdateMapper.selectByPrimaryKey(id);
    }

    @Override
    public int updateByPrimaryKeySelective(PatchUpdate record) {
        return patchUpdateMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public int updateByPrimaryKey(PatchUpdate record) {
        return patchUpdateMapper.updateByPrimaryKey(record);
    }

    @Override
    public PatchUpdate selectByVersion(String version, String platform) {
        return patchUpdateMapper.selectByVersion(version, platform);
    }
}
