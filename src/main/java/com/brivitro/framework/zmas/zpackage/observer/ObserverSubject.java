/*
 * Keeps a list of value observers that callers add and remove, and leaves to subclasses how and
 * when each registered observer is told to check for a change.
 */
package com.brivitro.framework.zmas.zpackage.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 被观察者抽象类
 */
public abstract class ObserverSubject {
    protected List<ValueObserver> observers = new ArrayList<>();

    public void addObserver(ValueObserver observer) {
        observers.add(observer);
    }

    @SuppressWarnings("unused")
    public void removeObserver(ValueObserver observer) {
        observers.remove(observer);
    }

    public abstract void notifyObservers();
}
