/*
 * Pairs a name with a message string, both public and set by the constructor.
 */
package com.norravio.mimevex.data.model;

public class KeyData {
    public String name;
    public String msg;
    public KeyData(String name,String msg){
        this.name = name;
        this.msg = msg;
    }

}
