// Stand-in of Cold Sweat com.momosoftworks.coldsweat.util.serialization.DynamicHolder, for the brivibex mod.
// A setting value that can be read and replaced (Cold Sweat's config values all offer set(value)).
package com.momosoftworks.coldsweat.util.serialization;

public class DynamicHolder<T> {
    private T value;

    public DynamicHolder(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
