package com.valsarex.land.http.api;

import java.io.Serializable;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * Form request deleting a dynamic together with its file URL.
 */
public final class DeleteDynamicApi implements c, n_2, Serializable {
    public int dynamicId;
    public String fileUrl;

    public final static class Bean implements Serializable{
    }

    @Override
    public a getType() {
        return a.FORM;
    }
    @Override
    public String getApi() {
        return "user/deleteDynamicfile";
    }
}
