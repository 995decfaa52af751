/*
 * Returns AppProvider's ApiService through one static call, so screens depend only on this class.
 */
package com.torrodex.dkaibase.config;

import com.torrodex.dkaibase.api.ApiService;
import com.torrodex.dkaibase.api.AppProvider;

/**
 * Hands the screens the mall's API.
 */
public class Configurator {

    public static ApiService getDelegate() {
        return AppProvider.getApiService();
    }
}
