/*
 * Requests a user's lands around a position as a JSON body carrying paging values, a level, an
 * init flag and an area code. The reply holds an empty count, a province land count, the current
 * land and a page of land entries. Both the current land and the entries reuse NearByLandApi's
 * land shape.
 */
package com.valsarex.land.http.api;

import java.util.List;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
* desc   : 用户的土地列表
*/
public final class UserLandsListApi implements IRequestApi, IRequestType {

   public int curPage;
   public double latitude;
   public int level;
   public double longitude;
   public int pageSize;
   public int userId;
   public int isInit;
   public String areaCode;

   @Override
   public BodyType getType() {
      return BodyType.JSON;
   }

   @Override
   public String getApi() {
      return "land/userLandsList";
   }


   public static final class Bean {

      public int emptyNum;
      public int provLandCout;
      public NearByLandApi.Bean.LandBean currentLand;
      public LandUserListIPage landUserListIPage;


      public static class LandUserListIPage {

         public int current;
         public int pages;
         public int size;
         public int total;
         public List<NearByLandApi.Bean.LandBean> records;
      }
   }
}
