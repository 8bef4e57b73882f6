/*
 * A plain event object: statusCode comes from the constructor or its setter, the other fields only
 * from setters, and only statusCode has a getter for receivers to read.
 */
package com.example.trafficmanager3.net;

/**
 * Posted on EventBus after a request: status -10 when the token was refused, 200 after a login.
 */
public class HttpResultMsg {
    private int statusCode;
    private String msg;
    private NetConstants.NetErrorCode errorCode;
    private Object obj;

    /**
     * statusCode stays 0 until it is set.
     */
    public HttpResultMsg() {
    }

    public HttpResultMsg(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setErrorCode(NetConstants.NetErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
