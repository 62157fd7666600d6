/*
 * Marker callback with one method taking a single Object argument, returning an Object.
 */
package app.callback;

import marker.Marker;

public interface OneArgCallback extends Marker {

    public Object invoke (Object arg);

}
