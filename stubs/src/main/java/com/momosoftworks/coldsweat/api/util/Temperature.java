// Stand-in of Cold Sweat com.momosoftworks.coldsweat.api.util.Temperature, for the brivibex mod.
package com.momosoftworks.coldsweat.api.util;

public class Temperature {
    public enum Units {
        F, C, MC
    }
}
