/* Stand-in for the CC component bus (com.billy.cc), which no registry serves: a component. */
package com.billy.cc.core.component;

public interface IComponent {
    String getName();

    /** Runs an action; true when the result is sent later through {@link CC#sendCCResult}. */
    boolean onCall(CC cc);
}
