/*
 * Serializable wrapper around a single map from string keys to TradeToItem values, stored and
 * returned as given.
 */
package com.talnoza.mjbmallclient.Entity;

import java.io.Serializable;
import java.util.Map;

public class CreateStore implements Serializable {
    private Map<String,TradeToItem> map;

    public Map<String, TradeToItem> getMap() {
        return map;
    }

    public void setMap(Map<String, TradeToItem> map) {
        this.map = map;
    }
}
