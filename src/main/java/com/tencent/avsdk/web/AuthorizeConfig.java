/*
 * Both checks return false for every domain, scheme and command, so callers that ask it refuse all
 * requests; getInstance is synchronized, so concurrent first calls share one instance.
 */
package com.tencent.avsdk.web;

import android.content.Context;

/**
 * QQ web authorization config of the AV SDK demo; its domain rights come from a QQ server: no right is
 * granted to any page.
 */
public class AuthorizeConfig {
    private static AuthorizeConfig instance;

    public static synchronized AuthorizeConfig getInstance(Context context) {
        if (instance == null) instance = new AuthorizeConfig();
        return instance;
    }

    public boolean hasSchemeRight(String domain, String scheme) {
        return false;
    }

    public boolean hasCommandRight(String domain, String command) {
        return false;
    }
}
