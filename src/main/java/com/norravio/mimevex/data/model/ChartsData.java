/*
 * Display settings for one named chart series: public, mutable fields with defaults, where only
 * the name is passed in at construction.
 */
package com.norravio.mimevex.data.model;

public class ChartsData {
    public boolean isVisible = true;
    public int mode = 1;
    public boolean isValueVisible = true;
    public float with = 2f;
    public float valueSize = 9f;
    public int type;
    public int alpha  = 65;
    public boolean isFill;
    public String name;
    public int position;
    public String lineData;
    public ChartsData(String name){
        this.name = name;
    }
}
