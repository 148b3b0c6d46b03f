/*
 * Describes a form request to metaland/index/getUserLandTypeAndMax for the land type given at
 * construction.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
* desc   : 空地最多可以买多少
*/
public final class UserLandTypeAndMaxApi implements IRequestApi, IRequestType {

   public int landType;

   public UserLandTypeAndMaxApi(int landType) {
      this.landType = landType;
   }

   @Override
   public BodyType getType() {
      return BodyType.FORM;
   }

   @Override
   public String getApi() {
      return "metaland/index/getUserLandTypeAndMax";
   }


   /**
    * Carries the landform name and type, the land type id and two counts: how many lands of that
    * type the user holds and the user's upper limit.
    */
   public static final class Bean {

      public String landformsName;
      public int landformsType;
      public int landTypeId;
      public int userHaveNumber;
      public int userMaxNumber;
   }
}
