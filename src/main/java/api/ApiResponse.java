package api;

/**
 * One reply of the backend: the HTTP status as code (200 on success) and the payload as data.
 * JsonResponseInterceptor builds it for every path that matches ApiPaths.pattern.
 */
public class ApiResponse<T> {

    public int code;

    public T data;
}
