/*
 * Unchecked exception that carries a numeric error code and optional detail text, both folded into
 * its message; for example, code 5 with "io" gives "Error occurred: 5 /errMsg:io".
 */
package com.jalralin.instashot;

public final class ProcessingException extends RuntimeException {
    /**
     * 异常代码
     */
    private int errorCode;
    /**
     * 错误信息
     */
    private String errorMessage = "";

    public ProcessingException(int code) {
        super("Error occurred: " + code);
        this.errorCode = code;
    }

    public ProcessingException(int code, String errMsg) {
        super("Error occurred: " + code + " /errMsg:" + errMsg);
        this.errorCode = code;
        this.errorMessage = errMsg;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }
}
