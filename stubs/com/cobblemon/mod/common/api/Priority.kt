// Stand-in for Cobblemon.
package com.cobblemon.mod.common.api

enum class Priority { LOW }
