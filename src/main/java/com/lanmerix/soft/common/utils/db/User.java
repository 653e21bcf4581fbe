/*
 * Row type for the saved login table, mapped by ORMLite through its annotations; the no-argument
 * constructor lets ORMLite build rows when reading.
 */
package com.lanmerix.soft.common.utils.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The ORMLite table DatabaseHelper creates: a saved router login (name, password, remember flag).
 */
@DatabaseTable(tableName = "user")
public class User {
    /**
     * The database assigns the id when a row is inserted.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String pwd;
    @DatabaseField
    private boolean rember;

    public User() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRember(boolean rember) {
        this.rember = rember;
    }
}
