package com.valsarex.land.http.api;

import java.util.List;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
* desc   : 城市列表
*/
public final class UserLandCitysApi implements c, n_2 {

   public int curPage;
   public int pageSize;
   public int userId;

   @Override
   public a getType() {
      return a.JSON;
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
      public List<Records> records;


      public static class Records {

         public String provName;
         public String cityName;
         public String cityCode;
         /**
          * Land count for this city.
          */
         public int num;
      }
   }
}
