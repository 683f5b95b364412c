/*
 * Holds one monitoring record: business, level and result enums plus a numeric error code fixed in
 * the constructor, with an optional message and page name added later through setters. Each getter
 * returns a String, the enums through their getValue and the code through String.valueOf, so
 * EventReporter can put them straight into a string map.
 */
package app.monitor.event;

import com.dordeno.mobile.core.monitor.Business;
import com.dordeno.mobile.core.monitor.LogLevel;
import com.dordeno.mobile.core.monitor.Result;

/**
 * 日志事件实体类
 */
public class LogEvent {
    private Business business;
    private LogLevel logLevel;
    private Result result;
    private long errorCode;
    private String message;
    private String pageName;

    /**
     * business, logLevel and result must be non-null, because their getters call getValue on them.
     */
    public LogEvent(Business business, LogLevel logLevel, Result result, long errorCode) {
        this.business = business;
        this.logLevel = logLevel;
        this.result = result;
        this.errorCode = errorCode;
    }

    public String getBusiness() {
        return business.getValue();
    }

    /**
     * A cancel code of -5 comes out as "-5".
     */
    public String getErrorCode() {
        return String.valueOf(errorCode);
    }

    public String getLogLevel() {
        return logLevel.getValue();
    }

    public String getMessage() {
        return message;
    }

    public String getPageName() {
        return pageName;
    }

    public String getResult() {
        return result.getValue();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
