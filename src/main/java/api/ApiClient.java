package api;

import android.content.Context;

import com.lanvavik.fog.App;

import app.locale.PreferenceHelper;
import app.network.AuthInterceptor;
import app.network.JsonResponseInterceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import service.HttpService;
import service.LocalCacheService;

/**
 * The one HTTP client of the app: Retrofit on OkHttp, with the token and language headers
 * (AuthInterceptor) and the {code, data} wrapping of the app API (JsonResponseInterceptor).
 * The base address is the system property backend.url when it is set (runs and tests point it at
 * the backend stand-in), else the host of the selected environment.
 */
public class ApiClient {

    public static final String BASE_URL_PROPERTY = "backend.url";

    private static ApiClient instance;

    private final Retrofit retrofit;

    private final HttpService httpService;

    private final LocalCacheService localCache;

    private ApiClient(Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor())
                .addInterceptor(new JsonResponseInterceptor())
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl(context))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        httpService = retrofit.create(HttpService.class);
        localCache = retrofit.create(LocalCacheService.class);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient(App.getAppInstance());
        }
        return instance;
    }

    static String baseUrl(Context context) {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (url != null && !url.isEmpty()) {
            return url;
        }
        return "https://" + PreferenceHelper.getString(context, "selected_env", "app-test2") + ".service.example/";
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public HttpService getService() {
        return httpService;
    }

    public HttpService getApi() {
        return httpService;
    }

    public HttpService getHttpService() {
        return httpService;
    }

    public HttpService getUserService() {
        return httpService;
    }

    public LocalCacheService getLocalCache() {
        return localCache;
    }
}
