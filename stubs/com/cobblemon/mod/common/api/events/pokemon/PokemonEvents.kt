// Stand-in for Cobblemon.
package com.cobblemon.mod.common.api.events.pokemon

import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.server.level.ServerPlayer

class HatchEggEvent {
    class Post(val player: ServerPlayer, val pokemon: Pokemon)
}

class FossilRevivedEvent(val pokemon: Pokemon, val player: ServerPlayer?)

class PokemonCapturedEvent(val pokemon: Pokemon, val player: ServerPlayer)
