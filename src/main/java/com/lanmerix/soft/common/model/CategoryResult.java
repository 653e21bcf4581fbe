package com.lanmerix.soft.common.model;

import java.util.List;

/**
 * A reply carrying an error flag and its list of results.
 */
public class CategoryResult<T> {
    public boolean error;
    public List<T> results;
}
