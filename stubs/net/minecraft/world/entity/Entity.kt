// Stand-in for Minecraft.
package net.minecraft.world.entity

import java.util.UUID

open class Entity {
    val uuid: UUID = UUID.randomUUID()
}
