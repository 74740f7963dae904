/*
 * Rewraps responses from URLs matching ApiPaths.pattern into one JSON envelope of code and data,
 * and leaves all other responses unchanged.
 */
package app.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.api.ApiPaths;
import api.ApiResponse;

// 将匹配接口的返回值封装为包含code和data的统一格式
public class JsonResponseInterceptor implements Interceptor {

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        Gson gson = new Gson();
        String requestUrl = request.url().toString();
        // find() matches the pattern anywhere in the full URL, query string included.
        if (ApiPaths.pattern.matcher(requestUrl).find()) {
            ApiResponse<Object> apiResponse = new ApiResponse<>();
            int code = HttpURLConnection.HTTP_OK;
            String msg = "success";
            // For any 2xx reply the envelope code is 200 and the parsed body becomes data; an
            // absent body leaves data null.
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    // string() reads and consumes the original body, so the original response
                    // can't be read again. The rebuilt response below carries a new body. A JSON tree
                    // keeps each number as the server wrote it.
                    String jsonBody = responseBody.string();
                    apiResponse.data = gson.fromJson(jsonBody, JsonElement.class);
                }
            } else {
                // On failure the raw body text becomes the HTTP message and data stays null, while
                // the envelope code is the real status, for example 500.
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    msg = responseBody.string();
                }
                code = response.code();
            }
            apiResponse.code = code;

            // The status line carries the same code as the envelope, so a failed call still fails
            // for callers, and the new body is the serialized ApiResponse.
            return new Response.Builder()
                    .headers(response.headers())
                    .code(code)
                    .protocol(Protocol.HTTP_1_1)
                    .message(msg)
                    .request(request)
                    .body(ResponseBody.create(JSON_MEDIA_TYPE, gson.toJson(apiResponse)))
                    .build();
        } else {
            // 非API请求，直接返回response
            return response;
        }
    }
}
