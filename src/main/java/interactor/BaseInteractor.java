package interactor;

import app.network.ApiClient;

/**
 * An interactor's requests go through the app's ApiClient (the dealer API's Retrofit and its reply rules).
 */
public abstract class BaseInteractor {
    protected final ApiClient mRequestManager = ApiClient.getInstance();
}
