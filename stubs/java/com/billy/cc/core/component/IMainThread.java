/* Stand-in for the CC component bus (com.billy.cc): a component that picks the thread of an action. */
package com.billy.cc.core.component;

public interface IMainThread {
    /** True: the action runs on the main thread; false or null: on the caller's thread. */
    Boolean shouldActionRunOnMainThread(String actionName, CC cc);
}
