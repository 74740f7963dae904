package app.api;

import java.util.regex.Pattern;

/**
 * Paths of the backend's app API, relative to the base address. Each answers with plain JSON,
 * which JsonResponseInterceptor wraps into {code, data} because the path matches pattern.
 */
public final class ApiPaths {

    public static final Pattern pattern = Pattern.compile("/api/");

    public static final String LOGIN = "api/user/login";
    public static final String LOGIN_BY_ID = "api/user/login/{id}";
    public static final String REGISTER = "api/user/register";
    public static final String REGISTERED = "api/user/registered";
    public static final String USER_INFO = "api/user/info";
    public static final String USER = "api/user/{id}";
    public static final String CHANGE_PASSWORD = "api/user/{id}/password";
    public static final String RESET_PASSWORD = "api/user/password/reset";

    public static final String CAPTCHA_SWITCH = "api/code/captcha";
    public static final String SEND_CODE = "api/code/send";
    public static final String SEND_CODE_VERIFIED = "api/code/send-verified";
    public static final String CHECK_CODE = "api/code/check";
    public static final String CONFIRM_CODE = "api/code/confirm";

    public static final String UPLOAD_FILE = "api/file/upload";
    public static final String DEVICES = "api/devices";
    public static final String BIND_DEVICE = "api/device/bind";
    public static final String DAILY_DATA = "api/data/daily";

    private ApiPaths() {
    }
}
