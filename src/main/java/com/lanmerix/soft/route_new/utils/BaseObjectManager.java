/*
 * A lazily created process-wide singleton that keeps a stack of objects pushed by callers. The
 * last one pushed is treated as the current object. currentObject peeks at the top, and the
 * destroy and popAll methods remove objects by looking at the top again after each removal.
 * getCurrentObject is separate state: it returns the object last passed to popObject, not the top
 * of the stack. The stack is created by the first pushObject, so popObject and the stack queries
 * treat an earlier call as empty.
 */
package com.lanmerix.soft.route_new.utils;

import java.util.Stack;

public class BaseObjectManager<T> {
    private static final String TAG = "BaseSocketManager";
    private T currObject;
    private static BaseObjectManager instance;
    private Stack<T> baseObjectStack;

    private BaseObjectManager() {
    }

    public static BaseObjectManager getBaseObjectManager() {
        if (instance == null) {
            instance = new BaseObjectManager();
        }
        return instance;
    }

    public void popObject(T object) {
        if (object == null || baseObjectStack == null) {
            return;
        }
        if (baseObjectStack.contains(object)) {
            baseObjectStack.remove(object);
        }
        // Records the object as current even when it was not on the stack.
        currObject = object;

    }

    public void destoryObject(T object) {
        if (object == null)
            return;
        if (baseObjectStack.contains(object)) {
            baseObjectStack.remove(object);
        }
    }

    public void destoryCurrentObject() {
        if (baseObjectStack == null || baseObjectStack.empty()) {
            return;
        }
        // lastElement is the top because pushObject appends to the end.
        destoryObject(baseObjectStack.lastElement());
    }

    public T currentObject() {
        if (baseObjectStack == null || baseObjectStack.empty()) {
            return null;
        }
        return baseObjectStack.lastElement();
    }

    public T getCurrentObject() {
        return currObject;
    }

    public void pushObject(T object) {
        if (null == baseObjectStack) {
            baseObjectStack = new Stack<>();
        }
        // Duplicates are allowed, and remove(object) later drops only the first occurrence.
        baseObjectStack.add(object);
    }

    public void popAllObjectExceptOne(Class cls) {
        for (; ; ) {
            T t = currentObject();
            if (t == null) {
                break;
            }
            // Stops at the first object from the top whose exact class equals cls, leaving it and
            // everything below in place. Subclasses do not match. With no match the stack is
            // emptied.
            if (t.getClass().equals(cls)) {
                break;
            }
            destoryObject(t);
        }
    }

    public void popAllObject() {
        for (; ; ) {
            T t = currentObject();
            if (t == null) {
                break;
            }
            destoryObject(t);
        }
    }

    public int getObjectStackSize() {
        return  baseObjectStack!=null? baseObjectStack.size():0;
    }
}
