/*
 * Named integer parameter with range 0 to 100000 and a current value of 50000, the midpoint.
 */
package com.norravio.mimevex.data.model;

public class ParamsData {
    public int min = 0;
    public int max = 100000;
    public int current = 50000;
    public String name;
    public ParamsData(String name){ this.name = name;};
}
