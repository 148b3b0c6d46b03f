/*
 * Requests one page of the cities where a given user holds land, as a JSON body carrying the page
 * number, page size and user id. Each returned record gives a province, a city, its code and a
 * count.
 */
package com.valsarex.land.http.api;

import java.util.List;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
* desc   : 城市列表
*/
public final class UserLandCitysApi implements IRequestApi, IRequestType {

   public int curPage;
   public int pageSize;
   public int userId;

   @Override
   public BodyType getType() {
      return BodyType.JSON;
   }

   @Override
   public String getApi() {
      return "land/userLandCitys";
   }


   public static final class Bean {

      public int current;
      public int pages;
      public int size;
      public int total;
      /**
       * Holds this page's city entries, while current, pages, size and total carry the paging
       * counters.
       */
      public List<Records> records;


      public static class Records {

         public String provName;
         public String cityName;
         public String cityCode;
         public int num;
      }
   }
}
