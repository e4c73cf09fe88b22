// Stand-in for Cobblemon.
package com.cobblemon.mod.common.api.spawning.influence

import com.cobblemon.mod.common.api.spawning.detail.SpawnAction
import net.minecraft.world.entity.Entity

interface SpawningInfluence {
    fun affectSpawn(action: SpawnAction<*>, entity: Entity)
}
