/*
 * Marker callback with one method taking two Object arguments, returning an Object.
 */
package app.callback;

import marker.Marker;

public interface TwoArgCallback extends Marker {

    public Object invoke (Object arg1, Object arg2);

}
