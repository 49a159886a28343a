/*
 * Adds an HTTP Basic Authorization header to each request passing through an OkHttp client; the
 * header value is built once in the constructor from a user and password and reused for every
 * call.
 */
package in.zalralio.child.jvk.ServiceAPI;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

import okio.ByteString;

import java.io.IOException;

public class AuthInterceptor implements Interceptor {

    public String credentials;

    public AuthInterceptor(String user, String password) {
        // The user and password are joined with a colon, so user "a" and password "b" become "a:b"
        // before encoding.
        String src =user+":"+password;
        // Basic auth header value, credentials encoded as ISO-8859-1 then Base64
        String auth = "Basic " + ByteString.encodeString(src, Util.ISO_8859_1).base64();
        this.credentials = auth;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // header() replaces any Authorization value already on the request instead of adding a
        // second one.
        Request authenticatedRequest = request.newBuilder()
                .header("Authorization", credentials).build();

        return chain.proceed(authenticatedRequest);

    }

}
