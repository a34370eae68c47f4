/*
 * Turns interface calls into HTTP requests through a dynamic proxy. getUserApi builds one UserApi
 * proxy on first use, and create gives it a handler that splits the callback from the other
 * arguments. post does the blocking POST and the Gson parse. A call with a callback runs post on
 * the shared cached pool and returns at once, while answerType finds the answer type from the
 * callback's subclass. A call without a callback runs post on the caller's thread and returns the
 * parsed result.
 */
package app.api;

import android.os.Handler;
import android.os.Looper;

import com.app.R;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes the API interfaces. Each call is POSTed to api_url + the method's name with its arguments,
 * the callback left out, as a JSON array; the answer is parsed into the callback's type and handed
 * to it on the main thread, null when the call failed.
 */
public class ApiFactory {
    private static final Gson gson = new Gson();
    /**
     * A cached pool makes a thread for each pending callback call and reuses idle ones, so
     * requests run side by side with no fixed limit.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static UserApi userApi;

    /**
     * synchronized so that two threads reaching this first still share one proxy; later calls
     * return the stored instance.
     */
    public static synchronized UserApi getUserApi() {
        if (userApi == null) {
            userApi = create(UserApi.class);
        }
        return userApi;
    }

    @SuppressWarnings("unchecked")
    private static <T> T create(Class<T> type) {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Exception {
                // Object methods such as toString or hashCode are not remote calls, so they run on
                // the handler itself; invoking them on proxy would loop back into this method.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                List<Object> params = new ArrayList<>();
                RequestDataCallback<Object> callback = null;
                // A null args array means a method with no arguments. A RequestDataCallback
                // argument is set aside, and the last one wins if there are several. Every other
                // argument, null included, goes into the JSON array in its original order; for
                // example, m("x", cb) sends ["x"].
                for (Object arg : args == null ? new Object[0] : args) {
                    if (arg instanceof RequestDataCallback) {
                        callback = (RequestDataCallback<Object>) arg;
                    } else {
                        params.add(arg);
                    }
                }
                // The endpoint is the api_url string resource with the Java method name appended,
                // so renaming an interface method changes the URL. RuntimeData must already hold a
                // context here.
                String url = RuntimeData.getInstance().getContext().getString(R.string.api_url) + method.getName();
                String body = gson.toJson(params);
                if (callback == null) {
                    // Without a callback the POST blocks the calling thread, and the result is
                    // parsed into the method's generic return type and returned.
                    return post(url, body, method.getGenericReturnType());
                }
                // callback is reassigned in the loop, so it is not effectively final; the lambda
                // needs this final copy.
                RequestDataCallback<Object> answerTo = callback;
                // The Handler is bound to the main looper, so the answer reaches the callback on
                // the UI thread whichever thread made the call.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                executor.execute(() -> {
                    Object answer = post(url, body, answerType(answerTo));
                    mainHandler.post(() -> answerTo.dataCallback(answer));
                });
                // Calls with a callback return null at once; the answer arrives only through
                // dataCallback.
                return null;
            }
        };
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    /**
     * Reads T from the callback class's generic superclass, so it works for subclasses such as new
     * RequestDataCallback<User>() {...}. A plain RequestDataCallback instance has Object as its
     * superclass and falls back to Object.class, and Gson then gives maps, lists and numbers.
     */
    private static Type answerType(RequestDataCallback<?> callback) {
        Type superclass = callback.getClass().getGenericSuperclass();
        return superclass instanceof ParameterizedType ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
    }

    /**
     * Returns null on any status other than 200 and on any exception, such as a bad URL, an I/O
     * error or a JSON parse error, so callers can't tell one kind of failure from another.
     */
    private static Object post(String url, String body, Type answerType) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // setDoOutput is required before the connection will accept a request body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // try-with-resources closes the stream, so the whole body is written before the
            // response code is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Only exactly 200 counts as success; any other code, 201 included, yields null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return gson.fromJson(reader, answerType);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
