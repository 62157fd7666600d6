/*
 * Empty interface extending Marker; it declares no methods of its own.
 */
package app.callback;

import marker.Marker;

public interface ActionCallbackH extends Marker { }
