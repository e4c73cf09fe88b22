/*
 * Base for classes that each handle one event type T.
 */
package us.dorrotec.mc.cobblemon.timcore

abstract class AbstractHandler<T> {
    abstract fun handle(evt: T)
}
