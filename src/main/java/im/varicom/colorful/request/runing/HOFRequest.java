/*
 * Posts the HOFParam fields to "runing/hof" and has the reply parsed into a list of HofBean rows.
 */
package im.varicom.colorful.request.runing;

import com.google.gson.reflect.TypeToken;
import com.varicom.api.ApiRequest;
import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;

import java.util.List;

import im.varicom.colorful.bean.HofBean;

/**
 * The hall-of-fame ranking of an interest world, one page of rows.
 */
public class HOFRequest extends ApiRequest<List<HofBean>> {

    public HOFRequest(HOFParam param, ResponseListener<List<HofBean>> listener, ResponseErrorListener errorListener) {
        // The anonymous TypeToken subclass keeps the full generic type List<HofBean>, which
        // erasure would lose with a plain class literal.
        super(param, listener, errorListener, new TypeToken<List<HofBean>>() { }.getType());
    }

    @Override
    protected String getPath() {
        return "runing/hof";
    }
}
