/* Stand-in for the CC component bus (com.billy.cc): the result of a component call. */
package com.billy.cc.core.component;

public class CCResult {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR_BUSINESS = 1;
    public static final int CODE_ERROR_NO_COMPONENT_FOUND = -5;
    public static final int CODE_ERROR_UNSUPPORTED_ACTION_NAME = -12;
    public static final int CODE_ERROR_TIMEOUT = -9;
    /** The key of the value that a result carries without a key. */
    static final String KEY_NO_KEY = "<no key>";

    private final int code;
    private final String errorMessage;
    private Object dataWithNoKey;

    private CCResult(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public static CCResult success() {
        return new CCResult(CODE_SUCCESS, null);
    }

    public static CCResult successWithNoKey(Object value) {
        CCResult result = success();
        result.dataWithNoKey = value;
        return result;
    }

    public static CCResult error(String message) {
        return new CCResult(CODE_ERROR_BUSINESS, message);
    }

    public static CCResult errorUnsupportedActionName() {
        return new CCResult(CODE_ERROR_UNSUPPORTED_ACTION_NAME, "unsupported action name");
    }

    static CCResult errorNoComponent(String name) {
        return new CCResult(CODE_ERROR_NO_COMPONENT_FOUND, "no component named " + name);
    }

    static CCResult errorTimeout() {
        return new CCResult(CODE_ERROR_TIMEOUT, "the component sent no result in time");
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** Not generic, so that Kotlin callers may read it as the property dataItemWithNoKey. */
    public Object getDataItemWithNoKey() {
        return dataWithNoKey;
    }

    @Override
    public String toString() {
        return "CCResult{code=" + code + ", errorMessage=" + errorMessage + ", data=" + dataWithNoKey + "}";
    }
}
