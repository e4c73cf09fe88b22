// Stand-in for Minecraft.
package net.minecraft.server.level

import net.minecraft.world.entity.Entity

/**
 * Built from a name alone, unlike Minecraft's.
 */
class ServerPlayer(name: String) : Entity() {
    class Name(val string: String)

    val name = Name(name)
}
