/*
 * Requests index/landMatrix for a position and an area code, with x and y also sent in the JSON
 * body. Bean is itself a LandBean and adds boxLand, a list of rows of LandBean, plus two counts.
 */
package com.valsarex.land.http.api;

import java.util.List;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class LandMatrixpi implements IRequestApi, IRequestType {


    public double latitude;
    public double longitude;
    public String areaCode;
    public int x;
    public int y;


    @Override
    public String getApi() {
        return "index/landMatrix";
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }


    public final static class Bean extends NearByLandApi.Bean.LandBean {

        public List<List<NearByLandApi.Bean.LandBean>> boxLand;
        public int emptyNum;
        public int provLandCout;
    }
}
