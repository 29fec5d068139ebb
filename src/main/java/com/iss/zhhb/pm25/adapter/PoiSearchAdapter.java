/*
 * Re-exposes the library's POI search adapter here; the constructor only forwards the context.
 */
package com.iss.zhhb.pm25.adapter;

import android.content.Context;

public class PoiSearchAdapter extends com.ep.pollutionsource.adapter.PoiSearchAdapter {

    public PoiSearchAdapter(Context context) {
        super(context);
    }
}
