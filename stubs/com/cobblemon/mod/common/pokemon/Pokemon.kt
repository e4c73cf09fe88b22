// Stand-in for Cobblemon: the Pokémon data that the mod reads and changes.
package com.cobblemon.mod.common.pokemon

class Species(val resourceIdentifier: String)

class FormData(val name: String, val hiddenAbility: String?)

class Pokemon(val species: Species, val form: FormData, var ability: String, val ivs: IntArray) {
    val persistentData = mutableMapOf<String, Any>()
}
