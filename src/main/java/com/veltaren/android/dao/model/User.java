/*
 * A server user, of which only the id, possibly null, is kept.
 */
package com.veltaren.android.dao.model;

public class User {
    private Long id;

    public Long getId() {
        return id;
    }
}
