/*
 * MyBatis mapper over access_city written as annotation SQL, several statements using <script>
 * foreach loops. Replacing a tenant's city set takes deleteByTenantId followed by batchInsert,
 * since batchInsert only appends rows and checks nothing for duplicates.
 */
package oms.com.base.server.dao;

import java.util.List;

import oms.com.base.server.common.dto.AccessCityDto;
import oms.com.base.server.common.model.AccessCity;
import oms.com.base.server.common.model.City;
import oms.com.base.server.common.vo.TenantCityVo;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

/**
 * 租户开通城市 access_city(tenant_id, city_id, status), status 1 = 开通.
 */
@Repository
public interface AccessCityDao {

    @Delete("delete from access_city where tenant_id = #{tenantId}")
    void deleteByTenantId(@Param("tenantId") Long tenantId);

    /**
     * Builds one multi-row INSERT whose value tuples all come from the loop, so the list must have
     * at least one element.
     */
    @Insert("<script>insert into access_city(tenant_id,city_id,status) values " +
            "<foreach item='item' collection='list' separator=','>(#{item.tenantId},#{item.cityId},#{item.status})</foreach></script>")
    void batchInsert(@Param("list") List<AccessCity> list);

    /**
     * Returns null when no row matches; if several rows match, MyBatis throws
     * TooManyResultsException.
     */
    @Select("select id,tenant_id,city_id,status from access_city where tenant_id = #{tenantId} and city_id = #{cityId}")
    AccessCity getAccessCityByTenantAndCityId(@Param("tenantId") Long tenantId, @Param("cityId") Integer cityId);

    /**
     * No generated key is written back: the caller reuses one AccessCity for several inserts.
     */
    @Insert("insert into access_city(tenant_id,city_id,status) values(#{tenantId},#{cityId},#{status})")
    void insert(AccessCity accessCity);

    /**
     * One UPDATE whose CASE picks each row's status by its (tenant, city) pair, while the OR list
     * limits it to those rows; returns the number of rows changed. Example: [(1,5,1),(1,6,0)]
     * gives "case when tenant_id=1 and city_id=5 then 1 when tenant_id=1 and city_id=6 then 0 end
     * where (1,5) or (1,6)". An empty list leaves neither WHEN nor condition, so the list needs at
     * least one entry.
     */
    @Update("<script>update access_city set status = case " +
            "<foreach item='item' collection='list'>when tenant_id = #{item.tenantId} and city_id = #{item.cityId} then #{item.status} </foreach>" +
            "end where <foreach item='item' collection='list' separator=' or '>(tenant_id = #{item.tenantId} and city_id = #{item.cityId})</foreach></script>")
    int updateTenantCityStatus(@Param("list") List<AccessCityDto> accessCityDtos);

    /**
     * Joins to city and keeps only status 1, returning full city rows; a tenant with no open
     * cities gets an empty list.
     */
    @Select("select c.* from city c inner join access_city a on a.city_id = c.id where a.tenant_id = #{tenantId} and a.status = 1")
    List<City> getAccessCityList(@Param("tenantId") Long tenantId);

    /**
     * Cities with no access_city row are missing from the result rather than returned with a null
     * status; the id list must be non-empty to form a valid IN clause.
     */
    @Select("<script>select city_id,status from access_city where tenant_id = #{tenantId} and city_id in " +
            "<foreach item='item' collection='cityIds' open='(' separator=',' close=')'>#{item}</foreach></script>")
    List<TenantCityVo> getTenantCityStstus(@Param("tenantId") Long tenantId, @Param("cityIds") List cityIds);
}
