/*
 * Marker callback with one method taking three Object arguments, returning an Object.
 */
package app.callback;

import marker.Marker;

public interface ThreeArgCallback extends Marker {

    public Object invoke (Object arg1, Object arg2, Object arg3);

}
