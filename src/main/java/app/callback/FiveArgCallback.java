/*
 * Marker callback with one method taking five Object arguments, returning an Object.
 */
package app.callback;

import marker.Marker;

public interface FiveArgCallback extends Marker {

    public Object invoke (
        Object arg1, Object arg2, Object arg3, Object arg4, Object arg5
    );

}
