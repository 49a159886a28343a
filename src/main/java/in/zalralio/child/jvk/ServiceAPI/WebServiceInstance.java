/*
 * Builds Retrofit clients for two services that share the WebServiceRouting interface, each with
 * 40-second read and connect timeouts and a logging interceptor set to log nothing. Each Retrofit
 * instance is kept in a static field and created only while that field is null; later calls reuse
 * it and return a new WebServiceRouting proxy from it. The main-service getter also attaches the
 * caller's token as an authtoken header.
 */
package in.zalralio.child.jvk.ServiceAPI;

import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;

import converter.gson.GsonConverterFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class WebServiceInstance {
    /**
     * Shared by all callers; both fields start null and are filled by the getters below.
     */
    public static Retrofit retrofit, aadharURLRetrofit=null;
    /**
     * Retrofit's baseUrl rejects a URL whose path does not end in a slash, so the joined result of
     * the two decoded parts must keep that form.
     */
    public static String FINAL_URL = new String(Base64.decode("aHR0cHM6Ly9tLWp2ay5hcGNmc3MuaW4v", Base64.DEFAULT)) + new String(Base64.decode("L2NoaWxka2l0cy8=", Base64.DEFAULT));
    public static String AADHAR_FINAL_URL = new String(Base64.decode("aHR0cDovL2FhZGhhci5hcGNmc3MuaW4vYWFkaGFhci9zZXJ2aWVzLw==", Base64.DEFAULT));

    public static WebServiceRouting getAadharWebServiceInstance() {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE makes this interceptor pass requests and responses through without writing
        // anything.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(40, TimeUnit.SECONDS)
                .connectTimeout(40, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .build();
        if (aadharURLRetrofit == null) {
            aadharURLRetrofit = new Retrofit.Builder()
                    .baseUrl(AADHAR_FINAL_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build();
        }
        return aadharURLRetrofit.create(WebServiceRouting.class);
    }

    /**
     * The token is captured by the anonymous interceptor, which reads it on every request the
     * client sends.
     */
    public static WebServiceRouting getWebServiceInstance(final String jvkAuthToken) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(40, TimeUnit.SECONDS)
                .connectTimeout(40, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Log.d("child_kits", "Auth Token intercept");
                        // header() sets authtoken, replacing any value already present, and the
                        // request then continues down the chain.
                        Request authenticatedRequest = request.newBuilder()
                                .header("authtoken", jvkAuthToken).build();

                        return chain.proceed(authenticatedRequest);
                    }
                })
                .addInterceptor(logging)
                .build();
            if (retrofit == null) {
                retrofit = new Retrofit.Builder()
                        .baseUrl(FINAL_URL)
                        .addConverterFactory(GsonConverterFactory.create(new Gson()))
                        .client(httpClient)
                        .build();
            }
            return retrofit.create(WebServiceRouting.class);
    }
}
