package belvinex.categoryappwall.MMSDK.rest;

import belvinex.categoryappwall.MMSDK.rest.urls.MyUrls;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * A service on MyUrls.BASE_URL, read at each call, with replies parsed by Gson.
     */
    public static <S> S createService(Class<S> serviceClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyUrls.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }
}
