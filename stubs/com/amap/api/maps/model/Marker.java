// Stand-in for the AMap (高德) map SDK, which no registry serves: a marker added to the map
// (AMap.addMarker); MapView draws its icon, title and snippet.
package com.amap.api.maps.model;

public class Marker {
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon != null ? options.icon : BitmapDescriptorFactory.defaultMarker(0);
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
