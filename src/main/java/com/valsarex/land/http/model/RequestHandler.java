package com.valsarex.land.http.model;

import android.app.Application;

import co.valsarex.land.R;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hjq.http.config.IRequestHandler;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

import okhttp3.Response;

/**
 * Parses each reply into the callback's type. Every envelope that parses goes to onSucceed,
 * whatever its business code, since the screens act on the code themselves. A failed transport,
 * an HTTP error status or a reply that does not parse goes to onFail with a message to show.
 */
public class RequestHandler implements IRequestHandler {

    private final Application application;

    public RequestHandler(Application application) {
        this.application = application;
    }

    @Override
    public Object requestSucceed(com.hjq.http.config.IRequestApi api, Response response, Type type) throws Exception {
        // Non-2xx HTTP statuses fail before the body is read, and the message carries the status
        // code.
        if (!response.isSuccessful()) {
            throw new Exception(application.getString(R.string.http_server_error, response.code()));
        }
        // The body can be read only once, so it is kept as text for both paths below.
        String text = response.body().string();
        // Callbacks typed as String get the raw body without parsing.
        if (type == String.class) {
            return text;
        }
        Object result;
        try {
            result = new Gson().fromJson(text, type);
        } catch (JsonParseException e) {
            throw new Exception(application.getString(R.string.http_data_error), e);
        }
        // Gson returns null for an empty body, which is treated as unparsable data rather than
        // passed on as a null result.
        if (result == null) {
            throw new Exception(application.getString(R.string.http_data_error));
        }
        return result;
    }

    @Override
    public Exception requestFail(com.hjq.http.config.IRequestApi api, Exception e) {
        // This is checked before IOException because a timeout is also an IOException.
        if (e instanceof SocketTimeoutException) {
            return new Exception(application.getString(R.string.http_timeout), e);
        }
        if (e instanceof IOException) {
            return new Exception(application.getString(R.string.http_network_error), e);
        }
        // Anything that is not an I/O failure passes through with its own message.
        return e;
    }
}
