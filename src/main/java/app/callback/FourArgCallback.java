/*
 * Marker callback with one method taking four Object arguments, returning an Object.
 */
package app.callback;

import marker.Marker;

public interface FourArgCallback extends Marker {

    public Object invoke (Object arg1, Object arg2, Object arg3, Object arg4);

}
