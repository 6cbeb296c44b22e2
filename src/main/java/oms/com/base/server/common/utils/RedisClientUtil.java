package oms.com.base.server.common.utils;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.stereotype.Component;

/**
 * Static access to Redis; Spring hands the template over when it creates this bean.
 */
@Component
public class RedisClientUtil {

    private static final DefaultRedisScript<Long> RELEASE_SCRIPT = new DefaultRedisScript<>(
            "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end",
            Long.class);

    private static StringRedisTemplate redisTemplate;

    public RedisClientUtil(StringRedisTemplate stringRedisTemplate) {
        redisTemplate = stringRedisTemplate;
    }

    /**
     * SET key requestId NX EX expireTime: true when this caller now holds the lock.
     */
    public static boolean tryGetDistributedLock(String lockKey, String requestId, int expireTime) {
        return Boolean.TRUE.equals(redisTemplate.opsForValue().setIfAbsent(lockKey, requestId, expireTime, TimeUnit.SECONDS));
    }

    /**
     * Deletes the lock only while it still holds requestId; true when it was deleted.
     */
    public static Boolean releaseDistributedLock(String lockKey, String requestId) {
        Long deleted = redisTemplate.execute(RELEASE_SCRIPT, Collections.singletonList(lockKey), requestId);
        return deleted != null && deleted == 1L;
    }

    public static void hset(String key, String field, String value) {
        redisTemplate.opsForHash().put(key, field, value);
    }
}
