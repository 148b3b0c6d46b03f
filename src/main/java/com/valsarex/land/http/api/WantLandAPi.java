/*
 * Describes a form request whose path is metaland/userhome/wantLand/ followed by the land id, so 5
 * gives metaland/userhome/wantLand/5. Its empty Bean maps no fields from the reply.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class WantLandAPi implements IRequestApi, IRequestType {

   public int landId;

   public WantLandAPi(int landId) {
      this.landId = landId;

   }

   @Override
   public String getApi() {
      return "metaland/userhome/wantLand/" + landId;
   }


   @Override
   public BodyType getType() {
      return BodyType.FORM;
   }


   public static final class Bean {
   }
}
