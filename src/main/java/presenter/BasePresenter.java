package presenter;

import com.app.R;
import com.app.model.RuntimeData;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;

import java.util.HashMap;

import ui.BaseView;

public abstract class BasePresenter {
    /**
     * Dynamics shared by every screen, keyed by login user id and dynamic id.
     */
    public static class DynamicCache {
        private final HashMap<String, Dynamic> dynamics = new HashMap<>();

        public Dynamic getCached(String key) {
            return dynamics.get(key);
        }
    }

    private static final DynamicCache dynamicCache = new DynamicCache();

    public abstract BaseView getView();

    /**
     * False only when no answer came (the request failed); the answer's own error is the caller's.
     */
    public boolean checkResponse(BaseProtocol protocol, boolean showToast) {
        if (protocol != null) {
            return true;
        }
        if (showToast) {
            getView().showToast(RuntimeData.getInstance().getContext().getString(R.string.network_error));
        }
        return false;
    }

    public User getLoginUser() {
        return RuntimeData.getInstance().getCurrentUser();
    }

    public DynamicCache getDynamicCache() {
        return dynamicCache;
    }

    public void cacheDynamic(Dynamic dynamic) {
        if (dynamic == null) {
            return;
        }
        dynamicCache.dynamics.put(getLoginUser().getId() + "_" + dynamic.getId(), dynamic);
    }
}
