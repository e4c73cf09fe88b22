// Stand-in for Cobblemon.
package com.cobblemon.mod.common.api.spawning.detail

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import net.minecraft.world.entity.Entity

class SpawnCause(val entity: Entity?)

class SpawnablePosition(val cause: SpawnCause)

open class SpawnAction<R>(val spawnablePosition: SpawnablePosition)

class PokemonSpawnAction(spawnablePosition: SpawnablePosition) : SpawnAction<PokemonEntity>(spawnablePosition)
