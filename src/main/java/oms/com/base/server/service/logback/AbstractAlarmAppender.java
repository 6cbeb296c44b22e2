/*
 * Turns logback ERROR events that carry a throwable into a formatted text alarm and hands it to
 * the subclass's monitor. append filters in a fixed order: by level, by the ACTIVE context
 * property being prod, tenantprod or releasetest, and by a throwable being present. It then skips
 * exceptions whose message or toString point to the custom Exceptions type or to
 * MethodArgumentTypeMismatchException, logging their stack at INFO instead. The alarm combines the
 * application name, environment, level, current time and truncated exception text and stack trace.
 * Any failure goes to the appender's addError and is not rethrown.
 */
package oms.com.base.server.service.logback;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.IThrowableProxy;
import ch.qos.logback.classic.spi.LoggerContextVO;
import ch.qos.logback.classic.spi.LoggingEvent;
import ch.qos.logback.classic.spi.ThrowableProxy;
import ch.qos.logback.core.AppenderBase;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import oms.com.base.server.common.utils.DateTimeUtil;
import oms.com.base.server.common.utils.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractAlarmAppender extends AppenderBase<LoggingEvent> {
  private static final Logger log = LoggerFactory.getLogger(AbstractAlarmAppender.class);
  private static final String template_offline = "服务名: %s " +
      "\n当前环境: %s " +
      "\n日志等级: %s " +
      "\n异常时间: %s " +
      "\n异常描述: %s " +
      "\n异常详细信息: %s";

  @Override
  protected void append(LoggingEvent eventObject) {
    try {
      Level level = eventObject.getLevel();
      if (Level.ERROR != level) {
       return;
     }
      LoggerContextVO loggerContextVO =  eventObject.getLoggerContextVO();
      IThrowableProxy proxy = eventObject.getThrowableProxy();
      Map<String,String> propertyMap =  loggerContextVO.getPropertyMap();
      String active = propertyMap.get("ACTIVE");
      // Because && binds tighter than ||, this returns when ACTIVE is empty or matches none of the
      // three names.
      if(StringUtil.isEmpty(active) || !active.equals("prod") && !active.equals("tenantprod") && !active.equals("releasetest")){
        return;
      }
     if (null == proxy) {
       return;
     }
     // The cast assumes the proxy is logback's ThrowableProxy, so the original Throwable is
     // available.
     Throwable t = ((ThrowableProxy)proxy).getThrowable();
      //自定义异常
      if((t.getMessage() != null && t.getMessage().contains("com.igoodsale.framework.utils.Exceptions")) || t.toString().contains("Exceptions")){
         log.info("自定义异常信息：{}", Arrays.toString(t.getStackTrace()));
         return;
      }
      //mvc参数异常
      if((t.getMessage() != null && t.getMessage().contains("org.springframework.web.method.annotation.MethodArgumentTypeMismatchException")) || t.toString().contains("MethodArgumentTypeMismatchException")){
        log.info("mvc异常信息：{}", Arrays.toString(t.getStackTrace()));
        return;
      }

      String name = propertyMap.get("APPLICATION_NAME");

      // The name falls back to the logger context name when APPLICATION_NAME is blank. The
      // exception text is capped at 1000 characters and the stack trace at 1888, so a
      // 3000-character stack trace keeps its first 1888.
      String message = String.format(template_offline, StringUtil.isBlank(name) ? loggerContextVO.getName() : name, active, eventObject.getLevel(), DateTimeUtil.formatTime(new Date(), "yyyy-MM-dd HH:mm:ss")
          , t.toString().length() <= 1000 ? t : t.toString().substring(0, 1000)
          , Arrays.toString(t.getStackTrace()).length() <=  1888 ? Arrays.toString(t.getStackTrace()) : Arrays.toString(t.getStackTrace()).substring(0,1888));
      System.out.println("-----"+message);
      // 开始发送
      monitor(message);
   } catch (Exception e) {
     // addError records the failure in logback's status, which keeps the alarm from recursing into
     // this appender.
     addError("日志报警异常，异常原因:" + e, e);
   }
  }

  /**
   * Cuts text to len bytes in the platform charset, dropping one more byte when the last kept byte
   * is negative. For example, with len 5, if byte 4 is negative only 4 bytes are kept.
   */
  private  static String subStr4Byte(String text, Integer len){
    String strRet = text;
    if(text!=null){
      byte[] bytes = text.getBytes();
      if(bytes.length>len){
        if(bytes[len-1]<0){
          strRet = new String(bytes, 0, len-1);
        }else{
          strRet = new String(bytes, 0, len);
        }
      }
    }

    return strRet;
  }


  /**
   * 发送告警消息
   *
   * @param msg 告警内容
   */
  protected abstract void monitor(String msg);
}
