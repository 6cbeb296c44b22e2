/*
 * Reads and maintains dictionary entries grouped by data type and linked by parent codes, passing
 * most calls to SysDictMapper. getTree builds a nested tree through the private recursiveTree,
 * which queries one level of children per parent code and descends into each child.
 * batchUpdateNewCity replaces every child of one parent in a single transaction.
 */
package oms.com.base.server.service;

import java.util.List;

import oms.com.base.server.common.model.SysDict;
import oms.com.base.server.common.service.SysDictService;
import oms.com.base.server.common.vo.SysDictTreeVo;
import oms.com.base.server.dao.mapper.SysDictMapper;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@DubboService
@Service
public class SysDictServiceImpl implements SysDictService {

    private static final Logger log = LoggerFactory.getLogger(SysDictServiceImpl.class);
    @Autowired
    private SysDictMapper sysDictMapper;

    public List<SysDict> findByDataType(String dataType) {
        return sysDictMapper.findByDataType(dataType);
    }

    @Override
    public SysDict findByTypeAndCode(String dataType, String dataCode) {
        return sysDictMapper.findByTypeAndCode(dataType, dataCode);
    }

    @Override
    public List<SysDict> getSysDictList(String dicTypeArr) {
        return sysDictMapper.getSysDictList(dicTypeArr);
    }

    @Override
    public List<SysDict> findByPid(String dataCode) {
        return sysDictMapper.findByPid(dataCode);
    }

    @Override
    public int addDict(SysDict sysDict) {
        return sysDictMapper.addDict(sysDict);
    }

    @Override
    public int delDict(SysDict sysDict) {
        return sysDictMapper.delDict(sysDict);
    }

    @Override
    public List<SysDictTreeVo> getSysDictTree(String dataType) {
        return sysDictMapper.getSysDictTree(dataType);
    }

    @Override
    public List<SysDictTreeVo> getTree(String dataType, String pid) {
        // The arguments keep their positions: dataType becomes recursiveTree's first parameter and
        // pid its second.
        return recursiveTree(dataType, pid);
    }

    @Override
    public List<SysDict> findByTypeAndCodes(String dataType, List<String> dataCodes) {
        return sysDictMapper.findListByTypeAndCode(dataType, dataCodes);
    }

    /**
     * 递归查询树形结构
     */
    private List<SysDictTreeVo> recursiveTree(String dataType, String parentCode) {
        // One child query runs per code visited, plus count queries per child: a root with 3
        // children each holding 2 leaves makes 10 getSysDict calls and 15 count calls. Recursion
        // stops at a code with no children.
        List<SysDictTreeVo> chlidList = sysDictMapper.getSysDict(dataType, parentCode);
        for (SysDictTreeVo t : chlidList) {
            // areaLength ends up holding the number of direct children of t.
            Integer count1 = sysDictMapper.getSysDictTreeCount(dataType, t.getDataCode());
            // 标记该条数据的下级数量
            t.setAreaLength(count1);
            // 获取二级区域
            List<SysDictTreeVo> sysDictTreeVos = recursiveTree(dataType, t.getDataCode());
            // When the level below is empty, sysDictTreeVos is not assigned on t at all.
            if (!sysDictTreeVos.isEmpty()) {
                for (SysDictTreeVo sys : sysDictTreeVos) {
                    Integer count2 = sysDictMapper.getSysDictTreeCount(dataType, sys.getDataCode());
                    // 标记该条数据的下级数量
                    sys.setAreaLength(count2);
                }
                // 将二级区域添加到一级中
                t.setSysDictTreeVos(sysDictTreeVos);
            }
        }
        return chlidList;
    }
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void batchUpdateNewCity(List<SysDict> sysDictList,String pid) {
        // Delete runs before the insert so the new list replaces the old children instead of
        // joining them; because rollback covers any Exception, a failed batchInsert brings the
        // deleted rows back. An empty list simply clears the parent's children.
        sysDictMapper.delSysDictByParentCode(pid);
        // The old children are replaced by the given list, in one transaction; a pid with no
        // children yet gets the list too.
        if(!sysDictList.isEmpty()){
            sysDictMapper.batchInsert(sysDictList,pid);
        }
    }

}
