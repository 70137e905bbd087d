/*
 * Hands the outcome of the template-list request to TemplatesFragment.loadTemplateGroups: the
 * response string with true on success, or null with false on failure, dropping the ResponseBean's
 * details.
 */
package prilaren.com.pack.fragment;

import prilaren.com.pack.http.resposeBean.ResponseBean;
import prilaren.com.pack.network.HttpHelper;

class TemplatesRequestCallback implements HttpHelper.Callback<String> {

    final TemplatesFragment fragment;

    TemplatesRequestCallback(TemplatesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(ResponseBean throwable) {
        fragment.loadTemplateGroups(null, false);
    }

    @Override
    public void onSuccess(String response) {
        fragment.loadTemplateGroups(response, true);
    }

}
