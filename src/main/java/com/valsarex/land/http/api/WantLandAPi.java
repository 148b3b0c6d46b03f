package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * The land id is put into the request path.
 */
public final class WantLandAPi implements c, n_2 {

   public int landId;

   public WantLandAPi(int landId) {
      this.landId = landId;

   }

   @Override
   public String getApi() {
      // For example, landId 42 gives "metaland/userhome/wantLand/42".
      return "metaland/userhome/wantLand/" + landId;
   }


   @Override
   public a getType() {
      return a.FORM;
   }


   public static final class Bean {
   }
}
