/*
 * Carries a failed HttpResult as a checked exception: getMessage yields its message and
 * getLocalizedMessage yields its status code, which the observers pass on as the error tag.
 */
package com.brivitro.net;

import com.brivitro.base.model.HttpResult;

public class HttpResultException extends Exception {
    private static final long serialVersionUID = 4340707347338835410L;
    private HttpResult tResult;

    public HttpResultException(HttpResult tResult) {
        super(tResult.getMessage());
        this.tResult = tResult;
    }

    @Override
    public String getLocalizedMessage() {
        return tResult.getStatusCode();
    }

}
