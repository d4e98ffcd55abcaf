package com.galmetra.android.defaults.dis.api;

import retrofit2.http.POST;
import rx.Observable;

/**
 * The discover module's old API.
 */
public interface DiscoverService {
    /** The link of the listening ("micro_listen") app's page for the signed-in user. */
    @POST("dis/getXmlyUrl.do")
    Observable<String> getXmlyUrl();
}
