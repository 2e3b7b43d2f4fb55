package com.fentalix.sdk;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Mutable record of one HTTP call. responseCode stays -1 until a response code is assigned.
 */
public class HttpRequestResult {

	public String url;
	public String postBody;
	public Map<String, String> headers;
	public int responseCode = -1;
	public String result;
	public String method;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("http error:url=")
				.append(url)
				.append(",method=")
				.append(method)
				.append(",postBody=")
				.append(postBody)
				.append(",header=")
				.append(headers == null ? null : headers.toString())
				.append(",code=")
				.append(responseCode)
				.append("||")
				.append("result=")
				.append(result);

		return sb.toString();
	}

	/**
	 * The headers map is handed over by reference, not copied. createTime is the moment of this
	 * call.
	 */
	public HttpCacheEntity toHttpCacheEntity() {
		HttpCacheEntity entity = new HttpCacheEntity();
		entity.url = this.url;
		entity.method = this.method;
		entity.headers = this.headers;
		entity.postBody = this.postBody;
		entity.createTime = System.currentTimeMillis();
		entity.code = this.responseCode;
		entity.result = this.result;

		return entity;
	}

	public boolean isHttpOk(){

	    return HttpURLConnection.HTTP_OK == responseCode;
	}

}
