// Stand-in for the EasyHttp library (com.hjq.http), which is not served: only the members this app calls.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request: the api object gives the path and, from its non-null instance fields, the
 * parameters. It is sent on OkHttp's background threads; the listener hears the outcome on the
 * main thread, unless the lifecycle owner has been destroyed by then.
 */
public abstract class BaseRequest<T extends BaseRequest<?>> {

    private static final String TAG = "EasyHttp";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final LifecycleOwner lifecycleOwner;
    private IRequestApi requestApi;

    protected BaseRequest(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    /** The HTTP method: GET sends the parameters in the query, the others in the body. */
    protected abstract String getMethod();

    @SuppressWarnings("unchecked")
    public T api(IRequestApi api) {
        requestApi = api;
        return (T) this;
    }

    /** Sends the request; call it on the main thread. */
    @SuppressWarnings("unchecked")
    public void request(OnHttpListener<?> listener) {
        OnHttpListener<Object> callback = (OnHttpListener<Object>) listener;
        EasyConfig config = EasyConfig.getInstance();
        Call call = config.getClient().newCall(createRequest(config));
        callback.onStart(call);
        send(call, config.getRetryCount(), getResultType(listener), callback, config);
    }

    private void send(Call call, int retries, Type type, OnHttpListener<Object> callback, EasyConfig config) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call failedCall, IOException e) {
                if (retries > 0) {
                    send(failedCall.clone(), retries - 1, type, callback, config);
                    return;
                }
                deliver(call, callback, null, config.getHandler().requestFail(requestApi, e));
            }

            @Override
            public void onResponse(Call answeredCall, Response response) {
                if (config.isLogEnabled()) {
                    Log.d(TAG, response.code() + " " + answeredCall.request().url());
                }
                Object result = null;
                Exception error = null;
                try (Response r = response) {
                    result = config.getHandler().requestSucceed(requestApi, r, type);
                } catch (Exception e) {
                    error = config.getHandler().requestFail(requestApi, e);
                }
                deliver(call, callback, result, error);
            }
        });
    }

    private void deliver(Call call, OnHttpListener<Object> callback, Object result, Exception error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            if (error != null) {
                callback.onFail(error);
            } else {
                callback.onSucceed(result);
            }
            callback.onEnd(call);
        });
    }

    private Request createRequest(EasyConfig config) {
        HttpParams params = new HttpParams();
        HttpHeaders headers = new HttpHeaders();
        for (Class<?> c = requestApi.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(requestApi);
                    if (value != null) {
                        params.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        if (config.getInterceptor() != null) {
            config.getInterceptor().interceptArguments(requestApi, params, headers);
        }

        String url = config.getServer().getHost() + requestApi.getApi();
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : headers.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        if ("GET".equals(getMethod())) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, Object> param : params.getParams().entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
            builder.url(urlBuilder.build()).get();
        } else {
            BodyType bodyType = requestApi instanceof IRequestType
                    ? ((IRequestType) requestApi).getType() : config.getServer().getType();
            RequestBody body;
            if (bodyType == BodyType.JSON) {
                body = RequestBody.create(JSON, new Gson().toJson(params.getParams()));
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, Object> param : params.getParams().entrySet()) {
                    // A File value, such as a FileContentResolver, goes into the form here only as
                    // its name text, String.valueOf of the File; EasyHttp instead sends a request
                    // that has File fields as a multipart upload of the file contents.
                    form.add(param.getKey(), String.valueOf(param.getValue()));
                }
                body = form.build();
            }
            builder.url(url).method(getMethod(), body);
        }
        Request request = builder.build();
        if (config.isLogEnabled()) {
            Log.d(TAG, request.method() + " " + request.url() + " " + params.getParams());
        }
        return request;
    }

    /** The type argument T of the listener's HttpCallback&lt;T&gt; or OnHttpListener&lt;T&gt;. */
    private static Type getResultType(Object listener) {
        for (Class<?> c = listener.getClass(); c != null; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == HttpCallback.class) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType
                        && ((ParameterizedType) type).getRawType() == OnHttpListener.class) {
                    return ((ParameterizedType) type).getActualTypeArguments()[0];
                }
            }
        }
        return Object.class;
    }
}
