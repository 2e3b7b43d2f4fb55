package com.fentalix.sdk;

import java.util.Map;

/**
 * A record of one HTTP call, made from HttpRequestResult.
 */
public class HttpCacheEntity {
    public String url;
    public String method;
    public Map<String, String> headers;
    public String postBody;
    public long createTime;
    public int code;
    public String result;
}
