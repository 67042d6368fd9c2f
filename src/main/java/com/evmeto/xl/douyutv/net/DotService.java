package com.evmeto.xl.douyutv.net;

import com.evmeto.xl.douyutv.model.DotPostModel;

import retrofit2.a.c;
import retrofit2.a.e;
import retrofit2.a.o;
import retrofit2.b;

public interface DotService {
     /**
      * Each argument is bound to a key equal to its parameter name.
      */
     @o(a = "fish2")
     @e
     b<DotPostModel> postDot(@c(a = "v") String v, @c(a = "multi") String multi);
}
