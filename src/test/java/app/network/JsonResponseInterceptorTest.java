/*
 * Runs JsonResponseInterceptor in an OkHttp client whose second interceptor answers every call
 * with a fixed JSON body without calling proceed, so no network is used.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.Test;

public class JsonResponseInterceptorTest {

  /** The app API's reply is wrapped as {code, data} with its numbers as the server wrote them. */
  @Test
  public void aWrappedReplyKeepsLargeIdsAndWholeNumbers() throws IOException {
    // The id is larger than a double holds exactly, so it would change if the body were parsed
    // into doubles; 30 must also stay 30, not 30.0.
    String body = "{\"id\":1234567890123456789,\"age\":30}";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new JsonResponseInterceptor())
        .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
            .code(200).message("OK").body(ResponseBody.create(MediaType.get("application/json"), body)).build())
        .build();
    try (Response response = client.newCall(new Request.Builder().url("http://localhost/api/user/info").build()).execute()) {
      // The interceptor's output must be the wrapper around the body as it came, digit for digit.
      assertEquals("{\"code\":200,\"data\":" + body + "}", response.body().string());
    }
  }
}
