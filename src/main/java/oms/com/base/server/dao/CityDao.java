/*
 * MyBatis mapper for the city table: inserts, updates, and lookups by id, name, code and id lists,
 * plus a provider query that lists the cities where a tenant has qualifying shops.
 */
package oms.com.base.server.dao;

import java.util.List;

import oms.com.base.server.common.model.City;
import oms.com.base.server.common.model.CityEntity;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

@Repository
public interface CityDao {
    /**
     * 城市表列名称 包括表里所有信息
     */
    final static String ALL = " id,view_id,name,english_name,create_time,update_time,status,dd_code,picture_url,city_code,city_map_json";

    /**
     * Only six columns are written; create_time, update_time, city_code and city_map_json are not
     * set here.
     */
    @Insert("insert into city(view_id,name,english_name,status,dd_code,picture_url) values(#{viewId},#{name},#{englishName},#{status},#{ddCode},#{pictureUrl})")
    @Options(useGeneratedKeys = true)
    void insert(City city);

    /**
     * Rows are matched by id, and every listed column is overwritten, so null fields set their
     * columns to null.
     */
    @Update("update city set view_id=#{viewId},name=#{name},english_name=#{englishName},status=#{status},dd_code=#{ddCode},picture_url=#{pictureUrl} where id =#{id}")
    void update(City city);

    /**
     * The Java parameter is named Id, but it is bound under the name id that the SQL uses.
     */
    @Select("select " + ALL + " from city where id = #{id}")
    City getById(@Param("id") Long Id);

    /**
     * Looks up by exact name. More than one matching row makes MyBatis throw
     * TooManyResultsException.
     */
    @Select("select " + ALL + " from city where name = #{name}")
    City getByName(@Param("name") String name);

    @Select("select " + ALL + " from city where status = 1 ")
    List<City> getList();

    /*获取城市列表 带参数*/
    List<City> getCityListAndName(@Param("searchText") String searchText);

    List<City> getCityList(City city);

    /**
     * count(-1) counts every matching row, the same as count(*).
     */
    @Select("select count(-1) from city where status = 1")
    Integer getCount();

    @SelectProvider(type = CityDao.SqlProvider.class, method = "getCityShop")
    List<CityEntity> getCityShop(Long tenantId);

    /**
     * Returns the matching id as a String. Several rows with the same code raise
     * TooManyResultsException.
     */
    @Select("select id from city where city_code = #{cityCode}")
    String getByCityCode(String cityCode);

    /**
     * cityIds is inserted into the SQL text verbatim as a comma-separated list.
     */
    @Select("select name from city where id in (${cityIds})")
    List<String> getByIds(@Param("cityIds") String cityIds);

    /**
     * The foreach expands the list into (?, ?, ...), with one bound parameter per element;
     * getCityByCityIdList below runs the identical query.
     */
    @Select("<script>select " + ALL + " from city where id in " +
            "<foreach item='item' index='index' collection='cityIdList' open='(' separator=',' close=')'>" +
            "#{item}" +
            "</foreach></script>")
    List<City> getByIdList(@Param("cityIdList") List<Integer> cityIdList);

    @Select("<script>select " + ALL + " from city where id in " +
            "<foreach item='item' index='index' collection='cityIdList' open='(' separator=',' close=')'>" +
            "#{item}" +
            "</foreach></script>")
    List<City> getCityByCityIdList(@Param("cityIdList") List<Integer> cityIdList);

    @Select("select " + ALL + " from city where city_code = #{cityCode}")
    City getCityByCode(@Param("cityCode") String cityCode);

    void insertCity(@Param("city") City city);

    class SqlProvider {
        /**
         * The tenant id stays a #{tenantId} marker for MyBatis to bind. Grouping shops by city
         * returns each city once even when the tenant has many shops there. Only shops with
         * channel_id 18 and status 2 or 3 count.
         */
        public String getCityShop(Long tenantId) {
            StringBuffer sql = new StringBuffer();
            sql.append(" select city.* from city city ");
            sql.append(" inner join (select city from shop where tenant_id = #{tenantId}  and channel_id = 18 and status in (2,3) group by city )a on a.city = city.id ");
            return sql.toString();
        }
    }
}
