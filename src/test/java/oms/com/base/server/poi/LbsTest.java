/*
 * Checks shop lookup by distance from a point: nearest-shop listing, delivery reach, single-shop
 * and list reads, and the per-channel listings. Shops are placed due north of the query point, so
 * each expected distance is the latitude offset times 111.19 km.
 */
package oms.com.base.server.poi;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.within;

import java.util.List;

import oms.com.base.server.common.constants.Result;
import oms.com.base.server.common.model.LbsEntity;
import oms.com.base.server.common.model.Poi;
import oms.com.base.server.common.service.BaseLbsService;
import oms.com.base.server.common.service.BasePoiService;

import org.gavaghan.geodesy.GlobalCoordinates;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Shops north of (30, 120); on the sphere one degree of latitude is 111.19 km. */
class LbsTest extends PoiTestBase {

    @Autowired
    BaseLbsService lbs;
    @Autowired
    BasePoiService pois;

    /**
     * Turns each result entity into shopId@distance, the distance in km with two decimals, so
     * order and distance compare as one string.
     */
    static List<Object> shops(Result result) {
        return ((List<LbsEntity>) result.getData()).stream().map(e -> (Object) (e.getShopId() + "@" + e.getDistance())).toList();
    }

    @Test
    void closestShopSortsByDistanceAndKeepsShopsInReach() {
        long t = id();
        int c = city("lbs");
        // far sits 0.002608 degrees north (0.29 km) and out 0.05 degrees north (5.56 km);
        // canBeDelivered below refuses far, whose last argument is 0.1, and accepts out from 1.11
        // km, whose last argument is 3.
        long far = shop(t, 0, c, 1, "30.002608", "120", 0.1), out = shop(t, 0, c, 1, "30.05", "120", 3);
        Poi p = new Poi();
        p.setTenantId(t);
        p.setViewId(id());
        p.setCityId(c);
        p.setLat("30.002518");
        p.setLon("120");
        // save on a new poi also creates its shop and returns the shop id under shopId; this one
        // sits 0.002518 degrees, 0.28 km, away.
        long near = (Long) pois.save(p).get("shopId");
        // Results come nearest first; with the fifth argument 1 only the nearest is listed, and
        // with the fourth argument 0 the data is one entity, the nearest.
        assertThat(shops(lbs.getClosestShop(30, 120, t, 1, 2, (long) c, 0))).containsExactly(near + "@0.28", far + "@0.29", out + "@5.56");
        assertThat(shops(lbs.getClosestShop(30, 120, t, 1, 1, (long) c, 0))).containsExactly(near + "@0.28");
        assertThat(((LbsEntity) lbs.getClosestShop(30, 120, t, 0, 2, (long) c, 0).getData()).getShopId()).isEqualTo(near);

        assertThat(lbs.canBeDelivered(near, t, (long) c, 30, 120)).isEqualTo(1);
        assertThat(lbs.canBeDelivered(far, t, (long) c, 30, 120)).isZero();
        // From 30.04 the out shop is 0.01 degrees away, about 1.11 km.
        assertThat(lbs.canBeDelivered(out, t, (long) c, 30.04, 120)).isEqualTo(1);
        // A shop id with no row gives 0 rather than an error.
        assertThat(lbs.canBeDelivered(id(), t, (long) c, 30, 120)).isZero();
        assertThat(lbs.getShop(near, t, (long) c).getLat()).isEqualTo("30.002518");
        assertThat(lbs.getShopsLbsList(t, (long) c)).hasSize(3);
        // Returns metres along the ellipsoid between the two coordinate pairs.
        assertThat(lbs.calculateDistance(new GlobalCoordinates(39.9, 116.4), new GlobalCoordinates(31.2, 121.5))).isCloseTo(1071285.78, within(0.01));
    }

    @Test
    void couponChannelsListOnlyTheirShops() {
        long t = id();
        int c = city("lbs");
        long open = poi(t, "open", c, 1, 2), closed = poi(t, "closed", c, 1, 2);
        long dy = shop(t, open, c, 7, "30.01", "120", 0);
        shop(t, closed, c, 7, "30.001", "120", 0);
        shop(t, open, c, 12, "30", "120", 0);
        jdbc.update("update shop set status = 1 where id = ?", shop(t, closed, c, 12, "30", "120", 0));
        shop(t, open, c, 8, "30.02", "120", 0);
        // Channel 101 yields only dy, 0.01 degrees north, so 0.01 × 111.19 = 1.11 km.
        assertThat(shops(lbs.getClosestShop(30, 120, t, 1, 2, (long) c, 101))).containsExactly(dy + "@1.11");
        assertThat(shops(lbs.getClosestShop(30, 120, t, 1, 2, (long) c, 103))).hasSize(1);
        // Channel 102 returns a message with null data instead of throwing.
        Result none = lbs.getClosestShop(30, 120, t, 1, 2, (long) c, 102);
        assertThat(none.getMsg()).isEqualTo("该城市没有开通美团验券服务，敬请期待。");
        assertThat(none.getData()).isNull();
    }
}
