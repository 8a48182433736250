/*
 * Carries a failed BHttpResult: getMessage gives its error message, and getLocalizedMessage gives
 * its error code.
 */
package com.brivitro.net;

public class BHttpResultException extends Exception {
    private BHttpResult tResult;

    public BHttpResultException(BHttpResult hResult) {
        super(hResult.getErrMessage());
        tResult = hResult;
    }

    @Override
    public String getLocalizedMessage() {
        return tResult.getErrCode();
    }

}
