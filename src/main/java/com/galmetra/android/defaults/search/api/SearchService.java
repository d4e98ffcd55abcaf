package com.galmetra.android.defaults.search.api;

import com.galmetra.android.defaults.search.domain.Knowledge;
import com.galmetra.android.mc.comp.listview.Page;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SearchService {

    /** One page of the knowledge whose name holds the keyword. */
    @POST("km/searchKnowledge.do")
    Call<Page<Knowledge>> searchKnowledge(@Body Page<Knowledge> page, @Query("keyword") String keyword);
}
