package com.galmetra.android.defaults.link.api;

import com.galmetra.android.defaults.link.domain.OpenLinkTerminal;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

public interface LinkService {

    /** The link terminals matching the fields set in the condition (e.g. its search type). */
    @POST("link/listTerminal.do")
    Observable<List<OpenLinkTerminal>> listTerminal(@Body OpenLinkTerminal condition);

    /** How many links run at present. */
    @POST("link/getCurrentConcurrent.do")
    Observable<Integer> getCurrentConcurrent();
}
