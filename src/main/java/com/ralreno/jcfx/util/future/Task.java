/*
 * Unit of work whose call result getResult collects.
 */
package com.ralreno.jcfx.util.future;

public interface Task {
    public Object call();
}
