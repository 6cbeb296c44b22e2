/*
 * MyBatis mapper for goeasy_message rows: it inserts a message and reads back its generated id,
 * and finds one message whose title, type, channel, status, order view id and content all equal
 * the given values. limit 1 means at most one row comes back, and null when none matches.
 */
package oms.com.base.server.dao;

import oms.com.base.server.common.model.GoeasyMessage;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Repository;

@Repository
public interface GoeasyMessageDao {

    final static String ALL = "id,create_time,update_time,status,title,content,channel,error_reason,params,type,order_view_id,tenant_id,if_read,message_platform,business_type";

    /**
     * The generated key is written back into goeasyMessage.id. create_time and update_time are not
     * in the column list, so they are not written by this insert.
     */
    @Insert("insert into goeasy_message(status,title,content,channel,error_reason,params,type,order_view_id,shop_id,tenant_id,if_read,message_platform,business_type) values(#{status},#{title},#{content},#{channel},#{errorReason},#{params},#{type},#{orderViewId},#{shopId},#{tenantId},#{ifRead},#{messagePlatform},#{businessType})")
    @Options(useGeneratedKeys = true,keyProperty = "id",keyColumn = "id")
    void insert(GoeasyMessage goeasyMessage);

    /**
     * 判断是否已经发通知了
     * @param title
     * @param type
     * @param channel
     * @param statusSuccess
     * @param orderViewId
     * @param content
     * @return
     */
    @Select("select * from goeasy_message where title = #{title} and type = #{type} and channel = #{channel} and status = #{statusSuccess} and order_view_id = #{orderViewId} and content = #{content} limit 1")
    GoeasyMessage findByOne(@Param("title") String title, @Param("type") Integer type, @Param("channel") String channel,
                            @Param("statusSuccess") int statusSuccess, @Param("orderViewId") String orderViewId, @Param("content") String content);

}
