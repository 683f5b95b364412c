/*
 * Linked list that adds and removes items under its own lock via register and unRegister.
 */
package com.selterel.mobile.engine;

import java.util.LinkedList;

public class Output<T> extends LinkedList<T> {
    public void register(T t) {
        synchronized (this) {
            add(t);
        }
    }

    public void unRegister(T t) {
        synchronized (this) {
            remove(t);
        }
    }
}
