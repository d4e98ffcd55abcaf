/*
 * Retrofit API for company contacts. It declares the payload type, and ServiceManager's converter
 * unwraps the envelope around it.
 */
package com.galmetra.android.defaults.eim.api;

import com.galmetra.android.defaults.app.mapper.EimContacts;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public interface EimService {

    /** All contacts of a corp. */
    @GET("eim/loadAllContactsWithPinyin.do")
    Observable<List<EimContacts>> loadAllContactsWithPinyin(@Query("corpCode") String corpCode);
}
