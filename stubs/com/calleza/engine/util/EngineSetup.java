// Stand-in for the maker's GL engine (not served): here there is nothing to set up.
package com.calleza.engine.util;

public class EngineSetup {
    public static void init() {
    }
}
