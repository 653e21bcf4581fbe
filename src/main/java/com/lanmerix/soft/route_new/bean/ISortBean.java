/*
 * Exposes a boxed Long sort key, so an implementer may return null.
 */
package com.lanmerix.soft.route_new.bean;

public interface ISortBean {
    Long getSortValue();
}
