package com.lanmerix.soft.route_new.check;

/**
 * One step of a cloud or router check; check() starts it and the result goes to the step's
 * callback.
 */
public interface CheckData {

    void check();
}
