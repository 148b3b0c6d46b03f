package com.valsarex.land.http.model;

import com.hjq.http.config.IRequestServer;

import app.constants.AppConstants;

/**
 * The app's server: the address in the system property "land.server" (read at each request),
 * else AppConstants.baseUrl. Requests that choose no body type send JSON.
 */
public class RequestServer implements IRequestServer {

    @Override
    public String getHost() {
        // The property is read at each call, so changing it redirects the next request without a
        // restart.
        return System.getProperty("land.server", AppConstants.baseUrl);
    }

    @Override
    public com.hjq.http.model.BodyType getType() {
        return com.hjq.http.model.BodyType.JSON;
    }
}
