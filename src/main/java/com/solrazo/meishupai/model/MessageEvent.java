/*
 * Generic event with an int type, a message that starts as an empty string rather than null, and a
 * T payload, filled by chained setters that each return this.
 */
package com.solrazo.meishupai.model;

public class MessageEvent<T> {
    public int type;
    public String message = "";
    public T data;

    public MessageEvent type(int type){
        this.type = type;
        return this;
    }

    public MessageEvent message(String message){
        this.message = message;
        return this;
    }

    public MessageEvent data(T data){
        this.data = data;
        return this;
    }
}
