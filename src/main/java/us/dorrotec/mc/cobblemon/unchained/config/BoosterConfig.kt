package us.dorrotec.mc.cobblemon.unchained.config

/** [boost]: what the setting unlocks; [debug]: log what the booster does. */
open class BoosterConfig(val boost: Float, val debug: Boolean)

/** [boost] marbles out of [marbles] win the hidden ability. */
class HiddenBoosterConfig(val marbles: Float = 100f, boost: Float = 0f, debug: Boolean = false) :
    BoosterConfig(boost, debug)

/** [boost] IVs are made perfect. */
class IvBoosterConfig(boost: Float = 0f, debug: Boolean = false) : BoosterConfig(boost, debug)
