/*
 * Marker callback with one method that takes no arguments and returns an Object.
 */
package app.callback;

import marker.Marker;

public interface NoArgCallback extends Marker
{
    Object invoke ();
}
