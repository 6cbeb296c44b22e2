/*
 * Exposes two endpoints under /api: a health check that makes one database read through the city
 * mapper, and a POST that runs the account-amount service's batch update with no input and reports
 * success.
 */
package oms.com.base.server.controller;

import javax.annotation.Resource;

import oms.com.base.server.common.constants.Result;
import oms.com.base.server.common.enums.ReturnCodeEnum;
import oms.com.base.server.common.service.pay.PayAccountAmountService;
import oms.com.base.server.dao.CityDao;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api")
public class CheckController {


    @Resource
    private PayAccountAmountService payAccountAmountService;
    @Resource
    private CityDao cityDao;


    @GetMapping("/health_check")
    public String check() {
        // The row is read and thrown away, so the call only proves a database round trip works;
        // any exception it raises escapes before the success body is returned.
        cityDao.getById(111L);
        return "{\"code\":200}";
    }

    @PostMapping("/batchUpdate")
    public Result batchUpdate() {
        payAccountAmountService.batchUpdate();
        return new Result(ReturnCodeEnum.SUCCEED);
    }
}
