// Stand-in of Forge 1.20.1 net.minecraftforge.eventbus.api.Cancelable, for the brivibex mod.
// Marks an event class (and, being @Inherited, its subclasses) as cancelable.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface Cancelable {
}
