package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
* desc   : 空地最多可以买多少
*/
public final class UserLandTypeAndMaxApi implements c, n_2 {

   /**
    * Selects which land type the limit is fetched for.
    */
   public int landType;

   public UserLandTypeAndMaxApi(int landType) {
      this.landType = landType;
   }

   @Override
   public a getType() {
      return a.FORM;
   }

   @Override
   public String getApi() {
      return "metaland/index/getUserLandTypeAndMax";
   }


   /**
    * userHaveNumber is given against userMaxNumber for the chosen land type.
    */
   public static final class Bean {

      public String landformsName;
      public int landformsType;
      public int landTypeId;
      public int userHaveNumber;
      public int userMaxNumber;
   }
}
