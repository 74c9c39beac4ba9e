package com.norravio.mimevex.data.model;

/**
 * Plain holder for one message's text, time and integer type.
 */
public class ChatData {
    public String msg;
    public long time;
    public int type;
}
